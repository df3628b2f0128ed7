/*
 * Wraps a record of the "ExemplarLabNotebookPDF" data type so its fields can be read and written
 * with Java types. Each getter calls the inherited getField with a field name and casts the
 * result, and each setter hands its value to setField under the same name. State lives only in the
 * RecordModel given to the constructor. CreatedBy, DataRecordName, DateCreated and the
 * VeloxLastModified fields have no setters, and RecordId has no accessor at all.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation repeats the data type name as its own literal, which has to stay equal to
 * DATA_TYPE_NAME.
 */
@ExemplarDataTypeModel(dataTypeName = "ExemplarLabNotebookPDF")
public class ExemplarLabNotebookPDFModel extends AbstractRecordModelWrapper {
    /**
     * The accessors hard-code these same strings rather than using the constants.
     */
    public static final String DATA_TYPE_NAME = "ExemplarLabNotebookPDF";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String FILE_PATH = "FilePath";
    public static final String RECORD_ID = "RecordId";
    public static final String VELOX_APPROVAL_STATUS = "VeloxApprovalStatus";
    public static final String VELOX_CHECK_OUT_USER = "VeloxCheckOutUser";
    public static final String VELOX_CURRENT_VERSION = "VeloxCurrentVersion";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
    public static final String VELOX_VERSION_STATUS = "VeloxVersionStatus";

    /**
     * Protected; the backing model is handed to the base class, and every accessor goes through
     * it.
     */
    protected ExemplarLabNotebookPDFModel(RecordModel backingModel) {
        super(backingModel);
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

    public String getFilePath() {
        return (String)getField("FilePath");
    }

    public void setFilePath(String FilePath) {
        setField("FilePath", FilePath);
    }

    public String getVeloxApprovalStatus() {
        return (String)getField("VeloxApprovalStatus");
    }

    public void setVeloxApprovalStatus(String VeloxApprovalStatus) {
        setField("VeloxApprovalStatus", VeloxApprovalStatus);
    }

    public String getVeloxCheckOutUser() {
        return (String)getField("VeloxCheckOutUser");
    }

    public void setVeloxCheckOutUser(String VeloxCheckOutUser) {
        setField("VeloxCheckOutUser", VeloxCheckOutUser);
    }

    /**
     * The cast is to Integer, so a stored Long or other numeric type throws ClassCastException
     * rather than being narrowed.
     */
    public Integer getVeloxCurrentVersion() {
        return (Integer)getField("VeloxCurrentVersion");
    }

    public void setVeloxCurrentVersion(Integer VeloxCurrentVersion) {
        setField("VeloxCurrentVersion", VeloxCurrentVersion);
    }

    public String getVeloxLastModifiedBy() {
        return (String)getField("VeloxLastModifiedBy");
    }

    public Long getVeloxLastModifiedDate() {
        return (Long)getField("VeloxLastModifiedDate");
    }

    /**
     * Version status, approval status and check-out user are independent Strings, and setting one
     * leaves the others unchanged.
     */
    public String getVeloxVersionStatus() {
        return (String)getField("VeloxVersionStatus");
    }

    public void setVeloxVersionStatus(String VeloxVersionStatus) {
        setField("VeloxVersionStatus", VeloxVersionStatus);
    }
}
