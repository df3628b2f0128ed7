/*
 * Decorates a RecordModel by forwarding every operation to one root model fixed at construction.
 * All overrides are final, so subclasses can add methods but cannot change how fields, state,
 * deletion or property calls reach the root. Property get, set, add and remove hand the root to
 * the function object instead of the wrapper, so property code sees the undecorated model.
 * Equality and hash code follow the root, so a wrapper matches its root and any other wrapper of
 * the same root.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.record;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyAdder;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyGetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyRemover;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertySetter;

import java.util.Map;

/**
 * Abstract class to implement a decorator for another {@link RecordModel}. Calls are delegated to the
 * {@code rootModel} record model.
 */
public abstract class AbstractRecordModelWrapper extends RecordModel {
    /**
     * Assigned once; every forwarded call and the equality check go through this reference.
     */
    private final RecordModel rootModel;

    /**
     * Constructs the decorator.
     *
     * @param rootModel
     *            root model to decorate
     */
    protected AbstractRecordModelWrapper(RecordModel rootModel) {
        // No null check is made, so a null root only fails, with a NullPointerException, on the
        // first forwarded call.
        this.rootModel = rootModel;
    }

    @Override
    public final DataRecord getDataRecord() {
        return rootModel.getDataRecord();
    }

    @Override
    public final String getDataTypeName() {
        return rootModel.getDataTypeName();
    }

    @Override
    public final Long getRecordId() {
        return rootModel.getRecordId();
    }

    @Override
    public final Map<String, Object> getExemplarFields() {
        return rootModel.getExemplarFields();
    }

    @Override
    public final Map<String, Object> getFields() {
        return rootModel.getFields();
    }

    @Override
    public final <V> V getField(String fieldName) {
        return rootModel.getField(fieldName);
    }

    @Override
    public final void setField(String fieldName, Object newFieldValue) {
        rootModel.setField(fieldName, newFieldValue);
    }

    @Override
    public final void setFields(Map<? extends String, ? extends Object> fields) {
        rootModel.setFields(fields);
    }

    @Override
    public final boolean isNew() {
        return rootModel.isNew();
    }

    @Override
    public final boolean existsInExemplar() {
        return rootModel.existsInExemplar();
    }

    @Override
    public final boolean isDeleted() {
        return rootModel.isDeleted();
    }

    @Override
    public final void delete() {
        rootModel.delete();
    }

    @Override
    public final RecordModelManager getModelManager() {
        return rootModel.getModelManager();
    }

    @Override
    public final <V> V get(RecordModelPropertyGetter<V> property) {
        // The root is passed instead of this wrapper, so the property's result does not depend on
        // which wrapper it was called through.
        return property.get(rootModel);
    }

    @Override
    public final <V> V set(RecordModelPropertySetter<V> property) {
        return property.set(rootModel);
    }

    @Override
    public final <V> V add(RecordModelPropertyAdder<V> property) {
        return property.add(rootModel);
    }

    @Override
    public final <V> V remove(RecordModelPropertyRemover<V> property) {
        return property.remove(rootModel);
    }

    @Override
    public final RecordModel getRootModel() {
        // Returns the decorated model as given, so if it is itself a wrapper, that wrapper is
        // returned rather than the model under it.
        return rootModel;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Identity comparison on roots: with wrappers A and B around the same root R, A.equals(B)
        // and A.equals(R) are both true, because R.getRootModel() returns R in RecordModelImpl.
        if (obj instanceof RecordModel && ((RecordModel) obj).getRootModel() == this.rootModel) {
            return true;
        }
        return false;
    }

    /**
     * Delegating to the root keeps equal objects on one hash value, which hash-based collections
     * require; for RecordModelImpl that value is its cached identity hash.
     */
    @Override
    public final int hashCode() {
        // hash code of a decorator shall be the hash code of its decorated model (no caching needed)
        return getRootModel().hashCode();
    }
}
