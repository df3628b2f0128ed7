/*
 * Wraps a StorageHierarchyConfig record so that its one editable field, Hierarchy, can be read and
 * written as a String. Both operations go through the inherited getField and setField of the
 * backing RecordModel. The remaining accessors only read the standard creation and last-modified
 * fields.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Exemplar model wrapper for StorageHierarchyConfig.
 */
@ExemplarDataTypeModel(dataTypeName = "StorageHierarchyConfig")
public class StorageHierarchyConfigModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "StorageHierarchyConfig";

    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String HIERARCHY = "Hierarchy";
    public static final String RECORD_ID = "RecordId";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";


    /**
     * Protected, so only subclasses and code in this package can construct the wrapper.
     */
    protected StorageHierarchyConfigModel(RecordModel backingModel) {
        super(backingModel);
    }

    public String getCreatedBy() {
        return getField(CREATED_BY);
    }

    public String getDataRecordName() {
        return getField(DATA_RECORD_NAME);
    }

    public Long getDateCreated() {
        return getField(DATE_CREATED);
    }

    /**
     * The whole hierarchy is a single String; no parsing or checking happens here, so its layout
     * is entirely up to the code that writes and reads it.
     */
    public String getHierarchy() {
        return getField(HIERARCHY);
    }

    public void setHierarchy(String hierarchy) {
        setField(HIERARCHY, hierarchy);
    }

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }

}
