package com.renlavex.sapio.commons.exemplar.process;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.exception.ProcessTrackingException;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.process.eventbus.ProcessTrackingEventManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Children;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Parents;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.RecordModelRelationshipManager;
import com.renlavex.sapio.commons.exemplar.wrap.WrapperProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

public class ProcessTracking
{
    /**
     * Completes the protocol for the given tracked records. IN_PROCESS statuses of source records are moved to their
     * final descendants in the protocol, and the IN_PROCESS statuses of each record are promoted to the next step
     * (READY_FOR) or to COMPLETED.
     *
     * @param <T> tracked record
     * @param <A> Protocol
     * @param protocol The protocol being completed
     * @param trackedRecords The tracked records of the protocol to update
     */
    public static <T extends ProcessTrackedRecord, A extends Protocol> void completeProtocol(final A protocol,
            final Collection<T> trackedRecords, final ExemplarContext exemplarContext) throws Exception
    {
        // Returning here also keeps getSourceToFinalMapping from reading the first element of an
        // empty collection. No listeners fire for an empty call.
        if (trackedRecords.isEmpty())
            return;
        ProcessTrackingEventManager eventTrackingMan = exemplarContext.getInstance(ProcessTrackingEventManager.class);
        // Pre complete protocol tracking event listeners
        eventTrackingMan.runCompleteProtocolEventListenersAtPreTracking(protocol, trackedRecords);

        Multimap<T, T> sourceToFinalRecords = getSourceToFinalMapping(trackedRecords, exemplarContext);
        // ArrayListMultimap keeps every name/process pair, so the count is how often a name
        // occurs. Only a strictly higher count
        // replaces mostCommonProcess, so on a tie the earliest status wins.
        Multimap<String, ExemplarProcess> processNameToCounter = ArrayListMultimap.create();
        ProcessStatusContainer mostCommonProcess = null;
        int maxCounter = 0;
        for (final Map.Entry<T, Collection<T>> parentToChildren : sourceToFinalRecords.asMap().entrySet())
        {
            final T parent = parentToChildren.getKey();
            final Collection<T> processTrackedChildren = parentToChildren.getValue();
            final Collection<ProcessStatusContainer> statuses = parent.getStatus(protocol);
            final Collection<ProcessStatusContainer> statusesToMove = new ArrayList<ProcessStatusContainer>();
            for (ProcessStatusContainer status : statuses)
            {
                if (ProcessStatus.IN_PROCESS.equals(status.status))
                    statusesToMove.add(status);
            }
            if (!statusesToMove.isEmpty())
            {
                for (ProcessStatusContainer statusToMove : statusesToMove)
                {
                    final ProcessStep step = statusToMove.step;
                    final ExemplarProcess process = statusToMove.process;
                    ProcessStep nextStep = process.getNextStep(parent, step);
                    // A status on the last step is not handed down. It stays on the parent and is
                    // promoted to COMPLETED in the loop below.
                    if (null == nextStep)
                        continue;

                    int childCounter = 0;
                    for (final T child : processTrackedChildren)
                    {
                        // Copy to every child but the last and move to the last, so the parent
                        // keeps the status until each final record has it. For example, three
                        // children give copy, copy, move. asMap holds only sources with at least
                        // one final record, so the loop always ends in a move.
                        if (childCounter < processTrackedChildren.size() - 1)
                            parent.copyStatusTo(statusToMove, child);
                        else
                            parent.moveStatusTo(statusToMove, child);
                        childCounter++;
                    }
                }

                for (ProcessStatusContainer statusToMove : statusesToMove)
                {
                    processNameToCounter.put(statusToMove.process.getName(), statusToMove.process);
                    int counter = processNameToCounter.get(statusToMove.process.getName()).size();
                    if (counter > maxCounter)
                    {
                        maxCounter = counter;
                        mostCommonProcess = statusToMove;
                    }
                }
            }
        }

        // Ids of every record in this protocol, used to decide whether a record has descendants
        // here.
        Set<Long> recIdsInProtocol = trackedRecords.stream()
                .map(rec -> rec.getRecord().getRecordId())
                .collect(Collectors.toSet());
        for (T trackedRecord : trackedRecords)
        {
            // Check for inProcess status
            final Collection<ProcessStatusContainer> statuses = trackedRecord.getStatus(protocol);
            // A set, so the same container listed twice is promoted once.
            final Collection<ProcessStatusContainer> statusesToUpdate = new HashSet<>();
            for (ProcessStatusContainer status : statuses)
            {
                if (ProcessStatus.IN_PROCESS.equals(status.status))
                    statusesToUpdate.add(status);
            }
            // Check for the case where the mostly likely process should be assigned to the ready_for step
            if (statusesToUpdate.isEmpty() && null != mostCommonProcess
                    && trackedRecord.shouldAutoAssignProcess() && isFinalRecord(trackedRecord.getRecord(), recIdsInProtocol))
            {
                // The new status is promoted here and, being added to statusesToUpdate, once more
                // below, so it moves two states in this call. getStatus(process) returns every
                // status of that process on the record, not only the new one.
                trackedRecord.addToProcess(mostCommonProcess.process, mostCommonProcess.step, null);
                promoteStatusToNext(trackedRecord, trackedRecord.getStatus(mostCommonProcess.process));
                statusesToUpdate.addAll(trackedRecord.getStatus(mostCommonProcess.process));
            }
            // Update statuses from in-process to completed or ready_for
            if (!statusesToUpdate.isEmpty())
                promoteStatusToNext(trackedRecord, statusesToUpdate);

            trackedRecord.refresh();
        }
        // Post complete protocol tracking event listeners
        eventTrackingMan.runCompleteProtocolEventListenersAtPostTracking(protocol, trackedRecords);
    }

