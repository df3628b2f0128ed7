package com.renlavex.sapio.commons.exemplar.wrap;

import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * This object is designed to prevent retrieving and attaching a relationship record to a parent record many times.
 * The {@code WrapperProperty} object will check {@code ExemplarContext} to determine if a wrapped record
 * has already been created. If one exists then it is returned and subsequent queries into Exemplar are prevented.
 */
public interface WrapperProperty<T extends WrappedRecord> {

    /**
     * The WrapperClass that will be instantiated.
     * @return returns the {@code Class<T>} associated with the children record.
     */
    public Class<T> getWrapperClass();

    /**
     * The data type for the children records.
     */
    public String getDataType();

    /**
     * The id field on the data record that the parent data record uses to point to the child data record.
     */
    public String getIdField();

    /**
     * Method that will retrieve an instance of {@code T} that has been wrapped around a {@code RecordModel} instance.
     * @param recordModel parent record the that wrapped record knows about. Must not be null.
     * @param exemplarContext {@code ExemplarContext} used to prevent repeated queries to Exemplar.
     * @return returns the wrapped instance of {@code T} associated with the parent {@code recordModel} instance.
     * @throws Exception thrown if {@code T} instance cannot be instantiated.
     */
    public default T get(RecordModel recordModel, ExemplarContext exemplarContext) throws Exception {
        // Throws NoSuchElementException if no wrapper comes back. A null recordModel fails inside
        // getInstances.
        return get(Arrays.asList(recordModel), exemplarContext).iterator().next();
    }

    /**
     * Method that will retrieve the instances of {@code T} that have been wrapped around the given records.
     * @param records parent records the that wrapped records know about. Must not be null.
     * @param exemplarContext {@code ExemplarContext} used to prevent repeated queries to Exemplar.
     * @return returns the wrapped instances of {@code T} associated with the given records.
     * @throws Exception thrown if {@code T} instances cannot be instantiated.
     */
    public default Collection<T> get(Iterable<? extends RecordModel> records,
            ExemplarContext exemplarContext) throws Exception {
        // Copied from a HashSet, so the order does not follow the input records.
        return new ArrayList<T>(ContextRecordWrapper.getInstances(records, exemplarContext, getCallingInstance(), getWrapperClass()));
    }

    /**
     * Alternative approach for loading the child records into the {@code ExemplarContext}.
     * In the event that a collection is repeatedly iterated over, then invoking this method will improve performance.
     * The benefit diminishes if a single loop is performed and the get(Iterable) is invoked for every
     * RecordModel instance.
     */
    public default void load(Iterable<? extends RecordModel> records, ExemplarContext exemplarContext) throws Exception {
        ContextRecordWrapper.loadInstances(records, exemplarContext, getCallingInstance(), getWrapperClass());
    };

    /**
     * Method that will retrieve an instance of {@code T} that has been wrapped around the given key.
     * @param key record ID for the child data record, or an {@code Iterable} of them. An empty collection is returned if null.
     * @param exemplarContext {@code ExemplarContext} used to prevent repeated queries to Exemplar.
     * @return returns the wrapped instances of {@code T} associated with the given key.
     * @throws Exception thrown if {@code T} instance cannot be instantiated.
     */
    public default <O> Collection<T> getById(O key, ExemplarContext exemplarContext) throws Exception {
        // A null key returns an empty list without querying.
        if (key == null) return new ArrayList<>();
        // Any Iterable key is treated as many IDs, so a single key whose type is Iterable cannot
        // be looked up as one value.
        if (key instanceof Iterable) return getByIds((Iterable)key, exemplarContext);
        return getByIds(Arrays.asList(key), exemplarContext);
    }

    /**
     * Method that will retrieve the instances of {@code T} that have been wrapped around the given keys.
     * @param keys record IDs for the child data records. Must not be null.
     * @param exemplarContext {@code ExemplarContext} used to prevent repeated queries to Exemplar.
     * @return returns the wrapped instances of {@code T} associated with the given keys.
     * @throws Exception thrown if {@code T} instance cannot be instantiated.
     */
    public default <O> Collection<T> getByIds(Iterable<O> keys, ExemplarContext exemplarContext) throws Exception {
        // Returns wrappers only for IDs that match a record, and equal records appear once. The
        // order is not that of the keys.
        return new ArrayList<T>(ContextRecordWrapper.getInstancesByField(
                getDataType(), getIdField(), keys, exemplarContext, getCallingInstance(), getWrapperClass()));
    }

    /**
     * Alternative approach for loading the child records into the {@code ExemplarContext}.
     * In the event that a collection is repeatedly iterated over, then invoking this method will improve performance.
     * The benefit diminishes if a single loop is performed and the get(Iterable) is invoked for every
     * RecordModel instance.
     */
    public default <O> void loadById(O key, ExemplarContext exemplarContext) throws Exception {
        // A null key loads nothing.
        if (key == null) return;
        // Raw casts: element types are not checked here.
        if (key instanceof Iterable) ContextRecordWrapper.loadInstancesByField(getDataType(), getIdField(), (Iterable) key, exemplarContext, getCallingInstance(), getWrapperClass());
        else ContextRecordWrapper.loadInstancesByField(getDataType(), getIdField(), Arrays.asList(key), exemplarContext, getCallingInstance(), getWrapperClass());
    };

    /**
     * Alternative approach for loading the child records into the {@code ExemplarContext}.
     * In the event that a collection is repeatedly iterated over, then invoking this method will improve performance.
     * The benefit diminishes if a single loop is performed and the get(Iterable) is invoked for every
     * RecordModel instance.
     */
    public default <O> void loadByIds(Iterable<O> keys, ExemplarContext exemplarContext) throws Exception {
        ContextRecordWrapper.loadInstancesByField(getDataType(), getIdField(), keys, exemplarContext, getCallingInstance(), getWrapperClass());
    };

    /**
     * The enclosing instance passed to the wrapper class's constructor when it is an inner class.
     */
    public default Object getCallingInstance() {
        // Must be overridden to return the enclosing instance when the wrapper class is nested, or
        // wrap throws IllegalStateException.
        return null;
    }
}
