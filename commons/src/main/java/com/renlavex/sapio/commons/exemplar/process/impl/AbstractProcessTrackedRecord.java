package com.renlavex.sapio.commons.exemplar.process.impl;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.report.CustomReportManager;
import com.renlavex.api.report.ReportTerm;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.collection.list.ListUtil;
import com.renlavex.sapio.commons.exemplar.exception.ProcessTrackingException;
import com.renlavex.sapio.commons.exemplar.plugin.logging.CommonsPluginLogging;
import com.renlavex.sapio.commons.exemplar.process.ExemplarProcess;
import com.renlavex.sapio.commons.exemplar.process.ProcessStatus;
import com.renlavex.sapio.commons.exemplar.process.ProcessStatusContainer;
import com.renlavex.sapio.commons.exemplar.process.ProcessStep;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackedRecord;
import com.renlavex.sapio.commons.exemplar.process.ProcessTracking;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackingSystem;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackingWrapperProperty;
import com.renlavex.sapio.commons.exemplar.process.Request;
import com.renlavex.sapio.commons.exemplar.process.ReturnPoint;
import com.renlavex.sapio.commons.exemplar.process.adhoc.AdhocTrackedRecord;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyRemover;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Child;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Children;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Parent;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Parents;
import com.renlavex.sapio.commons.exemplar.wrap.WrappedRecordBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

public abstract class AbstractProcessTrackedRecord extends WrappedRecordBase implements ProcessTrackedRecord {
	private static final Logger logger = CommonsPluginLogging.getSLF4JLogger(AbstractProcessTrackedRecord.class);
	
	/**
	 * The order is the display precedence for getStatusText. The first status in this list that
	 * any container holds is the only one shown. For example, IN_PROCESS on step A plus COMPLETED
	 * on step B shows only the IN_PROCESS text for A.
	 */
	private static final List<ProcessStatus> STATUS_LIST_IN_ORDER = Arrays.asList(ProcessStatus.IN_PROCESS, ProcessStatus.READY_FOR, ProcessStatus.COMPLETED, ProcessStatus.FAILED, ProcessStatus.CANCELLED);
	
	// ---------------------------------------------------------------------------------------------------------------------
	// BASE ABSTRACT METHODS
	// ---------------------------------------------------------------------------------------------------------------------
	
	@Override
	public RecordModel getRecord() {
		return sourceModel;
	}
	
	/**
	 * Checks if this Tracked Record has failed
	 * @return 
	 * @throws Exception
	 */
	@Override
	public boolean isFailed() throws Exception {
		Boolean isFailed = null;
		for (ProcessStatusContainer status : getStatus()) {
			// This is true only when there is exactly one status and it is FAILED. An empty status
			// list gives false. A second status of any kind, even a second FAILED, also gives
			// false.
			if (isFailed == null && status.status.equals(ProcessStatus.FAILED)) {
				isFailed = true;
			} else {
				return false;
			}
		}
		return Boolean.TRUE.equals(isFailed);
	}
	
	/**
	 * Stops tracking the specified status. It sets the "Pause Tracking" flag in the "Assigned Process" record to true.
	 * From this point forward, we will treat it as if there is no "Assigned Process" record.
	 * @return 
	 */
	@Override
	public AdhocTrackedRecord stopTracking(ProcessStatusContainer status) throws Exception {
		Collection<RecordModel> assignedProcesses = getAssignedProcessesForStatus(status);
		if (!IterableUtil.isBlank(assignedProcesses)) {
			for (RecordModel assignedProcess : assignedProcesses) {
				// Paused Assigned Processes are saved at once. From then on getAssignedProcesses
				// filters them out, so every status lookup ignores them.
				assignedProcess.setField("PauseTracking", true);
			}
			transactionMngr.storeChanges();
		}
		// Only the exact data type name "Sample" gets the sample wrapper. Every other type is
		// wrapped as a plate.
		if (getRecord().getDataTypeName().equals("Sample")) {
			return AdhocTrackedRecord.SAMPLE.get(getRecord(), exemplarContext);
		} else {
			return AdhocTrackedRecord.PLATE.get(getRecord(), exemplarContext);
		}
	}
	
	
	// ---------------------------------------------------------------------------------------------------------------------
	// REQUEST METHODS
	// ---------------------------------------------------------------------------------------------------------------------
	
	protected ArrayList<Request> foundRequests = new ArrayList<>();
	
	/**
	 * Gets requests for the provided process for this Tracked Record
	 * @param process
	 * @return
	 * @throws Exception
	 */
	@Override
	public Collection<Request> getRequests(ExemplarProcess process) throws Exception {
		// A non-empty foundRequests is returned as is, whatever process is passed.
		if (!foundRequests.isEmpty()) {
			return foundRequests;
		}
		
		Collection<RecordModel> assignedProcesses = getAssignedProcesses(process);
		if (assignedProcesses.isEmpty()) {
			return new ArrayList<>();
		}
		
		Set<Long> requestRecIds = assignedProcesses.stream().map(rec -> (Long)rec.getField("RequestRecordId")).collect(Collectors.toSet());
		// Assigned Processes without a RequestRecordId add null to the set. It is removed before
		// the ids are loaded.
		requestRecIds.remove(null);
		
		Request.REQUEST.loadByIds(requestRecIds, exemplarContext);
		
		return new ArrayList<>(Request.REQUEST.getByIds(requestRecIds, exemplarContext));
	}
	
	// ---------------------------------------------------------------------------------------------------------------------
	// PROCESS METHODS
	// ---------------------------------------------------------------------------------------------------------------------
	
	/**
	 * Gets the Assigned Processes of this Tracked Record
	 * @return The Assigned Processes
	 * @throws Exception
	 */
	public Collection<RecordModel> getAssignedProcesses() throws Exception {
		// Only an explicit TRUE in PauseTracking hides an Assigned Process. A null value counts as
		// active.
		return getRecord().get(Parents.ofType("AssignedProcess")).stream().filter(
				x -> !Boolean.TRUE.equals(x.getField("PauseTracking"))).collect(Collectors.toList());
	}
	
