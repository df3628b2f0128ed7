/*
 * Wraps a record of the ProcessWorkflow data type, binding the model to that type through the
 * annotation. Each accessor reads or writes one named field of the backing RecordModel with
 * getField or setField. DataRecordName, DateCreated and CreatedBy have getters only, so this model
 * cannot set them. RecordId is declared as a field name but has no accessor.
 */
package com.renlavex.sapio.commons.exemplar.synergybundle;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = ProcessWorkflowModel.DATA_TYPE_NAME)
class ProcessWorkflowModel extends AbstractRecordModelWrapper{
    /**
     * Must be the exact data type name, since the annotation takes its value from this constant.
     */
    public static final String DATA_TYPE_NAME = "ProcessWorkflow";

    /**
     * Each constant is the stored field name that the accessor below passes to getField or
     * setField.
     */
    public static final String WORKFLOW_NAME = "WorkflowName";
    public static final String PROCESS_STEP_NUMBER = "ProcessStepNumber";
    public static final String INPUT_SAMPLE_TYPE = "InputSampleType";
    public static final String COMPLETION_CONTRIBUTION = "CompletionContribution";
    public static final String WORKFLOW_EXPECTED_TAT = "WorkflowExpectedTAT";
    public static final String WORKFLOW_DESCRIPTION = "WorkflowDescription";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String RECORD_ID = "RecordId";
    public static final String DATE_CREATED = "DateCreated";
    public static final String CREATED_BY = "CreatedBy";

    protected ProcessWorkflowModel(RecordModel backingModel) {
        super(backingModel);
    }

    public String getWorkflowName() {
        return getField(WORKFLOW_NAME);
    }

    public void setWorkflowName(String value) {
        setField(WORKFLOW_NAME, value);
    }

    /**
     * The step number is held as a Long, while CompletionContribution is held as an Integer.
     */
    public Long getProcessStepNumber() {
        return getField(PROCESS_STEP_NUMBER);
    }

    public void setProcessStepNumber(Long value) {
        setField(PROCESS_STEP_NUMBER, value);
    }

    public String getInputSampleType() {
        return getField(INPUT_SAMPLE_TYPE);
    }

    public void setInputSampleType(String value) {
        setField(INPUT_SAMPLE_TYPE, value);
    }

    public Integer getCompletionContribution() {
        return getField(COMPLETION_CONTRIBUTION);
    }

    public void setCompletionContribution(Integer value) {
        setField(COMPLETION_CONTRIBUTION, value);
    }

    public String getWorkflowExpectedTAT() {
        return getField(WORKFLOW_EXPECTED_TAT);
    }

    public void setWorkflowExpectedTAT(String value) {
        setField(WORKFLOW_EXPECTED_TAT, value);
    }

    public String getWorkflowDescription() {
        return getField(WORKFLOW_DESCRIPTION);
    }

    public void setWorkflowDescription(String value) {
        setField(WORKFLOW_DESCRIPTION, value);
    }

    public String getDataRecordName() {
        return getField(DATA_RECORD_NAME);
    }

    /**
     * The creation date comes back as a Long, not a date object.
     */
    public Long getDateCreated() {
        return getField(DATE_CREATED);
    }

    public String getCreatedBy() {
        return getField(CREATED_BY);
    }
}
