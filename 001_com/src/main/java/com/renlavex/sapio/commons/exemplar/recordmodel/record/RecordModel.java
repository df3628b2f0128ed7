package com.renlavex.sapio.commons.exemplar.recordmodel.record;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyAdder;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyGetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyRemover;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertySetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * A RecordModel represents a record in Exemplar corresponding to a {@link com.renlavex.api.datarecord.DataRecord}. It is
 * wrapper for the raw DataRecord and facilitates interaction with it, such as property operations via
 * {@link #get}, {@link #set}, {@link #add} and {@link #remove} and various field operations. A RecordModel supports two
 * kinds of field: Exemplar fields and currently-loaded fields.
 * <p>
 * Operations on a RecordModel are directed through a {@link RecordModelManager}. Multiple models can share a Manager.
 * <p>
 * An instance of a subclass must have a one-to-one relationship with an exemplar record i.e. the class should merely
 * operate as a wrapper, such as {@link AbstractRecordModelWrapper}.
 */
public abstract class RecordModel {
    /**
     * Only the implementation or decorators should extend this class
     */
    RecordModel() {

    }

    /**
     * Gets the underlying {@link DataRecord} instance corresponding to this RecordModel.
     *
     * @return raw {@link DataRecord} instance
     */
    public abstract DataRecord getDataRecord();

    /**
     * Gets the data type name for this record.
     *
     * @return data type name
     */
    public abstract String getDataTypeName();

    /**
     * Gets the record id for this record. For a record that exists in the Exemplar db, this value should be non-null.
     *
     * @return record id, or {@code null} if not yet stored in Exemplar
     */
    public abstract Long getRecordId();

    /**
     * Returns {@code true} if this model is for a new {@link DataRecord} instance rather than a pre-existing one. Note
     * that there may not yet be an associated entry in the database e.g. if creating a record and the changes haven't
     * been stored.
     *
     * @return {@code true} if new model instance, {@code false} for an existing model
     */
    public abstract boolean isNew();

    /**
     * Returns {@code true} if this model is for a record in the database.
     *
     * @return {@code true} if for a record in the db
     */
    public abstract boolean existsInExemplar();

    /**
     * Gets an unmodifiable view of the field values as last loaded from or stored to Exemplar.
     * <p>
     * This is useful for identifying pending changes to the record and building logic off them for instance.
     *
     * @return as above
     */
    public abstract Map<String, Object> getExemplarFields();

    /**
     * Gets a map view of the current field values in this model, including pending changes.
     * <p>
     * Note: values put into the returned map are passed to {@link #setField} or {@link #setFields}; removing fields is
     * not supported.
     *
     * @return as above
     */
    public abstract Map<String, Object> getFields();

    /**
     * Get a field from the current field values in this model.
     *
     * @param fieldName
     *            name of the field to retrieve
     * @return field value
     */
    public abstract <V> V getField(String fieldName);

    /**
     * Sets a field value in this RecordModel. An event is passed to the manager/bus of this model if the old value
     * differs from the new value.
     *
     * @param fieldName
     *            name of the field to set
     * @param newFieldValue
     *            new value to set
     */
    public abstract void setField(String fieldName, Object newFieldValue);

    /**
     * Sets field values in this RecordModel. An event is passed to the manager/bus of this model for each change if the
     * old value differs from the new value.
     *
     * @param fields
     *            new values to set
     */
    public abstract void setFields(Map<? extends String, ? extends Object> fields);

    /**
     * Returns the model manager through which this instance is directed.
     *
     * @return model manager
     */
    public abstract RecordModelManager getModelManager();

    /**
     * Applies an on-demand method associated with this model, essentially navigating through delegation instead of
     * building common methods into this class.
     *
     * @param property
     *            property to call with this model
     * @return value from the method invocation
     */
    public abstract <V> V get(RecordModelPropertyGetter<V> property);

    /**
     * Applies an on-demand method associated with this model, essentially navigating through delegation instead of
     * building common methods into this class.
     *
     * @param property
     *            property to call with this model
     * @return value from the method invocation
     */
    public abstract <V> V set(RecordModelPropertySetter<V> property);

    /**
     * Applies an on-demand method associated with this model, essentially navigating through delegation instead of
     * building common methods into this class.
     *
     * @param property
     *            property to call with this model
     * @return value from the method invocation
     */
    public abstract <V> V add(RecordModelPropertyAdder<V> property);

    /**
     * Applies an on-demand method associated with this model, essentially navigating through delegation instead of
     * building common methods into this class.
     *
     * @param property
     *            property to call with this model
     * @return value from the method invocation
     */
    public abstract <V> V remove(RecordModelPropertyRemover<V> property);

    /**
     * Returns whether this record is deleted. Note that deleted records are not technically deleted until the changes
     * are stored to Exemplar, and the change can be rolled back until then.
     *
     * @return {@code true} if this record has been deleted; {@code false} otherwise
     */
    public abstract boolean isDeleted();

    /**
     * Deletes this record when the changes are stored (but it can be rolled back until then).
     */
    public abstract void delete();

    /**
     * Returns the root RecordModel in the case of wrappers. If this model is its own root, returns {@code this}.
     *
     * @return root model
     */
    public abstract RecordModel getRootModel();

    /**
     * Final, so wrappers print exactly like their root. Example output: Sample(42, -new,
     * +existsInExemplar, -deleted) S-001
     */
    @Override
    public final String toString() {
        List<String> attributes = new ArrayList<>();

        // String.valueOf prints "null" for a record without an id instead of throwing.
        attributes.add(String.valueOf(getRecordId()));

        // Each flag is written with a + or - prefix, so all three always appear in this fixed
        // order.
        if (isNew()) {
            attributes.add("+new");
        } else {
            attributes.add("-new");
        }

        // For RecordModelImpl this is true exactly when the record id is non-null.
        if (existsInExemplar()) {
            attributes.add("+existsInExemplar");
        } else {
            attributes.add("-existsInExemplar");
        }

        if (isDeleted()) {
            attributes.add("+deleted");
        } else {
            attributes.add("-deleted");
        }

        // RecordModelImpl's setField ignores DataRecordName, so a new model prints "null" here
        // until handleRecordCreated fills it.
        return getDataTypeName() + "(" + StringUtils.join(attributes, ", ") + ") " + getField("DataRecordName");
    }
}
