/*
 * Typed view over one ProcessWorkflowTracking record. It exposes start, queue-start and end times,
 * each as separate date, hour and minute fields, along with queued and turn-around counts and
 * expectation, user and id fields. Every accessor goes through the inherited getField or setField
 * with one of the constants as key, casting on read to the declared type. Several keys share their
 * text and Java type with ProcessWorkflowModel, including BranchLongId, ProcessStepNumber,
 * WorkflowName, WorkflowExpectedQueueTime and WorkflowExpectedTAT, but nothing here copies values
 * between the two wrappers. Setters write independent fields, so no order of calls is required.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Binds this wrapper to the data type named by DATA_TYPE_NAME through the annotation.
 */
@ExemplarDataTypeModel(dataTypeName = ProcessWorkflowTrackingModel.DATA_TYPE_NAME)
public class ProcessWorkflowTrackingModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "ProcessWorkflowTracking";
	/**
	 * Each field's getter and setter use the same constant, so changing a constant's text moves
	 * both accessors to a different key together.
	 */
	public static final String ACTIVE_WORKFLOW_ID = "ActiveWorkflowId";
	public static final String BRANCH_LONG_ID = "BranchLongId";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	/**
	 * End, queue start and start times are each split across three Long fields (date, hour, minute
	 * time) that are set separately. Nothing here keeps the three consistent with each other.
	 */
	public static final String END_DATE = "EndDate";
	public static final String END_HOUR = "EndHour";
	public static final String END_MINUTE_TIME = "EndMinuteTime";
	public static final String EXPECTED_QUEUE_TIME = "ExpectedQueueTime";
	public static final String EXPECTED_TAT = "ExpectedTAT";
	public static final String PROCESS_STEP_NUMBER = "ProcessStepNumber";
	public static final String QUEUE_START_DATE = "QueueStartDate";
	public static final String QUEUE_START_HOUR = "QueueStartHour";
	public static final String QUEUE_START_MINUTE_TIME = "QueueStartMinuteTime";
	public static final String QUEUED_HOURS = "QueuedHours";
	public static final String QUEUED_MINUTES = "QueuedMinutes";
	public static final String QUEUED_TIME = "QueuedTime";
	/**
	 * RecordId has a key but no accessor here.
	 */
	public static final String RECORD_ID = "RecordId";

	/**
	 * RelatedParentRecordId and SampleRecordId are plain Long fields; nothing in this class
	 * resolves them to records.
	 */
	public static final String RELATED_PARENT_RECORD_ID = "RelatedParentRecordId";
	public static final String SAMPLE_RECORD_ID = "SampleRecordId";

	public static final String START_DATE = "StartDate";
	public static final String START_HOUR = "StartHour";
	public static final String START_MINUTE_TIME = "StartMinuteTime";
	public static final String STATUS = "Status";
	public static final String TURN_AROUND_HOURS = "TurnAroundHours";
	public static final String TURN_AROUND_MINUTES = "TurnAroundMinutes";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";

	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	public static final String WORKFLOW_END_USER_ID = "WorkflowEndUserId";
	public static final String WORKFLOW_EXPECTED_QUEUE_TIME = "WorkflowExpectedQueueTime";
	public static final String WORKFLOW_EXPECTED_TAT = "WorkflowExpectedTAT";
	/**
	 * WorkflowExpectedTotalTAT is the only WorkflowExpected key here that is read as a Double; the
	 * other two are Strings.
	 */
	public static final String WORKFLOW_EXPECTED_TOTAL_TAT = "WorkflowExpectedTotalTAT";
	public static final String WORKFLOW_ID_NUMBER = "WorkflowIdNumber";
	public static final String WORKFLOW_NAME = "WorkflowName";

	public static final String WORKFLOW_PROCESS_TAT = "WorkflowProcessTAT";
	public static final String WORKFLOW_START_USER_ID = "WorkflowStartUserId";
	public static final String WORKFLOW_TAT = "WorkflowTAT";

	public static final String WORKFLOW_VERSION = "WorkflowVersion";

	/**
	 * Protected constructor: subclasses or same-package code supply the backing model, which the
	 * superclass keeps for every accessor.
	 */
	protected ProcessWorkflowTrackingModel(RecordModel backingModel) {
		super(backingModel);
	}

	/**
	 * Getters cast without checking. A null from getField is returned as null. A value of another
	 * boxed type, such as an Integer under this Long key, makes the cast throw ClassCastException.
	 */
	public Long getActiveWorkflowId() {
		return (Long) getField(ACTIVE_WORKFLOW_ID);
	}

	public void setActiveWorkflowId(Long value) {
		setField(ACTIVE_WORKFLOW_ID, value);
	}

	public Long getBranchLongId() {
		return (Long) getField(BRANCH_LONG_ID);
	}

	public void setBranchLongId(Long value) {
		setField(BRANCH_LONG_ID, value);
	}

	/**
	 * CreatedBy, DataRecordName and DateCreated are read-only through this class.
	 */
	public String getCreatedBy() {
		return (String) getField(CREATED_BY);
	}

	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME);
	}

	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED);
	}

	/**
	 * Long date fields; a null return unboxed into a primitive long throws NullPointerException.
	 */
	public Long getEndDate() {
		return (Long) getField(END_DATE);
	}

	public void setEndDate(Long value) {
		setField(END_DATE, value);
	}

	public Long getEndHour() {
		return (Long) getField(END_HOUR);
	}

	public void setEndHour(Long value) {
		setField(END_HOUR, value);
	}

	public Long getEndMinuteTime() {
		return (Long) getField(END_MINUTE_TIME);
	}

	public void setEndMinuteTime(Long value) {
		setField(END_MINUTE_TIME, value);
	}

	/**
	 * A Double, unlike WorkflowExpectedQueueTime, which is read as a String, so a value cannot
	 * move between the two without conversion.
	 */
	public Double getExpectedQueueTime() {
		return (Double) getField(EXPECTED_QUEUE_TIME);
	}

	public void setExpectedQueueTime(Double value) {
		setField(EXPECTED_QUEUE_TIME, value);
	}

	public Double getExpectedTAT() {
		return (Double) getField(EXPECTED_TAT);
	}

	public void setExpectedTAT(Double value) {
		setField(EXPECTED_TAT, value);
	}

	public Long getProcessStepNumber() {
		return (Long) getField(PROCESS_STEP_NUMBER);
	}

	public void setProcessStepNumber(Long value) {
		setField(PROCESS_STEP_NUMBER, value);
	}

	public Long getQueueStartDate() {
		return (Long) getField(QUEUE_START_DATE);
	}

	public void setQueueStartDate(Long value) {
		setField(QUEUE_START_DATE, value);
	}

	public Long getQueueStartHour() {
		return (Long) getField(QUEUE_START_HOUR);
	}

	public void setQueueStartHour(Long value) {
		setField(QUEUE_START_HOUR, value);
	}

	public Long getQueueStartMinuteTime() {
		return (Long) getField(QUEUE_START_MINUTE_TIME);
	}

	public void setQueueStartMinuteTime(Long value) {
		setField(QUEUE_START_MINUTE_TIME, value);
	}

	/**
	 * QueuedHours and QueuedMinutes are Long while QueuedTime is Double. Each is set on its own,
	 * and none is computed from another here.
	 */
	public Long getQueuedHours() {
		return (Long) getField(QUEUED_HOURS);
	}

	public void setQueuedHours(Long value) {
		setField(QUEUED_HOURS, value);
	}

	public Long getQueuedMinutes() {
		return (Long) getField(QUEUED_MINUTES);
	}

	public void setQueuedMinutes(Long value) {
		setField(QUEUED_MINUTES, value);
	}

	public Double getQueuedTime() {
		return (Double) getField(QUEUED_TIME);
	}

	public void setQueuedTime(Double value) {
		setField(QUEUED_TIME, value);
	}

	public Long getRelatedParentRecordId() {
		return (Long) getField(RELATED_PARENT_RECORD_ID);
	}

	public void setRelatedParentRecordId(Long value) {
		setField(RELATED_PARENT_RECORD_ID, value);
	}

	public Long getSampleRecordId() {
		return (Long) getField(SAMPLE_RECORD_ID);
	}

	public void setSampleRecordId(Long value) {
		setField(SAMPLE_RECORD_ID, value);
	}

	public Long getStartDate() {
		return (Long) getField(START_DATE);
	}

	public void setStartDate(Long value) {
		setField(START_DATE, value);
	}

	public Long getStartHour() {
		return (Long) getField(START_HOUR);
	}

	public void setStartHour(Long value) {
		setField(START_HOUR, value);
	}

	public Long getStartMinuteTime() {
		return (Long) getField(START_MINUTE_TIME);
	}

	public void setStartMinuteTime(Long value) {
		setField(START_MINUTE_TIME, value);
	}

	/**
	 * Status is free text to this class; no allowed values are checked before setField.
	 */
	public String getStatus() {
		return (String) getField(STATUS);
	}

	public void setStatus(String value) {
		setField(STATUS, value);
	}

	/**
	 * TurnAroundHours and TurnAroundMinutes are separate Long fields that nothing here derives
	 * from the start and end fields.
	 */
	public Long getTurnAroundHours() {
		return (Long) getField(TURN_AROUND_HOURS);
	}

	public void setTurnAroundHours(Long value) {
		setField(TURN_AROUND_HOURS, value);
	}

	public Long getTurnAroundMinutes() {
		return (Long) getField(TURN_AROUND_MINUTES);
	}

	public void setTurnAroundMinutes(Long value) {
		setField(TURN_AROUND_MINUTES, value);
	}

	/**
	 * The last-modified fields have getters only.
	 */
	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);
	}

	/**
	 * The user id fields are Strings, unlike the Long id fields elsewhere in this class.
	 */
	public String getWorkflowEndUserId() {
		return (String) getField(WORKFLOW_END_USER_ID);
	}

	public void setWorkflowEndUserId(String value) {
		setField(WORKFLOW_END_USER_ID, value);
	}

	public String getWorkflowExpectedQueueTime() {
		return (String) getField(WORKFLOW_EXPECTED_QUEUE_TIME);
	}

	public void setWorkflowExpectedQueueTime(String value) {
		setField(WORKFLOW_EXPECTED_QUEUE_TIME, value);
	}

	public String getWorkflowExpectedTAT() {
		return (String) getField(WORKFLOW_EXPECTED_TAT);
	}

	public void setWorkflowExpectedTAT(String value) {
		setField(WORKFLOW_EXPECTED_TAT, value);
	}

	public Double getWorkflowExpectedTotalTAT() {
		return (Double) getField(WORKFLOW_EXPECTED_TOTAL_TAT);
	}

	public void setWorkflowExpectedTotalTAT(Double value) {
		setField(WORKFLOW_EXPECTED_TOTAL_TAT, value);
	}

	/**
	 * WorkflowIdNumber and ActiveWorkflowId are both Long, and this class links neither to the
	 * other.
	 */
	public Long getWorkflowIdNumber() {
		return (Long) getField(WORKFLOW_ID_NUMBER);
	}

	public void setWorkflowIdNumber(Long value) {
		setField(WORKFLOW_ID_NUMBER, value);
	}

	public String getWorkflowName() {
		return (String) getField(WORKFLOW_NAME);
	}

	public void setWorkflowName(String value) {
		setField(WORKFLOW_NAME, value);
	}

	/**
	 * WorkflowProcessTAT and WorkflowTAT are Doubles kept apart from ExpectedTAT and
	 * WorkflowExpectedTotalTAT; no value is computed here.
	 */
	public Double getWorkflowProcessTAT() {
		return (Double) getField(WORKFLOW_PROCESS_TAT);
	}

	public void setWorkflowProcessTAT(Double value) {
		setField(WORKFLOW_PROCESS_TAT, value);
	}

	public String getWorkflowStartUserId() {
		return (String) getField(WORKFLOW_START_USER_ID);
	}

	public void setWorkflowStartUserId(String value) {
		setField(WORKFLOW_START_USER_ID, value);
	}

	public Double getWorkflowTAT() {
		return (Double) getField(WORKFLOW_TAT);
	}

	public void setWorkflowTAT(Double value) {
		setField(WORKFLOW_TAT, value);
	}

	/**
	 * WorkflowVersion is a Long with a setter, so callers of this class can overwrite it like any
	 * other writable field.
	 */
	public Long getWorkflowVersion() {
		return (Long) getField(WORKFLOW_VERSION);
	}

	public void setWorkflowVersion(Long value) {
		setField(WORKFLOW_VERSION, value);
	}
}
