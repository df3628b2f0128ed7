/*
 * Tests ExemplarGenericPlugin through small subclasses run by ServerPluginManagerMock. The run
 * helper builds a context from the records and a user object, and looks up the descriptor by class
 * name. Plugins only store their model changes; the test commits afterwards. The tests check that
 * a normal run's changes are committed, that an error is shown and its changes rolled back, that
 * an on-save plugin keeps its changes despite an error, and that a plugin whose shouldRun returns
 * false passes untouched. A step-toolbar plugin is also checked, matching workflow and task names.
 */
package com.renlavex.sapio.commons.exemplar.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.api.workflow.ActiveWorkflow;
import com.renlavex.sapio.commons.exemplar.context.plugin.PluginProperties;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Step;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ServerPluginManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.TaskMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.WorkflowManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.WorkflowMock;

import java.util.List;

import org.junit.jupiter.api.Test;

class ExemplarGenericPluginTest extends AbstractExemplarTester {

	/** Sets Status of every record it runs on to the value given as user object. */
	public static class SetStatusPlugin extends ExemplarGenericPlugin {
		@Override
		protected PluginResult run() throws Throwable {
			// The context's records are wrapped as models; the Status value is the user object
			// that run passes as contextData.
			for (RecordModel model : instMan.addExistingRecords(serverPluginContext.getDataRecordList())) {
				model.setField("Status", (String) exemplarContext.get(PluginProperties.userObject()));
			}
			// Writes model changes to the records without committing.
			transMan.storeChanges();
			return new PluginResult(true);
		}
	}

	/** Changes the records, then fails. */
	public static class FailingPlugin extends ExemplarGenericPlugin {
		@Override
		protected PluginResult run() throws Throwable {
			for (RecordModel model : instMan.addExistingRecords(serverPluginContext.getDataRecordList())) {
				model.setField("Status", "Broken");
			}
			transMan.storeChanges();
			// Thrown after storeChanges, so the stored changes exist and the rollback on error can
			// be checked.
			throw new IllegalStateException("Sample rack is full");
		}
	}

	/** Runs on save, changes the records, then fails. */
	public static class FailingOnSavePlugin extends FailingPlugin {
		public FailingOnSavePlugin() {
			// With on-save set, the test expects a failing run to keep its stored changes.
			setOnSave(true);
		}
	}

	/** Never runs: shouldRun says no. */
	public static class SkippedPlugin extends FailingPlugin {
		@Override
		protected boolean shouldRun() {
			// The failing run is never reached; the result still passes, and the records stay
			// Pending.
			return false;
		}
	}

	/** Offered on the toolbar of the Extraction step of DNA Prep only. */
	public static class ExtractionToolbarPlugin extends ExemplarGenericPlugin {
		public ExtractionToolbarPlugin() {
			// By the toolbar test, this flag turns on both the task toolbar and the experiment
			// entry toolbar.
			setStepToolbar(true);
		}

		@Override
		public boolean onStepToolbar(Protocol protocol, Step step) {
			// isCorrectStep can throw a checked Throwable and this override declares no
			// exceptions, so it is rethrown unchecked.
			try {
				// Matches only the workflow "DNA Prep" and the step "Extraction"; QC and a null
				// workflow give false.
				return isCorrectStep(protocol, step, "DNA Prep", "Extraction");
			} catch (Throwable t) {
				throw new IllegalStateException(t);
			}
		}

		@Override
		protected PluginResult run() {
			return new PluginResult(true);
		}
	}

	/**
	 * Two committed samples, S-1 and S-2, both Pending; the query returns them as the run's record
	 * list.
	 */
	private List<DataRecord> addSamples() throws Exception {
		for (String id : List.of("S-1", "S-2")) {
			DataRecord record = dataRecordManager.addDataRecord("Sample", user);
			record.setDataField("SampleId", id, user);
			record.setDataField("Status", "Pending", user);
		}
		dataRecordManager.storeAndCommit("samples", null, user);
		return dataRecordManager.queryDataRecords("Sample", null, user);
	}

	/**
	 * userObject becomes the context data that SetStatusPlugin reads as its Status value.
	 */
	private PluginResult run(Class<?> pluginClass, List<DataRecord> records, Object userObject) throws Exception {
		ServerPluginManagerMock pluginMan = (ServerPluginManagerMock) dataMgmtServer.getServerPluginManager(user);
		return pluginMan.runPlugin(ServerPluginContext.builder().user(user).dataRecordList(records).contextData(userObject),
				pluginMan.getPluginDescriptor(pluginClass.getName()));
	}

