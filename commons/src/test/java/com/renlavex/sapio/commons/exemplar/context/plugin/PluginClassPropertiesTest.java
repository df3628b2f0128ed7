/*
 * Checks two plug-in scoped property kinds. RUNS is a PluginClassProperty and keeps one value per
 * plug-in class. LAST_RUN_BY is a PluginClassLoaderProperty and keeps one value shared by all
 * plug-in classes of the same class loader. CountingPlugin increments RUNS and writes its own
 * simple name into LAST_RUN_BY, returning the count, the previous name and the user object. run()
 * launches a plug-in through the mock manager with the given user object and returns the plug-in's
 * result list. A context with neither a class name nor a class loader reads null and refuses
 * writes.
 */
package com.renlavex.sapio.commons.exemplar.context.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.plugin.PluginClassLoaderProperties.PluginClassLoaderProperty;
import com.renlavex.sapio.commons.exemplar.context.plugin.PluginClassProperties.PluginClassProperty;
import com.renlavex.sapio.commons.exemplar.plugin.ExemplarGenericPlugin;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ServerPluginManagerMock;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class PluginClassPropertiesTest extends AbstractExemplarTester {

	static final PluginClassProperty<Integer> RUNS = PluginClassProperties.of("runs");
	static final PluginClassLoaderProperty<String> LAST_RUN_BY = new PluginClassLoaderProperty<>("lastRunBy");

	/** Counts its own runs and records which plug-in of its class loader ran last. */
	public static class CountingPlugin extends ExemplarGenericPlugin {
		@Override
		protected PluginResult run() throws Throwable {
			Integer runs = exemplarContext.get(RUNS);
			// RUNS is null on a class's first run, so null counts as zero.
			exemplarContext.set(RUNS, runs == null ? 1 : runs + 1);
			// The old value is read before being overwritten, so the result reports which plug-in
			// ran last before this run.
			String lastRunBy = exemplarContext.get(LAST_RUN_BY);
			exemplarContext.set(LAST_RUN_BY, getClass().getSimpleName());
			return new PluginResult(true, Arrays.asList(exemplarContext.get(RUNS), lastRunBy, exemplarContext.get(PluginProperties.userObject())));
		}
	}

	public static class OtherCountingPlugin extends CountingPlugin {
	}

	private List<Object> run(Class<?> pluginClass, String userObject) throws Exception {
		ServerPluginManagerMock pluginMan = (ServerPluginManagerMock) dataMgmtServer.getServerPluginManager(user);
		return pluginMan.runPlugin(ServerPluginContext.builder().user(user).contextData(userObject),
				pluginMan.getPluginDescriptor(pluginClass.getName())).getResultList();
	}

	@Test
	void valuesAreSharedPerPluginClassAndPerClassLoader() throws Exception {
		// First run overall: the count is 1 and no earlier runner is recorded.
		assertEquals(Arrays.asList(1, null, "first"), run(CountingPlugin.class, "first"));
		assertEquals(Arrays.asList(2, "CountingPlugin", "second"), run(CountingPlugin.class, "second"));
		// OtherCountingPlugin is a different class, so its count starts at 1, but it shares the
		// class loader and so sees CountingPlugin as the last runner.
		assertEquals(Arrays.asList(1, "CountingPlugin", "third"), run(OtherCountingPlugin.class, "third"));
		// CountingPlugin's own count goes on from 2 to 3, unaffected by the other class, while
		// LAST_RUN_BY now holds the other class's name.
		assertEquals(Arrays.asList(3, "OtherCountingPlugin", "fourth"), run(CountingPlugin.class, "fourth"));
	}

	@Test
	void contextWithoutPluginReadsNothingAndCannotWrite() {
		ExemplarContext noPlugin = context.wrap(ExemplarPluginContext.class);
		// Clearing both keys leaves neither scope to read from or write to.
		noPlugin.set(PluginProperties.className(), null);
		noPlugin.set(PluginProperties.classLoader(), null);

		assertNull(noPlugin.get(RUNS));
		assertNull(noPlugin.get(LAST_RUN_BY));
		assertThrows(UnsupportedOperationException.class, () -> noPlugin.set(RUNS, 1));
		assertThrows(UnsupportedOperationException.class, () -> noPlugin.set(LAST_RUN_BY, "x"));
	}
}
