/*
 * Cucumber steps for branched process tracking on samples or plates. Each step turns the
 * record-type word into a ProcessTrackingWrapperProperty and wraps each record named in a
 * comma-separated test-ID list as an AbstractProcessTrackedRecord. It then reads the record's
 * assigned-process records for a process name. The Given step gathers the ReturnPoint children of
 * every assigned process on a branch, commits pending changes and reprocesses them together. The
 * Then steps look only at the first assigned process returned and assert its branch together with
 * the record status, the Reprocessing flag or the ReturnPoint count; the previous-step check
 * instead looks up the process by name. Branch IDs are parsed to Long and compared with the
 * BranchLongId field.
 */
package com.renlavex.sapio.commons.testdriver.cucumber.commonsteps;

import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.exemplar.process.ExemplarProcess;
import com.renlavex.sapio.commons.exemplar.process.ProcessStep;
import com.renlavex.sapio.commons.exemplar.process.ProcessTracking;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackingWrapperProperty;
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
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.Assertions;

public class ProcessTrackingBranchingCommonsSteps implements ProcessTrackingCucumberCommonSteps {

    /**
     * Returned through getEWorld, the accessor that the implemented
     * ProcessTrackingCucumberCommonSteps interface declares.
     */
    private CucumberExemplarWorld eWorld;

    public ProcessTrackingBranchingCommonsSteps(CucumberExemplarWorld eWorld) {
        this.eWorld = eWorld;
    }

    @Override
    public CucumberExemplarWorld getEWorld() {
        return this.eWorld;
    }

    /**
     *
     * @param trackedRecordType Plate or Sample, or with s on the end.
     * @param commaDelimitedTestIds Sample/Plate test IDs
     * @param processName Name of the process
     * @param branchIdStr ID of the branch
     * @throws Exception
     */
    @Given("^For (sample|plate|samples|plates) (.+), go to return point for process (.+) branch (.+)")
    public void goBackToReturnPointAtBranch(String trackedRecordType, String commaDelimitedTestIds, String processName, String branchIdStr) throws Exception {
        // Maps the captured word, singular or plural, to the matching wrapper property.
        ProcessTrackingWrapperProperty<?> trackingProperty = getTrackingProperty(trackedRecordType);

        List<RecordModel> recs = getRecsFromCommaList(commaDelimitedTestIds);

        // Return points from all records are collected first, so that a single reprocess call
        // handles them together.
        List<ReturnPointImpl> returnPoints = new ArrayList<>();

        // A non-numeric branch ID throws NumberFormatException before anything is read. Because
        // the value is boxed, equals below matches only a BranchLongId field that holds a Long.
        Long branchId = Long.parseLong(branchIdStr);

        // An unchecked cast of the wrapper's result to a collection of tracked records.
        Collection<? extends AbstractProcessTrackedRecord> trackedRecords = (Collection<? extends AbstractProcessTrackedRecord>)trackingProperty.get(recs, eWorld.context);

        for (AbstractProcessTrackedRecord trackedRecord : trackedRecords) {
            // Unlike the Then steps, every assigned process of the given name is scanned here, not
            // just the first.
            for (RecordModel ap : trackedRecord.getAssignedProcesses(processName)) {
                if (branchId.equals(ap.getField("BranchLongId"))) {

                    // The ReturnPoint children of the matching assigned process are wrapped as
                    // ReturnPointImpl objects.
                    Collection<RecordModel> returnPointsChildren = ap.get(Children.ofType("ReturnPoint"));
                    Collection<ReturnPointImpl> rps = ReturnPoint.RETURN_POINT.get(returnPointsChildren, eWorld.context);

                    returnPoints.addAll(rps);
                }
            }
        }

        // Pending changes are committed as eWorld.user before reprocessing starts.
        eWorld.dataRecordManager.storeAndCommit("", null, eWorld.user);

        ProcessTracking.reprocess(returnPoints, eWorld.context);

    }