	@Test
	void runStoresChangesThatCommitReadsBack() throws Exception {
		List<DataRecord> records = addSamples();
		PluginResult result = run(SetStatusPlugin.class, records, "Received");
		// The plugin only stored its changes, so this commit is what makes them visible to the
		// query.
		dataRecordManager.storeAndCommit("after plugin", null, user);

		assertTrue(result.isPassed());
		for (DataRecord record : dataRecordManager.queryDataRecords("Sample", null, user)) {
			assertEquals("Received", record.getDataField("Status", user));
		}
	}

	@Test
	void toolbarHookShowsThePluginOnItsStepOnly() throws Throwable {
		WorkflowManagerMock workflowManager = (WorkflowManagerMock) dataMgmtServer.getWorkflowManager(user);
		WorkflowMock workflow = (WorkflowMock) workflowManager.createWorkflow(user);
		workflow.setWorkflowName("DNA Prep");
		for (String taskName : List.of("Extraction", "QC")) {
			TaskMock task = (TaskMock) workflowManager.createTask(user);
			task.setTaskName(taskName);
			// Positions run 1 and 2, so Extraction is expected first and QC second in the active
			// task list.
			workflow.addTaskUsage(task, workflow.getTaskUsageList().size() + 1, false, user);
		}
		ActiveWorkflow running = workflowManager.createActiveWorkflow(user, workflow);
		ServerPluginManagerMock pluginMan = (ServerPluginManagerMock) dataMgmtServer.getServerPluginManager(user);
		ExtractionToolbarPlugin plugin = new ExtractionToolbarPlugin();
		// The context carries the running workflow and is set on the plugin directly, without
		// runPlugin.
		plugin.setServerPluginContext((ServerPluginContext) pluginMan.buildServerPluginContext(ServerPluginContext.builder().user(user).activeWorkflow(running)));

		assertTrue(plugin.isTaskToolbar() && plugin.isExperimentEntryToolbar());
		assertTrue(plugin.onTaskToolbar(running, running.getActiveTaskList().get(0)));
		assertFalse(plugin.onTaskToolbar(running, running.getActiveTaskList().get(1)));
		// Without a workflow there is no name to match, so the plugin is not shown.
		assertFalse(plugin.onTaskToolbar(null, running.getActiveTaskList().get(0)));
		// The experiment entry toolbar with no protocol or step does not show the plugin.
		assertFalse(plugin.onExperimentEntryToolbar(null, null));
	}

	@Test
	void errorIsShownAndChangesRolledBack() throws Exception {
		List<DataRecord> records = addSamples();
		PluginResult result = run(FailingPlugin.class, records, null);
		dataRecordManager.storeAndCommit("after plugin", null, user);

		assertFalse(result.isPassed());
		// The exception's message reaches the client manager's error display unchanged.
		assertEquals("Sample rack is full", testMan.getTestingClientManager().getDisplayErrorParameterList().get(0).getMessage());
		for (DataRecord record : dataRecordManager.queryDataRecords("Sample", null, user)) {
			assertEquals("Pending", record.getDataField("Status", user));
		}
		// the next run starts from the records as they are, not from the failed run's models
		run(SetStatusPlugin.class, records, "Broken");
		// Checks the same DataRecord objects right after the run, without a commit.
		assertEquals("Broken", records.get(0).getDataField("Status", user));
	}

	@Test
	void saveInvocationKeepsChangesOnErrorAndSkippedRunPasses() throws Exception {
		List<DataRecord> records = addSamples();

		PluginResult onSave = run(FailingOnSavePlugin.class, records, null);
		assertFalse(onSave.isPassed());
		// The on-save run failed, but its stored Broken status remains on the record.
		assertEquals("Broken", records.get(0).getDataField("Status", user));

		// Discards the uncommitted Broken status so the skipped run starts from Pending.
		dataRecordManager.rollbackChanges(user);
		PluginResult skipped = run(SkippedPlugin.class, records, null);
		assertTrue(skipped.isPassed());
		assertEquals("Pending", records.get(0).getDataField("Status", user));
	}
}