	/**
	 * Gets the Assigned Processes of this Tracked Record
	 * @param processName - The Process-Name String value
	 * @return The Assigned Processes of the specified Process name
	 * @throws Exception
	 */
	public Collection<RecordModel> getAssignedProcesses(String processName) throws Exception {
		Set<RecordModel> assignedProcesses = new HashSet<>();
		for (RecordModel assignedProcess : getAssignedProcesses()) {
			if (StringUtils.equals(processName, (CharSequence)assignedProcess.getField("ProcessName"))) {
				assignedProcesses.add(assignedProcess);
			}
		}
		return assignedProcesses;
	}
	
	/**
	 * Gets the Assigned Processes of this Tracked Record
	 * @param process
	 * @return The Assigned Processes of the specified Process
	 * @throws Exception
	 */
	public Collection<RecordModel> getAssignedProcesses(ExemplarProcess process) throws Exception {
		return getAssignedProcesses(process.getName());
	}
	
	/**
	 * Gets Process of the provided Assigned Process, if one exists
	 * @param assignedProcess - The Assigned Process
	 * @return The Process of the provided Assigned Process, if one exists
	 * @throws Exception
	 */
	public ExemplarProcess getProcess(RecordModel assignedProcess) throws Exception {
		ProcessStatusContainer singleStatus = getStatusFromAssignedProcess(assignedProcess);
		if (singleStatus == null) {
			return null;
		}
		return singleStatus.process;
	}
	
	/**
	 * Gets Return Point children of the specified Assigned Process
	 * @param assignedProcess - The Assigned Process
	 * @return The Return Points found
	 * @throws Exception
	 */
	protected Collection<ReturnPoint> getReturnPoints(RecordModel assignedProcess) throws Exception {
		if (assignedProcess == null) {
			return new ArrayList<>();
		}
		return new ArrayList<>(ReturnPoint.RETURN_POINT.get(assignedProcess.get(Children.ofType("ReturnPoint")), exemplarContext));
	}
	
	/**
	 * Gets the Assigned Process matching the provided ProcessStatusContainer, using the ExemplarProcess
	 * (optional), ProcessStep (optional) and ProcessStatus (required) of the provided ProcessStatusContainer
	 * @param status - ProcessStatusContainer
	 * @return Assigned Processes matching the provided ProcessStatusContainer
	 * @throws Exception
	 */
	public RecordModel getAssignedProcessForStatus(ProcessStatusContainer status) throws Exception {
		// An Assigned Process already carried by the container wins. Otherwise the first one whose
		// container equals the status is used. The collection is a HashSet, so when several match,
		// which one is returned is not fixed.
		if (status.getRecord() != null) {
			return status.getRecord();
		}
		
		Collection<RecordModel> assignedProcesses = getAssignedProcesses(status.process);
		for (RecordModel assignedProcess : assignedProcesses) {
			if (status.equals(getStatusFromAssignedProcess(assignedProcess))) {
				return assignedProcess;
			}	
		}
		return null;
	}
	
	/**
	 * Gets the Assigned Processes matching the provided ProcessStatusContainer, using the ExemplarProcess
	 * (optional), ProcessStep (optional) and ProcessStatus (required) of the provided ProcessStatusContainer
	 * @param status - ProcessStatusContainer
	 * @return Assigned Processes matching the provided ProcessStatusContainer
	 * @throws Exception
	 */
	public Collection<RecordModel> getAssignedProcessesForStatus(ProcessStatusContainer status) throws Exception {
		// status.step must be non-null. The stored Status is compared to the expected text without
		// regard to case.
		String statusText = status.status.getProcessStepStatusText(status.step.getName());
		Collection<RecordModel> assignedProcesses = getAssignedProcesses(status.process);
		return assignedProcesses
				.stream()
				.filter(assignedProcess -> StringUtils.equalsIgnoreCase((CharSequence)assignedProcess.getField("Status"), statusText))
				.collect(Collectors.toList());
	}
	
	/**
	 * Gets a Collection of ProcessStatusContainers from the Assigned Processes (if they exist) of this Tracked Record
	 * @return Collection of ProcessStatusContainers from the Assigned Processes
	 * @throws Exception
	 */
	@Override
	public Collection<ProcessStatusContainer> getStatus() throws Exception {
		Collection<RecordModel> assignedProcessModels = getAssignedProcesses();
		Collection<ProcessStatusContainer> statusContainerList = new ArrayList<>();
		for (RecordModel assignedProcess : assignedProcessModels) {
			ProcessStatusContainer singleStatus = getStatusFromAssignedProcess(assignedProcess);
			if (singleStatus != null) {
				statusContainerList.add(singleStatus);
			}
		}
		
		return statusContainerList;
	}
	
	/**
	 * Gets ProcessStatusContainer representation of the provided Assigned Processes
	 * @param assignedProcess - The Assigned Process
	 * @return ProcessStatusContainer representation of the provided Assigned Processes
	 * @throws Exception
	 */
	public ProcessStatusContainer getStatusFromAssignedProcess(RecordModel assignedProcess) throws Exception {
		String processName = (String)assignedProcess.getField("ProcessName");
		Long stepNumber = (Long)assignedProcess.getField("ProcessStepNumber");
		Long branchId = (Long)assignedProcess.getField("BranchLongId");
		String statusText = (String)assignedProcess.getField("Status");
		
		// A usable Assigned Process needs a non-blank process name and status, and a step number
		// of zero or more. Otherwise null is returned and the record is left out of getStatus.
		if (!StringUtils.isBlank(processName) && stepNumber != null && stepNumber >= 0L && !StringUtils.isBlank(statusText)) {
			ArrayList<String> processNames = new ArrayList<>();
			processNames.add(processName);
			Collection<ExemplarProcessImpl> processes = ExemplarProcess.PROCESS.getById(processName, exemplarContext);
			// Processes not yet cached are loaded once and looked up again. A name that is still
			// unknown is logged and gives null.
			if (processes.isEmpty()) {
				ExemplarProcess.PROCESS.loadByIds(processNames, exemplarContext);
				processes = ExemplarProcess.PROCESS.getById(processName, exemplarContext);
				
				if (processes.isEmpty()) {
					logger.error("A process with process name '" + processName + "' does not exist!");
					return null;
				}
			}
			
			ProcessStep step = processes.iterator().next().getStep(stepNumber.intValue(), branchId);
			ProcessStatus status = ProcessStatus.getStatusFromText(statusText);
			
			if (status == null) {
				logger.error("Failed to get a process status representation object from status value of '" + statusText + "'!");
				return null;
			}
			
			return new ProcessStatusContainer(processes.iterator().next(), step, status, assignedProcess);
		}
		return null;
	}
	
