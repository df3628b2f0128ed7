/*
 * Presents the live field state of one root record model as a standard Map, with no copy of its
 * own. Every read goes to the backing model's getField or its current field keys, and every write
 * goes to setField or setFields, so the map always shows the model's state at the moment of the
 * call. The key set is rebuilt on each query from the model's own fields plus, for models that are
 * not temporary, the fields of any extension child records present, using keys of the form
 * type.field. Removal and clearing are rejected on the map and on all of its views.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.record;

import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.definition.datatype.DataTypeHelper;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Child;

import java.rmi.RemoteException;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/**
 * NOT THREADSAFE
 * Used to create a view of the  internal map of a {@link AbstractRootRecordModelImpl}
 *
 */
class RecordModelFieldMapCurrentView implements Map<String, Object> {

    /**
     * Single source of truth for every read and write. Nothing is cached here, so a change made
     * through the model or its record shows up in the next call on this view.
     */
    private final AbstractRootRecordModelImpl backingModel;

    public RecordModelFieldMapCurrentView(AbstractRootRecordModelImpl backingModel) {
        this.backingModel = backingModel;
    }

    /*
     * Read operations
     */

    @Override
    public int size() {
        // size, isEmpty and containsKey each rebuild the key set, so each call may query extension
        // child types and look up extension children again.
        return keySet().size();
    }

    @Override
    public boolean isEmpty() {
        return keySet().isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return keySet().contains(key);
    }

    @Override
    public boolean containsValue(Object val) {
        // Linear scan: iterates every key and fetches each value through getField until one equals
        // val.
        return values().contains(val);
    }

    @Override
    public Object get(Object fieldName) {
        // Non-String keys give null without touching the model. String keys go straight to
        // getField, even if keySet would not list them, so get may return a value for a key that
        // containsKey reports as absent.
        if (fieldName instanceof String) {
            return backingModel.getField((String) fieldName);
        } else {
            return null;
        }
    }

    /*
     * Update operations
     */

    @Override
    public Object put(String fieldName, Object value) {
        // The old value is read before setField runs, so the returned value is the field's state
        // just before the write. Any validation or tracking done by setField applies here too.
        Object oldValue = get(fieldName);
        backingModel.setField(fieldName, value);
        return oldValue;
    }

    /**
     * Does not modify the {@link AbstractRootRecordModelImpl#getDataRecord()} in any way and will always result a {@link UnsupportedOperationException}
     */
    @Override
    public Object remove(Object key) {
        throw new UnsupportedOperationException("Cannot remove fields");
    }

    @Override
    public void putAll(Map<? extends String, ? extends Object> map) {
        // Hands the whole map to the model's single-argument setFields instead of calling put once
        // per key, so the values go through that method's checking rather than setField's.
        backingModel.setFields(map);
    }

    /**
     * No fields to clear from the fields
     */
    @Override
    public void clear() {
        throw new UnsupportedOperationException("Cannot remove fields");
    }

    /*
     * Views
     */

