package com.renlavex.sapio.commons.exemplar.wrap;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.renlavex.sapio.commons.exemplar.context.ContextProperty;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Class that manages a container of wrapped instances of data records.
 */
public abstract class ContextRecordWrapper {

    /**
     * Per-context cache of wrappers: data type name plus suffix, then field name, then field value
     * to the wrappers whose record holds that value. Wrapper classes share buckets, so two classes
     * over one data type need different suffixes or the cast when reading fails.
     */
    static ContextProperty<Map<String, Map<String, Multimap<Object, WrappedRecord>>>> CONTAINER =
            new ContextProperty<Map<String, Map<String, Multimap<Object, WrappedRecord>>>>() {
        @Override
        public Map<String, Map<String, Multimap<Object, WrappedRecord>>> create(ExemplarContext exemplarContext) {
            return new HashMap<String, Map<String, Multimap<Object, WrappedRecord>>>();
        }

        @Override
        public Object getKey() {
            // This key is the same for every wrapper class, so one container exists per context no
            // matter which class is wrapped.
            return WrappedRecord.class;
        }
    };

    public static <T extends WrappedRecord, I> Collection<T> getInstances(Iterable<? extends RecordModel> records,
            ExemplarContext exemplarContext, I callingInstance, Class<T> instanceClass) throws Exception {
        return getInstances(records, exemplarContext, callingInstance, instanceClass, "");
    }

    /**
     * Returns a set, so input order is lost and a record listed twice yields one wrapper. Records
     * already cached under "RecordId" are neither wrapped nor related again. Every record must
     * exist in Exemplar, or loading throws.
     */
    public static <T extends WrappedRecord, I> Collection<T> getInstances(
            Iterable<? extends RecordModel> records, ExemplarContext exemplarContext, I callingInstance,
            Class<T> instanceClass, String dataTypeSuffix) throws Exception {

        Map<String, Map<String, Multimap<Object, WrappedRecord>>> instanceContainer = exemplarContext.get(CONTAINER);

        //Determine if any of the provided records have not been loaded yet
        List<RecordModel> recordsNotLoaded = Lists.newArrayList(records).stream()
                .filter(rec -> (!instanceContainer.containsKey(rec.getDataTypeName() + dataTypeSuffix)
                        || !instanceContainer.get(rec.getDataTypeName() + dataTypeSuffix).containsKey("RecordId")
                        || !instanceContainer.get(rec.getDataTypeName() + dataTypeSuffix).get("RecordId").containsKey(rec
                                .getRecordId())))
                .collect(Collectors.toList());

        //If there are any records that have yet to be loaded, load them
        if (!recordsNotLoaded.isEmpty()) loadInstances(recordsNotLoaded, exemplarContext, callingInstance, instanceClass, dataTypeSuffix);

        //combine all desired entries into a unique set and return them
        Set<T> result = new HashSet<>();
        // Every record is in the "RecordId" bucket by now, because it was either cached already or
        // just loaded.
        Lists.newArrayList(records).stream()
                .map(rec -> instanceContainer.get(rec.getDataTypeName() + dataTypeSuffix).get("RecordId").get(rec.getRecordId())).forEach(collection -> collection.forEach(obj -> result.add(instanceClass.cast(obj))));
        return result;
    }

    public static <T extends WrappedRecord, I> void loadInstances(Iterable<? extends RecordModel> records,
                                                                  ExemplarContext exemplarContext, I callingInstance, Class<T> instanceClass) throws Exception {
        loadInstances(records, exemplarContext, callingInstance, instanceClass, "");
    }


