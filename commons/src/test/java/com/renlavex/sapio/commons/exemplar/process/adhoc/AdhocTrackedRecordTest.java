/*
 * Tests ad hoc tracking, where a sample carries a named protocol status that belongs to no
 * process. The status is shown in the sample's status text, can be advanced and copied to another
 * sample, and leaves return points. startTracking then moves the sample onto a real process,
 * putting it at Ready for the first step and removing its ad hoc status records. An ad hoc status
 * record with nothing to track is refused.
 */
package com.renlavex.sapio.commons.exemplar.process.adhoc;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.sapio.commons.exemplar.exception.ProcessTrackingException;
import com.renlavex.sapio.commons.exemplar.process.ExemplarProcess;
import com.renlavex.sapio.commons.exemplar.process.ProcessStatus;
import com.renlavex.sapio.commons.exemplar.process.ProcessStatusContainer;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackedRecord;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Child;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataRecordManagerMock;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;

class AdhocTrackedRecordTest extends AbstractExemplarTester {

  @Override
  protected void additionalBeforeEach() throws Throwable {
    testMan.getDecryptedSynergyManager().importSapioFoundationNGSDataTypes(true);
  }

  private Object stored(RecordModel r, String field) throws Exception {
    return ((DataRecordManagerMock) dataRecordManager).querySystemForRecordId(r.getRecordId(), user).getDataField(field, user);
  }

  private void commit() throws Exception {
    recMan.storeChanges();
    dataRecordManager.storeAndCommit("test", null, user);
  }

  @Test
  void adhocStatusThenStartTracking() throws Exception {
    // A one-step DNA process and a sample are committed up front; the process is loaded only
    // later, when tracking starts.
    RecordModel proc = instMan.addNewRecord("Process");
    proc.setField("ProcessName", "DNA");
    RecordModel wf = proc.add(Child.create("ProcessWorkflow"));
    wf.setField("WorkflowName", "Extraction");
    wf.setField("ProcessStepNumber", 1L);
    RecordModel sample = instMan.addNewRecord("Sample");
    sample.setField("SampleId", "S1");
    recMan.storeChanges();
    dataRecordManager.storeAndCommit("setup", null, user);

    AdhocTrackedRecord adhoc = AdhocTrackedRecord.SAMPLE.get(sample, context);
    // Manual QC is in no process; the returned status record carries the protocol name and sets
    // the sample's status to Ready for it.
    AdhocStatusRecord status = adhoc.addToAdhocProcess("Manual QC");
    commit();
    assertEquals("Ready for - Manual QC", stored(sample, "ExemplarSampleStatus"));
    assertEquals("Manual QC", status.getProtocolName());

    status.setStatus(ProcessStatus.IN_PROCESS, "Manual QC");
    commit();
    assertEquals("In Process - Manual QC", stored(sample, "ExemplarSampleStatus"));
    // Moving the status to In Process leaves one return point for Manual QC.
    assertEquals(1, adhoc.getReturnPoints("Manual QC").size());

    RecordModel other = instMan.addNewRecord("Sample");
    commit();
    // copyTo creates a status on the other sample with the same protocol name and status.
    assertEquals("Manual QC", status.copyTo(AdhocTrackedRecord.SAMPLE.get(other, context)).getProtocolName());
    commit();
    assertEquals("In Process - Manual QC", stored(other, "ExemplarSampleStatus"));

    ExemplarProcess.PROCESS.load(List.of(proc), context);
    ExemplarProcess process = ExemplarProcess.PROCESS.get(proc, context);
    // The returned pair holds the tracked record and its new status on the process. The sample
    // goes to Ready for - Extraction, step 1, and has no ad hoc status records left afterwards.
    Pair<ProcessTrackedRecord, ProcessStatusContainer> tracked = status.startTracking(process);
    commit();
    assertEquals("Ready for - Extraction", stored(sample, "ExemplarSampleStatus"));
    assertEquals(ProcessStatus.READY_FOR, tracked.getRight().status);
    assertEquals(1, tracked.getLeft().getStatus(process).size());
    assertTrue(adhoc.getStatusRecords().isEmpty());

    // an ad-hoc status record that tracks no sample or plate cannot start tracking
    RecordModel orphan = instMan.addNewRecord("AssignedProcess");
    // Stored but not committed, which is enough to wrap the record as an ad hoc status record.
    recMan.storeChanges();
    AdhocStatusRecord orphanStatus = AdhocStatusRecord.ASSIGNED_PROCESS.get(orphan, context);
    assertThrows(ProcessTrackingException.class, () -> orphanStatus.startTracking(process));
  }
}