    @Override
    public Set<String> keySet() {
        // A new set object is returned on each call. Its contents are recomputed whenever
        // iterator() or size() is used, and contains is inherited from AbstractSet, which walks
        // the iterator.
        return new AbstractSet<String>() {

            // Own fields plus the fields of any present extension records, prefixed with the extension type name
            private Set<String> createLatestFieldKeySet(){
                // Set methods cannot throw checked exceptions, so remote and server failures
                // during the lookup are rethrown as IllegalStateException.
                try {
                    Set<String> extDataTypeNames =  new HashSet<>();
                    // Temporary models skip the extension lookup entirely and expose only their
                    // own field keys.
                    if(!backingModel.isTemporary()) {
                        extDataTypeNames = backingModel.modelMan
                                .getExemplarContext().getInstance(DataTypeHelper.class)
                                .getExtensionChildTypes(backingModel.getDataTypeName());
                    }
                    // With no extension types, the model's own key set is returned directly. The
                    // iterator wraps it as unmodifiable, so it cannot be changed through this
                    // view.
                    Set<String> backingFieldSet = backingModel.currentFields.keySet();
                    if(extDataTypeNames.isEmpty()) {
                        return backingFieldSet;
                    }
                    // The combined set is created only when the first extension child turns out to
                    // be present, so a model whose extension types have no child records still
                    // returns its own key set without copying.
                    Set<String> combinedFieldSet = null;
                    for(String extDataTypeName : extDataTypeNames) {
                        Optional<RecordModel> optionalExtRec = backingModel.get(Child.ofOptionalType(extDataTypeName));
                        if(optionalExtRec != null && optionalExtRec.isPresent()) {
                            if(combinedFieldSet == null){
                                combinedFieldSet = new HashSet<>(backingFieldSet);
                            }
                            for (String key : optionalExtRec.get().getFields().keySet()) {
                                // Extension keys carry the extension type name as a prefix. For
                                // example, an extension type Ext with field Foo adds the key
                                // Ext.Foo next to the root's own keys.
                                combinedFieldSet.add(extDataTypeName + "." + key);
                            }
                        }
                    }
                    if(combinedFieldSet == null){
                        return backingFieldSet;
                    }
                    return combinedFieldSet;
                } catch(RemoteException | ServerException e) {
                    throw new IllegalStateException(e);
                }

            }

            @Override
            public Iterator<String> iterator() {
                // The unmodifiable wrapper makes Iterator.remove throw, which matches the rule
                // that fields cannot be removed.
                return Collections.unmodifiableSet(createLatestFieldKeySet()).iterator();
            }

            @Override
            public int size() {
                return createLatestFieldKeySet().size();
            }

            /*
             * Modifier methods
             * ================
             */

            /**
             * No fields to clear from the fields
             */
            @Override
            public void clear() {
                throw new UnsupportedOperationException("Cannot remove fields");
            }

            /**
             * Does not modify the {@link AbstractRootRecordModelImpl#getDataRecord()} in any way and will always result a {@link UnsupportedOperationException}
             */
            @Override
            public boolean remove(Object o) {
                throw new UnsupportedOperationException("Cannot remove fields");
            }

            @Override
            public boolean removeAll(Collection<?> c) {
                throw new UnsupportedOperationException("Cannot remove fields");
            }

            @Override
            public boolean retainAll(Collection<?> c) {
                throw new UnsupportedOperationException("Cannot remove fields");
            }
        };
    }

