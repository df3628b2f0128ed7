/*
 * Gives a live Map view of a RecordModelImpl's current field values. Reads come straight from the
 * model's currentFields map. Writes go through the model's setField and setFields, so protected
 * system fields stay unchanged and change events are still posted. Removal is refused, and the
 * key, value and entry collections are read-only wrappers that still reflect later changes.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.record;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * A map view of the current fields of a {@link RecordModel}. Puts are passed to the model; removals are not supported.
 *
 */
class RecordModelFieldMapCurrentView implements Map<String, Object> {

    /**
     * Package-private access lets the view read currentFields directly instead of copying it.
     */
    private final RecordModelImpl backingModel;

    /**
     * Creates a view of the current field values of a model.
     *
     * @param backingModel
     *            RecordModel to view
     */
    public RecordModelFieldMapCurrentView(RecordModelImpl backingModel) {
        this.backingModel = backingModel;
    }

    @Override
    public int size() {
        return backingModel.currentFields.size();
    }

    @Override
    public boolean isEmpty() {
        return backingModel.currentFields.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return backingModel.currentFields.containsKey(key);
    }

    @Override
    public boolean containsValue(Object val) {
        return backingModel.currentFields.containsValue(val);
    }

    @Override
    public Object get(Object fieldName) {
        // A key that is not a String cannot name a field, so it yields null rather than a
        // ClassCastException.
        if (fieldName instanceof String) {
            return backingModel.getField((String) fieldName);
        }
        return null;
    }

    @Override
    public Object put(String fieldName, Object value) {
        // Make this operation emulate what the mutable version is expected to return
        Object oldValue = get(fieldName);
        // For a protected name such as RecordId, setField returns without changing anything, yet
        // put still reports the existing value as the old one.
        backingModel.setField(fieldName, value);
        return oldValue;
    }

    @Override
    public Object remove(Object key) {
        // Fields can only be overwritten, never dropped, so removal is rejected outright.
        throw new UnsupportedOperationException("Cannot remove fields");
    }

    @Override
    public void putAll(Map<? extends String, ? extends Object> map) {
        // Each entry passes through setField, so one event is posted per changed value.
        backingModel.setFields(map);
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Cannot remove fields");
    }

    @Override
    public Set<String> keySet() {
        return Collections.unmodifiableSet(backingModel.currentFields.keySet());
    }

    @Override
    public Collection<Object> values() {
        return Collections.unmodifiableCollection(backingModel.currentFields.values());
    }

    @Override
    public Set<java.util.Map.Entry<String, Object>> entrySet() {
        // Taking the entry set from an unmodifiable map also makes Entry.setValue throw, so the
        // events cannot be bypassed.
        return Collections.unmodifiableMap(backingModel.currentFields).entrySet();
    }

    @Override
    public String toString() {
        return backingModel.currentFields.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // Delegating lets this view equal any map with the same entries, matching the Map
        // contract.
        return backingModel.currentFields.equals(obj);
    }

    @Override
    public int hashCode() {
        return backingModel.currentFields.hashCode();
    }

}