    /**
     * Wraps and caches by "RecordId" only the records not cached yet. An empty input, or one that
     * is fully cached, does nothing.
     */
    public static <T extends WrappedRecord, I> void loadInstances(Iterable<? extends RecordModel> records,
                                                                  ExemplarContext exemplarContext, I callingInstance, Class<T> instanceClass, String dataTypeSuffix) throws Exception {
        Map<String, Map<String, Multimap<Object, WrappedRecord>>> instanceContainer = exemplarContext.get(CONTAINER);

        //Determine if any of the provided records have not been loaded yet
        List<RecordModel> recordsNotLoaded = Lists.newArrayList(records).stream()
                .filter(rec -> (!instanceContainer.containsKey(rec.getDataTypeName() + dataTypeSuffix)
                        || !instanceContainer.get(rec.getDataTypeName() + dataTypeSuffix).containsKey("RecordId")
                        || !instanceContainer.get(rec.getDataTypeName() + dataTypeSuffix).get("RecordId").containsKey(rec
                        .getRecordId())))
                .collect(Collectors.toList());

        //If there are no records that need to be loaded then short circuit
        if (recordsNotLoaded.isEmpty()) return;

        boolean relationshipsSet = false;
        for (RecordModel record : recordsNotLoaded) {
            T wrappedRecord = wrap(record, exemplarContext, callingInstance, instanceClass);
            addInstanceToContainer("RecordId", wrappedRecord, instanceContainer, dataTypeSuffix);
            if (!relationshipsSet) {
                // Called once per batch, on the first wrapper, with the whole uncached list. Only
                // that first wrapper is in the container at this point, and the rest are wrapped
                // after it.
                wrappedRecord.setRelationships(recordsNotLoaded, exemplarContext);
                relationshipsSet = true;
            }
        }
    }

    public static <T extends WrappedRecord, I, O> Collection<T> getInstancesByField(String dataType, String fieldName,
            Iterable<O> values, ExemplarContext exemplarContext, I callingInstance, Class<T> instanceClass) throws Exception {
        return getInstancesByField(dataType, fieldName, values, exemplarContext, callingInstance, instanceClass, "");
    }

    /**
     * Values that match no record are never cached, so each call queries Exemplar for them again.
     * Such values add nothing to the result.
     */
    public static <T extends WrappedRecord, I, O> Collection<T> getInstancesByField(String dataType, String fieldName,
            Iterable<O> values, ExemplarContext exemplarContext, I callingInstance, Class<T> instanceClass,
            String dataTypeSuffix) throws Exception {

        Map<String, Map<String, Multimap<Object, WrappedRecord>>> instanceContainer = exemplarContext.get(CONTAINER);

        //Determine if any of the provided values have not been seen yet
        Set<O> valuesNotLoaded = null;
        // If the type or the field has no bucket yet, every value counts as unseen.
        if (!instanceContainer.containsKey(dataType + dataTypeSuffix)
                || !instanceContainer.get(dataType + dataTypeSuffix).containsKey(fieldName)) {
            valuesNotLoaded = Sets.newHashSet(values);
        }else {
            valuesNotLoaded = Lists.newArrayList(values).stream()
                    .filter(val -> !instanceContainer.get(dataType + dataTypeSuffix).get(fieldName).containsKey(val))
                    .collect(Collectors.toSet());
        }

        //If there are any values that have yet to be loaded, load them
        if (!valuesNotLoaded.isEmpty()) loadInstancesByField(dataType, fieldName, valuesNotLoaded, exemplarContext, callingInstance, instanceClass, dataTypeSuffix);

        //combine all desired entries into a unique set and return them
        Set<T> result = new HashSet<>();
        // The bucket may still be missing if the query matched nothing, so it is checked before
        // reading.
        Lists.newArrayList(values).stream()
                .filter(val -> instanceContainer.containsKey(dataType + dataTypeSuffix)
                        && instanceContainer.get(dataType + dataTypeSuffix).containsKey(fieldName))
                .map(val -> instanceContainer.get(dataType + dataTypeSuffix).get(fieldName).get(val))
                .filter(Objects::nonNull)
                .flatMap(Collection::stream)
                .filter(Objects::nonNull)
                .forEach(obj -> result.add(instanceClass.cast(obj)));

        return result;
    }

    /**
     * This method will guarantee that data records will be loaded into memory.
     * @param values Used for filtering the datarecords via the specified field. Must not be null.
     * @param exemplarContext ExemplarContext Managing the data records.
     */
    public static <T extends WrappedRecord, I> void loadInstancesByField(String dataType, String fieldName,
                                                                         Iterable<Object> values, ExemplarContext exemplarContext, Class<T> instanceClass) throws Exception {
        // Passes no enclosing instance, so an inner wrapper class fails in wrap with
        // IllegalStateException.
        loadInstancesByField(dataType, fieldName, values, exemplarContext, null, instanceClass);
    }