    @Override
    public Collection<Object> values() {
        // Values are never stored here. Each one is fetched through getField when the iterator
        // reaches its key.
        return new AbstractCollection<Object>() {
            @Override
            public Iterator<Object> iterator() {
                return new Iterator<Object>() {
                    // The key iterator is taken once, when this values iterator is created, so the
                    // order and set of keys are fixed from that point while the values stay live.
                    Iterator<String> backingIterator = keySet().iterator();

                    @Override
                    public Object next() {
                        String backingKey = backingIterator.next();
                        return backingModel.getField(backingKey);
                    }

                    @Override
                    public boolean hasNext() {
                        return backingIterator.hasNext();
                    }
                };
            }

            @Override
            public int size() {
                return keySet().size();
            }

            /*
             * Modifier methods
             * ================
             */

            /**
             * No fields to clear from the fields
             */
            @Override
            public void clear() {
                throw new UnsupportedOperationException("Cannot remove fields");
            }

            /**
             * Does not modify the {@link AbstractRootRecordModelImpl#getDataRecord()} in any way and will always result a {@link UnsupportedOperationException}
             */
            @Override
            public boolean remove(Object o) {
                throw new UnsupportedOperationException("Cannot remove fields");
            }

            @Override
            public boolean removeAll(Collection<?> c) {
                throw new UnsupportedOperationException("Cannot remove fields");
            }

            @Override
            public boolean retainAll(Collection<?> c) {
                throw new UnsupportedOperationException("Cannot remove fields");
            }
        };
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        // Entries are live views keyed by name: getValue reads the model on each call and setValue
        // writes to it. Two calls on the same entry can therefore return different values if the
        // model changes in between.
        return new AbstractSet<Entry<String, Object>>() {
            @Override
            public Iterator<Entry<String, Object>> iterator() {
                return new Iterator<Entry<String, Object>>() {
                    Iterator<String> backingIterator = keySet().iterator();

                    @Override
                    public Entry<String, Object> next() {
                        String backingKey = backingIterator.next();
                        return new Entry<String, Object>() {
                            @Override
                            public Object setValue(Object value) {
                                // Same order as put: the previous value is captured first so that
                                // it can be returned after the write.
                                Object oldValue = get(backingKey);
                                backingModel.setField(backingKey, value);
                                return oldValue;
                            }

                            @Override
                            public Object getValue() {
                                return backingModel.getField(backingKey);
                            }

                            @Override
                            public String getKey() {
                                return backingKey;
                            }

                            @Override
                            public boolean equals(Object object) {
                                if (object instanceof Entry<?, ?>) {
                                    Entry<?, ?> that = (Entry<?, ?>) object;
                                    // Follows the Map.Entry equality contract, so these entries
                                    // can be compared with entries from any other map
                                    // implementation.
                                    return Objects.equals(getKey(), that.getKey())
                                            && Objects.equals(getValue(), that.getValue());
                                } else {
                                    return false;
                                }
                            }

                            @Override
                            public int hashCode() {
                                String k = getKey();
                                Object v = getValue();
                                // Key hash XOR value hash, with null counted as 0, as Map.Entry
                                // requires. For example, key "A" (hash 65) with a null value
                                // hashes to 65 ^ 0 = 65.
                                return (k == null ? 0 : k.hashCode()) ^ (v == null ? 0 : v.hashCode());
                            }

                            @Override
                            public String toString() {
                                return getKey() + "=" + getValue();
                            }
                        };
                    }

                    @Override
                    public boolean hasNext() {
                        return backingIterator.hasNext();
                    }
                };
            }

            /*
             * Modifier methods
             * ================
             */

            /**
             * No fields to clear from the fields
             */
            @Override
            public void clear() {
                throw new UnsupportedOperationException("Cannot remove fields");
            }

            /**
             * Does not modify the {@link AbstractRootRecordModelImpl#getDataRecord()} in any way and will always result a {@link UnsupportedOperationException}
             */
            @Override
            public boolean remove(Object o) {
                throw new UnsupportedOperationException("Cannot remove fields");
            }

            @Override
            public boolean removeAll(Collection<?> c) {
                throw new UnsupportedOperationException("Cannot remove fields");
            }

            @Override
            public boolean retainAll(Collection<?> c) {
                throw new UnsupportedOperationException("Cannot remove fields");
            }

            @Override
            public boolean contains(Object o) {
                // Membership requires the key to be in keySet() and getField's result to equal
                // the entry's value.
                if (o instanceof Entry<?, ?>) {
                    Entry<?, ?> that = (Entry<?, ?>) o;
                    Object thatKey = that.getKey();
                    // A key that is not a String, or not in the current key set, makes contains
                    // return false without reading any value.
                    if (thatKey instanceof String && keySet().contains(thatKey)) {
                        Object myValue = backingModel.getField((String)thatKey);
                        Object thatValue = that.getValue();
                        return Objects.equals(myValue, thatValue);
                    }
                }
                return false;
            }

            @Override
            public int size() {
                return keySet().size();
            }
        };
    }

    /*
     * Delegate exposed methods to map
     */

    @Override
    public String toString() {
        // toString, equals and hashCode are delegated to an AbstractMap built over this entrySet,
        // so they follow the standard Map contract. For example, equals returns true for any map
        // holding the same keys and current values.
        return createMapView().toString();
    }

    @Override
    public boolean equals(Object obj) {
        return createMapView().equals(obj);
    }

    @Override
    public int hashCode() {
        return createMapView().hashCode();
    }

    /*
     * Common
     */

    private Map<String, Object> createMapView() {
        // AbstractMap needs only entrySet to provide every read method. A new wrapper is built on
        // each call, and it reads this view's entries live.
        return new AbstractMap<String, Object>() {
            @Override
            public Set<Entry<String, Object>> entrySet() {
                return RecordModelFieldMapCurrentView.this.entrySet();
            }
        };
    }

}
