/*
 * Checks that an SLF4J logger from CommonsPluginLogging hands each message to the PluginLogger on
 * top of ThreadLocalPluginLogger's stack for the current thread, prefixed with "[thread name]: ".
 * The first test pushes and pops HostLog instances in nested order and records which lines each
 * one received. It also shows that a typed plug-in run leaves the logger pushed before it on top
 * once it ends. The second test runs ChattyPlugin, which forwards its log to the client, and
 * expects its info and warning lines to reach the user, but not lines logged after the run.
 */
package com.renlavex.sapio.commons.exemplar.plugin.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlavex.api.plugin.PluginLogger;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.api.plugin.invocation.context.OnSaveContext;
import com.renlavex.sapio.commons.exemplar.plugin.ExemplarGenericPlugin;
import com.renlavex.sapio.commons.exemplar.plugin.logging.context.appender.pluginlogger.PluginLoggerHandle;
import com.renlavex.sapio.commons.exemplar.plugin.logging.context.appender.pluginlogger.ThreadLocalPluginLogger;
import com.renlavex.sapio.commons.exemplar.plugin.veloxplugin.DefaultOnSavePlugin;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ClientCallbackParameterPojo;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ServerPluginManagerMock;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class CommonsPluginLoggingTest extends AbstractExemplarTester {

	/**
	 * Obtained through CommonsPluginLogging, yet the plain LoggerFactory logger used later also
	 * reaches the host log, as the expected "plain logger" line shows.
	 */
	private static final Logger LOG = CommonsPluginLogging.getSLF4JLogger(CommonsPluginLoggingTest.class);

	/** The host's log of one plug-in run: keeps "LEVEL message" lines. */
	static class HostLog implements PluginLogger {
		/**
		 * Each entry is the level word, a space and the message. The message already carries the
		 * "[thread]: " prefix.
		 */
		final List<String> lines = new ArrayList<>();

		/**
		 * The owner is ignored; nothing here depends on it.
		 */
		public void setOwner(Class<?> owner) {
		}

		public void logDebug(String msg) {
			lines.add("DEBUG " + msg);
		}

		public void logDebug(String msg, Throwable t) {
			lines.add("DEBUG " + msg);
		}

		public void logDebug(Throwable t, String msg) {
			lines.add("DEBUG " + msg);
		}

		public void logInfo(String msg) {
			lines.add("INFO " + msg);
		}

		public void logInfo(String msg, Throwable t) {
			lines.add("INFO " + msg);
		}

		public void logInfo(Throwable t, String msg) {
			lines.add("INFO " + msg);
		}

		public void logWarning(Throwable t, String msg) {
			lines.add("WARN " + msg);
		}

		public void logError(String msg) {
			lines.add("ERROR " + msg);
		}

		public void logError(String msg, Throwable t) {
			lines.add("ERROR " + msg);
		}

		public void logError(Throwable t) {
			lines.add("ERROR " + t);
		}

		public void logError(Throwable t, String msg) {
			// The only overload that appends the throwable's message. The expected line "scanner
			// offline (port 3)" shows that an SLF4J error with an exception arrives through it.
			lines.add("ERROR " + msg + " (" + t.getMessage() + ")");
		}
	}

	/** Sends its log to the user while it runs. */
	public static class ChattyPlugin extends ExemplarGenericPlugin {
		@Override
		protected PluginResult run() throws Throwable {
			// Called before logging, so both lines below reach the client. The test's warning
			// logged after the run is absent from the user's list, so forwarding ends with the
			// run.
			forwardLogToClientCallback();
			LOG.info("Checking plate P-1");
			LOG.warn("Plate P-1 is almost full");
			return new PluginResult(true);
		}
	}

	/** A typed plug-in that does nothing. */
	public static class IdleOnSave extends DefaultOnSavePlugin {
		@Override
		protected PluginResult run(OnSaveContext ctx) {
			return new PluginResult(true);
		}
	}

	@Test
	void logReachesTheHostLoggerOfTheThread() throws Exception {
		HostLog outer = new HostLog();
		HostLog inner = new HostLog();
		String thread = Thread.currentThread().getName();

		// Handles are popped in the reverse order of pushing. The finally block means a thrown
		// exception cannot leave outer on this thread's stack, where later log lines would land in
		// it.
		PluginLoggerHandle outerHandle = ThreadLocalPluginLogger.pushPluginLogger(outer);
		try {
			LOG.debug("scan started");
			PluginLoggerHandle innerHandle = ThreadLocalPluginLogger.pushPluginLogger(inner);
			// Only inner, the top of the stack, receives this; outer gets nothing while inner is
			// pushed.
			LOG.error("scanner offline", new IllegalStateException("port 3"));
			ThreadLocalPluginLogger.popPluginLogger(innerHandle);
			// With inner popped, outer is on top again.
			LOG.info("scan done");
			LoggerFactory.getLogger(CommonsPluginLoggingTest.class).info("plain logger");
		} finally {
			ThreadLocalPluginLogger.popPluginLogger(outerHandle);
		}
		// With both popped, this line reaches neither HostLog.
		LOG.info("after the run");

		// a typed run's host logger is gone from the thread when the run ends
		PluginLoggerHandle handle = ThreadLocalPluginLogger.pushPluginLogger(inner);
		// inner is pushed before the typed run. "after a typed run" lands in inner, so whatever
		// logger the run pushes must be gone when IdleOnSave finishes.
		ServerPluginManagerMock pluginMan = (ServerPluginManagerMock) dataMgmtServer.getServerPluginManager(user);
		pluginMan.runPlugin(ServerPluginContext.builder().user(user), pluginMan.getPluginDescriptor(IdleOnSave.class.getName()));
		LOG.info("after a typed run");
		ThreadLocalPluginLogger.popPluginLogger(handle);

		assertEquals(List.of("DEBUG [" + thread + "]: scan started", "INFO [" + thread + "]: scan done", "INFO [" + thread + "]: plain logger"), outer.lines);
		assertEquals(List.of("ERROR [" + thread + "]: scanner offline (port 3)", "INFO [" + thread + "]: after a typed run"), inner.lines);
	}

	@Test
	void pluginLogIsShownToTheUserOnlyDuringItsRun() throws Exception {
		ServerPluginManagerMock pluginMan = (ServerPluginManagerMock) dataMgmtServer.getServerPluginManager(user);
		pluginMan.runPlugin(ServerPluginContext.builder().user(user), pluginMan.getPluginDescriptor(ChattyPlugin.class.getName()));
		LOG.warn("not for the user");

		String thread = Thread.currentThread().getName();
		// Only the first info message is checked, so more info callbacks may follow it. The
		// warning list must match exactly, which rules out "not for the user".
		assertEquals("[" + thread + "]: Checking plate P-1", messages(testMan.getTestingClientManager().getDisplayInfoParameterList()).get(0));
		assertEquals(List.of("[" + thread + "]: Plate P-1 is almost full"), messages(testMan.getTestingClientManager().getDisplayWarningParameterList()));
	}

	private static List<String> messages(List<ClientCallbackParameterPojo> calls) {
		return calls.stream().map(ClientCallbackParameterPojo::getMessage).collect(Collectors.toList());
	}
}
