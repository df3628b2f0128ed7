/*
 * Checks plug-in lookup and nesting through PluginManager. A BarcodePlugin started from the server
 * plug-in manager calls runPlugin for LabelPlugin with a user object built from its own. The test
 * reads the resulting label back after a commit and a rollback, so only committed changes count. A
 * second test asks PluginManager for the classes implementing LabelFormat, with and without
 * abstract ones, and instantiates the concrete ones. The nested LabelFormat types give that lookup
 * a known set of two concrete classes and one abstract class.
 */
package com.renlavex.sapio.commons.exemplar.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.sapio.commons.exemplar.context.plugin.PluginProperties;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ServerPluginManagerMock;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class PluginManagerTest extends AbstractExemplarTester {

	/** Something plug-ins look up by type. */
	public interface LabelFormat {
		String format(String id);
	}

	/**
	 * Abstract and empty, so it is returned only when getImplementingClasses is called with false,
	 * which makes three results instead of two.
	 */
	public abstract static class PrefixedLabelFormat implements LabelFormat {
	}

	public static class BarcodeLabel extends PrefixedLabelFormat {
		@Override
		public String format(String id) {
			return "BC-" + id;
		}
	}

	public static class PlainLabel implements LabelFormat {
		@Override
		public String format(String id) {
			return id;
		}
	}

	/** Writes its user object into the Label field of its records. */
	public static class LabelPlugin extends ExemplarGenericPlugin {
		@Override
		protected PluginResult run() throws Throwable {
			// The user object is whatever the caller passed in, here "BC-77" from BarcodePlugin.
			// The cast means a non-String user object fails here with ClassCastException.
			String label = (String) exemplarContext.get(PluginProperties.userObject());
			for (DataRecord record : serverPluginContext.getDataRecordList()) {
				record.setDataField("Label", label, user);
			}
			return new PluginResult(true);
		}
	}

	/** Has its records labelled by LabelPlugin, run with this run's context and a barcode; returns its own user object and class name. */
	public static class BarcodePlugin extends ExemplarGenericPlugin {
		@Override
		protected PluginResult run() throws Throwable {
			// With context data "77", the nested run gets "BC-77" as its user object and labels
			// the same records, as the test's Label value shows. The result list then holds this
			// run's own user object and class name, so the nested call does not replace them.
			PluginResult labelled = getInstance(PluginManager.class).runPlugin(LabelPlugin.class.getName(), "BC-" + exemplarContext.get(PluginProperties.userObject()));
			return new PluginResult(labelled.isPassed(), List.of(exemplarContext.get(PluginProperties.userObject()), exemplarContext.get(PluginProperties.className())));
		}
	}

	@Test
	void pluginRunsAnotherPluginOnItsRecords() throws Exception {
		DataRecord sample = dataRecordManager.addDataRecord("Sample", user);
		ServerPluginManagerMock pluginMan = (ServerPluginManagerMock) dataMgmtServer.getServerPluginManager(user);

		PluginResult result = pluginMan.runPlugin(ServerPluginContext.builder().user(user).dataRecordList(List.of(sample)).contextData("77"),
				pluginMan.getPluginDescriptor(BarcodePlugin.class.getName()));
		// The commit keeps the label, and the rollback then discards only uncommitted state, so
		// the query below reads what was stored.
		context.storeAndCommit("labelled");
		dataRecordManager.rollbackChanges(user);

		assertEquals(true, result.isPassed());
		assertEquals(List.of("77", BarcodePlugin.class.getName()), result.getResultList());
		assertEquals("BC-77", dataRecordManager.queryDataRecords("Sample", null, user).get(0).getDataField("Label", user));
		PluginManager pluginManager = context.getInstance(PluginManager.class);
		// An unknown class name is expected to throw, with a message that names the class and ends
		// with a period.
		Exception missing = assertThrows(Exception.class, () -> pluginManager.runPlugin("com.renlavex.NoSuchPlugin", ServerPluginContext.builder(), null));
		assertEquals("Cannot find the specified plugin: com.renlavex.NoSuchPlugin.", missing.getMessage());
	}

	@Test
	void implementingClassesAndInstances() throws Exception {
		PluginManager pluginManager = context.getInstance(PluginManager.class);

		// true keeps only concrete classes; false also returns the abstract PrefixedLabelFormat.
		List<Class<LabelFormat>> concrete = pluginManager.getImplementingClasses(LabelFormat.class, true);
		List<Class<LabelFormat>> all = pluginManager.getImplementingClasses(LabelFormat.class, false);
		// Formatting "7" with each instance gives "BC-7" from BarcodeLabel and "7" from
		// PlainLabel. Collecting into a set ignores their order.
		Set<String> labels = pluginManager.getInstances(concrete).stream().map(f -> f.format("7")).collect(Collectors.toSet());

		assertEquals(Set.of(BarcodeLabel.class, PlainLabel.class), Set.copyOf(concrete));
		// The size checks next to the set comparisons catch duplicates that Set.copyOf would hide.
		assertEquals(2, concrete.size());
		assertEquals(Set.of(BarcodeLabel.class, PlainLabel.class, PrefixedLabelFormat.class), Set.copyOf(all));
		assertEquals(3, all.size());
		assertEquals(Set.of("BC-7", "7"), labels);
	}
}
