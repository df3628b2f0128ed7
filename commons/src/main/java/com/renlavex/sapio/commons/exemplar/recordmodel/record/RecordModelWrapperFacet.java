/*
 * Lets a wrapper type reuse the state of a root record model. Almost every default method forwards
 * to getRootModel(), so field values, record identity, deletion and change flags live in one place
 * that every wrapper of that root shares. The four property methods work differently: they pass
 * the wrapper itself, not the root, to the property object. Wrapping requests are also forwarded,
 * so the answer does not depend on which wrapper asked.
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
 * A facet interface which delegates all calls to the root data record.
 */
public interface RecordModelWrapperFacet extends RecordModel {

    /**
     * {@inheritDoc}
     */
    @Override
    default DataRecord getDataRecord() {
        // For an interim root this is always null, because RootNewInterimRecordModel has no
        // backing record.
        return getRootModel().getDataRecord();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default String getDataTypeName() {
        return getRootModel().getDataTypeName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default Long getRecordId() {
        // For a normal root this is the backing record's id, or the RecordId field while no record
        // is linked.
        return getRootModel().getRecordId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default Map<String, Object> getExemplarFields() {
        return getRootModel().getExemplarFields();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default Map<String, Object> getFields() {
        return getRootModel().getFields();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default <V> V getField(String fieldName) {
        return getRootModel().getField(fieldName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default void setField(String fieldName, Object newFieldValue) {
        // Writes go to the root, so a value set through one wrapper is seen by the root and by
        // every other wrapper of it.
        getRootModel().setField(fieldName, newFieldValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default void setFields(Map<? extends String, ? extends Object> fields) {
        getRootModel().setFields(fields);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default boolean isNew() {
        return getRootModel().isNew();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default boolean existsInExemplar() {
        return getRootModel().existsInExemplar();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default boolean isDeleted() {
        return getRootModel().isDeleted();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default void delete() {
        // Deleting through any wrapper marks the shared root as deleted. The root implementations
        // post the deleted event only on the first call.
        getRootModel().delete();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default RecordModelManager getModelManager() {
        return getRootModel().getModelManager();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default <V> V get(RecordModelPropertyGetter<V> property) {
        // Unlike the forwarding methods, this hands the property this wrapper rather than the
        // root, so the property code works against the wrapper. set, add and remove below do the
        // same.
        return property.get(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default <V> V set(RecordModelPropertySetter<V> property) {
        return property.set(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default <V> V add(RecordModelPropertyAdder<V> property) {
        return property.add(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default <V> V remove(RecordModelPropertyRemover<V> property) {
        return property.remove(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default boolean isInterim() {
        return getRootModel().isInterim();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default boolean isDataRecordLinkValid() {
        return getRootModel().isDataRecordLinkValid();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default <T extends RecordModel> T wrap(Class<T> wrappingClass) {
        // The call is forwarded to the root, so the result depends only on the root and not on
        // which wrapper the call came through.
        return getRootModel().wrap(wrappingClass);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default <T extends RecordModel> T getWrapping(Class<T> wrappingClass) {
        return getRootModel().getWrapping(wrappingClass);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default boolean isNewInSapio() {
        return getRootModel().isNewInSapio();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default boolean isDeletedInSapio() {
        return getRootModel().isDeletedInSapio();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default boolean isChangedInSapio(String dataFieldName) {
        // The per-field change check runs against the root's state, so it gives the same answer
        // for every wrapper of that root.
        return getRootModel().isChangedInSapio(dataFieldName);
    }
}