	/**
	 * Checks if this Tracked Record should continue down a process/step represented by the ProcessStatusContainer provided
	 * @param status - ProcessStatusContainer
	 * @return If this Tracked Record should continue down a process/step represented by the ProcessStatusContainer provided
	 * @throws Exception
	 */
	@Override
	public boolean shouldProceed(ProcessStatusContainer status) throws Exception {
		RecordModel assignedProcess = getAssignedProcessForStatus(status);
		// Having no matching Assigned Process means proceed. Only an explicit TRUE in DoNotProceed
		// stops it.
		if (assignedProcess == null) {
			return true;
		}
		return !Boolean.TRUE.equals(assignedProcess.getField("DoNotProceed"));
	}
	
	/**
	 * Sets the status of the provided ProcessStatusContainer on this Tracked Record
	 * @param status The ProcessStatusContainer to set
	 * @throws Exception
	 */
	@Override
	public void setStatus(ProcessStatusContainer status) throws Exception {
		Collection<RecordModel> assignedProcesses = getAssignedProcesses(status.process); // Process is not blank if status is not blank
		
		Collection<RecordModel> assignedProcessesToUpdate = new HashSet<>();
		// With no Assigned Process for this process, a new one is created. Then the active
		// Assigned Processes of this process are updated. With several,
		// ProcessTracking picks which statuses this update applies to.
		if (assignedProcesses.isEmpty()) {
			addToProcessWithRequestRecordId(status.process, status.step, status.requestRecordId);
			assignedProcessesToUpdate.addAll(getAssignedProcesses(status.process));
		} else if (assignedProcesses.size() == 1) {
			assignedProcessesToUpdate.addAll(assignedProcesses);
		} else {
			Collection<ProcessStatusContainer> statusesForNext = ProcessTracking.getStatusesForUpdate(getStatus(status.process), status);
			for (ProcessStatusContainer statusForNext : statusesForNext) {
				assignedProcessesToUpdate.add(getAssignedProcessForStatus(statusForNext));
			}
		}
		
		setStatus(status, assignedProcessesToUpdate);
	}
	
	/**
	 * Gets the "slimmed down" status text (STATUS VALUE - PROCESS STEP NAME) representation that we are to store for this Tracked Record
	 * @param status The statuses
	 * @return The "slimmed down" status text representation
	 * @throws ProcessTrackingException
	 */
	protected String getStatusText(Collection<ProcessStatusContainer> status) throws ProcessTrackingException {
		if (ListUtil.isBlank(status)) {
			return null;
		}
		
		// Defensive copy, in case status is a non-Set that may contain duplicates
		Multimap<ProcessStatus, ProcessStep> statusMapping = HashMultimap.create();
		for (ProcessStatusContainer processStatus : status) {
			if (processStatus != null) {
				statusMapping.put(processStatus.status, processStatus.step);
			}
		}
		
		ProcessStatus statusToUse = STATUS_LIST_IN_ORDER
				.stream()
				.filter(recordStatus -> statusMapping.containsKey(recordStatus))
				.findFirst()
				.orElse(null);
		
		if (statusToUse == null) {
			return null;
		}
		
		Set<String> processSteps = statusMapping
				.get(statusToUse)
				.stream()
				.map(processStep -> {
					// A step whose name cannot be read, or whose name is blank, is left out of the
					// displayed text.
					try {
						return processStep.getName();
					} catch (Exception e) {
						return null;
					}
				})
				.filter(stepName -> StringUtils.isNotBlank(stepName))
				.collect(Collectors.toSet());
		
		return statusToUse.getProcessStepStatusText(combineItemListForDisplay(processSteps));
	}
	
	/**
	 * Gets String representation of the provided Collection of String items
	 * @param items Collection of String items
	 * @return String representation of the provided Collection of String items
	 */
	protected String combineItemListForDisplay(Collection<String> items) {
		StringBuilder sb = new StringBuilder();
		
		int counter = 0;
		for (String item : items) {
			if (sb.length() > 0) {
				// The last item is joined with " and " and the others with ", ". For example, A,
				// B, C gives "A, B and C", and A, B gives "A and B". An empty collection gives "".
				String delimiter = counter + 1 < items.size() ? ", " : " and ";
				sb.append(delimiter);
			}
			
			sb.append(item);
			counter++;
		}
		
		return sb.toString();
	}
	
