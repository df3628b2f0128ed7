/*
 * Exercises the plug-in base classes for typed contexts (on-save, action menu, selection list and
 * experiment grabber), run through ServerPluginManagerMock or triggered by a commit. It checks
 * selection list values and the shouldRun gate, and that a grabber without an entry position
 * passes without running. It also checks that an on-save plug-in's stored changes are committed
 * with the save that ran it. A plug-in that throws must be shown to the user as an error, and its
 * record changes must not be kept.
 */
package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.eln.experimententry.ExperimentEntryPosition;
import com.renlavex.api.plugin.EnbPluginResult;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.ServerPluginDescriptor;
import com.renlavex.api.plugin.invocation.context.NotebookExperimentGrabberContext;
import com.renlavex.api.plugin.invocation.context.SelectionListContext;
import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.api.plugin.invocation.context.ActionMenuContext;
import com.renlavex.api.plugin.invocation.context.OnSaveContext;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataRecordManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ServerPluginManagerMock;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class AbstractSapioServerPluginTest extends AbstractExemplarTester {

	/** On save, gives every saved Sample without a Status the status "Logged". */
	public static class DefaultStatusOnSave extends DefaultOnSavePlugin {
		@Override
		protected PluginResult run(OnSaveContext ctx) throws Throwable {
			// setField changes the wrapped models; transMan.storeChanges below stores them, and
			// the test sees them committed with the save that triggered this plug-in.
			for (RecordModel model : instMan.addExistingRecords(ctx.getDataRecordList())) {
				// Records of other types, and Samples that already have a Status, are left
				// unchanged.
				if ("Sample".equals(model.getDataTypeName()) && model.getField("Status") == null) {
					model.setField("Status", "Logged");
				}
			}
			transMan.storeChanges();
			return new PluginResult(true);
		}
	}

	/** An action menu plug-in that changes its records and then fails. */
	public static class FailingMenuAction extends DefaultActionMenuPlugin {
		@Override
		public List<String> getSectionNamePath() {
			return List.of("Samples");
		}

		@Override
		protected PluginResult run(ActionMenuContext ctx) throws Throwable {
			for (RecordModel model : instMan.addExistingRecords(ctx.getDataRecordList())) {
				model.setField("Status", "Discarded");
			}
			// Stored before the throw, so the test can show that stored changes of a failed run
			// are undone: Status still reads "Stored".
			transMan.storeChanges();
			// The user sees this as "Unexpected run error: no freezer space".
			throw new IllegalArgumentException("no freezer space");
		}
	}

	/** Offers the field's allowed values, taken from the record's data type name. */
	public static class StorageListPlugin extends DefaultSelectionListPlugin {
		@Override
		protected boolean shouldRun(SelectionListContext ctx) {
			// For any other field the plug-in does not run, and the test expects such a run
			// (Plate, Status) still to pass.
			return "StorageLocation".equals(ctx.getDataFieldName());
		}

		@Override
		protected List<String> produceListValues(SelectionListContext ctx) {
			// A list becomes the run's result list. null, as for a Plate's StorageLocation, makes
			// the run fail.
			return "Sample".equals(ctx.getDataTypeName()) ? List.of("Freezer A", "Freezer B") : null;
		}
	}

	/** Grabs into an empty entry position only; marks its run in the user object list. */
	public static class EntryGrabber extends DefaultExperimentGrabberPlugin {
		@Override
		public String getGrabberCategory() {
			return "Samples";
		}

		@Override
		protected PluginResult run(NotebookExperimentGrabberContext ctx) {
			((List<String>) ctx.getContextData()).add("grabbed");
			return new EnbPluginResult(true);
		}
	}

	@Test
	void selectionListValuesAndGrabberRunCondition() throws Exception {
		ServerPluginManagerMock pluginMan = (ServerPluginManagerMock) dataMgmtServer.getServerPluginManager(user);
		ServerPluginDescriptor listPlugin = pluginMan.getPluginDescriptor(StorageListPlugin.class.getName());

		PluginResult values = pluginMan.runPlugin(ServerPluginContext.builder().user(user).dataTypeName("Sample").dataFieldName("StorageLocation"), listPlugin);
		PluginResult noValues = pluginMan.runPlugin(ServerPluginContext.builder().user(user).dataTypeName("Plate").dataFieldName("StorageLocation"), listPlugin);
		PluginResult otherField = pluginMan.runPlugin(ServerPluginContext.builder().user(user).dataTypeName("Plate").dataFieldName("Status"), listPlugin);

		assertEquals(List.of("Freezer A", "Freezer B"), values.getResultList());
		assertFalse(noValues.isPassed());
		assertTrue(otherField.isPassed());

		ServerPluginDescriptor grabber = pluginMan.getPluginDescriptor(EntryGrabber.class.getName());
		List<String> runs = new ArrayList<>();
		// No experiment entry position is given, so the grabber's run is skipped, yet it returns a
		// passing EnbPluginResult.
		PluginResult skipped = pluginMan.runPlugin(ServerPluginContext.builder().user(user).contextData(runs), grabber);
		PluginResult grabbed = pluginMan.runPlugin(ServerPluginContext.builder().user(user).contextData(runs)
				.experimentEntryPosition(new ExperimentEntryPosition(1L, 2, 1, 0)), grabber);

		assertTrue(skipped instanceof EnbPluginResult && skipped.isPassed());
		assertTrue(grabbed.isPassed());
		assertEquals(List.of("grabbed"), runs);
	}

	@Test
	void onSavePluginRunsOnCommitAndItsChangesAreCommitted() throws Exception {
		DataRecordManagerMock recordManager = (DataRecordManagerMock) dataRecordManager;
		// Registered only around this commit. The finally block removes it so that later commits
		// do not run it.
		recordManager.registerOnSavePluginDescriptor(DefaultStatusOnSave.class.getName());
		try {
			DataRecord sample = dataRecordManager.addDataRecord("Sample", user);
			sample.setDataField("SampleId", "S-10", user);
			dataRecordManager.storeAndCommit("new sample", null, user);
		} finally {
			recordManager.removeOnSavePluginDescriptor(DefaultStatusOnSave.class.getName());
		}
		// Rolling back after the commit drops only uncommitted changes, so the query reads what
		// the commit stored, including the plug-in's "Logged".
		dataRecordManager.rollbackChanges(user);

		DataRecord committed = dataRecordManager.queryDataRecords("Sample", null, user).get(0);
		assertEquals("Logged", committed.getDataField("Status", user));
	}

	@Test
	void failingPluginShowsErrorAndRollsBack() throws Exception {
		DataRecord sample = dataRecordManager.addDataRecord("Sample", user);
		sample.setDataField("Status", "Stored", user);
		dataRecordManager.storeAndCommit("sample", null, user);

		ServerPluginManagerMock pluginMan = (ServerPluginManagerMock) dataMgmtServer.getServerPluginManager(user);
		PluginResult result = pluginMan.runPlugin(ServerPluginContext.builder().user(user).dataRecordList(List.of(sample)),
				pluginMan.getPluginDescriptor(FailingMenuAction.class.getName()));

		assertFalse(result.isPassed());
		assertEquals("Unexpected run error: no freezer space", testMan.getTestingClientManager().getDisplayErrorParameterList().get(0).getMessage());
		// sample is the same DataRecord the plug-in changed, and it still reads "Stored" after the
		// failed run.
		assertEquals("Stored", sample.getDataField("Status", user));
	}
}