    public static <A extends Protocol> void completeProtocol(final A protocol,
            final WrapperProperty<? extends ProcessTrackedRecord> wrapperProp, final Collection<RecordModel> records,
            final ExemplarContext exemplarContext) throws Exception
    {
        wrapperProp.load(records, exemplarContext);
        completeProtocol(protocol, wrapperProp.get(records, exemplarContext), exemplarContext);
    }

    public static <A extends Protocol> void completeProtocol(final A protocol,
            final WrapperProperty<? extends ProcessTrackedRecord> wrapperProp,
            final ExemplarContext exemplarContext) throws Exception
    {
        final Collection<RecordModel> records = protocol.getRecords(wrapperProp.getDataType());
        completeProtocol(protocol, wrapperProp, records, exemplarContext);
    }

    /**
     * @param <T> tracked record
     * @param <A> Protocol
     * @param activeProtocol The protocol being started
     * @param trackedRecords The tracked records whose READY_FOR status is moved to IN_PROCESS
     */
    public static <T extends ProcessTrackedRecord, A extends Protocol> void beginProtocol(final A activeProtocol,
            final Collection<T> trackedRecords, final ExemplarContext exemplarContext) throws Exception
    {
        ProcessTrackingEventManager eventTrackingMan = exemplarContext.getInstance(ProcessTrackingEventManager.class);
        // Pre begin protocol tracking event listeners
        eventTrackingMan.runBeginProtocolEventListenersAtPreTracking(activeProtocol, trackedRecords);
        for (T trackedRecord : trackedRecords)
        {
            // Every record needs a READY_FOR status for this protocol. An empty collection makes
            // promoteStatusToNext throw ProcessTrackingException, after the pre listeners have run
            // and before the post listeners.
            final Collection<ProcessStatusContainer> statuses = trackedRecord.getStatus(activeProtocol).stream()
                    .filter(status -> status.status.equals(ProcessStatus.READY_FOR))
                    .limit(1) // only a single status is promoted per record
                    .collect(Collectors.toSet());
            promoteStatusToNext(trackedRecord, statuses);
        }
        // Post begin protocol tracking event listeners
        eventTrackingMan.runBeginProtocolEventListenersAtPostTracking(activeProtocol, trackedRecords);
    }

    public static <A extends Protocol> void beginProtocol(final A activeProtocol,
            final WrapperProperty<? extends ProcessTrackedRecord> wrapperProp, final Collection<RecordModel> records,
            final ExemplarContext exemplarContext) throws Exception
    {
        wrapperProp.load(records, exemplarContext);
        Collection<? extends ProcessTrackedRecord> trackedRecords = wrapperProp.get(records, exemplarContext);
        beginProtocol(activeProtocol, trackedRecords, exemplarContext);
    }

    public static <A extends Protocol> void beginProtocol(final A activeProtocol,
            final WrapperProperty<? extends ProcessTrackedRecord> wrapperProp,
            final ExemplarContext exemplarContext) throws Exception
    {
        final Collection<RecordModel> records = activeProtocol.getRecords(wrapperProp.getDataType());
        beginProtocol(activeProtocol, wrapperProp, records, exemplarContext);
    }

