/*
 * Gives typed getters and setters for a StorageUnit record's fields. Each one delegates to the
 * inherited getField or setField of a backing RecordModel under the matching name constant. The
 * grid size (UnitRows, UnitColumns), capacity and occupied count are Long values, while
 * RowPosition and ColPosition are Strings. Each field is set independently, so keeping counts,
 * capacity and grid size consistent with one another is left to callers. Creation and
 * last-modified fields are read-only here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Exemplar model wrapper for StorageUnit.
 */
@ExemplarDataTypeModel(dataTypeName = "StorageUnit")
public class StorageUnitModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "StorageUnit";

    public static final String COL_POSITION = "ColPosition";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String HUMIDITY = "Humidity";
    public static final String IS_ACTIVE = "IsActive";
    public static final String OCCUPIED_COUNT = "OccupiedCount";
    public static final String RECOMPUTE_OCCUPANCY = "RecomputeOccupancy";
    public static final String RECORD_ID = "RecordId";
    public static final String ROW_POSITION = "RowPosition";
    public static final String STORAGE_UNIT_CAPACITY = "StorageUnitCapacity";
    public static final String STORAGE_UNIT_ID = "StorageUnitId";
    public static final String STORAGE_UNIT_PATH = "StorageUnitPath";
    public static final String STORAGE_UNIT_TYPE = "StorageUnitType";
    public static final String TEMPERATURE = "Temperature";
    public static final String UNIT_COLUMNS = "UnitColumns";
    public static final String UNIT_ROWS = "UnitRows";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";


    /**
     * Protected, so only subclasses and code in this package can wrap a RecordModel.
     */
    protected StorageUnitModel(RecordModel backingModel) {
        super(backingModel);
    }

    public String getColPosition() {
        return getField(COL_POSITION);
    }

    /**
     * Positions are Strings, unlike the Long grid sizes: a column number such as 3 has to be
     * passed as "3".
     */
    public void setColPosition(String colPosition) {
        setField(COL_POSITION, colPosition);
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

    public Double getHumidity() {
        return getField(HUMIDITY);
    }

    /**
     * Humidity and temperature are both Doubles and are set by separate calls.
     */
    public void setHumidity(Double humidity) {
        setField(HUMIDITY, humidity);
    }

    /**
     * Returns a boxed Boolean. If the result is null, unboxing it into a primitive boolean throws
     * NullPointerException, so check for null before using it in a condition.
     */
    public Boolean getIsActive() {
        return getField(IS_ACTIVE);
    }

    public void setIsActive(Boolean isActive) {
        setField(IS_ACTIVE, isActive);
    }

    public Long getOccupiedCount() {
        return getField(OCCUPIED_COUNT);
    }

    /**
     * The count is only stored; setting it neither reads nor changes StorageUnitCapacity.
     */
    public void setOccupiedCount(Long occupiedCount) {
        setField(OCCUPIED_COUNT, occupiedCount);
    }

    public String getRowPosition() {
        return getField(ROW_POSITION);
    }

    public void setRowPosition(String rowPosition) {
        setField(ROW_POSITION, rowPosition);
    }

    public Long getStorageUnitCapacity() {
        return getField(STORAGE_UNIT_CAPACITY);
    }

    public void setStorageUnitCapacity(Long storageUnitCapacity) {
        setField(STORAGE_UNIT_CAPACITY, storageUnitCapacity);
    }

    public String getStorageUnitId() {
        return getField(STORAGE_UNIT_ID);
    }

    /**
     * The unit id and the unit path are separate Strings with their own setters; changing one
     * leaves the other as it was in this class.
     */
    public void setStorageUnitId(String storageUnitId) {
        setField(STORAGE_UNIT_ID, storageUnitId);
    }

    public String getStorageUnitPath() {
        return getField(STORAGE_UNIT_PATH);
    }

    public void setStorageUnitPath(String storageUnitPath) {
        setField(STORAGE_UNIT_PATH, storageUnitPath);
    }

    public String getStorageUnitType() {
        return getField(STORAGE_UNIT_TYPE);
    }

    /**
     * Unit type is a free String; no list of allowed types is checked here.
     */
    public void setStorageUnitType(String storageUnitType) {
        setField(STORAGE_UNIT_TYPE, storageUnitType);
    }

    public Double getTemperature() {
        return getField(TEMPERATURE);
    }

    public void setTemperature(Double temperature) {
        setField(TEMPERATURE, temperature);
    }

    public Long getUnitColumns() {
        return getField(UNIT_COLUMNS);
    }

    /**
     * Rows and columns are separate Long fields, and their product is never computed or compared
     * with capacity here. For example, 8 rows by 12 columns with a capacity of 50 is stored
     * exactly as given.
     */
    public void setUnitColumns(Long unitColumns) {
        setField(UNIT_COLUMNS, unitColumns);
    }

    public Long getUnitRows() {
        return getField(UNIT_ROWS);
    }

    public void setUnitRows(Long unitRows) {
        setField(UNIT_ROWS, unitRows);
    }

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    /**
     * A getter only; like the other creation and modification fields, it cannot be set through
     * this class.
     */
    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }

}
