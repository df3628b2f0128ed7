package com.renlavex.sapio.commons.exemplar.recordmodel.record;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyAdder;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyGetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyRemover;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertySetter;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Wraps a DataRecord and acts as an Entity object. This is used to perform CRUD operations, and exposes state of
 * DataType instances and their relationships to other data. This allows you work with objects and their hierarchies instead
 * of work with DataRecord's.
 *
 */

public interface RecordModel {

    /**
     * Wrapped DataRecord needed to call SDK-provided interfaces. Be careful when calling this directly as changes
     * to the DataRecord may not be tracked properly by exision.
     */
    DataRecord getDataRecord();

    /**
     * Gets the data type name represented by this instance.
     * @return the data type name.
     */
    String getDataTypeName();

    /**
     * Null if object was termporary and not yet saved.
     */
    Long getRecordId();

    /**
     * Whether or not this object is new (never committed to sapio, getRecordId returns null).
     */
    boolean isNew();

    /**
     * Returns whether the given data type is marked "new" (Created via SDK, but not yet committed to the DB)
     */
    boolean isNewInSapio();

    /**
     * Returns whether the given data type is marked "deleted" (deleted, but not yet committed to the DB)
     */
    boolean isDeletedInSapio();

    /**
     * Returns whether the given data type is marked "changed" (changed, but not yet committed to the DB)
     */
    boolean isChangedInSapio(String dataFieldName);

    /**
     * Returns whether the any of the data type fields are marked "changed" (changed, but not yet committed to the DB)
     */
    default boolean isChangedInSapio(String... dataFieldNames) {
        // An empty array returns false, and a null array throws NullPointerException in the loop.
        // A single String argument binds to the abstract one-field overload, not to this one. The
        // check stops at the first changed field.
        for (String dataFieldName : dataFieldNames) {
            if (isChangedInSapio(dataFieldName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether the any of the data type fields are marked "changed" (changed, but not yet committed to the DB)
     */
    default boolean isChangedInSapio(Iterable<String> dataFieldNames) {
        // Same rule as the varargs form: stops at the first changed field, and an empty Iterable
        // returns false.
        for (String dataFieldName : dataFieldNames) {
            if (isChangedInSapio(dataFieldName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether or not this object refers to a DataRecord that actually exists in Sapio.
     */
    boolean existsInExemplar();

    /**
     * Returns a map of the fields that are set by exemplar.<br>
     * (I.e. it excludes SapioID and non-null default values [such as userid for the sapioautitcolumn fields])<br>
     * Returns a map which is a snapshot at the time of method invocation. It is not backed by the underlying fields of this {@link RecordModel}.
     */
    Map<String, Object> getExemplarFields();

    /**
     * Returns a map view of the fields inside the DataRecord. <br>
     * By default, the map view will track any changes in {@link RecordModel#getDataRecord()} and reflect them accordingly.<br>
     * (You can change the {@link RecordModel#getDataRecord()} without notifying {@link RecordModel} and it's map view)<br>
     * Be aware that the map returned by this function, if you modify the map values then it will set {@link RecordModel#getDataRecord()}
     */
    Map<String, Object> getFields();

    /**
     * Gets the value of the given field from the internal datarecord.
     * Note: If you need to track the changes of old datarecord vs new Datarecord - call getExemplarFields to
     * return a snapshot Map of fields that have been changed in the record model
     * @param fieldName
     * @param <V>
     */
    <V> V getField(String fieldName);

    /**
     * Sets the value of the given field in the internal datarecord.
     * @param fieldName
     * @param value
     */
    void setField(String fieldName, Object value);

    /**
     * Sets the values of fields of the given map in the internal datarecord.
     * Type-checking will be strict (There will be numerous assertions on the values of map)
     * @param record
     */
    void setFields(Map<? extends String, ? extends Object> record);

    /**
     * Sets the values of fields of the given map in the internal datarecord.
     * @param record
     * @param forceCast If true, then it will flexibly try to cast the values, if the casting isn't possible, then it will throw {@link BadFieldClassCastException}'s
     * @param isStrict If true, then strict casting will be used (will only allow same data type or {@link NullValue}'s)
     */
    void setFields(Map<? extends String, ? extends Object> record, boolean forceCast, boolean isStrict);

    /**
     * Sets the values of fields of the given map in the internal datarecord. <br>
     * This also ignores whether the field belongs to the parent or extensions
     * @param record
     */
    void setFieldsIgnoreExtensionTypes(Map<? extends String, ? extends Object> record);

    RecordModelManager getModelManager();

    <V> V get(RecordModelPropertyGetter<V> property);

    <V> V set(RecordModelPropertySetter<V> property);

    <V> V add(RecordModelPropertyAdder<V> property);
    <V> V remove(RecordModelPropertyRemover<V> property);

    boolean isDeleted();
    void delete();

    /**
     * In exision, {@link RecordModel} objects can either be roots of a tree or wrappers for datatype extensions<br>
     * The model roots should be queried in most places instead of the wrappers as they deal with storing data and all the tracking of the state of the node<br>
     * All other helper functions in the {@link RecordModel} classes are just wrappers of it.<br>
     * Tip: Normally when you run {@link RecordModelManager#loadModel(DataRecord)} you will be getting the root nodes since you are feeding the load model function with
     * a normal {@link DataRecord}
     */
    RecordModel getRootModel();

    boolean isInterim();

    boolean isTemporary();

    public boolean isDataRecordLinkValid();

    /**
     * Wraps this record model in the given extension model class.
     *
     * @param extensionModelClass The extension model class to wrap this data in.
     */
    public <T extends RecordModel> T wrap(Class<T> extensionModelClass);

    /**
     * Get the extension model instance of the given class that is currently wrapping this data.
     *
     * @param extensionModelClass The extension model class
     * @return The requested extension model that is wrapping the data
     */
    public <T extends RecordModel> T getWrapping(Class<T> extensionModelClass);

    /**
     * Simple toString util.
     */
    static String toString(RecordModel rm) {
            // A null model prints as "null" instead of throwing, so this can be used directly in
            // log messages.
            if (rm == null)
                return "null";
            // The order is record id, then the new, exists and deleted flags, each written as "+"
            // or "-" plus the name. An unsaved model has a null record id, which String.valueOf
            // prints as "null".
            String[] attributes = {
                    String.valueOf(rm.getRecordId()),
                    rm.isNew() ? "+new" : "-new",
                    rm.existsInExemplar() ? "+existsInExemplar" : "-existsInExemplar",
                    rm.isDeleted() ? "+deleted" : "-deleted"};
            // A model of type Sample with id 42 prints as "Sample(42, -new, +existsInExemplar,
            // -deleted) " followed by its DataRecordName. A null DataRecordName is appended as
            // "null".
            return rm.getDataTypeName()+ "(" +
                    StringUtils.join(attributes, ", ")+
                    ") "+ rm.getField("DataRecordName");
    }

}
