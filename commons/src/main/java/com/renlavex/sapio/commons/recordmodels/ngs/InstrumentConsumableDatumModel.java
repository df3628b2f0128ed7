/*
 * Wraps an InstrumentConsumableDatum record, exposing its fields through typed getters and
 * setters. Each accessor passes one of the constants below to the inherited getField or setField.
 * The getters cast the result to String or Long, so a mismatched stored type raises
 * ClassCastException, and a null passes through unchanged. Audit and record-name fields are
 * read-only here, and RecordId has a constant but no accessor.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Binds the wrapper to the type named by DATA_TYPE_NAME, so that constant is the single spelling
 * of the type name.
 */
@ExemplarDataTypeModel(dataTypeName = InstrumentConsumableDatumModel.DATA_TYPE_NAME)
public class InstrumentConsumableDatumModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "InstrumentConsumableDatum";
    public static final String ACTIVE_TASK_ID = "ActiveTaskId";
    public static final String ACTIVE_WORKFLOW_ID = "ActiveWorkflowId";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String EXPERIMENT_RECORD_ID = "ExperimentRecordId";
    public static final String EXPERIMENT_TYPE = "ExperimentType";
    public static final String OTHER_SAMPLE_ID = "OtherSampleId";
    public static final String RECORD_ID = "RecordId";
    public static final String SAMPLE_ID = "SampleId";
    public static final String TASK_NAME = "TaskName";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
    public static final String WORKFLOW_NAME = "WorkflowName";
    /**
     * Protected, so only subclasses or same-package code build it. The backing model is passed
     * unchanged to the inherited constructor.
     */
    protected InstrumentConsumableDatumModel(RecordModel backingModel) {
        super(backingModel);
    }

    /**
     * ActiveTaskId and ActiveWorkflowId are separate Long fields with independent setters. Nothing
     * here checks that a task id belongs to the stored workflow, so callers that change one have
     * to update the other themselves if they must match.
     */
    public Long getActiveTaskId() {
        return (Long) getField(ACTIVE_TASK_ID);
    }

    public void setActiveTaskId(Long value) {
        setField(ACTIVE_TASK_ID, value);
    }

    public Long getActiveWorkflowId() {
        return (Long) getField(ACTIVE_WORKFLOW_ID);
    }

    public void setActiveWorkflowId(Long value) {
        setField(ACTIVE_WORKFLOW_ID, value);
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

    /**
     * Returns a boxed Long. Unboxing it to long throws NullPointerException if getField yielded
     * null, so test for null before arithmetic or comparisons with ==.
     */
    public Long getExperimentRecordId() {
        return (Long) getField(EXPERIMENT_RECORD_ID);
    }

    public void setExperimentRecordId(Long value) {
        setField(EXPERIMENT_RECORD_ID, value);
    }

    public String getExperimentType() {
        return (String) getField(EXPERIMENT_TYPE);
    }

    public void setExperimentType(String value) {
        setField(EXPERIMENT_TYPE, value);
    }

    /**
     * OtherSampleId and SampleId are distinct fields. Setting one never fills in the other, and
     * both accept null.
     */
    public String getOtherSampleId() {
        return (String) getField(OTHER_SAMPLE_ID);
    }

    public void setOtherSampleId(String value) {
        setField(OTHER_SAMPLE_ID, value);
    }

    public String getSampleId() {
        return (String) getField(SAMPLE_ID);
    }

    public void setSampleId(String value) {
        setField(SAMPLE_ID, value);
    }

    /**
     * TaskName and WorkflowName are stored as text alongside the numeric ids above. This class
     * does not derive either name from an id, so a renamed task leaves stale text here until the
     * setter is called.
     */
    public String getTaskName() {
        return (String) getField(TASK_NAME);
    }

    public void setTaskName(String value) {
        setField(TASK_NAME, value);
    }

    public String getVeloxLastModifiedBy() {
        return (String) getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return (Long) getField(VELOX_LAST_MODIFIED_DATE);
    }

    public String getWorkflowName() {
        return (String) getField(WORKFLOW_NAME);
    }

    public void setWorkflowName(String value) {
        setField(WORKFLOW_NAME, value);
    }

 }
