/*
 * Wraps a ReturnPoint record, which names a process step that a tracked record can return to. Its
 * ProcessName, ProcessStepNumber and BranchLongId fields resolve the process and step,
 * SampleRecordId and TrackedRecordDataType resolve the tracked record, and its AssignedProcess
 * parents lead to the request. setRelationships loads those parents and their ReturnPoint children
 * for a whole batch of records. Callers can also add reprocessing assigned processes; when none
 * were added, the parents are used in their place.
 */
package com.renlavex.sapio.commons.exemplar.process.impl;

import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.process.ExemplarProcess;
import com.renlavex.sapio.commons.exemplar.process.ProcessStep;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackedRecord;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackingWrapperProperty;
import com.renlavex.sapio.commons.exemplar.process.Request;
import com.renlavex.sapio.commons.exemplar.process.ReturnPoint;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Parents;
import com.renlavex.sapio.commons.exemplar.wrap.WrappedRecordBase;
import com.renlavex.sapio.commons.exemplar.wrap.WrapperProperty;
import com.renlavex.sapio.commons.recordmodels.ngs.AssignedProcessModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class ReturnPointImpl extends WrappedRecordBase implements ReturnPoint {

	/**
	 * A set, so adding the same record twice keeps one entry; while it stays empty,
	 * getReprocessingAssignedProcess falls back to the parents.
	 */
	private Collection<RecordModel> reprocessingAssignedProcesses = new HashSet<>();

	@Override
	public void setRelationships(Collection<? extends RecordModel> records, ExemplarContext exemplarContext)
			throws Exception {

		// Loads the AssignedProcess parents first, then the ReturnPoint children of those parents,
		// so sibling return points of the same processes are in memory too.
		relationshipMngr.loadParents(records, "AssignedProcess");
		relationshipMngr.loadChildren(records.stream()
				.flatMap(record -> record.get(Parents.ofType(AssignedProcessModel.class)).stream())
				.collect(Collectors.toSet()), "ReturnPoint");

	}

	/**
	 * Two return points are equal when their process, step and record are all equal; any exception
	 * while resolving them yields false.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof ReturnPoint)) {
			return false;
		}

		ReturnPoint otherRP = (ReturnPoint) obj;

		try {
			// A null process or step makes the equals call throw, and the catch below turns that
			// into false.
			return this.getProcess().equals(otherRP.getProcess())
					&& this.getProcessStep().equals(otherRP.getProcessStep())
					&& this.getRecord().equals(otherRP.getRecord());
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public ExemplarProcess getProcess() throws Exception {

		// ProcessName is the key used to look up the process through ExemplarProcess.PROCESS.
		String processName = (String) getRecord().getField("ProcessName");

		Collection<ExemplarProcessImpl> processes = ExemplarProcess.PROCESS.getById(processName,
				this.exemplarContext);

		if (processes == null || processes.isEmpty()) {
			return null;
		}

		// When the lookup returns several processes, only the first one is used.
		return processes.iterator().next();
	}

	@Override
	public ProcessStep getProcessStep() throws Exception {

		// BranchLongId may be null and is passed to getStep unchanged; a missing process or step
		// number gives null instead.
		Long stepNumber = (Long) getRecord().getField("ProcessStepNumber");
		Long branchId = (Long) getRecord().getField("BranchLongId");
		ExemplarProcess process = getProcess();
		if (process != null && stepNumber != null) {
			return process.getStep(stepNumber, branchId);
		}

		return null;
	}

	@Override
	public String getProtocolName() throws Exception {
		return (String) getRecord().getField("NextWorkflow");
	}

	@Override
	public ProcessTrackedRecord getTrackedRecord() throws Exception {
		// The tracking property is chosen by TrackedRecordDataType, but the id always comes from
		// SampleRecordId, so a return point of type Plate also looks up by the value in that
		// field.
		Collection<? extends AbstractProcessTrackedRecord> trackedRecords = getTrackingProperty()
				.getById((Long) getRecord().getField("SampleRecordId"), exemplarContext);
		if (trackedRecords == null || trackedRecords.isEmpty()) {
			return null;
		}
		return trackedRecords.iterator().next();
	}

	@Override
	public Request getRequest() throws Exception {

		List<RecordModel> assignedProcesses = new ArrayList<>(getRecord().get(Parents.ofType("AssignedProcess")));

		if (assignedProcesses.isEmpty()) {
			return null;
		}

		// Collects RequestRecordId from every parent and drops nulls; if the parents name
		// different requests, whichever id the set yields first is used.
		final Set<Long> requestRecIds = assignedProcesses.stream()
				.map(rec -> (Long) rec.getField("RequestRecordId")).filter(val -> val != null)
				.collect(Collectors.toSet());

		if (requestRecIds.isEmpty()) {
			return null;
		}

		Collection<RequestImpl> requests = Request.REQUEST.getById(requestRecIds.iterator().next(), exemplarContext);
		return requests.isEmpty() ? null : requests.iterator().next();

	}

	@Override
	public RecordModel getRecord() {
		return sourceModel;
	}

	public String toString() {
		try {
			// Joins SampleId and the step text with no separator; a null step throws, which gives
			// the fallback text.
			return sourceModel.getField("SampleId") + this.getProcessStep().toString();
		} catch (Exception e) {
			return "UNKNOWN RETURN POINT";
		}
	}

	@Override
	public Collection<RecordModel> getAssignedProcesses() {
		return getRecord().get(Parents.ofType("AssignedProcess"));
	}

	@Override
	public void addReprocessingAssignedProcess(RecordModel reprocessingAssignedProcess) {
		reprocessingAssignedProcesses.add(reprocessingAssignedProcess);
	}

	@Override
	public Collection<RecordModel> getReprocessingAssignedProcess() {
		// With no reprocessing processes added, the AssignedProcess parents are returned instead.
		if (reprocessingAssignedProcesses.isEmpty()) {
			return getAssignedProcesses();
		}
		return reprocessingAssignedProcesses;
	}

	@Override
	public <R extends RecordModel> void loadTrackedRecords(Iterable<R> trackedRecords, ExemplarContext exemplarContext)
			throws Exception {
		// Loads the records through the property chosen by this record's TrackedRecordDataType.
		getTrackingProperty().load(trackedRecords, exemplarContext);
	}

	@Override
	public Long getTrackedRecordId() {
		return (Long) getRecord().getField("SampleRecordId");
	}

	@Override
	public String getTrackedDataTypeName() {
		return getTrackingProperty().getDataType();
	}

	public WrapperProperty<? extends AbstractProcessTrackedRecord> getTrackingProperty() {

		String dataTypeName = (String) getRecord().getField("TrackedRecordDataType");

		// A blank or missing type counts as Sample, and matching ignores case, so "SAMPLE" and
		// "plate" both work, while a value such as "Well" throws UnsupportedOperationException.
		if (StringUtils.isBlank(dataTypeName)) {
			dataTypeName = "Sample";
		}

		if ("Sample".equalsIgnoreCase(dataTypeName)) {
			return RETURN_POINT_SAMPLE_PROPERTY;
		} else if ("Plate".equalsIgnoreCase(dataTypeName)) {
			return ProcessTrackedRecord.PLATE;
		} else {
			throw new UnsupportedOperationException("Invalid data type: " + dataTypeName);
		}

	}

	/**
	 * The sample property for return points: it matches on RecordId and names ExemplarSampleStatus
	 * as the process status field and ExemplarSampleType as the tracked record type.
	 */
	ProcessTrackingWrapperProperty<ProcessTrackedSampleRecordImpl> RETURN_POINT_SAMPLE_PROPERTY = new ProcessTrackingWrapperProperty<ProcessTrackedSampleRecordImpl>() {
		@Override
		public Class<ProcessTrackedSampleRecordImpl> getWrapperClass() {
			return ProcessTrackedSampleRecordImpl.class;
		}

		@Override
		public String getDataType() {
			return "Sample";
		}

		@Override
		public String getIdField() {
			return "RecordId";
		}

		@Override
		public String getProcessStatusField() {
			return "ExemplarSampleStatus";
		}

		@Override
		public String getTrackedRecordType() {
			return "ExemplarSampleType";
		}

	};

}
