/*
 * Cucumber step definitions that drive and check process tracking against one shared
 * CucumberExemplarWorld. The Given steps assign sample or plate records to a process under a
 * request, begin, complete or fail an ELN experiment's workflow on them, or send them back to
 * return points. The Then steps assert each listed record's process status, reprocessing flag and
 * return points. Every step first turns the sample/plate word into a tracking property and the
 * comma-separated test ids into record models, using the interface's default helpers. It then
 * wraps those records through the property before calling ProcessTracking or reading fields. Only
 * the assignment and return-point steps call storeAndCommit; the three workflow steps commit
 * nothing themselves.
 */
package com.renlavex.sapio.commons.testdriver.cucumber.commonsteps;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.procedural.elements.eln.NotebookProtocolImpl;
import com.renlavex.sapio.commons.exemplar.process.ExemplarProcess;
import com.renlavex.sapio.commons.exemplar.process.ProcessTracking;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackingWrapperProperty;
import com.renlavex.sapio.commons.exemplar.process.Request;
import com.renlavex.sapio.commons.exemplar.process.ReturnPoint;
import com.renlavex.sapio.commons.exemplar.process.impl.AbstractProcessTrackedRecord;
import com.renlavex.sapio.commons.exemplar.process.impl.ReturnPointImpl;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Children;
import com.renlavex.sapio.commons.testdriver.cucumber.CucumberExemplarWorld;

import cucumber.api.java.en.Given;
import cucumber.api.java.en.Then;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.Assertions;

public class ProcessTrackingCommonSteps implements ProcessTrackingCucumberCommonSteps {

  /**
   * The world shared by the scenario's steps, holding the record managers, the test-id lookups,
   * the user and the context; every step reads and writes through it.
   */
  private CucumberExemplarWorld eWorld;

  public ProcessTrackingCommonSteps(CucumberExemplarWorld exemplarWorld) {
    this.eWorld = exemplarWorld;
  }

  /**
   * Hands the interface's default helpers the same world object these steps use.
   */
  @Override
  public CucumberExemplarWorld getEWorld() {
    return this.eWorld;
  }

  /**
   * Commits, loads the process, numbers the tracked records' id field and adds each record to the
   * process under the request, then stores and commits again. For "S1,S2" of samples, the id
   * fields become "0" and "1" in the order the wrapped collection iterates.
   */
  @Given("^(.+) of (sample|plate|samples|plates), assign to process (.+) using request (.+)$")
  public void assignSamplesToProcess(String commaDelimitedTestIds, String trackedRecordType,
      String processName, String requestId) throws Exception {
    ProcessTrackingWrapperProperty<?> trackingProperty = getTrackingProperty(trackedRecordType);

    // Commits any pending data record changes before the process and request records are read.
    eWorld.dataRecordManager.storeAndCommit("", null, eWorld.user);

    // Test ids without a stored DataRecord are dropped by the helper, so a mistyped id shrinks the
    // list rather than failing the step.
    List<RecordModel> recs = getRecsFromCommaList(commaDelimitedTestIds);

    DataRecord processRec = eWorld.getDataRecordByTestId(processName);
    RecordModel processRecModel = eWorld.instMan.addExistingRecord(processRec);
    // Loads the process wrapper for this single model so the get that follows can resolve it.
    ExemplarProcess.PROCESS.load(Collections.singletonList(processRecModel), eWorld.context);

    ExemplarProcess process = ExemplarProcess.PROCESS.get(processRecModel, eWorld.context);

    // Reads the request straight from the test-id map, unlike the process lookup, which goes
    // through getDataRecordByTestId.
    RecordModel newRequest = eWorld.instMan.addExistingRecord(eWorld.dataRecordByTestId.get(requestId));

    Collection<? extends AbstractProcessTrackedRecord> trackedRecords =
        (Collection<? extends AbstractProcessTrackedRecord>) trackingProperty.get(recs, eWorld.context);
    // Sequence for the id field; the post-increment gives the first record "0", the second "1",
    // and so on.
    int count = 0;
    for (AbstractProcessTrackedRecord trackedRecord : trackedRecords) {
      trackedRecord.getRecord().setField(trackingProperty.getIdField(), "" + count++);
    }

    // A second pass, so that every id field is already set before any record is added to the
    // process.
    for (AbstractProcessTrackedRecord trackedRecord : trackedRecords) {
      trackedRecord.addToProcess(process, Request.REQUEST.get(newRequest, eWorld.context));
    }

    // Stores the record model edits (ids and assignments) and then commits them through the data
    // record manager.
    eWorld.recMan.storeChanges();
    eWorld.dataRecordManager.storeAndCommit("", null, eWorld.user);
  }