    @Then("^(sample|plate|samples|plates) (.+) is (.+) for (.+) branch (.+)$")
    public void thenSampleHasProcessStatusOnProcessAtBranch(String trackedRecordType, String commaDelimitedTestIds, String processStatus, String processName, String branchIdStr) throws Exception {
        ProcessTrackingWrapperProperty<?> trackingProperty = getTrackingProperty(trackedRecordType);

        Long branchId = Long.parseLong(branchIdStr);

        // Splitting on a bare comma does not trim, so "S1, S2" looks up " S2" with its leading
        // space.
        for (String sampleTestId : commaDelimitedTestIds.split(",")) {
            boolean assertions = false;
            RecordModel sampleRec = eWorld.instMan.addExistingRecord(eWorld.getDataRecordByTestId(sampleTestId));

            // The status field is cast to String; a null status fails at toLowerCase below.
            String status = (String)sampleRec.getField(trackingProperty.getProcessStatusField());

            // Matching ignores case and all whitespace and accepts a substring. For example,
            // status "In Process" matches the step text "in process", since "inprocess" contains
            // "inprocess", and it would also match just "process".
            if (status.toLowerCase().replaceAll("\\s+", "").contains(processStatus.toLowerCase().replaceAll("\\s+", ""))) {
                AbstractProcessTrackedRecord trackedRecord = (AbstractProcessTrackedRecord)trackingProperty.get(sampleRec, eWorld.context);

                Collection<RecordModel> aps = trackedRecord.getAssignedProcesses(processName);

                if (aps != null && aps.size() > 0) {
                    // Only the first assigned process returned is checked; its BranchLongId must
                    // equal the parsed branch.
                    RecordModel ap = aps.iterator().next();

                    if (Objects.equals(branchId, ap.getField("BranchLongId"))) {
                        assertions = true;
                    }
                }
            }

            // Asserted for each ID in turn, so the first record that fails ends the step.
            Assertions.assertTrue(assertions);
        }
    }

    @Then("^(sample|plate|samples|plates) (.+) got a previous step with workflow name (.+) for process (.+)")
    public void thenSampleHasPreviousStepOfWorkflowName(String trackedRecordType, String commaDelimitedTestIds, String previousWorkflowName, String processName) throws Exception {
        ProcessTrackingWrapperProperty<?> trackingProperty = getTrackingProperty(trackedRecordType);

        for (String sampleTestId : commaDelimitedTestIds.split(",")) {
            RecordModel sampleRec = eWorld.instMan.addExistingRecord(eWorld.getDataRecordByTestId(sampleTestId));

            AbstractProcessTrackedRecord trackedRecord = (AbstractProcessTrackedRecord)trackingProperty.get(sampleRec, eWorld.context);

            // The process is found by name, with throwingPredicateWrapper carrying the getName
            // call into the stream filter; if nothing matches, the result is null and the
            // assertion below fails.
            ExemplarProcess process = trackedRecord.getProcesses()
                    .stream()
                    .filter(IterableUtil.throwingPredicateWrapper(p -> Objects.equals(processName, p.getName())))
                    .findAny()
                    .orElse(null);

            Assertions.assertNotNull(process);

            Collection<ProcessStep> currentSteps = trackedRecord.getProcessStep(process);

            boolean hasPreviousStep = false;
            // Passes if any current step has a previous step with the given workflow name; a
            // current step with no previous step is skipped.
            for (ProcessStep currentStep : currentSteps) {
                ProcessStep previousStep = process.getPreviousStep(currentStep);
                if (previousStep != null && Objects.equals(previousWorkflowName, previousStep.getName())) {
                    hasPreviousStep = true;
                    break;
                }
            }

            Assertions.assertTrue(hasPreviousStep);

        }
    }