    /**
     * Advances each given status one state. READY_FOR goes to IN_PROCESS. IN_PROCESS or COMPLETED
     * goes to READY_FOR on the next step, or to COMPLETED on the same step at the last step or
     * when shouldProceed refuses. Containers not present on the record are skipped; the call
     * throws only if none is present, including when statuses is empty.
     */
    public static <T extends ProcessTrackedRecord> void promoteStatusToNext(final T record,
            final Collection<ProcessStatusContainer> statuses) throws Exception
    {
        boolean successful = false;
        // lastContainer only feeds the error message; it is the last non-matching container seen.
        ProcessStatusContainer lastContainer = null;
        Collection<ProcessStatusContainer> currentSampleStatuses = new ArrayList<>();
        for (final ProcessStatusContainer statusContainer : statuses)
        {
            final ExemplarProcess process = statusContainer.process;
            final ProcessStep step = statusContainer.step;
            final ProcessStatus status = statusContainer.status;
            // Re-read for each container, as setStatus in an earlier pass may have changed the
            // record's statuses.
            currentSampleStatuses = record.getStatus();
            ProcessStatusContainer foundStatusCont = null;
            boolean foundStatus = false;
            if (null != currentSampleStatuses && !currentSampleStatuses.isEmpty())
            {
                for (ProcessStatusContainer thisStatusCont : currentSampleStatuses)
                {
                    if (statusContainer.equals(thisStatusCont))
                    {
                        foundStatus = true;
                        foundStatusCont = thisStatusCont;
                        successful = true;
                        break;
                    }
                    else
                        lastContainer = thisStatusCont;
                }
            }
            // A matching FAILED container below ends the whole call without error, leaving later
            // containers untouched.
            if (!foundStatus)
                continue;

            // Can't promote a failed status
            if (ProcessStatus.FAILED.equals(status))
                return;

            ProcessStep nextStep = null;
            ProcessStatus nextStatus = null;
            switch (status)
            {
                case COMPLETED:
                case IN_PROCESS:
                    if (!record.shouldProceed(statusContainer))
                    {
                        nextStep = step;
                        nextStatus = ProcessStatus.COMPLETED;
                        break;
                    }

                    // Example: IN_PROCESS on step 2 with a step 3 after it becomes READY_FOR on
                    // step 3. With no step after step 2 it becomes COMPLETED on step 2.
                    nextStep = process.getNextStep(record, step);
                    nextStatus = (null == nextStep ? ProcessStatus.COMPLETED : ProcessStatus.READY_FOR);
                    nextStep = (null == nextStep ? step : nextStep);
                    break;
                case READY_FOR:
                    nextStatus = ProcessStatus.IN_PROCESS;
                    nextStep = step;
                    break;
                // FAILED has already returned above, so only CANCELLED or other states reach here.
                default:
                    throw new ProcessTrackingException("Status '" + status + "' is not supported!");
            }

            // A COMPLETED status that cannot proceed yields the same step and status, so nothing
            // is written. The found container is changed in place before setStatus.
            boolean updateStatus = !step.equals(nextStep) || !status.equals(nextStatus);
            if (updateStatus)
            {
                foundStatusCont.status = nextStatus;
                foundStatusCont.step = nextStep;
                record.setStatus(foundStatusCont);
            }
        }

        if (!successful)
        {
            String errorMsg = "Unable to promote status to next! Record '" + record.getRecord().getDataTypeName()
                    + "(" + record.getRecord().getRecordId() + ")";
            if (null != lastContainer)
            {
                errorMsg += "(Status Container " + lastContainer.getRecord().getRecordId() + ")";
                errorMsg += "' does not have a status of:"
                        + " Process = '" + lastContainer.process.getName() + "',"
                        + " Step = '" + lastContainer.step.getName() + "',"
                        + " Status = '" + lastContainer.status + "'";
            }
            else
                errorMsg += " Record does not have a process status eligible for promotion."
                        + " (To Promote List: " + statuses + ", Current status in samples: " + currentSampleStatuses + ")";
            throw new ProcessTrackingException(errorMsg);
        }
    }

    /**
     * Mark the state of the objects as Failed
     * 
     * @param records Records to be wrapped as tracked records
     * @param wrapperProp tracked record
     * @param activeProtocol
     * 
     * @param <T> tracked record
     * @param <A> Protocol
     */
    public static <T extends ProcessTrackedRecord, A extends Protocol> void fail(final Iterable<? extends RecordModel> records,
            final WrapperProperty<? extends ProcessTrackedRecord> wrapperProp, final A activeProtocol,
            final ExemplarContext exemplarContext) throws Exception
    {
        wrapperProp.load(records, exemplarContext);
        fail(wrapperProp.get(records, exemplarContext), activeProtocol, exemplarContext);
    }

