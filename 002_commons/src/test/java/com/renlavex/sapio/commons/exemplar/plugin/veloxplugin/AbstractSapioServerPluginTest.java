package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.api.plugin.invocation.context.ActionMenuContext;
import com.renlavex.api.plugin.invocation.context.OnSaveContext;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ClientCallbackMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataRecordManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ServerPluginManagerMock;

import java.util.List;

import org.junit.jupiter.api.Test;

class AbstractSapioServerPluginTest extends AbstractExemplarTester {

	/** On save, gives every saved Sample without a Status the status "Logged". */
	public static class DefaultStatusOnSave extends DefaultOnSavePlugin {
		@Override
		protected PluginResult run(OnSaveContext ctx) throws Throwable {
			for (RecordModel model : instMan.addExistingRecords(ctx.getDataRecordList())) {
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
			transMan.storeChanges();
			throw new IllegalArgumentException("no freezer space");
		}
	}

	@Test
	void onSavePluginRunsOnCommitAndItsChangesAreCommitted() throws Exception {
		DataRecordManagerMock recordManager = (DataRecordManagerMock) dataRecordManager;
		recordManager.registerOnSavePluginDescriptor(DefaultStatusOnSave.class.getName());
		try {
			DataRecord sample = dataRecordManager.addDataRecord("Sample", user);
			sample.setDataField("SampleId", "S-10", user);
			dataRecordManager.storeAndCommit("new sample", null, user);
		} finally {
			recordManager.removeOnSavePluginDescriptor(DefaultStatusOnSave.class.getName());
		}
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
		List<?> errors = ClientCallbackMock.displayErrorParameterList;
		assertEquals("Unexpected run error: no freezer space",
				((com.renlavex.sapio.commons.testdriver.exemplar.context.server.ClientCallbackParameterPojo) errors.get(errors.size() - 1)).getMessage());
		assertEquals("Stored", sample.getDataField("Status", user));
	}
}
