/*
 * Maps one "ReturnPoint" record onto typed accessors, each reading or writing a single field of
 * the backing RecordModel by its name constant. Reads go through getField with a cast on the way
 * out, and writes go through setField unchanged. The wrapper itself adds no checks or defaults.
 * The fields cover identifiers, a sample reference, workflow and process names, and step and point
 * numbers, while creation and last-modified fields have getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Keep this annotation value and DATA_TYPE_NAME equal, because both spell out the same type name
 * as separate literals.
 */
@ExemplarDataTypeModel(dataTypeName = "ReturnPoint")
public class ReturnPointModel extends AbstractRecordModelWrapper {
	public static final String DATA_TYPE_NAME = "ReturnPoint";

	/**
	 * These are the exact field names used as keys; a misspelt constant would read or write a
	 * different field instead of failing at compile time.
	 */
	public static final String ATTACH_POINT_ID = "AttachPointId";
	public static final String BRANCH_LONG_ID = "BranchLongId";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String EXEMPLAR_SAMPLE_TYPE = "ExemplarSampleType";
	public static final String NEXT_WORKFLOW = "NextWorkflow";
	public static final String PROCESS_NAME = "ProcessName";
	public static final String PROCESS_POINT_NUMBER = "ProcessPointNumber";
	public static final String PROCESS_STEP_NUMBER = "ProcessStepNumber";
	public static final String RECORD_ID = "RecordId";
	public static final String SAMPLE_ID = "SampleId";
	public static final String SAMPLE_RECORD_ID = "SampleRecordId";
	public static final String TRACKED_RECORD_DATA_TYPE = "TrackedRecordDataType";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * The constructor only passes the backing model up to the superclass, which owns it for every
	 * later getField and setField call.
	 */
	protected ReturnPointModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getAttachPointId() {
		return (String) getField(ATTACH_POINT_ID);
	}

	public void setAttachPointId(final String value) {
		setField(ATTACH_POINT_ID, value);
	}

	/**
	 * BranchLongId, ProcessPointNumber, ProcessStepNumber and SampleRecordId are all cast to Long,
	 * so a value stored as Integer fails the cast. Their setters take Long, so
	 * setProcessStepNumber(3) does not compile because int boxes only to Integer, while
	 * setProcessStepNumber(3L) does.
	 */
	public Long getBranchLongId() {
		return (Long) getField(BRANCH_LONG_ID);
	}

	public void setBranchLongId(final Long value) {
		setField(BRANCH_LONG_ID, value);
	}

	public String getCreatedBy() {
		return (String) getField(CREATED_BY);
	}

	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME);
	}

	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED);
	}

	public String getExemplarSampleType() {
		return (String) getField(EXEMPLAR_SAMPLE_TYPE);
	}

	public void setExemplarSampleType(final String value) {
		setField(EXEMPLAR_SAMPLE_TYPE, value);
	}

	public String getNextWorkflow() {
		return (String) getField(NEXT_WORKFLOW);
	}

	public void setNextWorkflow(final String value) {
		setField(NEXT_WORKFLOW, value);
	}

	public String getProcessName() {
		return (String) getField(PROCESS_NAME);
	}

	public void setProcessName(final String value) {
		setField(PROCESS_NAME, value);
	}

	public Long getProcessPointNumber() {
		return (Long) getField(PROCESS_POINT_NUMBER);
	}

	public void setProcessPointNumber(final Long value) {
		setField(PROCESS_POINT_NUMBER, value);
	}

	public Long getProcessStepNumber() {
		return (Long) getField(PROCESS_STEP_NUMBER);
	}

	public void setProcessStepNumber(final Long value) {
		setField(PROCESS_STEP_NUMBER, value);
	}

	/**
	 * SampleId (String) and SampleRecordId (Long) are separate fields with separate setters, so
	 * setting one leaves the other unchanged, and nothing here keeps them consistent.
	 */
	public String getSampleId() {
		return (String) getField(SAMPLE_ID);
	}

	public void setSampleId(final String value) {
		setField(SAMPLE_ID, value);
	}

	public Long getSampleRecordId() {
		return (Long) getField(SAMPLE_RECORD_ID);
	}

	public void setSampleRecordId(final Long value) {
		setField(SAMPLE_RECORD_ID, value);
	}

	/**
	 * The data type name is stored as a plain String, and no check here ties it to any known type.
	 */
	public String getTrackedRecordDataType() {
		return (String) getField(TRACKED_RECORD_DATA_TYPE);
	}

	public void setTrackedRecordDataType(final String value) {
		setField(TRACKED_RECORD_DATA_TYPE, value);
	}

	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}

	/**
	 * There is no setter for the last-modified pair; a null return means the field holds no value.
	 */
	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);
	}
}
