package com.renlavex.sapio.commons.exemplar.recordmodel.record;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.FieldChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordDeletedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyAdder;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyGetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyRemover;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertySetter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Implementation of {@link RecordModel}.
 *
 */
final class RecordModelImpl extends RecordModel {
    private final RecordModelManager modelMan;
    private final String dataTypeName;
    private final boolean isNew;

    /**
     * Null for a model from the new-record constructor until handleRecordCreated binds it.
     */
    private DataRecord dataRecord = null;

    /**
     * Map of field values as last loaded from or stored to Exemplar.
     */
    final Map<String, Object> exemplarFields;
    /**
     * Map of current field values in this record model, including pending changes.
     */
    final Map<String, Object> currentFields;
    /**
     * Built on the first getFields call; the same instance is returned afterwards.
     */
    private RecordModelFieldMapCurrentView fieldMapView = null; // lazy-loaded
    private boolean deleted;

    // a cache to avoid multiple calls to super.hashCode (which won't change during the lifetime of this object anyway)
    private final int hashCodeCache = super.hashCode();

    /**
     * Constructs a new model for a non-existent record. A {@code DataRecord} is supplied via
     * {@link #handleRecordCreated(DataRecord, String, String)} once the record has been created.
     *
     * @param modelMan
     *            the manager this instance belongs to
     * @param dataTypeName
     *            data type name of the record
     */
    protected RecordModelImpl(RecordModelManager modelMan, String dataTypeName) {
        this.modelMan = modelMan;
        this.dataTypeName = dataTypeName;
        this.isNew = true;

        // Both maps start empty; exemplarFields stays empty until handleRecordCreated or
        // handleChangesStored copies into it.
        exemplarFields = new HashMap<>();
        currentFields = new HashMap<>();
    }

    /**
     * Construct a record model for an existing record.
     *
     * @param modelMan
     *            the manager this instance belongs to
     * @param dataTypeName
     *            data type name of the record
     * @param dataRecord
     *            {@link DataRecord} instance to represent with this model
     * @param exemplarFields
     *            fields from Exemplar for this record
     */
    protected RecordModelImpl(RecordModelManager modelMan, String dataTypeName, DataRecord dataRecord,
            Map<String, Object> exemplarFields) {
        this.modelMan = modelMan;
        this.dataTypeName = dataTypeName;
        this.dataRecord = dataRecord;
        // Two separate copies, so setField changes only currentFields and exemplarFields keeps the
        // loaded baseline.
        this.exemplarFields = new HashMap<>(exemplarFields);
        this.currentFields = new HashMap<>(exemplarFields);
        this.isNew = false;
    }

    @Override
    public DataRecord getDataRecord() {
        return dataRecord;
    }

    @Override
    public String getDataTypeName() {
        return dataTypeName;
    }

    @Override
    public Long getRecordId() {
        // Once bound to a DataRecord its id wins; otherwise the RecordId field is used, which
        // setField never changes.
        if (dataRecord != null) {
            return dataRecord.getRecordId();
        }
        return this.<Long> getField("RecordId");
    }

    @Override
    public Map<String, Object> getExemplarFields() {
        // Read-only view of the live map, so it reflects later handleChangesStored calls.
        return Collections.unmodifiableMap(exemplarFields);
    }

    @Override
    public Map<String, Object> getFields() {
        if (fieldMapView == null) {
            fieldMapView = new RecordModelFieldMapCurrentView(this);
        }
        return fieldMapView;
    }

    @Override
    public <V> V getField(String fieldName) {
        @SuppressWarnings("unchecked")
        V val = (V) currentFields.get(fieldName);
        return val;
    }

    @Override
    public void setField(String fieldName, Object newFieldValue) {
        // A null field name makes this String switch throw NullPointerException.
        switch (fieldName) {
        case "DataRecordName":
        case "CreatedBy":
        case "DateCreated":
        case "RecordId":
            // don't allow these to be modified
            return;
        }

        // The new value is stored before the event posts, so listeners already see it. An absent
        // field and a null value both yield null here, so setting a missing field to null adds the
        // key without an event.
        Object oldFieldValue = currentFields.put(fieldName, newFieldValue);

        if (!Objects.equals(oldFieldValue, newFieldValue)) {
            modelMan.getEventBus().post(new FieldChangeEvent(this, fieldName, oldFieldValue, newFieldValue));
        }
    }