  /**
   * Wraps the experiment as a notebook protocol and begins it for the wrapped records. Unknown
   * test ids are skipped, as in every step here.
   */
  @Given("^(.+) of (sample|plate|samples|plates), begin workflow on ELNExperiment (.+)$")
  public void beginSamplesWorkflow(String commaDelimitedTestIds, String trackedRecordType,
      String experimentTestId) throws Exception {

    ProcessTrackingWrapperProperty<?> trackingProperty = getTrackingProperty(trackedRecordType);
    List<RecordModel> recs = getRecsFromCommaList(commaDelimitedTestIds);

    NotebookExperiment notebookExperiment = eWorld.getNotebookExperimentByTestId(experimentTestId);

    Protocol activeProtocol = new NotebookProtocolImpl(notebookExperiment, eWorld.context);
    ProcessTracking.beginProtocol(activeProtocol, trackingProperty.get(recs, eWorld.context),
        eWorld.context);
  }

  /**
   * Same setup as the begin step, but completes the protocol for the wrapped records.
   */
  @Given("^(.+) of (sample|plate|samples|plates), complete workflow on ELNExperiment (.+)$")
  public void completeSamplesWorkflow(String commaDelimitedTestIds, String trackedRecordType,
      String experimentTestId) throws Exception {

    ProcessTrackingWrapperProperty<?> trackingProperty = getTrackingProperty(trackedRecordType);
    List<RecordModel> recs = getRecsFromCommaList(commaDelimitedTestIds);

    NotebookExperiment notebookExperiment = eWorld.getNotebookExperimentByTestId(experimentTestId);

    Protocol activeProtocol = new NotebookProtocolImpl(notebookExperiment, eWorld.context);
    ProcessTracking.completeProtocol(activeProtocol, trackingProperty.get(recs, eWorld.context),
        eWorld.context);
  }

  /**
   * Same setup again, but marks the records failed. Note that fail takes the records before the
   * protocol, the reverse of begin and complete.
   */
  @Given("^(.+) of (sample|plate|samples|plates), failed workflow on ELNExperiment (.+)$")
  public void failSamplesWorkflow(String commaDelimitedTestIds, String trackedRecordType,
      String experimentTestId) throws Exception {

    ProcessTrackingWrapperProperty<?> trackingProperty = getTrackingProperty(trackedRecordType);
    List<RecordModel> recs = getRecsFromCommaList(commaDelimitedTestIds);

    NotebookExperiment notebookExperiment = eWorld.getNotebookExperimentByTestId(experimentTestId);
    Protocol activeProtocol = new NotebookProtocolImpl(notebookExperiment, eWorld.context);
    ProcessTracking.fail(trackingProperty.get(recs, eWorld.context), activeProtocol, eWorld.context);
  }

