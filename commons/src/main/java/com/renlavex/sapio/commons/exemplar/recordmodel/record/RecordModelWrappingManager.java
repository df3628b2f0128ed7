/*
 * Keeps two per-class registries used when building record models. One holds the data type names
 * each model class may wrap, seeded from the class's ExemplarDataTypeModel annotation the first
 * time the class is seen. The other caches the reflective constructors used to build wrapper
 * instances around a backing model. The create methods decide which root model implementation is
 * built, and a subclass can override them to substitute other root types.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.record;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Internal class that knows how to initialize wrapping records of certain types.
 */
class RecordModelWrappingManager {
    /**
     * Filled lazily by newWrapperInstance: each class's constructor taking a single RecordModel is
     * resolved once, then reused.
     */
    private final Map<Class<? extends RecordModel>, Constructor<? extends RecordModel>> wrapperConstructors = new HashMap<>();
    /**
     * A HashMultimap stores each class's names as a set, so registering the same name twice keeps
     * only one copy.
     */
    private final Multimap<Class<? extends RecordModel>, String> wrappingDataTypes = HashMultimap.create();

    public RecordModelWrappingManager() {
    }

    private String getAnnotationDataTypeName(Class<? extends RecordModel> type) {
        ExemplarDataTypeModel dataTypeAnnotation = type.getAnnotation(ExemplarDataTypeModel.class);

        if (dataTypeAnnotation != null) {
            return dataTypeAnnotation.dataTypeName();
        }

        return null;
    }

    /**
     * The collection returned by get is a live view of the multimap, so adding to it stores the
     * name. On a class's first registration its annotation name is added before the given one; for
     * example, a class annotated with A and registered with B ends with {A, B}.
     */
    public <T extends RecordModel> void registerType(Class<T> type, String dataTypeName) {
        Collection<String> dataTypeNames = wrappingDataTypes.get(type);
        if (dataTypeNames.isEmpty()) {
            String annotationDataTypeName = getAnnotationDataTypeName(type);
            if (annotationDataTypeName != null) {
                dataTypeNames.add(annotationDataTypeName);
            }
        }
        dataTypeNames.add(dataTypeName);
    }

    /**
     * Seeds the annotation name the same way registerType does, so this read also stores it. A
     * class with no annotation and no registration yields an empty collection. The result is a
     * read-only view that reflects later registrations.
     */
    public Collection<String> getDataTypeNames(Class<? extends RecordModel> type) {
        Collection<String> dataTypeNames = wrappingDataTypes.get(type);
        if (dataTypeNames.isEmpty()) {
            String annotationDataTypeName = getAnnotationDataTypeName(type);
            if (annotationDataTypeName != null) {
                dataTypeNames.add(annotationDataTypeName);
            }
        }

        return Collections.unmodifiableCollection(dataTypeNames);
    }

    /**
     * Builds a new, unsaved root filled with its data type's default values from the manager's
     * field cache.
     */
    public RootRecordModelImpl createRecord(RecordModelManager modelMan, String dataTypeName) {
        return new RootRecordModelImpl(modelMan, dataTypeName);
    }

    /**
     * Links the root to an existing record; the given map becomes both the current values and the
     * known stored values.
     */
    public RootRecordModelImpl createRecord(RecordModelManager modelMan, String dataTypeName, DataRecord dataRecord, Map<String, Object> exemplarFields) {
        return new RootRecordModelImpl(modelMan, dataTypeName, dataRecord, exemplarFields);
    }

    public RootNewInterimRecordModel createInterimRecord(RecordModelManager modelMan, String dataTypeName) {
        return new RootNewInterimRecordModel(modelMan, dataTypeName);
    }

    public RootNewInterimRecordModel createTemporaryRecord(final RecordModelManager modelMan, final String dataTypeName) {
        // The true flag is what makes the interim record report itself as temporary.
        return new RootNewInterimRecordModel(modelMan, dataTypeName, true);
    }

    /**
     * Any failure, including a class with no constructor taking one RecordModel, is rethrown as an
     * IllegalStateException that names the class and carries the cause.
     */
    @SuppressWarnings("unchecked")
    <T extends RecordModel> T newWrapperInstance(RecordModel record, Class<T> clazz) {
        try {
            Constructor<T> constructor = (Constructor<T>) wrapperConstructors.get(clazz);
            if (constructor == null) {
                constructor = clazz.getDeclaredConstructor(RecordModel.class);
                if (constructor == null) {
                    throw new IllegalStateException(clazz + ": Missing critical constructor to take in backing RecordModel");
                }
                // Allow non-public constructors here
                constructor.setAccessible(true);
                wrapperConstructors.put(clazz, constructor);
            }
            // Each call builds a fresh wrapper around the given record; only the constructor is
            // cached, never the instance.
            return constructor.newInstance(record);
        } catch (Throwable t) {
            throw new IllegalStateException("Failed to initialize wrapping record of type: " + clazz, t);
        }
    }

}
