package com.renlavex.sapio.commons.exemplar.recordmodel.record;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.collection.list.ListUtil;
import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * This is an internal class, and should not be instantiated, in general.
 * 
 *  A wrapping Class<? extends RecordModel> must declare a constructor taking the backing RecordModel,
 *  otherwise it cannot be instantiated here.
 *  						
 */
final class RecordModelWrappingManager {

	private final Map<Class<? extends RecordModel>,Constructor<? extends RecordModel>>wrapperConstructors = new HashMap<>();
	private final Map<Class<? extends RecordModel>,Map<RecordModel, ? extends RecordModel>>knownWrappingInstances = new HashMap<>();
	private final Multimap<Class<? extends RecordModel>,String> wrappingDataTypes = HashMultimap.create();

	public RecordModelWrappingManager() {}

	private String getAnnotationDataTypeName(Class<? extends RecordModel> type) {
		ExemplarDataTypeModel dataTypeAnnotation = type.getAnnotation(ExemplarDataTypeModel.class); 
		if(dataTypeAnnotation != null) 
			return dataTypeAnnotation.dataTypeName(); 
		return null;
	}

	public <T extends RecordModel> void registerType(Class<T> type, String dataTypeName) {
		// Adding to this view writes through to the multimap. Because it is a HashMultimap, a name
		// already registered is not added twice.
		Collection<String> dataTypeNames = wrappingDataTypes.get(type);
		// The annotation name is seeded only on first registration, so explicit names are added
		// alongside it rather than replacing it.
		if(dataTypeNames.isEmpty()) {
			String annotationDataTypeName = getAnnotationDataTypeName(type);
			if(annotationDataTypeName != null)
				dataTypeNames.add(annotationDataTypeName);
		}
		dataTypeNames.add(dataTypeName);
	}

	public Collection<String> getDataTypeNames(Class<? extends RecordModel> type) {
		Collection<String> dataTypeNames = wrappingDataTypes.get(type);
		// Even a read seeds the annotation name, so an unregistered annotated class still reports
		// its annotated type.
		if(dataTypeNames.isEmpty()) {
			String annotationDataTypeName = getAnnotationDataTypeName(type);
			if(annotationDataTypeName != null)
				dataTypeNames.add(annotationDataTypeName);
		}
		// Read-only view; callers cannot alter the registrations.
		return Collections.unmodifiableCollection(dataTypeNames);
	}

	public RecordModelImpl createRecord(RecordModelManager modelMan, String dataTypeName) {
		return new RecordModelImpl(modelMan, dataTypeName);
	}

	public RecordModelImpl createRecord(RecordModelManager modelMan, String dataTypeName,	DataRecord dataRecord, Map<String, Object> exemplarFields) {
		return new RecordModelImpl(modelMan, dataTypeName, dataRecord, exemplarFields);
	}

	@SuppressWarnings("unchecked")
	private <T extends RecordModel> T newWrapperInstance(RecordModel record, Class<T> clazz) {
		try {
			Constructor<T> constructor = (Constructor<T>) wrapperConstructors.get(clazz);
			if(constructor == null) {
				// Throws NoSuchMethodException if the constructor is missing.
				constructor = clazz.getDeclaredConstructor(RecordModel.class);
				if(constructor == null)
					throw new IllegalStateException(clazz+": Missing critical constructor to take in backing RecordModel");
				// Allows private wrapper constructors. The constructor is cached per class so
				// reflection lookup happens once.
				constructor.setAccessible(true);
				wrapperConstructors.put(clazz, constructor);
			}

			return constructor.newInstance(record);
		}
		catch (Throwable t) {
			// Any failure, including an exception thrown inside the wrapper constructor, is
			// rethrown as IllegalStateException.
			throw new IllegalStateException("Failed to intialize wrapping record of type: "+clazz, t);
		}
	}
	
	@SuppressWarnings("unchecked")
	public <T extends RecordModel> T wrap(RecordModel record, Class<T> clazz, boolean createIfMissing) {
		// The record already is of the requested class
		if(record.getClass() == clazz)
			return (T)clazz.cast(record);

		//	Retrieve the map to properly access prior wrapping configurations
		Map<RecordModel, T> wrapperInstances = (Map<RecordModel, T>) knownWrappingInstances.get(clazz);
		// With createIfMissing false, an unseen class returns null and leaves no entry behind.
		if( wrapperInstances == null) {
			// If we're getting if it exists, send back a null instead of adding this class to the requires wrapping classes
			if(!createIfMissing)
				return null;
			
			// If there's no map, the type isn't defined as a wrapping RecordModel, give it a map to document
			wrapperInstances = new HashMap<>();
			knownWrappingInstances.put(clazz, wrapperInstances);
		}

		// Always wrap the root instances. This ensures that the only data held in here references the rootModel instance.
		RecordModel rootModel = record.getRootModel();

		// Keyed by the root model, so wrapping a record or any wrapper of it as the same class
		// returns one shared instance.
		T modelWrapper = wrapperInstances.get(rootModel);
		// In lookup mode a missing wrapper stays null; the map is not modified.
		if(modelWrapper == null && createIfMissing) {
			// If the wrapping model is missing, create it, and document it.
			modelWrapper = newWrapperInstance(rootModel, clazz);
			wrapperInstances.put(rootModel, modelWrapper);
		}

		return modelWrapper;
	}

	@SuppressWarnings("unchecked")
	public <T extends RecordModel> List<T> wrapList(Collection<? extends RecordModel> records, Class<T> clazz) {
		//	Retrieve the map to properly access prior wrapping configurations
		Map<RecordModel, T> wrapperInstances = (Map<RecordModel, T>) knownWrappingInstances.get(clazz);
		// Unlike wrap, this always creates missing wrappers and the per-class map.
		if( wrapperInstances == null) {
			// If there's no map, the type isn't defined as a wrapping RecordModel, give it a map to document
			wrapperInstances = new HashMap<>();
			knownWrappingInstances.put(clazz, wrapperInstances);
		}
		
		List<T> retList = new ArrayList<>(records.size());
		
		for(RecordModel record:records) {
			// The record already is of the requested class
			if(record.getClass() == clazz) {
				retList.add(clazz.cast(record));
				continue;
			}
			
			// Always wrap the root instances. This ensures that the only data held in here references the rootModel instance.
			RecordModel rootModel = record.getRootModel();

			T modelWrapper = wrapperInstances.get(rootModel);
			if(modelWrapper == null) {
				// If the wrapping model is missing, create it, and document it.
				modelWrapper = newWrapperInstance(rootModel, clazz);
				wrapperInstances.put(rootModel, modelWrapper);
			}
			retList.add(modelWrapper);
		}
		return retList;
	}

	public <T extends RecordModel> List<List<T>> wrapListList(Collection<? extends Collection<? extends RecordModel>> recordsList, Class<T> clazz){
		List<RecordModel> flattenedRecords = ListUtil.concatCopy(recordsList);
		List<T> wrappedRecsFlat = wrapList(flattenedRecords, clazz);
		return ListUtil.structurePartitionCopy(recordsList, wrappedRecsFlat);
	}
}