  /**
   * Gathers the ReturnPoint children of every assigned process for processName whose step number
   * text equals stepNumber, across all listed records. It then commits and reprocesses the whole
   * set in one call.
   */
  @Given("^For (sample|plate|samples|plates) (.+), go to return point for process (.+) step (.+)$")
  public void goBackToReturnPoint(String trackedRecordType, String commaDelimitedTestIds,
      String processName, String stepNumber) throws Exception {
    ProcessTrackingWrapperProperty<?> trackingProperty = getTrackingProperty(trackedRecordType);
    List<RecordModel> recs = getRecsFromCommaList(commaDelimitedTestIds);

    List<ReturnPointImpl> returnPoints = new ArrayList<>();
    Collection<? extends AbstractProcessTrackedRecord> trackedRecords =
        (Collection<? extends AbstractProcessTrackedRecord>) trackingProperty.get(recs, eWorld.context);
    for (AbstractProcessTrackedRecord trackedRecord : trackedRecords) {
      for (RecordModel ap : trackedRecord.getAssignedProcesses(processName)) {
        // A null step number compares as "", so toString is never called on null. The match is
        // exact text: a stored 2 matches "2" but not "02".
        if (stepNumber.equals(ap.getField("ProcessStepNumber") == null ? ""
            : ap.getField("ProcessStepNumber").toString())) {
          Collection<RecordModel> returnPointsChildren = ap.get(Children.ofType("ReturnPoint"));
          Collection<ReturnPointImpl> rps =
              ReturnPoint.RETURN_POINT.get(returnPointsChildren, eWorld.context);
          returnPoints.addAll(rps);
        }
      }
    }
    // Commits pending changes before reprocess runs on the collected return points.
    eWorld.dataRecordManager.storeAndCommit("", null, eWorld.user);

    ProcessTracking.reprocess(returnPoints, eWorld.context);
  }

  /**
   * Per test id, passes only if the status contains the expected text and the step number of the
   * first assigned process for processName matches. Otherwise assertTrue fails on that id.
   */
  @Then("^(sample|plate|samples|plates) (.+) is (.+) for (.+) step (.+)$")
  public void thenSampleHasProcessStatusOnProcessOnStep(String trackedRecordType,
      String commaDelimitedTestIds, String processStatus, String processName,
      String processStepNumber) throws Exception {
    ProcessTrackingWrapperProperty<?> trackingProperty = getTrackingProperty(trackedRecordType);
    // Splits without trimming, so "S1, S2" looks up " S2" with its leading space.
    for (String sampleTestId : commaDelimitedTestIds.split(",")) {
      boolean assertions = false;
      RecordModel sampleRec =
          eWorld.instMan.addExistingRecord(eWorld.getDataRecordByTestId(sampleTestId));
      String status = (String) sampleRec.getField(trackingProperty.getProcessStatusField());

      // Lower-cases both sides and strips all whitespace, then tests containment. Status "In
      // Process" passes for "inprocess" and also for just "process".
      if (status.toLowerCase().replaceAll("\\s+", "")
          .contains(processStatus.toLowerCase().replaceAll("\\s+", ""))) {
        AbstractProcessTrackedRecord trackedRecord =
            (AbstractProcessTrackedRecord) trackingProperty.get(sampleRec, eWorld.context);
        Collection<RecordModel> aps = trackedRecord.getAssignedProcesses(processName);
        if (aps != null && aps.size() > 0) {
          // Only the first assigned process returned for the name is checked; others are ignored.
          RecordModel ap = aps.iterator().next();
          if (processStepNumber
              .equalsIgnoreCase(ap.getField("ProcessStepNumber").toString())) {
            assertions = true;
          }
        }
      }

      Assertions.assertTrue(assertions);
    }
  }

  /**
   * The optional group captures " not " or a single space, which selects whether Reprocessing must
   * be false or true on the first assigned process.
   */
  @Then("^(sample|plate|samples|plates) (.+) has( not | )been marked Reprocessed for (.+) step (.+)$")
  public void thenSampleProcessStatusOnProcessOnStepIsReprocessed(String trackedRecordType,
      String commaDelimitedTestIds, String not, String processName, String processStepNumber)
      throws Exception {
    ProcessTrackingWrapperProperty<?> trackingProperty = getTrackingProperty(trackedRecordType);
    // Any capture other than exactly " not " means the record is expected to be marked
    // reprocessed.
    Boolean shouldBeMarkedReprocessed = !" not ".equals(not);

    for (String sampleTestId : commaDelimitedTestIds.split(",")) {
      boolean assertions = false;
      RecordModel sampleRec =
          eWorld.instMan.addExistingRecord(eWorld.getDataRecordByTestId(sampleTestId));
      AbstractProcessTrackedRecord trackedRecord =
          (AbstractProcessTrackedRecord) trackingProperty.get(sampleRec, eWorld.context);
      Collection<RecordModel> aps = trackedRecord.getAssignedProcesses(processName);

      if (aps != null && aps.size() > 0) {
        RecordModel ap = aps.iterator().next();
        // Boolean.equals needs the Reprocessing field to hold a Boolean; a null field matches
        // neither expectation, so the assertion fails either way.
        if (processStepNumber
            .equalsIgnoreCase(ap.getField("ProcessStepNumber").toString())
            && shouldBeMarkedReprocessed.equals(ap.getField("Reprocessing"))) {
          assertions = true;
        }
      }
      Assertions.assertTrue(assertions);

    }
  }

