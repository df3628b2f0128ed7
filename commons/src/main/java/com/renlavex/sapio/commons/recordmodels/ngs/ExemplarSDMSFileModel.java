/*
 * Wraps a record of the "ExemplarSDMSFile" data type in typed accessors for file metadata such as
 * path, hash, size and dates. Each getter reads a named field through the inherited getField and
 * casts it, and each setter passes its value to setField under the same name. The class holds
 * nothing itself, so the RecordModel from the constructor carries all state. Unlike the thumbnail
 * and notebook PDF wrappers, it has no approval or version status accessors. The audit fields and
 * DataRecordName are read-only here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * This literal has to match DATA_TYPE_NAME, because the annotation does not refer to the constant.
 */
@ExemplarDataTypeModel(dataTypeName = "ExemplarSDMSFile")
public class ExemplarSDMSFileModel extends AbstractRecordModelWrapper {
    /**
     * The accessors below use their own string literals, so renaming a field means changing both
     * the constant and the accessor.
     */
    public static final String DATA_TYPE_NAME = "ExemplarSDMSFile";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String FILE_CREATION_DATE = "FileCreationDate";
    public static final String FILE_HASH = "FileHash";
    public static final String FILE_LAST_MODIFIED_DATE = "FileLastModifiedDate";
    public static final String FILE_PATH = "FilePath";
    public static final String FILE_SIZE = "FileSize";
    public static final String FILE_SOURCE_PATH = "FileSourcePath";
    public static final String INSTRUMENT_TYPE = "InstrumentType";
    public static final String IS_LOADED = "IsLoaded";
    public static final String RECORD_ID = "RecordId";
    public static final String VELOX_CHECK_OUT_USER = "VeloxCheckOutUser";
    public static final String VELOX_CURRENT_VERSION = "VeloxCurrentVersion";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * Protected constructor; only subclasses and this package can wrap a RecordModel, which is
     * passed up to the base class.
     */
    protected ExemplarSDMSFileModel(RecordModel backingModel) {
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

    /**
     * The file dates and FileSize are cast to Long; a stored Integer throws ClassCastException,
     * and a null value is returned as null.
     */
    public Long getFileCreationDate() {
        return (Long)getField("FileCreationDate");
    }

    public void setFileCreationDate(Long FileCreationDate) {
        setField("FileCreationDate", FileCreationDate);
    }

    /**
     * FileHash is stored as given. This class neither computes nor checks it, so changing FilePath
     * or FileSize leaves the hash as it was.
     */
    public String getFileHash() {
        return (String)getField("FileHash");
    }

    public void setFileHash(String FileHash) {
        setField("FileHash", FileHash);
    }

    public Long getFileLastModifiedDate() {
        return (Long)getField("FileLastModifiedDate");
    }

    public void setFileLastModifiedDate(Long FileLastModifiedDate) {
        setField("FileLastModifiedDate", FileLastModifiedDate);
    }

    public String getFilePath() {
        return (String)getField("FilePath");
    }

    public void setFilePath(String FilePath) {
        setField("FilePath", FilePath);
    }

    public Long getFileSize() {
        return (Long)getField("FileSize");
    }

    public void setFileSize(Long FileSize) {
        setField("FileSize", FileSize);
    }

    /**
     * FileSourcePath and FilePath are separate fields, each with its own setter, and neither is
     * derived from the other.
     */
    public String getFileSourcePath() {
        return (String)getField("FileSourcePath");
    }

    public void setFileSourcePath(String FileSourcePath) {
        setField("FileSourcePath", FileSourcePath);
    }

    public String getInstrumentType() {
        return (String)getField("InstrumentType");
    }

    public void setInstrumentType(String InstrumentType) {
        setField("InstrumentType", InstrumentType);
    }

    /**
     * A boxed Boolean, so unboxing it throws NullPointerException when getField yields null.
     */
    public Boolean getIsLoaded() {
        return (Boolean)getField("IsLoaded");
    }

    public void setIsLoaded(Boolean IsLoaded) {
        setField("IsLoaded", IsLoaded);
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
}