    /**
     * Mark the state of the objects as Failed
     * 
     * @param records Collection of tracked records
     * @param activeProtocol
     * 
     * @param <T> tracked record
     * @param <A> Protocol
     */
    public static <T extends ProcessTrackedRecord, A extends Protocol> void fail(final Iterable<T> records,
            final A activeProtocol, final ExemplarContext exemplarContext) throws Exception
    {
        ProcessTrackingEventManager eventTrackingMan = exemplarContext.getInstance(ProcessTrackingEventManager.class);
        // Pre fail tracking event listeners
        eventTrackingMan.runFailEventListenersAtPreTracking(activeProtocol, records);
        for (final T record : records)
        {
            Collection<ProcessStatusContainer> statuses = record.getStatus();
            Collection<ProcessTrackedRecord> activeRecords = null;
            // The record has no statuses of its own, so those of the records actively processed
            // for this protocol are used. A non-null activeRecords marks them as borrowed.
            if (null == statuses || statuses.isEmpty())
            {
                statuses = new ArrayList<>();
                activeRecords = record.getActivelyProcessedRecords(activeProtocol);
                for (final ProcessTrackedRecord rec : activeRecords)
                    statuses.addAll(rec.getStatus());
            }
            // A status matches when its step name equals the protocol's template name. A getter
            // that throws counts as "", so two throwing getters match.
            List<ProcessStatusContainer> matchingStatuses = statuses.stream()
                    .filter(status -> propagate(status.step::getName, "").equals(propagate(activeProtocol::getTemplateName, "")))
                    .collect(Collectors.toList());
            if (matchingStatuses.isEmpty())
            {
                // Nothing matched, so widen to all of the record's statuses, or to those of all
                // actively processed records regardless of protocol.
                statuses = record.getStatus();
                if (null == statuses || statuses.isEmpty())
                {
                    statuses = new ArrayList<>();
                    activeRecords = record.getActivelyProcessedRecords();
                    for (final ProcessTrackedRecord rec : activeRecords)
                        statuses.addAll(rec.getStatus());
                }

                // If there is still nothing in the statuses container, then set the plain text status to failed
                if (statuses.isEmpty())
                {
                    record.setPlainTextStatus(ProcessStatus.FAILED.getProcessStepStatusText(activeProtocol.getTemplateName()));
                    continue;
                }
                // Every status becomes a candidate, and getStatusesForUpdate picks among them.
                matchingStatuses = new ArrayList<>(statuses);
            }

            Set<ProcessStatusContainer> statusesReference = new HashSet<>();
            // The first candidate supplies the target step and tracking record. A null process
            // lets getStatusesForUpdate consider every process. It throws ProcessTrackingException
            // when no candidate fits, which ends the whole call before the post listeners run.
            ProcessStatusContainer matchingStatus = matchingStatuses.get(0);
            statusesReference.addAll(getStatusesForUpdate(matchingStatuses,
                    new ProcessStatusContainer(null, matchingStatus.step, ProcessStatus.FAILED, matchingStatus.processTrackingRecord)));

            /*
             * For entries whose statuses are completed, take the 'IN_PROCESS' steps and new 'READY_FOR' steps from
             * active records, then mark the 'READY_FOR' steps as failed since these specific steps are no longer going
             * to be taken.
             */
            if (null != activeRecords)
            {
                for (final ProcessTrackedRecord activeRecord : activeRecords)
                {
                    Collection<ProcessStatusContainer> activeStatuses = activeRecord.getStatus();
                    for (final ProcessStatusContainer statusRef : activeStatuses)
                    {
                        // Matches by equals in a linear scan rather than by hash lookup.
                        if (iterableContains(statusesReference, statusRef))
                        {
                            activeRecord.copyStatusTo(statusRef, record);
                            if (statusRef.status.equals(ProcessStatus.READY_FOR))
                                activeRecord.setStatus(new ProcessStatusContainer(statusRef.process, statusRef.step, ProcessStatus.FAILED, statusRef.processTrackingRecord));
                        }
                    }
                }
            }

            if (!statusesReference.isEmpty())
            {
                // FAILED is written at each selected container's own process and step.
                for (final ProcessStatusContainer status : statusesReference)
                    record.setStatus(new ProcessStatusContainer(status.process, status.step, ProcessStatus.FAILED, status.processTrackingRecord));
            }
            else
            {
                record.setPlainTextStatus(ProcessStatus.FAILED.getProcessStepStatusText(activeProtocol.getTemplateName()));
            }
        }
        // Post fail tracking event listeners
        eventTrackingMan.runFailEventListenersAtPostTracking(activeProtocol, records);
    }

