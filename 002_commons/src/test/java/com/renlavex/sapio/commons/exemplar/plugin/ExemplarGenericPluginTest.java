package com.renlavex.sapio.commons.exemplar.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ClientCallbackMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ServerPluginManagerMock;

import java.util.List;

import org.junit.jupiter.api.Test;

class ExemplarGenericPluginTest extends AbstractExemplarTester {

	/** Sets Status of every record it runs on to the value given as user object. */
	public static class SetStatusPlugin extends ExemplarGenericPlugin {
		@Override
		protected PluginResult run() throws Throwable {
			for (RecordModel model : instMan.addExistingRecords(serverPluginContext.getDataRecordList())) {
				model.setField("Status", (String) exemplarContext.get(com.renlavex.sapio.commons.exemplar.context.plugin.PluginProperties.userObject()));
			}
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
			throw new IllegalStateException("Sample rack is full");
		}
	}

	private List<DataRecord> addSamples() throws Exception {
		for (String id : List.of("S-1", "S-2")) {
			DataRecord record = dataRecordManager.addDataRecord("Sample", user);
			record.setDataField("SampleId", id, user);
			record.setDataField("Status", "Pending", user);
		}
		dataRecordManager.storeAndCommit("samples", null, user);
		return dataRecordManager.queryDataRecords("Sample", null, user);
	}

	private PluginResult run(Class<?> pluginClass, List<DataRecord> records, Object userObject) throws Exception {
		ServerPluginManagerMock pluginMan = (ServerPluginManagerMock) dataMgmtServer.getServerPluginManager(user);
		return pluginMan.runPlugin(com.renlavex.api.plugin.ServerPluginContext.builder().user(user).dataRecordList(records).contextData(userObject),
				pluginMan.getPluginDescriptor(pluginClass.getName()));
	}

	@Test
	void runStoresChangesThatCommitReadsBack() throws Exception {
		List<DataRecord> records = addSamples();
		PluginResult result = run(SetStatusPlugin.class, records, "Received");
		dataRecordManager.storeAndCommit("after plugin", null, user);

		assertTrue(result.isPassed());
		for (DataRecord record : dataRecordManager.queryDataRecords("Sample", null, user)) {
			assertEquals("Received", record.getDataField("Status", user));
		}
	}

	@Test
	void errorIsShownAndChangesRolledBack() throws Exception {
		List<DataRecord> records = addSamples();
		PluginResult result = run(FailingPlugin.class, records, null);
		dataRecordManager.storeAndCommit("after plugin", null, user);

		assertFalse(result.isPassed());
		assertEquals("Sample rack is full", ClientCallbackMock.displayErrorParameterList.get(ClientCallbackMock.displayErrorParameterList.size() - 1).getMessage());
		for (DataRecord record : dataRecordManager.queryDataRecords("Sample", null, user)) {
			assertEquals("Pending", record.getDataField("Status", user));
		}
	}
}
