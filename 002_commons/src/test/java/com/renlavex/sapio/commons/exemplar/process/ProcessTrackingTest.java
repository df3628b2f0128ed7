package com.renlavex.sapio.commons.exemplar.process;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.procedural.elements.eln.NotebookProtocolImpl;
import com.renlavex.sapio.commons.exemplar.exception.ProcessTrackingException;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Child;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataRecordManagerMock;

import java.util.List;

import org.junit.jupiter.api.Test;

class ProcessTrackingTest extends AbstractExemplarTester {

  @Override
  protected void additionalBeforeEach() throws Throwable {
    testMan.getDecryptedSynergyManager().importSapioFoundationNGSDataTypes(true);
  }

  private ExemplarProcess process(String name, String... steps) throws Exception {
    RecordModel proc = instMan.addNewRecord("Process");
    proc.setField("ProcessName", name);
    long n = 1;
    for (String s : steps) {
      RecordModel wf = proc.add(Child.create("ProcessWorkflow"));
      wf.setField("WorkflowName", s);
      wf.setField("ProcessStepNumber", n++);
    }
    recMan.storeChanges();
    dataRecordManager.storeAndCommit("setup", null, user);
    ExemplarProcess.PROCESS.load(List.of(proc), context);
    return ExemplarProcess.PROCESS.get(proc, context);
  }

  private Protocol protocol(String templateName) throws Exception {
    DataRecord dir = dataRecordManager.addDataRecord("Directory", user);
    NotebookExperiment exp = ((ExemplarContextMock) context).getNotebookExperimentManager()
        .createNotebookExperiment(templateName, dir, user);
    exp.getExperimentDataRecord(user).setDataField("TemplateExperimentName", templateName, user);
    return new NotebookProtocolImpl(exp, context);
  }

  private RecordModel record(String type, String idField, String id) throws Exception {
    RecordModel r = instMan.addNewRecord(type);
    if (idField != null) r.setField(idField, id);
    return r;
  }

  private void commit() throws Exception {
    recMan.storeChanges();
    dataRecordManager.storeAndCommit("test", null, user);
  }

  private Object stored(RecordModel r, String field) throws Exception {
    return ((DataRecordManagerMock) dataRecordManager).querySystemForRecordId(r.getRecordId(), user).getDataField(field, user);
  }

  @Test
  void assignBeginCompleteFailReprocess() throws Exception {
    ExemplarProcess proc = process("DNA", "Extraction", "Library Prep");
    RecordModel s1 = record("Sample", "SampleId", "S1");
    RecordModel s2 = record("Sample", "SampleId", "S2");
    RecordModel p1 = record("Plate", "PlateId", "P1");
    commit();
    ProcessTrackedRecord.SAMPLE.load(List.of(s1, s2), context);
    ProcessTrackedRecord.PLATE.load(List.of(p1), context);
    ProcessTrackedRecord t1 = ProcessTrackedRecord.SAMPLE.get(s1, context);
    ProcessTrackedRecord t2 = ProcessTrackedRecord.SAMPLE.get(s2, context);
    ProcessTrackedRecord tp = ProcessTrackedRecord.PLATE.get(p1, context);
    for (ProcessTrackedRecord t : List.of(t1, t2, tp)) t.addToProcess(proc, (Request) null);
    commit();
    assertEquals("Ready for - Extraction", stored(s1, "ExemplarSampleStatus"));
    assertEquals("Ready for - Extraction", stored(p1, "ExemplarPlateStatus"));

    Protocol extraction = protocol("Extraction");
    ProcessTracking.beginProtocol(extraction, List.of(t1, t2, tp), context);
    commit();
    assertEquals("In Process - Extraction", stored(s1, "ExemplarSampleStatus"));
    assertEquals("In Process - Extraction", stored(p1, "ExemplarPlateStatus"));
    // beginning again: no READY_FOR status is left for Extraction
    assertThrows(ProcessTrackingException.class, () -> ProcessTracking.beginProtocol(extraction, List.of(t1), context));

    ProcessTracking.completeProtocol(extraction, List.of(t1, tp), context);
    commit();
    assertEquals("Ready for - Library Prep", stored(s1, "ExemplarSampleStatus"));
    assertEquals("Ready for - Library Prep", stored(p1, "ExemplarPlateStatus"));

    Protocol libraryPrep = protocol("Library Prep");
    ProcessTracking.beginProtocol(libraryPrep, List.of(t1), context);
    ProcessTracking.completeProtocol(libraryPrep, List.of(t1), context);
    commit();
    assertEquals("Completed - Library Prep", stored(s1, "ExemplarSampleStatus"));

    ProcessTracking.fail(t2, extraction, context);
    commit();
    assertEquals("Failed - Extraction", stored(s2, "ExemplarSampleStatus"));

    ReturnPoint rp = t2.getReturnPoints(proc).iterator().next();
    assertEquals(1L, rp.getProcessStep().getStepNumber());
    ProcessTracking.reprocess(rp, context);
    commit();
    assertEquals("Ready for - Extraction", stored(s2, "ExemplarSampleStatus"));
  }
}