    @Override
    public void setFields(Map<? extends String, ? extends Object> fields) {
        // One setField per entry: system fields are skipped, one event per changed field, in the
        // map's iteration order.
        for (Map.Entry<? extends String, ? extends Object> field : fields.entrySet()) {
            setField(field.getKey(), field.getValue());
        }
    }

    @Override
    public boolean isNew() {
        return isNew;
    }

    @Override
    public boolean existsInExemplar() {
        // Depends only on the record id, so a new model counts as existing once
        // handleRecordCreated has set it.
        if (getRecordId() != null) {
            return true;
        }
        return false;
    }

    @Override
    public RecordModelManager getModelManager() {
        return modelMan;
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public void delete() {
        // prevent multiple delete calls from causing the event to be posted multiple times
        if (!deleted) {
            // The flag is set before posting, so a listener that calls delete() again does
            // nothing.
            deleted = true;
            modelMan.getEventBus().post(new RecordDeletedEvent(this));
        }
    }

    @Override
    public <V> V get(RecordModelPropertyGetter<V> property) {
        return property.get(this);
    }

    @Override
    public <V> V set(RecordModelPropertySetter<V> property) {
        return property.set(this);
    }

    @Override
    public <V> V add(RecordModelPropertyAdder<V> property) {
        return property.add(this);
    }

    @Override
    public <V> V remove(RecordModelPropertyRemover<V> property) {
        return property.remove(this);
    }

    @Override
    public RecordModel getRootModel() {
        return this;
    }

    /**
     * Determines if {@code obj} is equal to this object. This is true if {@code == this} or if {@code obj} is a wrapper
     * for this instance (i.e. another RecordModel with {@link #getRootModel()} == {@code this})
     *
     * @param obj
     *            instance to compare
     * @return {@code true} if equal; {@code false} if not
     */
    @Override
    public boolean equals(Object obj) {
        // Equality is identity of the root model; two models for the same record id are not equal.
        if (this == obj) {
            return true;
        }
        if (obj instanceof RecordModel && ((RecordModel) obj).getRootModel() == this) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Identity hash from Object, consistent with the identity-based equals and unaffected by
        // field changes.
        return hashCodeCache;
    }

    /**
     * Binds this model to the record created in Exemplar, sets the system fields and marks the current field values as
     * stored.
     *
     * @param record
     *            record instance stored
     * @param dataRecordName
     *            name of the record stored
     * @param createdBy
     *            user who created the record
     */
    void handleRecordCreated(DataRecord record, String dataRecordName, String createdBy) {
        dataRecord = record;
        // Written directly because setField refuses these system fields; no change events are
        // posted for them.
        currentFields.put("RecordId", record.getRecordId());
        currentFields.put("DataRecordName", dataRecordName);
        currentFields.put("DateCreated", System.currentTimeMillis()); // approximation
        currentFields.put("CreatedBy", createdBy);
        // Must run after the puts so the system fields are also recorded as stored.
        handleChangesStored();
    }

    /**
     * Marks the current field values as stored in Exemplar. These values are then reflected in
     * {@link #getExemplarFields()}.
     */
    void handleChangesStored() {
        // Cleared first so exemplarFields becomes an exact copy of currentFields.
        exemplarFields.clear();
        exemplarFields.putAll(currentFields); // copy current fields to set of fields in Exemplar
    }

    /**
     * Rolls back the model to the state in Exemplar. Any changes pending since the last call to
     * {@link #handleChangesStored()} are discarded.
     */
    void handleRollback() {
        // Rollback also undoes delete(); no events are posted for the undelete or for the field
        // reset.
        deleted = false;
        // Keys added since the last store are dropped, because currentFields is rebuilt solely
        // from exemplarFields.
        currentFields.clear();
        currentFields.putAll(exemplarFields); // copy exemplar fields to set of current fields
    }
}
