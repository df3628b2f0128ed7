/*
 * Gives typed access to the fields of a Batch record by wrapping a RecordModel. Every getter and
 * setter passes one of the string keys declared below to the inherited getField or setField. The
 * class declares no instance fields, so all field values live in the backing model given to the
 * constructor.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation repeats the same literal as DATA_TYPE_NAME, and nothing here ties the two
 * together, so renaming the data type means changing both strings.
 */
@ExemplarDataTypeModel(dataTypeName = "Batch")
public class BatchModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "Batch";

    /**
     * These are the keys of fields on the backing record. A misspelt key is a plain string, so the
     * compiler does not catch it; it only shows up when the field is read or written.
     */
    public static final String ASSIGNED_TO = "AssignedTo";
    public static final String BATCH_ID = "BatchId";
    public static final String BATCH_NAME = "BatchName";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String EXEMPLAR_BATCH_STATUS = "ExemplarBatchStatus";
    public static final String NUMBER_OF_SAMPLES = "NumberOfSamples";
    public static final String PRIORITY_LEVEL = "PriorityLevel";
    /**
     * No accessor in this class reads or writes RecordId, so this constant serves code that
     * addresses the field by key.
     */
    public static final String RECORD_ID = "RecordId";
    public static final String START_DATE = "StartDate";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
    public static final String WORKFLOW_NAME = "WorkflowName";

	/**
	 * The constructor is protected, so outside this package only subclasses can call it. The model
	 * passed in is the target of every getField and setField call below.
	 */
	protected BatchModel(RecordModel backingModel)
	{
		super(backingModel);
	}
    /**
     * Each getter returns what the backing model holds under its key, and the method's declared
     * type decides the cast. A stored value of another type therefore fails with
     * ClassCastException where the result is used.
     */
    public String getAssignedTo() {
        return getField(ASSIGNED_TO);
    }

    public void setAssignedTo(String value) {
        setField(ASSIGNED_TO, value);
    }

    public String getBatchId() {
        return getField(BATCH_ID);
    }

    public void setBatchId(String value) {
        setField(BATCH_ID, value);
    }

    public String getBatchName() {
        return getField(BATCH_NAME);
    }

    public void setBatchName(String value) {
        setField(BATCH_NAME, value);
    }

    /**
     * CreatedBy, DataRecordName, DateCreated and the two VeloxLastModified fields have getters but
     * no setters, so this wrapper gives no way to change them.
     */
    public String getCreatedBy() {
        return getField(CREATED_BY);
    }

    public String getDataRecordName() {
        return getField(DATA_RECORD_NAME);
    }

    public Long getDateCreated() {
        return getField(DATE_CREATED);
    }

    public String getExemplarBatchStatus() {
        return getField(EXEMPLAR_BATCH_STATUS);
    }

    public void setExemplarBatchStatus(String value) {
        setField(EXEMPLAR_BATCH_STATUS, value);
    }

    /**
     * The result is a boxed Long, so unboxing a null result into a long throws
     * NullPointerException. The value is whatever was last set; nothing here counts samples.
     */
    public Long getNumberOfSamples() {
        return getField(NUMBER_OF_SAMPLES);
    }

    public void setNumberOfSamples(Long value) {
        setField(NUMBER_OF_SAMPLES, value);
    }

    public String getPriorityLevel() {
        return getField(PRIORITY_LEVEL);
    }

    public void setPriorityLevel(String value) {
        setField(PRIORITY_LEVEL, value);
    }

    public Long getStartDate() {
        return getField(START_DATE);
    }

    public void setStartDate(Long value) {
        setField(START_DATE, value);
    }

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }

    public String getWorkflowName() {
        return getField(WORKFLOW_NAME);
    }

    public void setWorkflowName(String value) {
        setField(WORKFLOW_NAME, value);
    }

}
