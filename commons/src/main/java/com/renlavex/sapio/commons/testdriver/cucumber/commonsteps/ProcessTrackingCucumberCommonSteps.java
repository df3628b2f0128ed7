/*
 * Default helpers shared by process-tracking step classes. An implementor supplies the world
 * through getEWorld, and the helpers use it to turn comma-separated test ids into record models
 * and a sample/plate word into the matching tracking property.
 */
package com.renlavex.sapio.commons.testdriver.cucumber.commonsteps;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackedRecord;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackingWrapperProperty;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.cucumber.CucumberExemplarWorld;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public interface ProcessTrackingCucumberCommonSteps {

  public CucumberExemplarWorld getEWorld();

  /**
   * Splits on commas without trimming and looks each id up in the world's test-id map. It adds
   * found records to the instance manager in list order and silently skips unknown ids, so the
   * result can be shorter than the list or empty.
   */
  default List<RecordModel> getRecsFromCommaList(String commaDelimitedListOfTrackedRecordIds)
      throws RemoteException {
    List<RecordModel> recs = new ArrayList<>();
    for (String trackedRecordTestId : commaDelimitedListOfTrackedRecordIds.split(",")) {
      DataRecord record = getEWorld().dataRecordByTestId.get(trackedRecordTestId);
      if (record != null) {
        recs.add(getEWorld().instMan.addExistingRecord(record));
      }
    }
    return recs;
  }

  /**
   * Case-insensitive, with singular and plural mapping alike: "Plates" gives PLATE. Any other word
   * throws UnsupportedOperationException.
   */
  default ProcessTrackingWrapperProperty<?> getTrackingProperty(String trackedRecordType) {
    ProcessTrackingWrapperProperty<?> trackingProperty;
    if ("samples".equalsIgnoreCase(trackedRecordType)
        || "sample".equalsIgnoreCase(trackedRecordType)) {
      trackingProperty = ProcessTrackedRecord.SAMPLE;
    } else if ("plates".equalsIgnoreCase(trackedRecordType)
        || "plate".equalsIgnoreCase(trackedRecordType)) {
      trackingProperty = ProcessTrackedRecord.PLATE;
    } else {
      throw new UnsupportedOperationException("Unknown Tracked Record Type: " + trackedRecordType);
    }
    return trackingProperty;
  }



}