	/**
	 * Determines if an object is an equal ProcessTrackedRecord implementation to this
	 * Does this by comparing the Record of the two objects.
	 * @param obj Object to determine if it is an equals ProcessTrackedRecord implementation
	 */
	@Override
	public boolean equals(Object obj) {
		try {
			// Equality is by record id only. A non-tracked object, a null argument or any error
			// while reading ids gives false.
			ProcessTrackedRecord inst = (ProcessTrackedRecord)obj;
			return inst.getRecord().getRecordId().equals(this.getRecord().getRecordId());
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Cancels the Assigned Process matching the ProcessStatusContainer represented the status
	 * @param status The status to Remove
	 */
	@Override
	public void removeStatus(ProcessStatusContainer status) throws Exception {
		RecordModel assignedProcess = getAssignedProcessForStatus(status);
		if (assignedProcess != null) {
			if (assignedProcess.getField("Status") != null && ((String)assignedProcess.getField("Status")).equals(ProcessStatus.FAILED.getProcessStepStatusText(status.step))) {
				
				
			}
			// The status becomes CANCELLED for the same step. The refresh that follows rewrites
			// the record's status field from the remaining active statuses.
			assignedProcess.setField("Status", ProcessStatus.CANCELLED.getProcessStepStatusText(status.step));
		}
		refresh();
	}
	
		
	protected abstract ProcessTrackingWrapperProperty<? extends ProcessTrackedRecord> getTrackingProperty();
	
	@Override
	public boolean isFinalForStep(ProcessStatusContainer statusContainer) throws Exception {
		RecordModel record = getRecord();
		
		Collection<RecordModel> childRecords = record.get(Children.ofType(record.getDataTypeName()));
		// A record with no children of its own data type is always final for the step.
		if (childRecords.isEmpty()) {
			return true;
		}
		
		List<ProcessTrackedRecord> recordsWithSameStatus = new ArrayList<>();
		for (ProcessTrackedRecord child : getTrackingProperty().get(childRecords, exemplarContext)) {
			for (ProcessStatusContainer childStatus : child.getStatus()) {
				if (childStatus.process.equals(statusContainer.process) && childStatus.step.equals(statusContainer.step)) {
					recordsWithSameStatus.add(child);
				}
			}
		}
		
		Set<Long> childRecIds = new HashSet<>(childRecords.stream().map(rec -> rec.getRecordId()).collect(Collectors.toSet()));
		Set<Long> childRecIdsWithSameStatus = recordsWithSameStatus.stream().map(rec -> rec.getRecord().getRecordId()).collect(Collectors.toSet());
		
		int origSize = childRecIds.size();
		childRecIds.removeAll(childRecIdsWithSameStatus);
		// This is true only when no child has a status on the same process and step. For example,
		// with 3 children and one on that step, one id is removed and the result is false.
		return childRecIds.size() == origSize;
	}
	
	// ---------------------------------------------------------------------------------------------------------------------
	// "SET" METHODS
	// ---------------------------------------------------------------------------------------------------------------------
	
	protected Collection<RecordModel> getAncestorRecords() {
		List<RecordModel> ancestorTrackedRecords = new ArrayList<>(ancestorMngr.getKnownAncestors(getRecord(), getTrackingProperty().getDataType()));
		// The ancestors are sorted by record id so that callers see them in a fixed order.
		Collections.sort(ancestorTrackedRecords, new Comparator<RecordModel>() {
			@Override
			public int compare(RecordModel o1, RecordModel o2) {
				return Long.compare(o1.getRecordId(), o2.getRecordId());
			}});
		return ancestorTrackedRecords;
	}
	
	/**
	 * Sets the specified Assigned Process to have the status of the provided ProcessStatusContainer
	 * @param status The ProcessStatusContainer to set
	 * @param assignedProcessesToUpdate The Assigned Processes to set this status on
	 * @throws Exception
	 */
	public void setStatus(ProcessStatusContainer status, Collection<RecordModel> assignedProcessesToUpdate) throws Exception {
		boolean hasTrackedRecordDataTypeField = exemplarContext.get(ProcessTrackingSystem.IS_GENERIC_DATA_TYPE_SUPPORTED);
		boolean hasBranching = exemplarContext.get(ProcessTrackingSystem.IS_BRANCHING_SUPPORTED);
		
		if (!assignedProcessesToUpdate.isEmpty()) {
			try {
				// This call only probes the first record. An IllegalStateException means
				// isNewInSapio is not loaded yet, and it is then loaded in one pass for every
				// known AssignedProcess record, so the later isNewInSapio calls below can
				// read it.
				assignedProcessesToUpdate.iterator().next().isNewInSapio();
			} catch (IllegalStateException e) {
				Iterable<RecordModel> allAps = instanceMngr.getKnownRecordsOfTypeIterable("AssignedProcess");
				instanceMngr.loadIsNewInSapio(allAps);
			}
		}
		
		for (RecordModel assignedProcess : assignedProcessesToUpdate) {
			assignedProcess.setField("Status", status.status.getProcessStepStatusText(status.step));
			assignedProcess.setField("ProcessStepNumber", status.step.getStepNumber());
			if (hasBranching) {
				assignedProcess.setField("BranchLongId", status.step.getBranchId());
			}
			// The record's status field is recomputed from all active statuses after each Assigned
			// Process is updated, so it reflects every change made so far in this loop.
			getRecord().setField(getTrackingProperty().getProcessStatusField(), getStatusText(getStatus()));
			
			Collection<ReturnPoint> returnPoints;
			if (!status.createReturnPointOnInProgress) {
				returnPoints = null;
			} else {
				// Unsaved Assigned Processes cannot have stored return points yet, so they get an
				// empty set. When createReturnPointOnInProgress is false, returnPoints stays null
				// for the rest of this iteration.
				returnPoints = assignedProcess.getDataRecord() == null || Boolean.TRUE.equals(assignedProcess.isNewInSapio()) ? new ArrayList<>() : getReturnPoints(assignedProcess)
						.stream()
						.filter(retPoint -> {
							try {
								if (!hasBranching) {
									return Objects.equals(retPoint.getRecord().getField("SampleRecordId"), getRecord().getField("RecordId")) && Objects.equals(retPoint.getRecord().getField("ProcessStepNumber"), Long.valueOf(status.step.getStepNumber()));
								} else {
									return Objects.equals(retPoint.getRecord().getField("SampleRecordId"), getRecord().getField("RecordId")) && Objects.equals(retPoint.getRecord().getField("ProcessStepNumber"), Long.valueOf(status.step.getStepNumber())) && Objects.equals(retPoint.getRecord().getField("BranchLongId"), status.step.getBranchId());
								}
							} catch (Throwable e) {
								return false;
							}})
						.collect(Collectors.toSet());;
			}
					
			
			
			if(ProcessStatus.IN_PROCESS.equals(status.status)){
				
				boolean allNewAssignedProcesses = getAssignedProcesses().stream().allMatch(ap -> ap.getDataRecord() == null);
				// A return point is created only when the flag is set, at least one active
				// Assigned Process already has a data record, and no return point matches this
				// record, step and branch. Because of this, entering IN_PROCESS twice on the same
				// step does not add a second one.
				if (status.createReturnPointOnInProgress && !allNewAssignedProcesses && returnPoints.isEmpty()) {
					
					RecordModel returnPoint = assignedProcess.add(Child.create("ReturnPoint"));
					if (hasTrackedRecordDataTypeField) {
						returnPoint.setField("TrackedRecordDataType", getRecord().getDataTypeName());
					} else if (!"Sample".equalsIgnoreCase(getRecord().getDataTypeName())) {
						// Force exception, this field must exist for return point creation.
						throw new IllegalStateException("Attempting to create return point of type other than sample: Field TrackedRecordDataType should exist in ReturnPoint.");
					}
					returnPoint.setField("SampleId", getRecord().getField(getTrackingProperty().getIdField()));
					returnPoint.setField("ProcessName", status.process.getName());
					returnPoint.setField("ProcessStepNumber", status.step.getStepNumber());
					returnPoint.setField("ProcessPointNumber", status.step.getStepNumber());
					returnPoint.setField("ExemplarSampleType", getRecord().getField(getTrackingProperty().getTrackedRecordType()));
					returnPoint.setField("SampleRecordId", getRecord().getRecordId());
					// When the status is IN_PROCESS and at least one tracked return point is
					// found, the next READY_FOR for the same step and record sets Reprocessing at
					// line 556.
					returnPoint.setField("NextWorkflow", status.step.getName());
					if (hasBranching) {
						returnPoint.setField("BranchLongId", status.step.getBranchId());
					}
				}
			} else if (ProcessStatus.READY_FOR.equals(status.status)) {
				// Flags the Assigned Process as requeued when a return point already exists for this step
				if (!ListUtil.isBlank(returnPoints)) {
					assignedProcess.setField("Reprocessing", true);
				}
			}
		}
		
		// FAILED never changes the tracked record type. Other statuses change it only when no
		// child record has the same process and step. COMPLETED uses the step's output types, and
		// READY_FOR uses the previous step's output types.
		if (ProcessStatus.FAILED.equals(status.status)) {
			updateDoNotProceedFlag(assignedProcessesToUpdate);
		} else if (isFinalForStep(status)) {
			Collection<String> outputTypes = null;
			if (ProcessStatus.COMPLETED.equals(status.status)) {
				outputTypes = status.step.getOutputTypes();
			} else if (ProcessStatus.READY_FOR.equals(status.status)) {
				ProcessStep prevStep = status.process.getPreviousStep(status.step);
				outputTypes = prevStep == null ? null : prevStep.getOutputTypes();
			}
			
			if (outputTypes != null && !outputTypes.isEmpty()) {
				// Only the first output type returned is written.
				getRecord().setField(getTrackingProperty().getTrackedRecordType(), outputTypes.iterator().next());
			}
		}
	}
	
	protected void updateDoNotProceedFlag(Collection<RecordModel> assignedProcessesToUpdate) throws Exception {
		Map<RecordModel, Set<Long>> assignedProcessToSourceRecIds = new HashMap<>();
		
		for (RecordModel assignedProcess : assignedProcessesToUpdate) {
			String sourceRecIds_Txt = (String)assignedProcess.getField("SourceAssignedProcessIds");
			// The id list is comma separated with optional spaces. For example, "12, 34" parses to
			// {12, 34}. A token that is not a number throws NumberFormatException.
			Set<Long> sourceRecIds = StringUtils.isBlank(sourceRecIds_Txt) ? new HashSet<>() : Arrays.asList(sourceRecIds_Txt.split("\\s*,\\s*"))
					.stream()
					.map(id -> Long.parseLong(id))
					.collect(Collectors.toSet());
			assignedProcessToSourceRecIds.put(assignedProcess, sourceRecIds);
		}
		
		Set<Long> allSourceRecIds = new HashSet<>();
		assignedProcessToSourceRecIds.values().forEach(set -> allSourceRecIds.addAll(set));
		
		// All source Assigned Processes are fetched in one query, and their tracked-type children
		// are loaded before they are read below.
		List<RecordModel> sourceAssignedProcesses = instanceMngr.addExistingRecords(dataMgmtServer.getDataRecordManager(user).queryDataRecords("AssignedProcess", "RecordId", new ArrayList<>(allSourceRecIds), user));
		if (sourceAssignedProcesses.isEmpty()) {
			return;
		}
		
		relationshipMngr.loadChildren(sourceAssignedProcesses, this.getTrackingProperty().getDataType());
		
		Map<Long, RecordModel> recIdToSource = new HashMap<>();
		sourceAssignedProcesses.forEach(rec -> recIdToSource.put(rec.getRecordId(), rec));
		
		
		for (Map.Entry<RecordModel, Set<Long>> apEntry : assignedProcessToSourceRecIds.entrySet()) {
			for (Long sourceRecId : apEntry.getValue()) {
				RecordModel sourceAssignedProcess = recIdToSource.get(sourceRecId);
				if (sourceAssignedProcess == null) {
					continue;
				}
				
				Set<Long> sourceRecordIdSet = sourceAssignedProcess
						.get(Children.ofType(this.getTrackingProperty().getDataType()))
						.stream()
						.map(rec -> rec.getRecordId())
						.collect(Collectors.toSet());
				
				Collection<RecordModel> ancestorRecords = getAncestorRecords();
				for (RecordModel ancestorRecord : ancestorRecords) {
					if (sourceRecordIdSet.contains(ancestorRecord.getRecordId())) {
						// The block lands on the source Assigned Process, not on the failed copy.
						// It applies only when one of this record's known ancestors is a
						// tracked-type child of that source.
						sourceAssignedProcess.setField("DoNotProceed", true);
						break;
					}
				}
			}
			
		}
		
	}
	
	@Override
	public Collection<ReturnPoint> getReturnPoints(ExemplarProcess process) throws Exception {
		 Collection<RecordModel> assignedProcesses = getAssignedProcesses(process);
		 
		 
		 Set<RecordModel> returnPoints = new HashSet<>();
		 
		 // When this record has Assigned Processes for the process, only their child return points
		 // are returned and the report search is skipped.
		 if (!assignedProcesses.isEmpty()) {
			 Set<ReturnPoint> loadedReturnPoints = new HashSet<>();
			 
			 for (RecordModel assignedProcess : assignedProcesses) {
				 loadedReturnPoints.addAll(getReturnPoints(assignedProcess));
			 }
			 
			 return loadedReturnPoints;
		 }
		 
		 
		 Collection<RecordModel> ancestorRecords = getAncestorRecords();
		 Set<Long> trackedRecordIdSet = ancestorRecords.stream().map(rec -> rec.getRecordId()).collect(Collectors.toSet());
		 trackedRecordIdSet.add(getRecord().getRecordId());
		 
		 Set<Long> returnPointRecIds = returnPoints.stream().map(rec -> (Long)rec.getField("SampleRecordId")).collect(Collectors.toSet());
		 trackedRecordIdSet.removeAll(returnPointRecIds);
		 
		 if (!trackedRecordIdSet.isEmpty()) {	 
			 CustomReportManager reportMngr = dataMgmtServer.getCustomReportManager(user);
			 CustomReport report = reportMngr.addAllDataFields("ReturnPoint", new CustomReport());
			 
			 // This searches return points for this record and its known ancestors. It combines a
			 // term on SampleRecordId, using the id set written as "{5,9}" for ids 5 and 9, with a
			 // term on this process's name.
			 report.combineTerms(
				report.addTerm("ReturnPoint", "SampleRecordId", 2, "{" + ReportTerm.escapeValue(StringUtils.join(trackedRecordIdSet, ',')) + "}"),
				4,
				report.addTerm("ReturnPoint", "ProcessName", 2, process.getName()));
			 
			 returnPoints.addAll(instanceMngr.addExistingRecords(reportMngr.runCustomReportForRecords(report, user)));
		 }
		 
		 return new ArrayList<>(ReturnPoint.RETURN_POINT.get(returnPoints, exemplarContext));
	}
	
	@Override
	public void refresh() throws Exception {
		String statusTextToSet = getStatusText(getStatus());
		if (StringUtils.isBlank(statusTextToSet)) {
			String statusFieldVal = (String)getRecord().getField(getTrackingProperty().getProcessStatusField());
			String protocolName = null;
			
			if (StringUtils.isNotBlank(statusFieldVal)) {
				// A fallback for when no active status remains. The text after the first hyphen
				// becomes the step name for a COMPLETED status. For example, "A - B-C" yields
				// "B-C". With no match, null is passed.
				Matcher matcher = Pattern.compile("[^-]+\\s*-\\s*(.+)").matcher(statusFieldVal);
				if (matcher.matches()) {
					protocolName = matcher.group(1).trim();
				}
			}
			
			statusTextToSet = ProcessStatus.COMPLETED.getProcessStepStatusText(protocolName);
		}
		
		setPlainTextStatus(statusTextToSet);
	}
	
	@Override
	public void setPlainTextStatus(String status) throws Exception {
		getRecord().setField(getTrackingProperty().getProcessStatusField(), status);
	}
	
	/**
	 * Gets the records actively on a process: only this record if it is on one, otherwise its known descendants
	 * that are, otherwise its known ancestors that are.
	 * @return
	 */
	@Override
	public Collection<ProcessTrackedRecord> getActivelyProcessedRecords() throws Exception {		
		// This can be either a sample or a well/plate
		RecordModel trackedRecord = getRecord();
		
		// These will be things such as wells under plate, or samples under pools
		List<RecordModel> decsendantsOnProtocol = new ArrayList<>(Arrays.asList(trackedRecord));
		decsendantsOnProtocol.addAll(ancestorMngr.getKnownDescendants(trackedRecord, getTrackingProperty().getDataType()));
		Set<ProcessTrackedRecord> result = new HashSet<>();
		for (RecordModel rec : decsendantsOnProtocol) {
			ProcessTrackedRecord processedRec = getTrackingProperty().get(rec, exemplarContext);
			Collection<ExemplarProcess> processes = processedRec.getProcesses();
			if (processes != null && !processes.isEmpty()) {
				// This record is first in the list, so if it is on a process the method returns
				// only itself before any descendant is added.
				if (equals(processedRec)) {
					return Arrays.asList(processedRec);
				} 
				result.add(processedRec);	
			}
		}
		// Known ancestors are consulted only when neither this record nor any known descendant is
		// on a process.
		if (!result.isEmpty()) {
			return result;
		}
		
		// These will be things such as plates/pools, or actual samples
		List<RecordModel> ancestorsOnProtocol = new ArrayList<>(ancestorMngr.getKnownAncestors(trackedRecord, getTrackingProperty().getDataType()));
		
		for (RecordModel rec : ancestorsOnProtocol) {
			ProcessTrackedRecord processedRec = getTrackingProperty().get(rec, exemplarContext);
			Collection<ExemplarProcess> processes = processedRec.getProcesses();
			if (processes != null && !processes.isEmpty()) {
				result.add(processedRec);			
			}
		}
		return result;
	}
	
	// ---------------------------------------------------------------------------------------------------------------------
	// "MOVE / COPY" STATUS METHODS
	// ---------------------------------------------------------------------------------------------------------------------

	/**
	 * Attaches Assigned Process children records (ex: Return Points) of the fromAssignedProcess Assigned Process
	 * to the Assigned Process copy record
	 * @param fromAssignedProcess - The Assigned Process that the Assigned Proces copy is based upon
	 * @param toAssignedProcess - The Assigned Process copy
	 * @throws Exception
	 */
	protected void attachAssignedProcessChildRecords(RecordModel fromAssignedProcess, RecordModel toAssignedProcess) throws Exception {
		if (fromAssignedProcess != null) {
			// Unboxing this fails if the target's ProcessStepNumber is null.
			long processStepNum = (Long)toAssignedProcess.getField("ProcessStepNumber");
			
			relationshipMngr.loadChildren(fromAssignedProcess, "ReturnPoint");
			Collection<ReturnPoint> returnPoints = getReturnPoints(fromAssignedProcess);
			// Return points at or below the target's step number are attached by reference, so the
			// source and the copy share them.
			Collection<RecordModel> returnPointRecords = returnPoints.isEmpty() ? new ArrayList<>() : returnPoints
					.stream()
					.map(ret -> ret.getRecord())
					.filter(rec -> (Long)rec.getField("ProcessStepNumber") <= processStepNum)
					.collect(Collectors.toList());
			toAssignedProcess.add(Children.refs(returnPointRecords));
			
			Collection<RecordModel> processWorkflowTrackings = new ArrayList<>();
			relationshipMngr.loadChildren(fromAssignedProcess, "ProcessWorkflowTracking");
			processWorkflowTrackings = fromAssignedProcess.get(Children.ofType("ProcessWorkflowTracking"));
			
			// Workflow trackings are duplicated as new records with the same fields. Both filters
			// require a non-null ProcessStepNumber on each child and on toAssignedProcess.
			processWorkflowTrackings = processWorkflowTrackings
					.stream()
					.filter(rec -> (Long)rec.getField("ProcessStepNumber") <= processStepNum)
					.map(RecordModel::getFields)
					.map(map -> instanceMngr.addNewRecord("ProcessWorkflowTracking", map))
					.collect(Collectors.toList());
			toAssignedProcess.add(Children.refs(processWorkflowTrackings));
		}
	}
	
	/**
	 * Copies the status of the provided ProcessStatusContainer to the provided trackedRecord
	 * @param status - The ProcessStatusContainer to copy
	 * @param trackedRecord - The Tracked Record to copy the status to
	 * @throws Exception
	 */
	@Override
	public void copyStatusTo(ProcessStatusContainer status, ProcessTrackedRecord trackedRecord) throws Exception {
		RecordModel assignedProcess = getAssignedProcessForStatus(status);
		if (assignedProcess == null) {
			throw new ProcessTrackingException("Unable to copy process '" + status.process.getName() + "' for step '" + status.step.getName() + "' with status '" + status.status + "' from " + getTrackingProperty().getDataType() + " '" + getRecord().getField(getTrackingProperty().getIdField()) + "' " + 
					"to " + getTrackingProperty().getDataType() + " '" + trackedRecord.getRecord().getField(getTrackingProperty().getIdField()) + "'! " + getTrackingProperty().getDataType() + " '" + getRecord().getField(getTrackingProperty().getIdField()) + "' does not have an Assigned Process record matching this status.");
		}
		
		// A target already holds a copy when one of its Assigned Processes lists this Assigned
		// Process's id in SourceAssignedProcessIds. In that case nothing is created, so repeating
		// the copy has no further effect.
		if (containsAssignedProcessCopy(trackedRecord.getStatus(status.process), assignedProcess)) {
			return;
		}
		
		// The target must be an AbstractProcessTrackedRecord, or this cast throws
		// ClassCastException.
		AbstractProcessTrackedRecord trackedRecordImpl = (AbstractProcessTrackedRecord) trackedRecord;
		RecordModel assignedProcess_Copied = null;
		
		if (assignedProcess_Copied == null) {
			assignedProcess_Copied = trackedRecordImpl.addToProcess(status, null);
			if (assignedProcess_Copied == null) {
				throw new ProcessTrackingException("Failed to set to copy a status from one record to another! An Assigned Process record for the copied status could not be created.");
			}
			
			// Every field of the source is copied onto the new record, including
			// SourceAssignedProcessIds. Line 815 then adds the source's own id to that inherited
			// list. For example, source 7 holding "3" leaves the copy with both 3 and 7, in no
			// fixed order.
			HashMap<String, Object> fieldsToCopy = new HashMap<>(assignedProcess.getFields());
			
			// These should be the default values of the "Awaiting Request Approval" field
			// It is initially set to false if Request Approval is turned off, and this should be the only time
			// this field is null.
			fieldsToCopy.remove("AwaitingRequestApproval");
			
			assignedProcess_Copied.setFields(fieldsToCopy, false, true);
			
			// AwaitingRequestApproval is left out of the bulk copy. It is set on the copy only
			// when the source holds an explicit false.
			if (Boolean.FALSE.equals(assignedProcess.getField("AwaitingRequestApproval"))) {
				assignedProcess_Copied.setField("AwaitingRequestApproval", false);
			}
		}
		
		attachAssignedProcessChildRecords(assignedProcess, assignedProcess_Copied);
		String sourceRecIds_Txt = (String)assignedProcess_Copied.getField("SourceAssignedProcessIds");
		Set<String> sourceRecIds = StringUtils.isBlank(sourceRecIds_Txt) ? new HashSet<>() : new HashSet<>(Arrays.asList(sourceRecIds_Txt.split("\\s*,\\s*")));
		sourceRecIds.add(assignedProcess.getRecordId().toString());
		
		assignedProcess_Copied.setField("SourceAssignedProcessIds", StringUtils.join(sourceRecIds, ","));
		// The copy starts unblocked even when the source was flagged DoNotProceed.
		assignedProcess_Copied.setField("DoNotProceed", false);
	}
	
	/**
	 * Moves the status of the provided ProcessStatusContainer to the provided trackedRecord
	 * @param status - The ProcessStatusContainer to move
	 * @param trackedRecord - The Tracked Record to move the status to
	 * @throws Exception
	 */
	@Override
	public void moveStatusTo(ProcessStatusContainer status, ProcessTrackedRecord trackedRecord) throws Exception {
		RecordModel assignedProcess = getAssignedProcessForStatus(status);
		if (assignedProcess == null) {
			throw new ProcessTrackingException("Unable to move process '" + status.process.getName() + "' for step '" + status.step.getName() + "' with status '" + status.status + "' from '" + status.status + "' '" + getRecord().getField(getTrackingProperty().getIdField()) + "' " + 
					"to '" + status.status + "' '" + trackedRecord.getRecord().getField(getTrackingProperty().getIdField()) + "'! '" + status.status + "' '" + getRecord().getField(getTrackingProperty().getIdField()) + "' does not have an Assigned Process record matching this status.");
		}
		
		// An Assigned Process flagged DoNotProceed stays on this record and is not moved. This
		// record is refreshed either way.
		if (!Boolean.TRUE.equals(assignedProcess.getField("DoNotProceed"))) {
			RecordModel record = trackedRecord.getRecord();
			record.add(Parent.ref(assignedProcess));
			// The parent link is added to the target before it is removed here, so the Assigned
			// Process is never left without a tracked record in between.
			getRecord().remove((RecordModelPropertyRemover) Parent.ref(assignedProcess));
			
			assignedProcess.setField("DoNotProceed", false);
			
			trackedRecord.refresh();
		}
		refresh();
	}
	
	/**
	 * Checks if the provided collection of ProcessStatusContainers belonging to this tracked record already contains the specified 
	 * Assigned Process and its source infomation.
	 * @param existingStatuses - The given ProcessStatusContainers of this tracked record.
	 * @param sourceAssignedProcess - The Assigned Process to compare.
	 * @return If the provided collection of ProcessStatusContainers belonging to this tracked record already contains the specified Assigned Process and its source infomation.
	 * @throws Exception
	 */
	private boolean containsAssignedProcessCopy(Collection<ProcessStatusContainer> existingStatuses, RecordModel sourceAssignedProcess) throws Exception {  
		Set<Long> existingSourceAPIdSet = new HashSet<>();
		
		for (ProcessStatusContainer status : existingStatuses) {
			RecordModel existingAP = getAssignedProcessForStatus(status);
			// Every status of the target must resolve to an Assigned Process here.
			String sourceRecIds_Txt = (String)existingAP.getField("SourceAssignedProcessIds");
			existingSourceAPIdSet.addAll(StringUtils.isBlank(sourceRecIds_Txt) ? new HashSet<>() : Arrays.asList(sourceRecIds_Txt.split("\\s*,\\s*"))
					.stream()
					.map(id -> Long.parseLong(id))
					.collect(Collectors.toSet()));
		}
		
		return existingSourceAPIdSet.contains(sourceAssignedProcess.getRecordId());
	}
	
	// ---------------------------------------------------------------------------------------------------------------------
	// ADD PROCESS
	// ---------------------------------------------------------------------------------------------------------------------

	@Override
	public RecordModel addToProcessWithRequestRecordId(ProcessStatusContainer status, Long reqestRecordId) throws Exception {
		boolean hasBranching = exemplarContext.get(ProcessTrackingSystem.IS_BRANCHING_SUPPORTED);
		
		RecordModel existingAP = status.processTrackingRecord;
		RecordModel assignedProcess = instanceMngr.addNewRecord("AssignedProcess");
		// These are the defaults for a new Assigned Process. ProcessStepNumber 0 is replaced at
		// line 901 once the step is known.
		assignedProcess.setField("Reprocessing", false);
		assignedProcess.setField("HasBeenReprocessed", false);
		assignedProcess.setField("DoNotProceed", false);
		assignedProcess.setField("ProcessStepNumber", 0);
		
		getRecord().add(Parent.ref(assignedProcess));
		
		Collection<ReturnPoint> existingReturnPoints;
		// When an existing Assigned Process is given, the sample identity is carried over from it
		// rather than taken from this record, which chains the new record to the one it came from.
		if (existingAP != null) {
			existingReturnPoints = getReturnPoints(status.processTrackingRecord);
			assignedProcess.setField("ProcessName", status.process.getName());
			assignedProcess.setField("SampleId", existingAP.getField("SampleId"));
			assignedProcess.setField("SampleRecordId", existingAP.getField("SampleRecordId"));
		} else {
			// This lookup runs before ProcessName is set on the new Assigned Process, so the new
			// record is never matched by name here. Only older Assigned Processes for the process,
			// or the ancestor report search, supply return points.
			existingReturnPoints = getReturnPoints(status.process);
			assignedProcess.setField("ProcessName", status.process.getName());
			assignedProcess.setField("SampleId", getRecord().getField(getTrackingProperty().getIdField()));
			assignedProcess.setField("SampleRecordId", getRecord().getRecordId());
		}
		
		assignedProcess.setField("Status", status.status.getProcessStepStatusText(status.step));
		assignedProcess.setField("ProcessStepNumber", status.step.getStepNumber());
		
		if (hasBranching) {
			assignedProcess.setField("BranchLongId", status.step.getBranchId());
		}
		
		setAdditionalFieldsOnAssignedProcess(assignedProcess, existingAP, status);
		// Request id precedence is the argument first, then the container's requestRecordId, then
		// the existing Assigned Process's RequestRecordId. If none is set, the value is null.
		Long requestRecIdToSet = reqestRecordId != null ? reqestRecordId : status.requestRecordId != null ? status.requestRecordId : existingAP != null ? (Long)existingAP.getField("RequestRecordId") : null;
		assignedProcess.setField("RequestRecordId", requestRecIdToSet);
		
		refresh();
		
		// Child return points and workflow trackings are attached after refresh. Refresh reads
		// only Assigned Process fields, so this order does not change the status text.
		attachAssignedProcessChildRecords(existingAP, assignedProcess);
		
		// Only the step number is compared here. A return point on the same step number in another
		// branch still marks reprocessing.
		for (ReturnPoint returnPoint : existingReturnPoints) {
			if (returnPoint.getProcessStep().getStepNumber() == status.step.getStepNumber()) {
				assignedProcess.setField("Reprocessing", true);
			}
		}
		
		return assignedProcess;
	}
	
	/**
	 * Allows child classes to add additional fields on the newly created Assigned Process
	 * @param newAssignedProcess - The newly created Assigned Process
	 * @param existingAssignedProcess - The existing Assigned Process used to chain Assigned Processes, after a move operation.
	 * @param status - The ProcessStatusContainer being set
	 */
	public abstract void setAdditionalFieldsOnAssignedProcess(RecordModel newAssignedProcess, RecordModel existingAssignedProcess, ProcessStatusContainer status);
}
