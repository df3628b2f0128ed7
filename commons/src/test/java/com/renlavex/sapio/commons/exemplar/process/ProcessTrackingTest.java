/*
 * Tests how samples and plates move through the numbered steps of a process. Records are assigned
 * to a process, then protocols begin and complete on them, and the tests also cover failing,
 * reprocessing, status text across two processes, and handing status to aliquots and controls. The
 * helpers build a Process record with ordered ProcessWorkflow children and wrap a notebook
 * experiment as a Protocol named after a step. They also read fields back from the data record
 * manager mock. Each test changes models, calls commit(), and then asserts on the stored status
 * text, so the checks cover what reached the record manager rather than in-memory model state.
 */
package com.renlavex.sapio.commons.exemplar.process;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.procedural.elements.eln.NotebookProtocolImpl;
import com.renlavex.sapio.commons.exemplar.exception.ProcessTrackingException;
import com.renlavex.sapio.commons.exemplar.process.impl.ProcessTrackedSampleRecordImpl;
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
    // Runs before each test so that the data types the tests create records of are defined.
    testMan.getDecryptedSynergyManager().importSapioFoundationNGSDataTypes(true);
  }

  /**
   * Builds a Process with one ProcessWorkflow child per step, numbered from 1 in argument order.
   * For example, process("DNA", "Extraction", "Library Prep") makes Extraction step 1 and Library
   * Prep step 2. The records are stored and committed first, then loaded into the PROCESS cache
   * that the returned ExemplarProcess comes from.
   */
  private ExemplarProcess process(String name, String... steps) throws Exception {
    RecordModel proc = instMan.addNewRecord("Process");
    proc.setField("ProcessName", name);
    // A long counter, because the step number is read back as a long (the first test compares it
    // with 1L).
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

  /**
   * Creates an experiment from the template name and writes the same name into
   * TemplateExperimentName. The tests pair each protocol with the process step that has that name.
   */
  private Protocol protocol(String templateName) throws Exception {
    NotebookExperiment exp = ((ExemplarContextMock) context).getNotebookExperimentManager()
        .createNotebookExperiment(templateName, null, user);
    exp.getExperimentDataRecord(user).setDataField("TemplateExperimentName", templateName, user);
    return new NotebookProtocolImpl(exp, context);
  }

  /**
   * Adds a new record with its id field set; nothing is stored until commit().
   */
  private RecordModel record(String type, String idField, String id) throws Exception {
    RecordModel r = instMan.addNewRecord(type);
    r.setField(idField, id);
    return r;
  }

  /**
   * Pushes pending model changes into data records and then commits them; stored() reads records
   * back from the mock only after this.
   */
  private void commit() throws Exception {
    recMan.storeChanges();
    dataRecordManager.storeAndCommit("test", null, user);
  }

  /**
   * Looks the record up by record id in the data record manager mock and returns the field from
   * there, not from the model.
   */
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
    // The cast selects the addToProcess overload that takes a Request; no request is given.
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

    // Only t1 and tp are completed, so t2 stays In Process - Extraction until it is failed below.
    ProcessTracking.completeProtocol(extraction, List.of(t1, tp), context);
    commit();
    assertEquals("Ready for - Library Prep", stored(s1, "ExemplarSampleStatus"));
    assertEquals("Ready for - Library Prep", stored(p1, "ExemplarPlateStatus"));

    Protocol libraryPrep = protocol("Library Prep");
    ProcessTracking.beginProtocol(libraryPrep, List.of(t1), context);
    // Begin and complete run with no commit between them. Library Prep is the last step, so
    // completing it gives Completed rather than Ready for a next step.
    ProcessTracking.completeProtocol(libraryPrep, List.of(t1), context);
    commit();
    assertEquals("Completed - Library Prep", stored(s1, "ExemplarSampleStatus"));

    ProcessTracking.fail(t2, extraction, context);
    commit();
    assertEquals("Failed - Extraction", stored(s2, "ExemplarSampleStatus"));

    // Failing at Extraction leaves a return point at step 1, and reprocessing from it puts t2 back
    // to Ready for that step.
    ReturnPoint rp = t2.getReturnPoints(proc).iterator().next();
    assertEquals(1L, rp.getProcessStep().getStepNumber());
    ProcessTracking.reprocess(rp, context);
    commit();
    assertEquals("Ready for - Extraction", stored(s2, "ExemplarSampleStatus"));
  }

  @Test
  void aStepNameHoldingAStatusWordReadsBackItsOwnStatus() throws Exception {
    // The step name contains "Ready", a word that also appears in status text. The stored status
    // must still read back as this step's In Process and then Completed.
    ExemplarProcess proc = process("QC", "Library Ready Check");
    RecordModel s1 = record("Sample", "SampleId", "S1");
    commit();
    // get is called here without a prior SAMPLE.load.
    ProcessTrackedRecord t1 = ProcessTrackedRecord.SAMPLE.get(s1, context);
    t1.addToProcess(proc, (Request) null);
    commit();
    Protocol check = protocol("Library Ready Check");
    ProcessTracking.beginProtocol(check, List.of(t1), context);
    commit();
    assertEquals("In Process - Library Ready Check", stored(s1, "ExemplarSampleStatus"));
    ProcessTracking.completeProtocol(check, List.of(t1), context);
    commit();
    assertEquals("Completed - Library Ready Check", stored(s1, "ExemplarSampleStatus"));
  }

  @Test
  void completeHandsStatusToAliquotsAndAutoAssignsControls() throws Exception {
    // Two aliquots are added as children of the source after Extraction begins, and a control is
    // created that is on no process. Completing Extraction with all four leaves the source
    // Completed and moves the aliquots and the control to Ready for - Library Prep.
    ExemplarProcess proc = process("DNA", "Extraction", "Library Prep");
    RecordModel source = record("Sample", "SampleId", "S1");
    commit();
    ProcessTrackedRecord tracked = ProcessTrackedRecord.SAMPLE.get(source, context);
    tracked.addToProcess(proc, (Request) null);
    commit();
    Protocol extraction = protocol("Extraction");
    ProcessTracking.beginProtocol(extraction, List.of(tracked), context);
    commit();

    // made during the step: two aliquots of the source, and a control that is on no process
    RecordModel a1 = source.add(Child.create("Sample"));
    RecordModel a2 = source.add(Child.create("Sample"));
    RecordModel control = record("Sample", "SampleId", "C1");
    control.setField("IsControl", true);
    commit();
    // Loading all four records first lets get(List) return a tracked record for each, including
    // the control.
    ProcessTrackedRecord.SAMPLE.load(List.of(source, a1, a2, control), context);
    ProcessTracking.completeProtocol(extraction, ProcessTrackedRecord.SAMPLE.get(List.of(source, a1, a2, control), context), context);
    commit();

    assertEquals("Completed - Extraction", stored(source, "ExemplarSampleStatus"));
    assertEquals("Ready for - Library Prep", stored(a1, "ExemplarSampleStatus"));
    assertEquals("Ready for - Library Prep", stored(a2, "ExemplarSampleStatus"));
    assertEquals("Ready for - Library Prep", stored(control, "ExemplarSampleStatus"));
    // After its status passes to the aliquots, the source holds no current status in memory,
    // although its stored text reads Completed - Extraction.
    assertTrue(ProcessTrackedRecord.SAMPLE.get(source, context).getStatus().isEmpty());
  }

  @Test
  void statusTextAndDoNotProceed() throws Exception {
    // One sample on two processes. The status text names both waiting steps joined by "and", in
    // either order, and shows an In Process step ahead of any waiting one.
    ExemplarProcess dna = process("DNA", "Extraction", "Library Prep");
    ExemplarProcess intake = process("Intake", "Receiving", "Storage");
    RecordModel sample = record("Sample", "SampleId", "S1");
    commit();
    ProcessTrackedSampleRecordImpl tracked = ProcessTrackedRecord.SAMPLE.get(sample, context);
    tracked.addToProcess(dna, (Request) null);
    tracked.addToProcess(intake, (Request) null);
    commit();
    // both steps waiting are named; one in process is shown before any waiting
    assertTrue(((String) stored(sample, "ExemplarSampleStatus")).matches("Ready for - (Extraction and Receiving|Receiving and Extraction)"));
    Protocol extraction = protocol("Extraction");
    ProcessTracking.beginProtocol(extraction, List.of(tracked), context);
    commit();
    assertEquals("In Process - Extraction", stored(sample, "ExemplarSampleStatus"));

    // a status held back from proceeding completes at its own step
    tracked.getAssignedProcesses(dna).iterator().next().setField("DoNotProceed", true);
    ProcessTracking.completeProtocol(extraction, List.of(tracked), context);
    commit();
    assertEquals(ProcessStatus.COMPLETED, tracked.getStatus(dna).iterator().next().status);
    assertEquals("Extraction", tracked.getStatus(dna).iterator().next().step.getName());
    assertEquals("Ready for - Receiving", stored(sample, "ExemplarSampleStatus"));
  }

  @Test
  void aStatusOnANewProcessLeavesTheOtherProcessAlone() throws Exception {
    ExemplarProcess dna = process("DNA", "Extraction", "Library Prep");
    ExemplarProcess intake = process("Intake", "Receiving", "Storage");
    RecordModel sample = record("Sample", "SampleId", "S1");
    commit();
    ProcessTrackedSampleRecordImpl tracked = ProcessTrackedRecord.SAMPLE.get(sample, context);
    tracked.addToProcess(dna, (Request) null);
    commit();
    // The sample was never added to Intake. Setting a READY_FOR status at Intake's step 2
    // (Storage) gives it an Intake assigned process and leaves the DNA one at Extraction.
    tracked.setStatus(new ProcessStatusContainer(intake, intake.getStep(2), ProcessStatus.READY_FOR));
    commit();
    assertEquals("Ready for - Extraction", tracked.getAssignedProcesses(dna).iterator().next().getField("Status"));
    assertEquals("Ready for - Storage", tracked.getAssignedProcesses(intake).iterator().next().getField("Status"));
  }

  @Test
  void failingACopyWhoseSourceAssignedProcessWasDeleted() throws Exception {
    ExemplarProcess dna = process("DNA", "Extraction", "Library Prep");
    RecordModel s1 = record("Sample", "SampleId", "S1");
    RecordModel s2 = record("Sample", "SampleId", "S2");
    RecordModel s3 = record("Sample", "SampleId", "S3");
    commit();
    ProcessTrackedRecord.SAMPLE.load(List.of(s1, s2, s3), context);
    ProcessTrackedSampleRecordImpl t1 = ProcessTrackedRecord.SAMPLE.get(s1, context);
    ProcessTrackedSampleRecordImpl t2 = ProcessTrackedRecord.SAMPLE.get(s2, context);
    ProcessTrackedSampleRecordImpl t3 = ProcessTrackedRecord.SAMPLE.get(s3, context);
    t1.addToProcess(dna, (Request) null);
    commit();
    // S3's copy lists the Assigned Processes of S1 and S2 as its sources; S2's is then deleted
    t1.copyStatusTo(t1.getStatus(dna).iterator().next(), t2);
    commit();
    t2.copyStatusTo(t2.getStatus(dna).iterator().next(), t3);
    commit();
    // Deleting S2's assigned process leaves S3's copy naming a source that no longer exists;
    // failing S3 is still expected to succeed.
    t2.getAssignedProcesses(dna).iterator().next().delete();
    commit();

    ProcessTracking.fail(t3, protocol("Extraction"), context);
    commit();
    assertEquals("Failed - Extraction", stored(s3, "ExemplarSampleStatus"));
  }
}