    public static <T extends WrappedRecord, I, O> void loadInstancesByField(String dataType, String fieldName,
            Iterable<O> values, ExemplarContext exemplarContext, I callingInstance, Class<T> instanceClass) throws Exception {

        loadInstancesByField(dataType, fieldName, values, exemplarContext, callingInstance, instanceClass, "");
    }

    /**
     * This method will guarantee that data records will be loaded into memory.
     * @param values Used for filtering the datarecords via the specified field. Must not be null.
     * @param exemplarContext ExemplarContext Managing the data records.
     */
    public static <T extends WrappedRecord, I, O> void loadInstancesByField(String dataType, String fieldName,
            Iterable<O> values, ExemplarContext exemplarContext, I callingInstance, Class<T> instanceClass,
            String dataTypeSuffix) throws Exception {

        Map<String, Map<String, Multimap<Object, WrappedRecord>>> instanceContainer = exemplarContext.get(CONTAINER);

        //Determine if any of the provided values have not been seen yet
        Set<Object> valuesNotLoaded = null;
        if (!instanceContainer.containsKey(dataType + dataTypeSuffix)
                || !instanceContainer.get(dataType + dataTypeSuffix).containsKey(fieldName)) {
            valuesNotLoaded = new HashSet<>(Lists.newArrayList(values));
        }else {
            valuesNotLoaded = Lists.newArrayList(values).stream()
                    .filter(val -> !instanceContainer.get(dataType + dataTypeSuffix).get(fieldName).containsKey(val))
                    .collect(Collectors.toSet());
        }

        //If there are no values to load then shortcircuit
        if (valuesNotLoaded.isEmpty()) return;

        //Load and wrap the values
        boolean relationshipsSet = false;
        // Only unseen values are queried. Found records are registered with the instance manager
        // before being wrapped.
        List<RecordModel> records = exemplarContext.getInstance(RecordModelManager.class).getInstanceManager().addExistingRecords(exemplarContext.getDataRecordManager().queryDataRecords(dataType, fieldName,  new ArrayList(valuesNotLoaded), exemplarContext.getUser()));
        for (RecordModel record : records) {
            // A record already cached by "RecordId" keeps its existing wrapper.
            Map<String, Multimap<Object, WrappedRecord>> cached = instanceContainer.get(record.getDataTypeName() + dataTypeSuffix);
            Multimap<Object, WrappedRecord> byId = cached == null ? null : cached.get("RecordId");
            T wrappedRecord = byId != null && byId.containsKey(record.getRecordId())
                    ? instanceClass.cast(byId.get(record.getRecordId()).iterator().next())
                    : wrap(record, exemplarContext, callingInstance, instanceClass);
            // The cache key is the record's own field value, compared by equals. Lookups must pass
            // values of the same type the field returns, or they miss and query again.
            addInstanceToContainer(fieldName, wrappedRecord, instanceContainer, dataTypeSuffix);
            if (!relationshipsSet) {
                // One call per batch with every fetched record, as in loadInstances.
                wrappedRecord.setRelationships(records, exemplarContext);
                relationshipsSet = true;
            }
        }
    }

    //Adds an instance to the InstanceContainer based on the field that is passed in.  Recursively adds the instance by RecordId field.
    private static <T extends WrappedRecord> void addInstanceToContainer(String fieldName, T instance,
               Map<String, Map<String, Multimap<Object, WrappedRecord>>> instanceContainer, String dataTypeSuffix)
            throws Exception {

        // Fails before anything is stored, so records that do not exist in Exemplar are never
        // cached.
        RecordModel record = instance.getRecord();
        if (!record.existsInExemplar()) {
            throw new IllegalArgumentException("Records must exist before being passed to ContextRecordWrapper.");
        }

        String dataType = record.getDataTypeName();
        // The value may be null, which HashMultimap accepts as a key.
        Object value = record.getField(fieldName);

        if (!instanceContainer.containsKey(dataType + dataTypeSuffix)) instanceContainer.put(dataType + dataTypeSuffix, new HashMap<String, Multimap<Object, WrappedRecord>>());

        if (!instanceContainer.get(dataType + dataTypeSuffix).containsKey(fieldName)) instanceContainer.get(dataType + dataTypeSuffix).put(fieldName, HashMultimap.create());

        // HashMultimap ignores a wrapper equal to one already in the bucket.
        instanceContainer.get(dataType + dataTypeSuffix).get(fieldName).put(value, instance);

        //Recursively add the instances to the container by RecordId only once.
        if (!"RecordId".equals(fieldName)) {
            // Also caching by "RecordId" lets getInstances find field-loaded records without
            // another query. The recursion stops after one level.
            addInstanceToContainer("RecordId", instance, instanceContainer, dataTypeSuffix);
        }
    }

