package com.renlavex.example;

import com.renlavex.api.plugin.PluginResult;
import com.renlavex.sapio.commons.exemplar.plugin.ExemplarGenericPlugin;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.List;

/**
 * A small plug-in as plug-in authors write them: it marks every record it is run on as received,
 * through the record models, and stores the change.
 */
public class MarkReceivedPlugin extends ExemplarGenericPlugin {

	@Override
	protected PluginResult run() throws Throwable {
		List<RecordModel> samples = instMan.addExistingRecords(serverPluginContext.getDataRecordList());
		for (RecordModel sample : samples) {
			sample.setField("Status", "Received");
		}
		transMan.storeChanges();
		return new PluginResult(true);
	}
}
