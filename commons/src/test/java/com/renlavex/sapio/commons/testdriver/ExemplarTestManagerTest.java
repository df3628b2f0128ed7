/*
 * Runs plug-ins and server features against the test driver's in-memory server to check what the
 * test manager records and how it commits. The nested plug-in adds a sample named after its user
 * and asks a yes/no question; only a yes sends a message to the admin user. Two tests run it as a
 * second user, once with a scripted yes and auto-commit on, and once with neither. The other tests
 * check that an equality term in a custom report matches the dot literally, and that entries
 * placed on a notebook tab are removed with that tab.
 */
package com.renlavex.sapio.commons.testdriver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.eln.experimententry.ExperimentEntryCriteria;
import com.renlavex.api.eln.experimententry.ExperimentTableEntry;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentTab;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.session.SessionInfo;
import com.renlavex.api.user.User;
import com.renlavex.sapio.commons.exemplar.plugin.ExemplarGenericPlugin;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.NotebookExperimentMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ServerPluginManagerMock;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ExemplarTestManagerTest extends AbstractExemplarTester {

	/** Logs a sample for its user and, if the user agrees, tells the lab manager. */
	public static class LogSamplePlugin extends ExemplarGenericPlugin {
		@Override
		protected PluginResult run() throws Throwable {
			// The record is created through the plug-in's own manager, so whether it survives
			// depends on the test manager's auto store-and-commit setting.
			DataRecord sample = dataRecordManager.addDataRecord("Sample", user);
			// The username in the id lets the test show which user the plug-in ran as.
			sample.setDataField("SampleId", "S-" + user.getUsername(), user);
			// The dialog's answer is taken from responses queued on the testing client manager
			// before the run.
			if (clientCallback.showYesNoDialog("Notify", "Tell the lab manager?", true)) {
				dataMgmtServer.getSessionManager().sendUserMessage("New sample from " + user.getUsername(), List.of("admin"), user);
			}
			return new PluginResult(true);
		}
	}

	@Test
	void secondUserRunsAPluginThatIsCommittedAutomatically() throws Exception {
		// A second session is opened so that the plug-in can run as a user other than the tester's
		// own.
		User jdoe = testMan.createUserSession("jdoe");
		// The yes answer is queued before the run, because the plug-in asks its question while
		// running.
		testMan.getTestingClientManager().addYesNoDialogResponse(true);
		testMan.setPluginAutoStoreCommit(true);
		PluginResult result;
		try {
			ServerPluginManagerMock pluginMan = (ServerPluginManagerMock) dataMgmtServer.getServerPluginManager(user);
			// The plug-in manager is obtained for the tester's user, but the context names jdoe,
			// and the expected id "S-jdoe" shows that the context's user is the one the plug-in
			// sees.
			result = pluginMan.runPlugin(ServerPluginContext.builder().user(jdoe), pluginMan.getPluginDescriptor(LogSamplePlugin.class.getName()));
		} finally {
			// Turning auto-commit off in finally keeps it from staying on if the run throws.
			testMan.setPluginAutoStoreCommit(false);
		}

		assertTrue(result.isPassed());
		// Only a committed record is found by this query, so finding exactly one shows that the
		// auto-commit ran.
		List<DataRecord> committed = dataRecordManager.queryDataRecords("Sample", null, user);
		assertEquals(1, committed.size());
		assertEquals("S-jdoe", committed.get(0).getDataField("SampleId", user));
		assertEquals(List.of("New sample from jdoe"), testMan.getTestNotificationmanager().getMessagesSentToUser("admin"));
		// The first recorded yes/no call holds the exact question text that the plug-in passed.
		assertEquals("Tell the lab manager?", testMan.getTestingClientManager().getShowYesNoDialogParameterList().get(0).getMessage());
		// The session list must contain at least the admin session and the one opened for jdoe; it
		// is compared as a set of names.
		assertTrue(dataMgmtServer.getSessionManager().getSessionInfoList(user).stream().map(SessionInfo::getUserName)
				.collect(Collectors.toSet()).containsAll(List.of("admin", "jdoe")));
	}

	@Test
	void withoutAutoCommitTheRunIsNotCommittedAndNoAnswerMeansNo() throws Exception {
		User jdoe = testMan.createUserSession("jdoe");
		ServerPluginManagerMock pluginMan = (ServerPluginManagerMock) dataMgmtServer.getServerPluginManager(user);

		// No dialog response is queued here, and the empty message list below shows that a missing
		// answer is taken as no.
		PluginResult result = pluginMan.runPlugin(ServerPluginContext.builder().user(jdoe), pluginMan.getPluginDescriptor(LogSamplePlugin.class.getName()));

		assertTrue(result.isPassed());
		// The run still passes, but without auto-commit its new sample is never stored, so the
		// query finds nothing.
		assertTrue(dataRecordManager.queryDataRecords("Sample", null, user).isEmpty());
		assertTrue(testMan.getTestNotificationmanager().getMessagesSentToUser("admin").isEmpty());
	}

	@Test
	void reportEqualsTermMatchesADotAsADot() throws Exception {
		// The two ids differ only where one has a dot and the other a digit, so a dot treated as a
		// wildcard would match both.
		for (String sampleId : List.of("1.5 mL", "105 mL")) {
			dataRecordManager.addDataRecord("Sample", user).setDataField("SampleId", sampleId, user);
		}
		// The samples are committed before the report is built, so the report runs over stored
		// records.
		dataRecordManager.storeAndCommit("samples", null, user);
		CustomReport report = new CustomReport();
		report.addColumn("Sample", "SampleId");
		report.addTerm("Sample", "SampleId", 2, "1.5 mL");

		dataMgmtServer.getCustomReportManager(user).runCustomReport(report, user);

		// Exactly one row, holding "1.5 mL", shows that "105 mL" was not matched.
		assertEquals(1, report.getRowCount());
		assertEquals("1.5 mL", report.getResult(0, 0));
	}

	@Test
	void entriesAddedToATabByCriteriaLandThereAndGoWithTheTab() throws Exception {
		// Casting to the mock types gives access to the tab and entry methods used below.
		NotebookExperimentMock exp = (NotebookExperimentMock) ((ExemplarContextMock) context).getNotebookExperimentManager()
				.createNotebookExperiment("Assay 7", null, user);
		// A new experiment already has a first tab, which is kept to compare against once the
		// added tab is gone.
		NotebookExperimentTab general = exp.getNotebookExperimentTabList(user).get(0);
		NotebookExperimentTab results = exp.addNotebookExperimentTab("Results", List.of(), user);
		ExperimentEntryCriteria criteria = new ExperimentEntryCriteria();
		criteria.setExperimentEntryName("Samples");
		criteria.setDataTypeName("Sample");
		// The tab id in the criteria is what puts each entry on the "Results" tab.
		criteria.setNotebookExperimentTabId(results.getNotebookExperimentTabId());
		ExperimentTableEntry samples = exp.addExperimentTableEntry(criteria, user);
		// The same criteria object is reused, so the second entry gets the same tab and data type
		// under a new name.
		criteria.setExperimentEntryName("Controls");
		ExperimentTableEntry controls = exp.addExperimentTableEntry(criteria, user);

		// The entries are compared as sets because their order on the tab is not checked.
		assertEquals(Set.of(samples, controls), Set.copyOf(exp.getNotebookExperimentTabEntryList(results, user)));
		exp.removeNotebookExperimentTab(results, user);
		assertEquals(List.of(general), exp.getNotebookExperimentTabList(user));
		// After the tab is removed, neither entry remains in the experiment's full entry list.
		assertTrue(Collections.disjoint(exp.getExperimentEntryList(user), List.of(samples, controls)));
	}
}
