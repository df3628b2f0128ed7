/*
 * Reads and writes the fields of a StorageEvent record through typed accessors. Each accessor
 * calls the inherited getField or setField of a backing RecordModel, keyed by the name constants
 * declared here. An event carries its date, time, type and duration, plus fields for a storage
 * unit (id, path, temperature) and a related storable item (data type, name, record id). Each
 * field is set by its own call, so nothing here keeps them in step with one another. The creation
 * and last-modified fields have getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Exemplar model wrapper for StorageEvent.
 */
@ExemplarDataTypeModel(dataTypeName = "StorageEvent")
public class StorageEventModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "StorageEvent";

    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String DURATION_HOURS = "DurationHours";
    public static final String DURATION_MINUTES = "DurationMinutes";
    public static final String EVENT_DATE = "EventDate";
    public static final String EVENT_TIME = "EventTime";
    public static final String EVENT_TYPE = "EventType";
    public static final String RECORD_ID = "RecordId";
    public static final String RELATED_STORABLE_ITEM_DATA_TYPE = "RelatedStorableItemDataType";
    public static final String RELATED_STORABLE_ITEM_NAME = "RelatedStorableItemName";
    public static final String RELATED_STORABLE_ITEM_RECORD_ID = "RelatedStorableItemRecordId";
    public static final String STORAGE_UNIT_ID = "StorageUnitId";
    public static final String STORAGE_UNIT_PATH = "StorageUnitPath";
    public static final String STORAGE_UNIT_TEMPERATURE = "StorageUnitTemperature";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";


    /**
     * Protected, so instances come only from subclasses or code in this package, each wrapping an
     * existing RecordModel.
     */
    protected StorageEventModel(RecordModel backingModel) {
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

    public Short getDurationHours() {
        return getField(DURATION_HOURS);
    }

    /**
     * Duration hours is a Short, so an int value must be cast before the call. A cast such as
     * (short) 40000 wraps to -25536 before it ever reaches setField.
     */
    public void setDurationHours(Short durationHours) {
        setField(DURATION_HOURS, durationHours);
    }

    public Short getDurationMinutes() {
        return getField(DURATION_MINUTES);
    }

    /**
     * Minutes are stored apart from hours with no carry between them: passing 90 stores 90 unless
     * the caller splits it into 1 hour and 30 minutes.
     */
    public void setDurationMinutes(Short durationMinutes) {
        setField(DURATION_MINUTES, durationMinutes);
    }

    public Long getEventDate() {
        return getField(EVENT_DATE);
    }

    /**
     * The date is a Long, while the time of day is held separately as a String by setEventTime, so
     * recording a full moment takes two calls.
     */
    public void setEventDate(Long eventDate) {
        setField(EVENT_DATE, eventDate);
    }

    public String getEventTime() {
        return getField(EVENT_TIME);
    }

    public void setEventTime(String eventTime) {
        setField(EVENT_TIME, eventTime);
    }

    public String getEventType() {
        return getField(EVENT_TYPE);
    }

    /**
     * Event type is a free String; this class does not check it against any list of allowed
     * values.
     */
    public void setEventType(String eventType) {
        setField(EVENT_TYPE, eventType);
    }

    public String getRelatedStorableItemDataType() {
        return getField(RELATED_STORABLE_ITEM_DATA_TYPE);
    }

    public void setRelatedStorableItemDataType(String relatedStorableItemDataType) {
        setField(RELATED_STORABLE_ITEM_DATA_TYPE, relatedStorableItemDataType);
    }

    public String getRelatedStorableItemName() {
        return getField(RELATED_STORABLE_ITEM_NAME);
    }

    public void setRelatedStorableItemName(String relatedStorableItemName) {
        setField(RELATED_STORABLE_ITEM_NAME, relatedStorableItemName);
    }

    public Long getRelatedStorableItemRecordId() {
        return getField(RELATED_STORABLE_ITEM_RECORD_ID);
    }

    /**
     * Stores the record id as a plain Long; it is not resolved to a record here, so whatever id is
     * passed is kept as given.
     */
    public void setRelatedStorableItemRecordId(Long relatedStorableItemRecordId) {
        setField(RELATED_STORABLE_ITEM_RECORD_ID, relatedStorableItemRecordId);
    }

    public String getStorageUnitId() {
        return getField(STORAGE_UNIT_ID);
    }

    public void setStorageUnitId(String storageUnitId) {
        setField(STORAGE_UNIT_ID, storageUnitId);
    }

    public String getStorageUnitPath() {
        return getField(STORAGE_UNIT_PATH);
    }

    /**
     * The path is kept on the event as its own String and is written independently of
     * StorageUnitId, so the two can be changed separately.
     */
    public void setStorageUnitPath(String storageUnitPath) {
        setField(STORAGE_UNIT_PATH, storageUnitPath);
    }

    public Double getStorageUnitTemperature() {
        return getField(STORAGE_UNIT_TEMPERATURE);
    }

    /**
     * Temperature is a Double held on the event record itself, apart from any value kept on a
     * storage unit record.
     */
    public void setStorageUnitTemperature(Double storageUnitTemperature) {
        setField(STORAGE_UNIT_TEMPERATURE, storageUnitTemperature);
    }

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    /**
     * As with the other last-modified and creation fields, only a getter is offered; this class
     * has no way to set it.
     */
    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }

}
