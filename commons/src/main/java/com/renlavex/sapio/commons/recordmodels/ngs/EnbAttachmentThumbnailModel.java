/*
 * Wraps a record of the "EnbAttachmentThumbnail" data type in typed accessors. Each getter reads a
 * field by name through the inherited getField and casts the result, and each setter passes the
 * new value to the inherited setField under the same name. The class holds no state of its own, so
 * every read and write goes through the RecordModel given to the constructor. CreatedBy,
 * DataRecordName, DateCreated and the two VeloxLastModified fields have getters but no setters, so
 * they cannot be written through this class. RecordId has a name constant and no accessor.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The data type name here is a separate literal that has to stay equal to DATA_TYPE_NAME, because
 * nothing ties the two together.
 */
@ExemplarDataTypeModel(dataTypeName = "EnbAttachmentThumbnail")
public class EnbAttachmentThumbnailModel extends AbstractRecordModelWrapper {
    /**
     * The accessors below repeat these field names as string literals instead of using the
     * constants, so renaming a field means changing both.
     */
    public static final String DATA_TYPE_NAME = "EnbAttachmentThumbnail";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String FILE_PATH = "FilePath";
    public static final String PAGE_NUMBER = "PageNumber";
    public static final String RECORD_ID = "RecordId";
    public static final String RESOLUTION_HEIGHT = "ResolutionHeight";
    public static final String RESOLUTION_WIDTH = "ResolutionWidth";
    public static final String SINGLE_PAGE = "SinglePage";
    public static final String VELOX_APPROVAL_STATUS = "VeloxApprovalStatus";
    public static final String VELOX_CHECK_OUT_USER = "VeloxCheckOutUser";
    public static final String VELOX_CURRENT_VERSION = "VeloxCurrentVersion";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
    public static final String VELOX_VERSION_STATUS = "VeloxVersionStatus";

    /**
     * Protected, so only subclasses and classes in this package can wrap a RecordModel directly;
     * the backing model is handed to the base class, and the accessors reach it through there.
     */
    protected EnbAttachmentThumbnailModel(RecordModel backingModel) {
        super(backingModel);
    }

    public String getCreatedBy() {
        return (String)getField("CreatedBy");
    }

    public String getDataRecordName() {
        return (String)getField("DataRecordName");
    }

    /**
     * The cast does not convert. A field holding a value of another type throws
     * ClassCastException, and a null value comes back as null.
     */
    public Long getDateCreated() {
        return (Long)getField("DateCreated");
    }

    public String getFilePath() {
        return (String)getField("FilePath");
    }

    public void setFilePath(String FilePath) {
        setField("FilePath", FilePath);
    }

    public Integer getPageNumber() {
        return (Integer)getField("PageNumber");
    }

    public void setPageNumber(Integer PageNumber) {
        setField("PageNumber", PageNumber);
    }

    /**
     * Height and width have independent setters, and nothing here checks their range or keeps them
     * consistent with each other.
     */
    public Integer getResolutionHeight() {
        return (Integer)getField("ResolutionHeight");
    }

    public void setResolutionHeight(Integer ResolutionHeight) {
        setField("ResolutionHeight", ResolutionHeight);
    }

    public Integer getResolutionWidth() {
        return (Integer)getField("ResolutionWidth");
    }

    public void setResolutionWidth(Integer ResolutionWidth) {
        setField("ResolutionWidth", ResolutionWidth);
    }

    /**
     * Returns a boxed Boolean, so unboxing it to boolean throws NullPointerException when getField
     * yields null.
     */
    public Boolean getSinglePage() {
        return (Boolean)getField("SinglePage");
    }

    public void setSinglePage(Boolean SinglePage) {
        setField("SinglePage", SinglePage);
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

    public String getVeloxVersionStatus() {
        return (String)getField("VeloxVersionStatus");
    }

    public void setVeloxVersionStatus(String VeloxVersionStatus) {
        setField("VeloxVersionStatus", VeloxVersionStatus);
    }
}
