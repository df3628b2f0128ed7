/*
 * Keeps one RecordModel per known record, indexed both by data type name and by record id, and
 * hands out typed wrappers for them through a RecordModelWrappingManager. Existing DataRecords
 * come in through getOrAddRecord or the batched getOrAddRecords, which fetch data type names and
 * fields for the unknown records only. New records have no id yet, so they enter the type index
 * alone. Every added model is announced as a RecordAddedEvent on the model manager's event bus.
 * The instance subscribes to that same bus, so rollback and update events prune both indexes or
 * fill in the id index.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.record;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.collection.list.ListUtil;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelSubscribe;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ExemplarUpdateEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RollbackEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Class designed to manage a group of RecordModel instances, keyed by data type and record id.
 * 
 * This is an internal class, and should not be instantiated, in general. 
 * 
 */
public final class RecordModelInstanceManager extends ManagerBase {

	/**
	 * Supplies the exemplar context and event bus, and is handed to every RecordModelImpl created
	 * here.
	 */
	private final RecordModelManager modelMan;

	/**
	 * Holds every model this manager made, saved or unsaved; unsaved ones appear only here.
	 */
	private final Multimap<String, RecordModelImpl> knownRecordsByType = ArrayListMultimap.create();
	/**
	 * Holds only models that have a record id: loaded records immediately, new records once an
	 * ExemplarUpdateEvent reports them added.
	 */
	private final Map<Long, RecordModel> recordByRecId = new HashMap<>();

	/**
	 * Caches wrapper instances per wrapper class and root model, so repeated wraps of one record
	 * return the same object.
	 */
	private final RecordModelWrappingManager wrappingMan = new RecordModelWrappingManager();

	/**
	 * Registering on the event bus is what routes RollbackEvent and ExemplarUpdateEvent to the
	 * subscribed methods below.
	 */
	@IgnoreAccessRestriction
	private RecordModelInstanceManager(RecordModelManager modelMan) {
		this.modelMan = modelMan;
		setExemplarContext(modelMan.getExemplarContext());
		modelMan.getEventBus().register(this);
	}

	/**
	 * A known id returns the existing model untouched, ignoring the given type name and fields, so
	 * each id maps to at most one model.
	 */
	private RecordModel getOrAddRecord(DataRecord record, String dataTypeName, Map<String, Object> exemplarFields) {
		if(recordByRecId.containsKey(record.getRecordId()))
			return recordByRecId.get(record.getRecordId());

		RecordModelImpl recordRep = wrappingMan.createRecord(modelMan, dataTypeName, record, exemplarFields);

		// Guards the one-model-per-id rule; after the containsKey miss above, a non-null previous
		// value means the map changed in between.
		if(recordByRecId.put(record.getRecordId(), recordRep) != null)
			throw new IllegalStateException("Added a record was already present with id: " + record.getRecordId());
		knownRecordsByType.put(dataTypeName, recordRep);

		// Posted after both indexes are updated, so a subscriber that looks the record up by id
		// finds it.
		modelMan.getEventBus().post(new RecordAddedEvent(recordRep));

		return recordRep;
	}

	/**
	 * Works in two passes so each unknown record costs no separate server call. Example: ids 5, 7,
	 * 9 with only 7 known give retRecords [null, m7, null] and recordsToAdd [r5, r9]. Both lookups
	 * then run once for r5 and r9. The second pass fills index 0 from recordsToAdd[0] and index 2
	 * from recordsToAdd[1]. This depends on the lookups returning results in recordsToAdd order.
	 * An unknown record listed twice is queued twice, but getOrAddRecord returns the first model
	 * for the repeat.
	 */
	private List<RecordModel> getOrAddRecords(Collection<DataRecord> records, String dataTypeName) throws RemoteException, ServerException {
		List<RecordModel> retRecords = new ArrayList<>(records.size());
		List<DataRecord> recordsToAdd = new ArrayList<>();

		for(DataRecord record : records) {
			RecordModel batchRecord = getKnownRecordWithId(record.getRecordId());
			retRecords.add(batchRecord);
			if(batchRecord == null)
				recordsToAdd.add(record);
		}

		if(!recordsToAdd.isEmpty()) {
			// If a DataType wasn't supplied, look it up; the fields are always fetched
			List<String> dataTypeNames = (dataTypeName == null) ? dataRecordManager.getDataTypeNameList(recordsToAdd, user):Collections.nCopies(recordsToAdd.size(), dataTypeName);
			List<Map<String, Object>>exemplarFieldsList = dataRecordManager.getFieldsForRecords(recordsToAdd, user);

			int recordToAddIdx=0;
			ListIterator<RecordModel> retRecordItr = retRecords.listIterator();
			while(retRecordItr.hasNext()) {
				RecordModel retRecord = retRecordItr.next();
				if(retRecord == null) {
					retRecordItr.set(getOrAddRecord(recordsToAdd.get(recordToAddIdx), dataTypeNames.get(recordToAddIdx), exemplarFieldsList.get(recordToAddIdx)));
					recordToAddIdx++;
				}
			}
		}
		return retRecords;
	}