    /**
     * Mark the state of an object as Failed
     * 
     * @param record Single tracked record
     * @param activeProtocol
     * 
     * @param <T> tracked record
     * @param <A> Protocol
     */
    public static <T extends ProcessTrackedRecord, A extends Protocol> void fail(final T record, final A activeProtocol,
            final ExemplarContext exemplarContext) throws Exception
    {
        fail(Collections.singletonList(record), activeProtocol, exemplarContext);
    }

    /**
     * @param <R>
     * @param returnPointsIterable One or more ReturnPoint's that needs to be reprocessed
     */
    @SuppressWarnings("unchecked")
    public static <R extends ReturnPoint> void reprocess(Iterable<R> returnPointsIterable,
            final ExemplarContext exemplarContext) throws Exception
    {
        if (IterableUtil.isBlank(returnPointsIterable))
            return;
        // Duplicates by equals are dropped for the updates. Loading below uses the original
        // iterable, which is traversed several times and so must be re-iterable.
        List<R> returnPoints = Lists.newArrayList(returnPointsIterable).stream()
                .distinct()
                .collect(Collectors.toList());
        ProcessTrackingEventManager eventTrackingMan = exemplarContext.getInstance(ProcessTrackingEventManager.class);
        // Pre reprocess tracking event listeners
        eventTrackingMan.runReprocessEventListenersAtPreTracking(returnPoints);
        loadReturnPointTrackedRecords(returnPointsIterable, exemplarContext);
        for (final ReturnPoint returnPoint : returnPoints)
        {
            final ExemplarProcess process = returnPoint.getProcess();
            final ProcessStep step = returnPoint.getProcessStep();
            final ProcessTrackedRecord trackedRecord = returnPoint.getTrackedRecord();
            List<RecordModel> existingAPs = new ArrayList<RecordModel>(returnPoint.getReprocessingAssignedProcess());
            // Each assigned process record gets its own READY_FOR container at the return point's
            // process and step.
            for (RecordModel ap : existingAPs)
            {
                ProcessStatusContainer newStatus = new ProcessStatusContainer(process, step, ProcessStatus.READY_FOR,
                        ap);
                // Find the current assigned process
                boolean statusFound = false;
                // Only the first FAILED or CANCELLED status at the return point's step is reset to
                // READY_FOR. The loop breaks right after setStatus, so the status collection is
                // not iterated further. Without such a status the record is added to the process
                // anew.
                for (final ProcessStatusContainer status : trackedRecord.getStatus(process))
                {
                    if (status.step.equals(step) && (status.status.equals(ProcessStatus.FAILED)
                            || status.status.equals(ProcessStatus.CANCELLED)))
                    {
                        trackedRecord.setStatus(newStatus);
                        statusFound = true;
                        break;
                    }
                }

                if (!statusFound)
                    trackedRecord.addToProcess(newStatus, returnPoint.getRequest());
            }
            trackedRecord.refresh();
        }
        // Post reprocess tracking event listeners
        eventTrackingMan.runReprocessEventListenersAtPostTracking(returnPoints);
    }

    @SuppressWarnings("unchecked")
    private static <R extends ReturnPoint> void loadReturnPointTrackedRecords(Iterable<R> returnPoints,
            final ExemplarContext exemplarContext) throws Exception
    {
        if (IterableUtil.isBlank(returnPoints))
            return;
        List<Object> recordIds = new ArrayList<Object>();
        for (ReturnPoint returnPoint : returnPoints)
        {
            Object recordIdPointingTo = returnPoint.getTrackedRecordId();
            recordIds.add(recordIdPointingTo);
        }
        // All return points are assumed to track the first one's data type. One query fetches
        // every id under that type, and the first return point alone receives the loaded models.
        String dataTypePointingTo = returnPoints.iterator().next().getTrackedDataTypeName();
        List<DataRecord> dataRecordList = exemplarContext.getDataRecordManager().queryDataRecords(
                dataTypePointingTo,
                "RecordId",
                recordIds, exemplarContext.getUser());
        RecordModelInstanceManager instMan = exemplarContext.getInstance(RecordModelManager.class).getInstanceManager();
        List<RecordModel> recordModels = instMan.addExistingRecords(dataRecordList);
        returnPoints.iterator().next().loadTrackedRecords(recordModels, exemplarContext);
    }