    @Then("^(sample|plate|samples|plates) (.+) has( not | )been marked Reprocessed for (.+) branch (.+)$")
    public void thenSampleProcessStatusOnProcessAtBranchIsReprocessed(String trackedRecordType, String commaDelimitedTestIds, String not, String processName, String branchIdStr) throws Exception {
        ProcessTrackingWrapperProperty<?> trackingProperty = getTrackingProperty(trackedRecordType);

        // The regex group captures either " not " or " ". For example, "has not been marked" gives
        // false, and "has been marked" gives true.
        Boolean shouldBeMarkedReprocessed = !(" " + "not" + " ").equals(not);

        Long branchId = Long.parseLong(branchIdStr);

        for (String sampleTestId : commaDelimitedTestIds.split(",")) {
            boolean assertions = false;
            RecordModel sampleRec = eWorld.instMan.addExistingRecord(eWorld.getDataRecordByTestId(sampleTestId));

            AbstractProcessTrackedRecord trackedRecord = (AbstractProcessTrackedRecord)trackingProperty.get(sampleRec, eWorld.context);

            Collection<RecordModel> aps = trackedRecord.getAssignedProcesses(processName);

            if (aps != null && aps.size() > 0) {
                RecordModel ap = aps.iterator().next();

                if (Objects.equals(branchId, ap.getField("BranchLongId"))) {
                    // Boolean.equals needs the Reprocessing field to hold a Boolean of the same
                    // value. A null field therefore fails the "not" form as well, because that
                    // form requires an explicit false.
                    if (shouldBeMarkedReprocessed.equals(ap.getField("Reprocessing"))) {
                        assertions = true;
                    }
                }
            }

            Assertions.assertTrue(assertions);
        }
    }

    @Then("^(sample|plate|samples|plates) (.+) has (.+) Return Points? for (.+) branch (.+) pointing to (sample|plate|samples|plates) (.+)$")
    public void thenSampleHasReturnPointForBranch(String trackedRecordType, String commaDelimitedListSampleTestId,
                                                  String count, String processName, String branchIdStr, String destinationRecordType,
                                                  String commaDelimitedTestIds) throws Exception {
        ProcessTrackingWrapperProperty<?> trackingProperty = getTrackingProperty(trackedRecordType);

        Long branchId = Long.parseLong(branchIdStr);

        // A limit of 0 drops trailing empty strings. The two lists are paired by index, so a
        // destination list shorter than the source list throws ArrayIndexOutOfBoundsException.
        String[] sampleIdSplit = commaDelimitedListSampleTestId.split(",", 0);
        String[] sampleDestinationSplit = commaDelimitedTestIds.split(",", 0);

        long countLong = Long.parseLong(count);

        for (int i = 0; i < sampleIdSplit.length; i++) {
            String sampleTestId = sampleIdSplit[i];
            String destinationSampleId = sampleDestinationSplit[i];

            RecordModel sampleRec = eWorld.instMan.addExistingRecord(eWorld.getDataRecordByTestId(sampleTestId));
            RecordModel destinationSampleRec = eWorld.instMan.addExistingRecord(eWorld.getDataRecordByTestId(destinationSampleId));

            AbstractProcessTrackedRecord trackedRecord = (AbstractProcessTrackedRecord)trackingProperty.get(sampleRec, eWorld.context);

            Collection<RecordModel> aps = trackedRecord.getAssignedProcesses(processName);

            if (aps != null && aps.size() > 0) {
                boolean returnPointsFound = false;
                // Counts down once per matching ReturnPoint. For example, with a count of 2 and
                // three matches, returnPointsFound becomes true at the second match and stays
                // true.
                long rpsToFind = countLong;

                RecordModel ap = aps.iterator().next();
                for (RecordModel returnPointChild : ap.get(Children.ofType("ReturnPoint"))) {
                    String rpProcessName = (String)returnPointChild.getField("ProcessName");
                    // These casts assume Long fields; a value of another type throws
                    // ClassCastException.
                    Long rpBranchId = (Long)returnPointChild.getField("BranchLongId");
                    Long rpDestinationSampleId = (Long)returnPointChild.getField("SampleRecordId");

                    // A match needs the same process name, a SampleRecordId equal to the
                    // destination record's RecordId, and the same branch.
                    if (StringUtils.equals(rpProcessName, processName) &&
                            Objects.equals(rpDestinationSampleId, destinationSampleRec.getField("RecordId")) &&
                            Objects.equals(rpBranchId, branchId)) {
                        rpsToFind--;
                        if (rpsToFind <= 0) {
                            returnPointsFound = true;
                        }
                    }
                }
                // A count above zero means at least that many matches, and more also pass. A count
                // of 0 means none: rpsToFind starts at 0, so the first match drops it to -1, sets
                // found, and fails assertFalse.
                if (countLong != 0) {
                    Assertions.assertTrue(returnPointsFound);
                } else {
                    Assertions.assertFalse(returnPointsFound);
                }
            } else {
                // A record with no assigned process of that name fails outright, even when the
                // expected count is 0.
                Assertions.fail();
            }
        }
    }
}