	/**
	 * Flattening lets one batch cover all inner collections; the flat results are then rebuilt
	 * into the nesting of recordsList.
	 */
	private List<List<RecordModel>> getOrAddRecordsList(Collection<? extends Collection<DataRecord>> recordsList, String dataTypeName) throws RemoteException, ServerException {
		List<DataRecord> recordsFlat = ListUtil.concatCopy(recordsList);
		List<RecordModel> recordRepsFlat = getOrAddRecords(recordsFlat,dataTypeName);
		return ListUtil.structurePartitionCopy(recordsList, recordRepsFlat);
	}

	/**
	 * registerType adds the class's annotation name first when the class has no names yet, so
	 * registering a different name leaves two names. getDataTypeNameForType then throws for that
	 * class.
	 */
	public void registerDataType(Class<? extends RecordModel> typeClass, String dataTypeName) {
		wrappingMan.registerType(typeClass, dataTypeName);	
	}

	/**
	 * Unlike the batch path, this fetches fields with a server call per record and takes the type
	 * name from the record itself.
	 */
	public RecordModel addExistingRecord(DataRecord record) throws RemoteException {
		return getOrAddRecord(record, record.getDataTypeName(), record.getFields(user));
	}

	public List<RecordModel> addExistingRecords(Collection<DataRecord> records) throws RemoteException, ServerException {
		return getOrAddRecords(records, null);
	}

	public List<List<RecordModel>> addExistingRecordsList(Collection<? extends Collection<DataRecord>> recordsList) throws RemoteException, ServerException {
		return getOrAddRecordsList(recordsList, null);
	}

	/**
	 * The class must map to exactly one data type name; the resulting model is wrapped, creating a
	 * wrapper if none exists.
	 */
	public <T extends RecordModel> T addExistingRecordOfType(DataRecord record, Class<T> type) throws RemoteException {
		RecordModel retRecord = getOrAddRecord(record, getDataTypeNameForType(type), record.getFields(user));
		return wrap(retRecord, type);
	}

	public RecordModel addExistingRecordOfType(DataRecord record, String dataTypeName) throws RemoteException {
		return getOrAddRecord(record, dataTypeName, record.getFields(user));
	}

	public List<RecordModel> addExistingRecordsOfType(Collection<DataRecord> records, String dataTypeName) throws RemoteException, ServerException {
		return getOrAddRecords(records, dataTypeName);
	}

	public <T extends RecordModel> List<T> addExistingRecordsOfType(Collection<DataRecord> records,Class<T> type) throws RemoteException, ServerException {
		return wrapList(getOrAddRecords(records, getDataTypeNameForType(type)), type);
	}

	public List<List<RecordModel>> addExistingRecordsListOfType(Collection<? extends Collection<DataRecord>> recordsList, String dataTypeName) throws RemoteException, ServerException {
		return getOrAddRecordsList(recordsList, dataTypeName);
	}
	public <T extends RecordModel> List<List<T>> addExistingRecordsListOfType(Collection<? extends Collection<DataRecord>> recordsList, Class<T> type) throws RemoteException, ServerException {
		return wrapListList(getOrAddRecordsList(recordsList, getDataTypeNameForType(type)), type);
	}