    /**
     * @param <R>
     * @param returnPoint A single entry ReturnPoint's that needs to be reprocessed
     */
    public static <R extends ReturnPoint> void reprocess(R returnPoint, final ExemplarContext exemplarContext)
            throws Exception
    {
        reprocess(Collections.singletonList(returnPoint), exemplarContext);
    }

    /**
     * Filter the statuses for the "best" guess at which status to modify. - Update the first likely status
     * 
     * @param statusesToCheck
     * @param nextStatus The target status assignment, the previous assignment will be found from the statusesToCheck
     *            item
     * @return
     * @throws Exception
     */
    public static Collection<ProcessStatusContainer> getStatusesForUpdate(
            final Collection<ProcessStatusContainer> statusesToCheck, final ProcessStatusContainer nextStatus) throws Exception
    {
        if (null == nextStatus.step)
            throw new ProcessTrackingException(
                    "Failed to get statuses from a tracked record for the next status!"
                            + " Next step for the status is a required parameter.");
        if (null == nextStatus.status)
            throw new ProcessTrackingException(
                    "Failed to get statuses from a tracked record for the next status!"
                            + " Next status is a required parameter.");
        Collection<ProcessStatusContainer> filteredStatuses = new ArrayList<>();
        // A null process in nextStatus accepts statuses of every process.
        for (final ProcessStatusContainer status : statusesToCheck)
        {
            if (null == nextStatus.process)
                filteredStatuses.add(status);
            else if (null != nextStatus.process && nextStatus.process.equals(status.process))
                filteredStatuses.add(status);
        }

        ProcessStatusContainer mostLikelyStatus = null;
        ProcessStatusContainer unlikelyStatus = null;

        final ProcessStep step = nextStatus.step;
        final ProcessStatus status = nextStatus.status;

        // Later matches overwrite earlier ones in both slots, so the last fitting container wins,
        // and any likely match beats every unlikely one. Containers that fit no rule change
        // neither slot.
        for (final ProcessStatusContainer statusCont : filteredStatuses)
        {
            // Checking if this status has already been marked as an unlikely status,
            // don't want to overwrite it in case of equal comparisons
            if (statusCont.equals(unlikelyStatus))
                continue;
            final ProcessStep thisStep = statusCont.step;
            final ProcessStatus thisStatus = statusCont.status;

            if (step.equals(thisStep))
            {
                // Updating the same step, and going from one status to another
                // Example:
                // Changing a step from READY_FOR to IN_PROCESS
                if (status.equals(thisStatus))
                    // Marking the step with the same status as unlikely to update
                    // Example:
                    // Don't update a READY_FOR with a READY_FOR
                    // Don't update a IN_PROCESS with a IN_PROCESS
                    // Don't update a COMPLETED with a COMPLETED
                    unlikelyStatus = statusCont;
                else if ((thisStatus.equals(ProcessStatus.READY_FOR) && status.equals(ProcessStatus.IN_PROCESS)) ||
                        (thisStatus.equals(ProcessStatus.IN_PROCESS) && status.equals(ProcessStatus.COMPLETED)) ||
                        (thisStatus.equals(ProcessStatus.IN_PROCESS) && status.equals(ProcessStatus.FAILED)) ||
                        // READY_FOR may only be failed when its process tracking record already exists
                        (null != statusCont.processTrackingRecord
                                && null != statusCont.processTrackingRecord.getDataRecord()
                                && !statusCont.processTrackingRecord.getDataRecord().isNew()
                                && thisStatus.equals(ProcessStatus.READY_FOR) && status.equals(ProcessStatus.FAILED)) ||
                        // Allow moving to cancelled from ready for and in process
                        (thisStatus.equals(ProcessStatus.READY_FOR) && status.equals(ProcessStatus.CANCELLED)) ||
                        (thisStatus.equals(ProcessStatus.IN_PROCESS) && status.equals(ProcessStatus.CANCELLED)))
                    // These will be the likely valid state changes
                    // Example (these are valid requests):
                    // Moving a READY_FOR to IN_PROCESS
                    // Moving a IN_PROCESS to COMPLETED
                    // Moving a READY_FOR to FAILED (If directly exists in the samples)
                    // Moving a IN_PROCESS to FAILED
                    // Moving a READY_FOR to CANCELLED
                    // Moving a IN_PROCESS to CANCELLED
                    mostLikelyStatus = statusCont;
                else if ((thisStatus.equals(ProcessStatus.COMPLETED) && status.equals(ProcessStatus.READY_FOR)) ||
                        (thisStatus.equals(ProcessStatus.FAILED) && status.equals(ProcessStatus.READY_FOR)) ||
                        (thisStatus.equals(ProcessStatus.FAILED) && status.equals(ProcessStatus.COMPLETED)) ||
                        (thisStatus.equals(ProcessStatus.COMPLETED) && status.equals(ProcessStatus.FAILED)) ||
                        (thisStatus.equals(ProcessStatus.CANCELLED) && status.equals(ProcessStatus.READY_FOR)) ||
                        (thisStatus.equals(ProcessStatus.CANCELLED) && status.equals(ProcessStatus.FAILED)) ||
                        (thisStatus.equals(ProcessStatus.CANCELLED) && status.equals(ProcessStatus.COMPLETED)))
                    // These will be the likely invalid state changes
                    // Example (these are invalid requests):
                    // Moving a COMPLETED to READY_FOR
                    // Moving a FAILED to READY_FOR
                    // Moving a FAILED to COMPLETED
                    // Moving a COMPLETED to FAILED
                    // Moving a CANCELLED to READY_FOR
                    // Moving a CANCELLED to FAILED
                    // Moving a CANCELLED to COMPLETED
                    unlikelyStatus = statusCont;
            }
            else if (thisStep.getStepNumber() < step.getStepNumber())
            {
                // The existing step comes before the step being assigned
                if (thisStatus.equals(ProcessStatus.IN_PROCESS) && status.equals(ProcessStatus.READY_FOR))
                    // Example:
                    // Move Step 3 to READY_FOR when Step 2 is marked IN_PROCESS
                    mostLikelyStatus = statusCont;
                else if ((thisStatus.equals(ProcessStatus.COMPLETED) && status.equals(ProcessStatus.READY_FOR)) ||
                        (thisStatus.equals(ProcessStatus.FAILED) && status.equals(ProcessStatus.READY_FOR)))
                    // These will be the likely invalid state changes
                    // We can't change more past statuses (State changes to the same step is taken care of above
                    // already)
                    unlikelyStatus = statusCont;
            }
            else
            {
                // For a later existing step, only a COMPLETED or FAILED status facing a READY_FOR
                // target is noted, as a fallback.
                if ((thisStatus.equals(ProcessStatus.COMPLETED) && status.equals(ProcessStatus.READY_FOR)) ||
                        (thisStatus.equals(ProcessStatus.FAILED) && status.equals(ProcessStatus.READY_FOR)))
                    // These will be the likely invalid state changes
                    // We can't really go back before a status that is already completed
                    unlikelyStatus = statusCont;
            }
        }

        /*
         * In the result container, we take the most likely status if we have set one. Else, we fall back to the
         * unlikely status.
         */
        if (mostLikelyStatus == null)
        {
            if (unlikelyStatus == null)
                throw new ProcessTrackingException("Failed to get statuses from a tracked record for the next status!"
                        + (filteredStatuses.isEmpty() ? " Record does not contain any statuses matching provided parameters."
                                : " None of the available statuses can be assigned the next status."));
            else
                mostLikelyStatus = unlikelyStatus;
        }

        // Every filtered status at the chosen step and state is returned, so statuses of several
        // processes sharing them are updated together. The chosen one is among them, so the result
        // is never empty.
        Collection<ProcessStatusContainer> result = new ArrayList<>();
        for (final ProcessStatusContainer statusCont : filteredStatuses)
        {
            if (statusCont.step.equals(mostLikelyStatus.step) &&
                    statusCont.status.equals(mostLikelyStatus.status))
            {
                result.add(statusCont);
            }
        }
        return result;
    }