    /**
     * Builds the wrapper through reflection, then hands it the record and context. A top-level
     * class needs a no-arg constructor. A nested class needs a one-arg constructor taking the
     * enclosing instance.
     */
    @SuppressWarnings("unchecked")
    public static <T extends WrappedRecord, I> T wrap(RecordModel record, ExemplarContext exemplarContext, I callingInstance, Class<T> instanceClass) throws Exception {
        boolean isInnerClass = false;
        int paramCount = 0;

        //Check for an inner class
        if (instanceClass.getName().endsWith("$" + instanceClass.getSimpleName())) {
            if (callingInstance == null) {
                throw new IllegalStateException("Failed to instantiate inner class '" + instanceClass.getSimpleName() + "'! An instance of an enclosing class is missing.");
            }
            isInnerClass = true;
            paramCount = 1;
        }

        final Constructor<T> instanceConstructor;
        {
            //Attempt to find an appropriate constructor
        	Constructor<T> instanceConstructorT = null; 
            // The first declared constructor with the right parameter count wins, and its
            // parameter types are not checked. Keep only one constructor of that count.
            for (Constructor<?> constructor : instanceClass.getDeclaredConstructors()) {
                if (constructor.getParameterCount() == paramCount) {
                	 instanceConstructorT = (Constructor<T>) constructor;
                    break;
                }
            }
            instanceConstructor = instanceConstructorT;
        }

        //fail fast check to see if a constructor was found
        Class<?> expectedClass = null; //need to cast on instance
        if (instanceConstructor == null) {
            throw new IllegalStateException("Failed to instantiate " + (isInnerClass ? "an inner" : "") + " class '" + instanceClass.getSimpleName() + "'!"
                    + " A constructor for following classes is not defined: " + RecordModel.class.getSimpleName() + ", " + ExemplarContext.class.getSimpleName());
        }

        //double check to see if the inner class's enclosing class was the one provided
        if (isInnerClass && !instanceConstructor.getParameterTypes()[0].equals(callingInstance.getClass())) {
            //check the constructor's class type
            expectedClass = instanceConstructor.getParameterTypes()[0];
            // Class.cast throws ClassCastException when callingInstance is not assignable to the
            // constructor's parameter. That is reported as IllegalStateException.
            try {
                expectedClass.cast(callingInstance);
            } catch (Exception e) {
                throw new IllegalStateException("Failed to instantiate an inner class '" + instanceClass.getSimpleName() + "'! "
                    + "Expecting an instance of the '" + instanceConstructor.getParameterTypes()[0].getSimpleName() + "' class"
                    + ", but received an instance of '" + callingInstance.getClass().getSimpleName() + "'.", e);
            }
        }

        //check to see if constructor is accessible
        if (!instanceConstructor.isAccessible()) {
            try {
                // Lets private or package-private constructors be used.
                instanceConstructor.setAccessible(true);
            } catch (Exception e) {
                throw new IllegalStateException("Failed to instantiate " + (isInnerClass ? "an inner" : "") + " class '" + instanceClass.getSimpleName() + "'!"
                        + " The default constructor on this class is not public and its missing an annotation of @IgnoreAccessRestriction.");
            }
        }

        //Attempt to create instance
        T instance = (isInnerClass ?
                (expectedClass != null ? instanceConstructor.newInstance(expectedClass.cast(callingInstance)) : instanceConstructor.newInstance(callingInstance)) : instanceConstructor.newInstance());

        //Load the context for the instance
        instance.loadContext(record, exemplarContext);
        
        return instance;
    }

}