	/**
	 * Gets no record id, so the record is absent from recordByRecId and getKnownRecordWithId until
	 * an update event supplies one.
	 */
	public RecordModel addNewRecord(String dataTypeName) {
		RecordModelImpl retRecord = wrappingMan.createRecord(modelMan, dataTypeName);		
		knownRecordsByType.put(dataTypeName, retRecord);
		modelMan.getEventBus().post(new RecordAddedEvent(retRecord));
		return retRecord;
	}

	public <T extends RecordModel> T addNewRecord(Class<T> type) {
		return wrap(addNewRecord(getDataTypeNameForType(type)), type);
	}

	/**
	 * Fields are set after the RecordAddedEvent is posted, so subscribers see the model before its
	 * fields are filled.
	 */
	public RecordModel addNewRecord(String dataTypeName,Map<String, Object> fields) {
		RecordModel retRecord = addNewRecord(dataTypeName);
		retRecord.setFields(fields);
		return retRecord;
	}

	public <T extends RecordModel> T addNewRecord(Class<T> type, Map<String, Object> fields) {
		return wrap(addNewRecord(getDataTypeNameForType(type), fields), type);
	}

	public List<RecordModel> addNewRecords(String dataTypeName, Collection<Map<String, Object>> fieldsList) {
		List<RecordModel> retRecords = new ArrayList<>();
		for(Map<String, Object> fields:fieldsList) {
			retRecords.add(addNewRecord(dataTypeName, fields));	
		}
		return retRecords;
	}
	public <T extends RecordModel> List<T> addNewRecords(Class<T> dataTypeClass, Collection<Map<String, Object>> fieldsList) {
		return wrappingMan.wrapList(addNewRecords(getDataTypeNameForType(dataTypeClass), fieldsList), dataTypeClass);
	}
	/**
	 * Zero gives an empty list; a negative count makes the ArrayList constructor throw
	 * IllegalArgumentException.
	 */
	public List<RecordModel> addNewRecords(String dataTypeName, int numberToAdd) {
		List<RecordModel> retRecords = new ArrayList<>(numberToAdd);
		for(int i=0;i<numberToAdd; ++i) {
			retRecords.add(addNewRecord(dataTypeName));	
		}
		return retRecords;
	}
	public <T extends RecordModel> List<T> addNewRecords(Class<T> dataTypeClass, int numberToAdd) {
		return wrappingMan.wrapList(addNewRecords(getDataTypeNameForType(dataTypeClass), numberToAdd), dataTypeClass);
	}

	/**
	 * A read-only view of the live multimap: an unknown type yields an empty view that later
	 * additions of that type show up in.
	 */
	public Iterable<RecordModel> getKnownRecordsOfTypeIterable(String dataTypeName) {
		return Collections.<RecordModel>unmodifiableCollection(knownRecordsByType.get(dataTypeName));
	}
	
	public Iterable<RecordModel> getAllKnownRecords(){
		return Collections.<RecordModel>unmodifiableCollection(knownRecordsByType.values());
	}

	/**
	 * Returns null for unsaved new records and for unknown ids.
	 */
	public RecordModel getKnownRecordWithId(long recordId) {
		return recordByRecId.get(recordId);
	}

	public <T extends RecordModel> T getKnownRecordWithId(long recordId, Class<T> type) {
		RecordModel foundRecord = recordByRecId.get(recordId);
		if(foundRecord == null)
			return null;
		else
			return wrap(foundRecord, type);
	}

	public Collection<String> getDataTypeNamesForType(Class<? extends RecordModel> type) {
		return wrappingMan.getDataTypeNames(type);
	}

	/**
	 * Example: a class annotated with one name and never registered under another yields that
	 * name; no names, or two names, throw IllegalStateException.
	 */
	public String getDataTypeNameForType(Class<? extends RecordModel> type) {
		Collection<String> dataTypeNames = wrappingMan.getDataTypeNames(type);
		if(dataTypeNames.size() != 1)
			throw new IllegalStateException("Expected 1 dataType associated with: "+type+" but found: "+dataTypeNames.toString());
		return dataTypeNames.iterator().next();
	}

	/**
	 * Creates and caches a wrapper if needed; a record already of exactly clazz is returned as is.
	 */
	public <T extends RecordModel> T wrap(RecordModel record, Class<T> clazz) {
		return wrappingMan.wrap(record, clazz, true);
	}