    /*
     * Minor Unimportant Helpers
     */

    /**
     * Calls the callable, returning the fallback value if it throws.
     *
     * @param returnIfErr value returned when the call fails
     */
    private static <V> V propagate(Callable<V> callable, V returnIfErr)
    {
        try
        {
            return callable.call();
        }
        catch (Exception e)
        {
            return returnIfErr;
        }
    }

    /**
     * Maps each source record to the final records it leads to within the given set, following
     * only children of the first record's data type. Example: with A, B and C all in the set and A
     * to B to C, C being childless, A maps to C. B is not a source because its parent is in the
     * set.
     */
    private static <T extends ProcessTrackedRecord> Multimap<T, T> getSourceToFinalMapping(Collection<T> trackedRecords,
            final ExemplarContext exemplarContext) throws Exception
    {
        Map<Long, T> recIdToTrackedRecords = new HashMap<>();
        trackedRecords.forEach(rec -> recIdToTrackedRecords.put(rec.getRecord().getRecordId(), rec));
        Multimap<T, T> sourceToFinalSampleMapping = HashMultimap.create();

        // All records are assumed to share the first one's type. An empty collection throws here,
        // which the caller prevents.
        String dataType = trackedRecords.iterator().next().getRecord().getDataTypeName();

        RecordModelManager recordModelMngr = exemplarContext.getInstance(RecordModelManager.class);
        RecordModelRelationshipManager relationshipMngr = recordModelMngr.getRelationshipManager();

        // Children and parents are loaded for all records in one batch each, before the per-record
        // get calls below.
        relationshipMngr.loadChildren(trackedRecords.stream().map(rec -> rec.getRecord()).collect(Collectors.toList()), dataType);
        relationshipMngr.loadParents(trackedRecords.stream().map(rec -> rec.getRecord()).collect(Collectors.toList()), dataType);
        for (T trackedRecord : trackedRecords)
        {
            Collection<RecordModel> parentSamples = trackedRecord.getRecord().get(Parents.ofType(dataType));
            // A record is a source if it has no parent of this type or any parent lies outside the
            // set.
            boolean isSource = parentSamples.isEmpty()
                    || !recIdToTrackedRecords.keySet().containsAll(parentSamples.stream().map(rec -> rec.getRecordId()).collect(Collectors.toList()));
            if (!isSource)
                continue;

            // A set, so a record reached by two paths is kept once.
            Set<RecordModel> finalSamples = new HashSet<>();
            // Step through each progeny and check to see if its child/children would be in the notebook
            Queue<RecordModel> childQueue = new LinkedList<>(trackedRecord.getRecord().get(Children.ofType(dataType)));
            RecordModel child = childQueue.poll();
            while (child != null)
            {
                // if child is not in notebook go move along with it
                if (!recIdToTrackedRecords.containsKey(child.getRecordId()))
                {
                    // Children outside the set are dropped and not followed further.
                    child = childQueue.poll();
                    continue;
                }
                Collection<RecordModel> moreChildren = child.get(Children.ofType(dataType));
                // child has no more progeny so its one of our final samples
                if (moreChildren.isEmpty())
                    finalSamples.add(child);
                else
                {
                    // A child whose children are all outside the set is final too.
                    Set<RecordModel> childrenInNotebook = new HashSet<>(moreChildren.size());
                    for (RecordModel additionalChild : moreChildren)
                        if (recIdToTrackedRecords.containsKey(additionalChild.getRecordId()))
                            childrenInNotebook.add(additionalChild);

                    if (childrenInNotebook.isEmpty())
                        finalSamples.add(child);
                    else
                        childQueue.addAll(childrenInNotebook);
                }
                child = childQueue.poll();
            }
            // done finding final samples for this original sample
            sourceToFinalSampleMapping.putAll(trackedRecord, finalSamples.stream()
                    .map(rec -> recIdToTrackedRecords.get(rec.getRecordId())).collect(Collectors.toList()));
        }
        // A source with no final records in the set gets no entry, since putAll of an empty list
        // adds nothing.
        return sourceToFinalSampleMapping;
    }

