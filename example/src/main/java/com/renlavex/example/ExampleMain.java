package com.renlavex.example;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.user.User;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ServerPluginManagerMock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The start: plays the host's part. It makes the in-memory host, adds two Sample records, runs
 * {@link MarkReceivedPlugin} on them the way the host runs a plug-in, and prints the plug-in's
 * result and the committed field values read back from the host.
 */
public class ExampleMain {

	public static void main(String[] args) throws Exception {
		ExemplarContextMock context = new ExemplarContextMock(true);
		User user = context.getUser();
		DataRecordManager dataRecordManager = context.getDataRecordManager();

		for (String sampleId : List.of("S-001", "S-002")) {
			DataRecord sample = dataRecordManager.addDataRecord("Sample", user);
			sample.setDataField("SampleId", sampleId, user);
			sample.setDataField("Status", "Pending", user);
		}
		dataRecordManager.storeAndCommit("Example samples", null, user);
		List<DataRecord> samples = dataRecordManager.queryDataRecords("Sample", null, user);

		ServerPluginManagerMock pluginManager = (ServerPluginManagerMock) context.getDataMgmtServer().getServerPluginManager(user);
		PluginResult result = pluginManager.runPlugin(user, samples, null,
				pluginManager.getPluginDescriptor(MarkReceivedPlugin.class.getName()));
		System.out.println("Plug-in " + MarkReceivedPlugin.class.getSimpleName() + " passed: " + result.isPassed());

		List<String> lines = new ArrayList<>();
		for (DataRecord sample : dataRecordManager.queryDataRecords("Sample", null, user)) {
			lines.add(sample.getDataField("SampleId", user) + " Status=" + sample.getDataField("Status", user));
		}
		Collections.sort(lines);
		lines.forEach(System.out::println);
		context.getUser().logout();
	}
}