	/**
	 * Returns null instead of creating a wrapper when none exists yet for this record's root
	 * model.
	 */
	public <T extends RecordModel> T getWrapping(RecordModel record, Class<T> clazz) {
		return wrappingMan.wrap(record, clazz, false);
	}
	public <T extends RecordModel> List<T> wrapList(Collection<? extends RecordModel> records, Class<T> clazz) {
		return wrappingMan.wrapList(records, clazz);
	}
	
	public <T extends RecordModel> List<List<T>> wrapListList(Collection<? extends Collection<? extends RecordModel>> recordsList, Class<T> clazz){
		return wrappingMan.wrapListList(recordsList, clazz);
	}

	/**
	 * Records that exist in the exemplar keep their place and undo their own state; all others are
	 * dropped from the type index through the iterator, which is the way to remove entries while
	 * iterating.
	 */
	@RecordModelSubscribe
	protected void onRollback(RollbackEvent event) {
		Iterator<RecordModelImpl> knownRecordModelItr = knownRecordsByType.values().iterator();
		while(knownRecordModelItr.hasNext()) {
			RecordModelImpl record = knownRecordModelItr.next();
			if(record.existsInExemplar())
				record.handleRollback();
			else
				knownRecordModelItr.remove();
		}
	}

	/**
	 * Runs in three phases: added records gain their id mapping, deleted ones leave both indexes,
	 * and saved ones finish their change handling.
	 */
	@RecordModelSubscribe
	protected void onExemplarUpdate(ExemplarUpdateEvent event) throws RemoteException, ServerException {
		String createdBy = this.user.getUsername();

		// Record names for all added records come from one batch call before the loop instead of
		// one call per record.
		Map<RecordModel, String> recordModelNames = getDataRecordValues(event.getRecordsAdded(), "DataRecordName");

		//	Record Added
		for(Map.Entry<RecordModel,DataRecord> record:event.getRecordsAdded().entrySet()) {
			// Add RecordModel => DataRecord id
			recordByRecId.put(record.getValue().getRecordId(), record.getKey());
			// Fills recordByRecId here, which is how new records first become reachable by id.
			String recordModelName = recordModelNames.get(record.getKey());
			// Run the RecordModel delegate code
			((RecordModelImpl) record.getKey().getRootModel()).handleRecordCreated(record.getValue(), recordModelName, createdBy);
		}

		//	Records Deleted
		for(RecordModel record:event.getRecordsDeleted()) {
			// Remove RecordModel  from known records.
			String dataTypeName = record.getDataTypeName();
			// Removes only this model from the type's list, leaving other models of the same type
			// in place.
			knownRecordsByType.remove(dataTypeName, record);
			// Removing through the values view drops the map entry whose value is this model,
			// whatever its id key.
			recordByRecId.values().remove(record);
		}

		//	Fields Saved
		for(RecordModel record:event.getRecordsWithChangedFields().keySet()) {
			// Run the RecordModel delegate code
			((RecordModelImpl) record.getRootModel()).handleChangesStored();
		}
	}

	/**
	 * Splits the map into two parallel lists so the ith fetched value pairs with the ith model.
	 * This relies on getValueList keeping input order. The cast to T is unchecked, so a wrong
	 * field type surfaces only where the caller uses the value.
	 */
	private <T> Map<RecordModel, T> getDataRecordValues(Map<RecordModel, DataRecord> dataRecordsByModel, String dataFieldName) throws RemoteException, ServerException{
		List<DataRecord> dataRecords = new ArrayList<>(dataRecordsByModel.size());
		List<RecordModel> models = new ArrayList<>(dataRecordsByModel.size());
		for(Map.Entry<RecordModel, DataRecord> entry:dataRecordsByModel.entrySet()) {
			dataRecords.add(entry.getValue());
			models.add(entry.getKey());
		}
		List<Object> values = this.dataRecordManager.getValueList(dataRecords, dataFieldName, this.user);
		Map<RecordModel, T> valuesByModel = new HashMap<>(values.size());
		for(int i=0;i<models.size();i++) {
			@SuppressWarnings("unchecked")
			T value = (T)values.get(i); 
			valuesByModel.put(models.get(i),value);
		}
		return valuesByModel;
	}
}