    private static <T extends ProcessTrackedRecord> boolean collectionsEqual(Collection<T> collection1, Collection<T> collection2)
    {
        Set<Long> recIds_1 = collection1.stream().map(rec -> rec.getRecord().getRecordId()).collect(Collectors.toSet());
        Set<Long> recIds_2 = collection2.stream().map(rec -> rec.getRecord().getRecordId()).collect(Collectors.toSet());
        recIds_1.removeAll(recIds_2);
        return recIds_1.isEmpty();
    }

    /**
     * True when the record has no children of its own type or none of them is in
     * recIdsToCheckAgainst. Example: children 5 and 6 with 6 in the set leave one of two ids, so
     * the result is false.
     */
    private static boolean isFinalRecord(RecordModel record, Set<Long> recIdsToCheckAgainst)
    {
        Collection<RecordModel> childRecords = record.get(Children.ofType(record.getDataTypeName()));
        if (childRecords.isEmpty())
            return true;

        Set<Long> childRecIds = new HashSet<Long>(childRecords.stream()
                .map(rec -> rec.getRecordId())
                .collect(Collectors.toSet()));
        int origSize = childRecIds.size();
        childRecIds.removeAll(recIdsToCheckAgainst);
        return childRecIds.size() == origSize;
    }

    /**
     * Compares with object.equals, so object must be non-null.
     */
    private static <T> boolean iterableContains(Iterable<T> objects, Object object)
    {
        for(Object obj : objects)
        {
            if(object.equals(obj))
                return true;
        }
        return false;
    }
}