  /**
   * Pairs source id i with destination id i. It counts the ReturnPoint children of the first
   * assigned process that match the process name, the destination's RecordId and the step number.
   */
  @Then("^(sample|plate|samples|plates) (.+) has (.+) Return Points? for (.+) step (.+) pointing to (sample|plate|samples|plates) (.+)$")
  public void thenSampleHasReturnPointForStep(String trackedRecordType,
      String commaDelimitedListSampleTestId, String count, String processName,
      String processStepNumber, String destinationRecordType, String commaDelimitedTestIds)
      throws Exception {
    ProcessTrackingWrapperProperty<?> trackingProperty = getTrackingProperty(trackedRecordType);

    // A limit of 0 drops trailing empty strings, so "S1,S2," yields two ids.
    String[] sampleIdSplit = commaDelimitedListSampleTestId.split(",", 0);
    String[] sampleDestinationSplit = commaDelimitedTestIds.split(",", 0);

    // Throws NumberFormatException if the captured count is not a whole number.
    long countLong = Long.parseLong(count);

    for (int i = 0; i < sampleIdSplit.length; i++) {
      String sampleTestId = sampleIdSplit[i];
      // Positional pairing: the destination list needs at least as many entries as the source
      // list.
      String destinationSampleId = sampleDestinationSplit[i];
      RecordModel sampleRec =
          eWorld.instMan.addExistingRecord(eWorld.getDataRecordByTestId(sampleTestId));
      RecordModel destinationSampleRec =
          eWorld.instMan.addExistingRecord(eWorld.getDataRecordByTestId(destinationSampleId));

      AbstractProcessTrackedRecord trackedRecord =
          (AbstractProcessTrackedRecord) trackingProperty.get(sampleRec, eWorld.context);
      Collection<RecordModel> aps = trackedRecord.getAssignedProcesses(processName);
      if (aps != null && aps.size() > 0) {
        boolean returnPointsFound = false;
        long rpsToFind = countLong;
        RecordModel ap = aps.iterator().next();
        for (RecordModel returnPointChild : ap.get(Children.ofType("ReturnPoint"))) {
          String rpProcessName = (String) returnPointChild.getField("ProcessName");
          // The step number is read as a Long and compared with the parsed step argument, so "3"
          // matches a stored 3L.
          Long rpProcessStepNumber =
              (Long) returnPointChild.getField("ProcessStepNumber");
          Long rpDestinationSampleId = (Long) returnPointChild.getField("SampleRecordId");
          if (StringUtils.equals(rpProcessName, processName)
              && Objects.equals(rpDestinationSampleId, destinationSampleRec.getField("RecordId"))
              && Objects.equals(rpProcessStepNumber, Long.parseLong(processStepNumber))) {
            // The flag is set once count matches (and at least one) have been seen, and later
            // matches do not clear it. For example, count 2 with 3 matches still passes.
            if (--rpsToFind <= 0) {
              returnPointsFound = true;
            }
          }
        }
        // Count 0 inverts the check: the first match drives rpsToFind from 0 to -1 and sets the
        // flag, so assertFalse passes only when no return point matches.
        if (countLong != 0) {
          Assertions.assertTrue(returnPointsFound);
        } else {
          Assertions.assertFalse(returnPointsFound);
        }
      } else {

        // With no assigned process for the name, the step fails even when the expected count is 0.
        Assertions.fail();
      }
    }

  }
}
