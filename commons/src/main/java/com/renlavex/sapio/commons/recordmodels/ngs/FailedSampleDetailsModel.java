/*
 * Wraps a record of the "FailedSampleDetails" data type, which carries sample IDs, failure status,
 * comment and workflow or task names. Each getter reads a named field through the inherited
 * getField and casts it, and each setter passes its value to setField under the same name. No
 * state is held here beyond the RecordModel given to the constructor. CreatedBy, DataRecordName,
 * DateCreated and the VeloxLastModified fields are read-only, and RecordId has only a constant.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * This annotation literal has to stay equal to DATA_TYPE_NAME.
 */
@ExemplarDataTypeModel(dataTypeName = "FailedSampleDetails")
public class FailedSampleDetailsModel extends AbstractRecordModelWrapper {
    /**
     * The accessors below repeat these strings instead of using the constants.
     */
    public static final String DATA_TYPE_NAME = "FailedSampleDetails";
    public static final String ACTIVE_TASK_NAME = "ActiveTaskName";
    public static final String ACTIVE_WORKFLOW_NAME = "ActiveWorkflowName";
    public static final String COMMENT = "Comment";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String FAILURE_STATUS = "FailureStatus";
    public static final String OTHER_SAMPLE_ID = "OtherSampleId";
    public static final String RECORD_ID = "RecordId";
    public static final String RELATED_PARENT_RECORD_ID = "RelatedParentRecordId";
    public static final String SAMPLE_ID = "SampleId";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * Protected; the backing model is handed to the base class that serves every accessor.
     */
    protected FailedSampleDetailsModel(RecordModel backingModel) {
        super(backingModel);
    }

    /**
     * Task and workflow names are plain Strings set independently, and nothing here checks them
     * against any workflow.
     */
    public String getActiveTaskName() {
        return (String)getField("ActiveTaskName");
    }

    public void setActiveTaskName(String ActiveTaskName) {
        setField("ActiveTaskName", ActiveTaskName);
    }

    public String getActiveWorkflowName() {
        return (String)getField("ActiveWorkflowName");
    }

    public void setActiveWorkflowName(String ActiveWorkflowName) {
        setField("ActiveWorkflowName", ActiveWorkflowName);
    }

    public String getComment() {
        return (String)getField("Comment");
    }

    public void setComment(String Comment) {
        setField("Comment", Comment);
    }

    public String getCreatedBy() {
        return (String)getField("CreatedBy");
    }

    public String getDataRecordName() {
        return (String)getField("DataRecordName");
    }

    public Long getDateCreated() {
        return (Long)getField("DateCreated");
    }

    public String getFailureStatus() {
        return (String)getField("FailureStatus");
    }

    public void setFailureStatus(String FailureStatus) {
        setField("FailureStatus", FailureStatus);
    }

    public String getOtherSampleId() {
        return (String)getField("OtherSampleId");
    }

    public void setOtherSampleId(String OtherSampleId) {
        setField("OtherSampleId", OtherSampleId);
    }

    /**
     * RelatedParentRecordId is a plain Long value. This class does not look up or check the record
     * it names, and a null value is returned as null.
     */
    public Long getRelatedParentRecordId() {
        return (Long)getField("RelatedParentRecordId");
    }

    public void setRelatedParentRecordId(Long RelatedParentRecordId) {
        setField("RelatedParentRecordId", RelatedParentRecordId);
    }

    /**
     * SampleId and OtherSampleId are separate fields, and each setter changes only its own.
     */
    public String getSampleId() {
        return (String)getField("SampleId");
    }

    public void setSampleId(String SampleId) {
        setField("SampleId", SampleId);
    }

    public String getVeloxLastModifiedBy() {
        return (String)getField("VeloxLastModifiedBy");
    }

    public Long getVeloxLastModifiedDate() {
        return (Long)getField("VeloxLastModifiedDate");
    }
}
