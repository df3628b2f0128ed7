/*
 * Gives typed access to the fields of a StorageConfiguration record held in a backing RecordModel.
 * Each accessor passes one of the name constants below to the inherited getField or setField. The
 * wrapper keeps no state of its own, so every read and write goes straight to that backing model.
 * Only the three storable-item fields have setters; the creation and last-modified fields can only
 * be read through this class.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Exemplar model wrapper for StorageConfiguration.
 */
@ExemplarDataTypeModel(dataTypeName = "StorageConfiguration")
public class StorageConfigurationModel extends AbstractRecordModelWrapper {

    /**
     * Repeats the dataTypeName given in the annotation above; if one is changed without the other,
     * they name different data types.
     */
    public static final String DATA_TYPE_NAME = "StorageConfiguration";

    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String RECORD_ID = "RecordId";
    public static final String STORABLE_ITEM_DATA_TYPE = "StorableItemDataType";
    public static final String STORABLE_ITEM_SCAN_MATCH_FIELD = "StorableItemScanMatchField";
    public static final String STORABLE_ITEM_STORAGE_UNITS = "StorableItemStorageUnits";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";


    /**
     * Protected, so only subclasses and code in this package can wrap an existing RecordModel.
     */
    protected StorageConfigurationModel(RecordModel backingModel) {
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
     * The declared return type fixes the type that the inherited getField is inferred to return,
     * so the value stored under StorableItemDataType has to be a String.
     */
    public String getStorableItemDataType() {
        return getField(STORABLE_ITEM_DATA_TYPE);
    }

    public void setStorableItemDataType(String storableItemDataType) {
        setField(STORABLE_ITEM_DATA_TYPE, storableItemDataType);
    }

    public String getStorableItemScanMatchField() {
        return getField(STORABLE_ITEM_SCAN_MATCH_FIELD);
    }

    public void setStorableItemScanMatchField(String storableItemScanMatchField) {
        setField(STORABLE_ITEM_SCAN_MATCH_FIELD, storableItemScanMatchField);
    }

    /**
     * All storage units are held in one String value; this class does not split or parse it, so
     * its format is left to the code that writes and reads it.
     */
    public String getStorableItemStorageUnits() {
        return getField(STORABLE_ITEM_STORAGE_UNITS);
    }

    public void setStorableItemStorageUnits(String storableItemStorageUnits) {
        setField(STORABLE_ITEM_STORAGE_UNITS, storableItemStorageUnits);
    }

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }

}
