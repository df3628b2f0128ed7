/*
 * Tests that a listener marked PersistentProcessTrackingEvent is called around beginning and
 * completing a protocol. The listener notes each record's stored-status field in a static list,
 * and the test compares the four notes in order. A field the listener sets in its post-complete
 * call reaches the record manager after a commit. The test also checks that the event manager
 * refuses a class it already holds and a class with no name.
 */
package com.renlavex.sapio.commons.exemplar.process.eventbus;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.procedural.elements.eln.NotebookProtocolImpl;
import com.renlavex.sapio.commons.exemplar.process.ExemplarProcess;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackedRecord;
import com.renlavex.sapio.commons.exemplar.process.ProcessTracking;
import com.renlavex.sapio.commons.exemplar.process.Request;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Child;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataRecordManagerMock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

class ProcessTrackingEventManagerTest extends AbstractExemplarTester {

  /**
   * Found by the scan for its annotation (so every context registers it); notes the status it sees
   * at each point, only while this test runs.
   */
  @PersistentProcessTrackingEvent
  public static class StatusNotingListener implements BeginProtocolEventListener, CompleteProtocolEventListener {
    /**
     * Static because the manager is handed the class rather than an instance, so the test reaches
     * the listener's notes only through static fields; the test clears the list before use.
     */
    static final List<String> SEEN = new ArrayList<>();
    /**
     * Gates both the notes and the Comments write below; volatile so a change is seen from any
     * thread.
     */
    static volatile boolean listening = false;

    private static void note(String when, Collection<? extends ProcessTrackedRecord> records) {
      // When not listening, this loops over an empty list, so nothing is noted.
      for (ProcessTrackedRecord r : listening ? records : List.<ProcessTrackedRecord>of()) {
        SEEN.add(when + ": " + r.getRecord().getField("ExemplarSampleStatus"));
      }
    }

    @Override
    public void preBeginProtocol(Protocol p, Collection<? extends ProcessTrackedRecord> records, ExemplarContext c) {
      note("pre begin", records);
    }

    @Override
    public void postBeginProtocol(Protocol p, Collection<? extends ProcessTrackedRecord> records, ExemplarContext c) {
      note("post begin", records);
    }

    @Override
    public void preCompleteProtocol(Protocol p, Collection<? extends ProcessTrackedRecord> records, ExemplarContext c) {
      note("pre complete", records);
    }

    @Override
    public void postCompleteProtocol(Protocol p, Collection<? extends ProcessTrackedRecord> records, ExemplarContext c) {
      note("post complete", records);
      // Writes a field on each record so the test can check that a change made in a post listener
      // is stored.
      if (listening) records.forEach(r -> r.getRecord().setField("Comments", "seen by listener"));
    }
  }

  @Test
  void persistentListenerRunsAroundBeginAndComplete() throws Exception {
    testMan.getDecryptedSynergyManager().importSapioFoundationNGSDataTypes(true);
    RecordModel proc = instMan.addNewRecord("Process");
    proc.setField("ProcessName", "DNA");
    RecordModel wf = proc.add(Child.create("ProcessWorkflow"));
    wf.setField("WorkflowName", "Extraction");
    wf.setField("ProcessStepNumber", 1L);
    RecordModel sample = instMan.addNewRecord("Sample");
    recMan.storeChanges();
    dataRecordManager.storeAndCommit("setup", null, user);
    ExemplarProcess.PROCESS.load(List.of(proc), context);
    ProcessTrackedRecord tracked = ProcessTrackedRecord.SAMPLE.get(sample, context);
    tracked.addToProcess(ExemplarProcess.PROCESS.get(proc, context), (Request) null);
    NotebookExperiment exp = ((ExemplarContextMock) context).getNotebookExperimentManager()
        .createNotebookExperiment("Extraction", null, user);
    exp.getExperimentDataRecord(user).setDataField("TemplateExperimentName", "Extraction", user);
    Protocol extraction = new NotebookProtocolImpl(exp, context);

    // The flag is reset in finally, so a failing call does not leave the listener noting statuses
    // for other tests.
    StatusNotingListener.SEEN.clear();
    StatusNotingListener.listening = true;
    try {
      ProcessTracking.beginProtocol(extraction, List.of(tracked), context);
      ProcessTracking.completeProtocol(extraction, List.of(tracked), context);
    } finally {
      StatusNotingListener.listening = false;
    }
    // No recMan.storeChanges call comes before this commit. The assertions below therefore rely on
    // the tracking calls having stored the model changes, the listener's included.
    dataRecordManager.storeAndCommit("tracked", null, user);

    // Each pre call sees the status from before the step and each post call sees the status after
    // it.
    assertEquals(List.of("pre begin: Ready for - Extraction", "post begin: In Process - Extraction",
        "pre complete: In Process - Extraction", "post complete: Completed - Extraction"), StatusNotingListener.SEEN);
    // the change a post listener makes is stored by the manager
    assertEquals("seen by listener", ((DataRecordManagerMock) dataRecordManager)
        .querySystemForRecordId(sample.getRecordId(), user).getDataField("Comments", user));

    // the scan registered it already; registering again, or a class with no name, is refused
    ProcessTrackingEventManager manager = context.getInstance(ProcessTrackingEventManager.class);
    assertThrows(IllegalStateException.class, () -> manager.registerProcessTrackingEventClass(StatusNotingListener.class));
    // An anonymous listener with empty methods; only its nameless class is used.
    FailEventListener anonymous = new FailEventListener() {
      public void preFailTrackedRecord(Protocol p, Iterable<? extends ProcessTrackedRecord> r, ExemplarContext c) {}
      public void postFailTrackedRecord(Protocol p, Iterable<? extends ProcessTrackedRecord> r, ExemplarContext c) {}
    };
    assertThrows(UnsupportedOperationException.class, () -> manager.registerProcessTrackingEventClass(anonymous.getClass()));
  }
}
