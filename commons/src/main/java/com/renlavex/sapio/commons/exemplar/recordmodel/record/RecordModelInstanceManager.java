/*
 * Keeps a cache of record models for one session, indexed by record id and by data type name. It
 * makes a model once for each loaded DataRecord, and makes new, interim and temporary models on
 * request. Loading goes through getOrAddRecord and getOrAddRecords: they check the id map first,
 * fetch type names and fields for unknown records in batches, then post a RecordAddedEvent. Typed
 * variants resolve a class to one data type name through the wrapping manager and wrap the
 * results. The constructor registers on the model manager's event bus, and the subscriber methods
 * keep both indexes in step with rollbacks, stored updates and invalidated links.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.record;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.util.ServerException;
import com.renlavex.api.util.SortedImmutableList;
import com.renlavex.sapio.commons.collection.list.ListUtil;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.recordmodel.attachment.RecordModelAttachmentDataManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelSubscribe;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.DataRecordLinkInvalidatedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ExemplarUpdateEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RollbackEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class RecordModelInstanceManager extends ManagerBase {
  private final RecordModelManager modelMan;
  /**
   * Holds each indexed root model, including new and interim ones that have no record id yet; as a
   * HashMultimap it keeps one entry for the same model under the same type.
   */
  private final Multimap<String, AbstractRootRecordModelImpl> knownRecordsByType = HashMultimap.create();
  /**
   * Only models with a record id live here; new and interim models join when onExemplarUpdate
   * reports their created DataRecord.
   */
  private final Map<Long, RecordModel> recordByRecId = new HashMap<>();
  /**
   * Protected and not final so that a subclass can swap it after the base constructor has run.
   */
  protected RecordModelWrappingManager wrappingMan = new RecordModelWrappingManager();

  @IgnoreAccessRestriction
  protected RecordModelInstanceManager(RecordModelManager modelMan) {
    this.modelMan = modelMan;
    setExemplarContext(modelMan.getExemplarContext());
    // Registration makes the @RecordModelSubscribe methods below receive rollback, update and
    // link-invalidation events from the shared bus.
    modelMan.getEventBus().register(this);
  }

  /**
   * A cached id wins outright: dataTypeName and exemplarFields are then ignored and the existing
   * model is returned. A null dataTypeName falls back to the record's own type name.
   */
  private RecordModel getOrAddRecord(DataRecord record, String dataTypeName, Map<String, Object> exemplarFields) throws RemoteException {
    if (recordByRecId.containsKey(record.getRecordId())) {
      return recordByRecId.get(record.getRecordId());
    }
    if (dataTypeName == null) {
      dataTypeName = record.getDataTypeName();
    }
    final RootRecordModelImpl recordRep = wrappingMan.createRecord(modelMan, dataTypeName, record, exemplarFields);
    // The containsKey check above makes a previous mapping unexpected; if one shows up anyway, put
    // has already replaced it before the IllegalStateException is thrown.
    if (recordByRecId.put(record.getRecordId(), recordRep) != null) {
      throw new IllegalStateException("Added a record was already present with id: " + record.getRecordId());
    }
    knownRecordsByType.put(dataTypeName, recordRep);
    // Posted only after both indexes are updated, so subscribers already find the record as known.
    modelMan.getEventBus().post(new RecordAddedEvent(recordRep));
    return recordRep;
  }

  /**
   * Works in two passes. The first pass puts cached models or null placeholders into retRecords
   * and collects the unknown records in input order. After one batched call each for type names
   * and fields, the second pass replaces each null with the next unknown record's model. For
   * example, [A cached, B new, C new] becomes [mA, null, null] with recordsToAdd [B, C], and then
   * index 1 gets B's model and index 2 gets C's. If an unknown record appears twice, both copies
   * are queued; the second getOrAddRecord call finds the id cached and returns the same model.
   */
  private List<RecordModel> getOrAddRecords(Iterable<DataRecord> records) throws RemoteException, ServerException {
    List<RecordModel> retRecords = ListUtil.newArrayListEstimated(records);
    List<DataRecord> recordsToAdd = new ArrayList<>();
    for (DataRecord record : records) {
      final RecordModel batchRecord = getKnownRecordWithId(record.getRecordId());
      retRecords.add(batchRecord);
      if (batchRecord == null) {
        recordsToAdd.add(record);
      }
    }
    if (!recordsToAdd.isEmpty()) {
      // Both batch results are read by position, so they must match recordsToAdd in size and
      // order.
      final List<String> dataTypeNames = dataRecordManager.getDataTypeNameList(recordsToAdd, user);
      final List<Map<String, Object>> exemplarFieldsList = dataRecordManager.getFieldsForRecords(recordsToAdd, user);
      int recordToAddIdx = 0;

      ListIterator<RecordModel> retRecordItr = retRecords.listIterator();
      while (retRecordItr.hasNext()) {
        RecordModel retRecord = retRecordItr.next();
        if (retRecord == null) {
          // w/ the assumption that the recordsToAdd list is of the same order as the batch
          retRecordItr.set(getOrAddRecord(recordsToAdd.get(recordToAddIdx), dataTypeNames.get(recordToAddIdx), exemplarFieldsList.get(recordToAddIdx)));
          recordToAddIdx++;
        }
      }
    }

    return retRecords;
  }

  /**
   * Flattens the nested input, resolves everything in one batch, then splits the result back into
   * recordsList's nesting; for example, [[A,B],[C]] becomes [[mA,mB],[mC]].
   */
  private List<List<RecordModel>> getOrAddRecordsList(Iterable<? extends Iterable<DataRecord>> recordsList) throws RemoteException, ServerException {
    final List<DataRecord> recordsFlat = ListUtil.concatCopy(recordsList);
    final List<RecordModel> recordRepsFlat = getOrAddRecords(recordsFlat);
    return ListUtil.structurePartitionCopy(recordsList, recordRepsFlat);
  }

  public void registerDataType(Class<? extends RecordModel> typeClass, String dataTypeName) {
    wrappingMan.registerType(typeClass, dataTypeName);
  }

  public RecordModel addExistingRecord(DataRecord record) throws RemoteException {
    // The single-record path reads the type name and fields straight from the DataRecord instead
    // of through the batch calls.
    return getOrAddRecord(record, record.getDataTypeName(), record.getFields(user));
  }

  public List<RecordModel> addExistingRecords(Iterable<DataRecord> records) throws RemoteException, ServerException {
    return getOrAddRecords(records);
  }

  public List<List<RecordModel>> addExistingRecordsList(Iterable<? extends Iterable<DataRecord>> recordsList) throws RemoteException, ServerException {
    return getOrAddRecordsList(recordsList);
  }

  /**
   * Adds a DataRecord already present in Sapio or already loaded
   * to this manager. Will return an existing record if the DataRecord
   * is already known.
   *
   * @param record to load in question.
   * @param type class wrapping the given record. Easiest to just make a simple interface extending RecordModel
   * @return RecordModel representing the data.
   */
  public <T extends RecordModel> T addExistingRecordOfType(DataRecord record, Class<T> type) throws RemoteException {
    // A null type name makes getOrAddRecord use the record's own type name; the model is then
    // wrapped as the requested type.
    RecordModel retRecord = getOrAddRecord(record, null, record.getFields(user));
    return wrap(retRecord, type);
  }

  /**
   * @deprecated pass in a Type class instead for interface usage.
   * @see #addExistingRecordOfType(com.renlavex.api.datarecord.DataRecord, java.lang.Class)
   */
  @Deprecated
  public RecordModel addExistingRecordOfType(DataRecord record, String dataTypeName) throws RemoteException {
    // The dataTypeName argument is not used; the record's own type name applies.
    return getOrAddRecord(record, null, record.getFields(user));
  }

  @Deprecated
  public List<RecordModel> addExistingRecordsOfType(Iterable<DataRecord> records, String dataTypeName) throws RemoteException, ServerException {
    // The dataTypeName argument is not used; getOrAddRecords resolves each record's type from the
    // server.
    return getOrAddRecords(records);
  }

  public <T extends RecordModel> List<T> addExistingRecordsOfType(Iterable<DataRecord> records, Class<T> type) throws RemoteException, ServerException {
    return wrapList(getOrAddRecords(records), type);
  }

  @Deprecated
  public List<List<RecordModel>> addExistingRecordsListOfType(Iterable<? extends Iterable<DataRecord>> recordsList, String dataTypeName) throws RemoteException, ServerException {
    return getOrAddRecordsList(recordsList);
  }

  public <T extends RecordModel> List<List<T>> addExistingRecordsListOfType(Iterable<? extends Iterable<DataRecord>> recordsList, Class<T> type) throws RemoteException, ServerException {
    return wrapListList(getOrAddRecordsList(recordsList), type);
  }

  /**
   * A fresh model has no record id, so it enters only the type index; onExemplarUpdate adds it to
   * the id index once it has been created.
   */
  public RecordModel addNewRecord(String dataTypeName) {
    RootRecordModelImpl retRecord = wrappingMan.createRecord(modelMan, dataTypeName);
    knownRecordsByType.put(dataTypeName, retRecord);
    modelMan.getEventBus().post(new RecordAddedEvent(retRecord));
    return retRecord;
  }

  public <T extends RecordModel> T addNewRecord(Class<T> type) {
    // getDataTypeNameForType throws unless exactly one data type is registered for the class.
    return wrap(addNewRecord(getDataTypeNameForType(type)), type);
  }


  public RecordModel addNewRecord(String dataTypeName, Map<String, Object> fields) {
    RecordModel retRecord = addNewRecord(dataTypeName);
    // Fields are set after the RecordAddedEvent, so subscribers see the record before its initial
    // fields.
    retRecord.setFields(fields);
    return retRecord;
  }

  public <T extends RecordModel> T addNewRecord(Class<T> type, Map<String, Object> fields) {
    return wrap(addNewRecord(getDataTypeNameForType(type), fields), type);
  }

  /**
   * Makes one model per map, in iteration order; an empty iterable gives an empty list.
   */
  public List<RecordModel> addNewRecords(String dataTypeName, Iterable<Map<String, Object>> fieldsList) {
    List<RecordModel> retRecords = ListUtil.newArrayListEstimated(fieldsList);
    for (Map<String, Object> fields : fieldsList) {
      retRecords.add(addNewRecord(dataTypeName, fields));
    }
    return retRecords;
  }

  public <T extends RecordModel> List<T> addNewRecords(Class<T> dataTypeClass, Iterable<Map<String, Object>> fieldsList) {
    return wrapList(addNewRecords(getDataTypeNameForType(dataTypeClass), fieldsList), dataTypeClass);
  }

  /**
   * Zero gives an empty list; a negative count makes the ArrayList constructor throw
   * IllegalArgumentException.
   */
  public List<RecordModel> addNewRecords(String dataTypeName, int numberToAdd) {
    List<RecordModel> retRecords = new ArrayList<>(numberToAdd);
    for (int i = 0; i < numberToAdd; i++) {
      retRecords.add(addNewRecord(dataTypeName));
    }
    return retRecords;
  }

  public <T extends RecordModel> List<T> addNewRecords(Class<T> dataTypeClass, int numberToAdd) {
    return wrapList(addNewRecords(getDataTypeNameForType(dataTypeClass), numberToAdd), dataTypeClass);
  }

  public RecordModel addNewInterimRecord(String dataTypeName) {
	// Interim models are indexed by type and announced in the same way as new models.
	RootNewInterimRecordModel retRecord = wrappingMan.createInterimRecord(modelMan, dataTypeName);
    knownRecordsByType.put(dataTypeName, retRecord);
    modelMan.getEventBus().post(new RecordAddedEvent(retRecord));
    return retRecord;
  }

  public RecordModel addNewTemporaryRecord(String dataTypeName) {
  	// Temporary models go into neither index and trigger no RecordAddedEvent, so rollback, update
  	// handling and the lookups here never see them.
  	return wrappingMan.createTemporaryRecord(modelMan, dataTypeName);
  }

  public <T extends RecordModel> T addNewInterimRecord(Class<T> type) {
    return wrap(addNewInterimRecord(getDataTypeNameForType(type)), type);
  }

  public RecordModel addNewInterimRecord(String dataTypeName, Map<String, Object> fields) {
    RecordModel retRecord = addNewInterimRecord(dataTypeName);
    retRecord.setFields(fields);
    return retRecord;
  }
  
  public RecordModel addNewTemporaryRecord(String dataTypeName, Map<String, Object> fields) {
	    RecordModel retRecord = addNewTemporaryRecord(dataTypeName);
	    retRecord.setFields(fields);
	    return retRecord;
	  }

  public <T extends RecordModel> T addNewInterimRecord(Class<T> type, Map<String, Object> fields) {
    return wrap(addNewInterimRecord(getDataTypeNameForType(type), fields), type);
  }

  public List<RecordModel> addNewInterimRecords(String dataTypeName, Iterable<Map<String, Object>> fieldsList) {
    List<RecordModel> retRecords = ListUtil.newArrayListEstimated(fieldsList);
    for (Map<String, Object> fields : fieldsList) {
      retRecords.add(addNewInterimRecord(dataTypeName, fields));
    }
    return retRecords;
  }
  
  public List<RecordModel> addNewTemporaryRecords(String dataTypeName, Iterable<Map<String, Object>> fieldsList) {
	    List<RecordModel> retRecords = ListUtil.newArrayListEstimated(fieldsList);
	    for (Map<String, Object> fields : fieldsList) {
	      retRecords.add(addNewTemporaryRecord(dataTypeName, fields));
	    }
	    return retRecords;
	  }

  public <T extends RecordModel> List<T> addNewInterimRecords(Class<T> dataTypeClass, Iterable<Map<String, Object>> fieldsList) {
    return wrapList(addNewInterimRecords(getDataTypeNameForType(dataTypeClass), fieldsList), dataTypeClass);
  }

  public List<RecordModel> addNewInterimRecords(String dataTypeName, int numberToAdd) {
    List<RecordModel> retRecords = new ArrayList<>(numberToAdd);
    for (int i = 0; i < numberToAdd; i++) {
      retRecords.add(addNewInterimRecord(dataTypeName));
    }
    return retRecords;
  }

  public <T extends RecordModel> List<T> addNewInterimRecords(Class<T> dataTypeClass, int numberToAdd) {
    return wrapList(addNewInterimRecords(getDataTypeNameForType(dataTypeClass), numberToAdd), dataTypeClass);
  }

  public Iterable<RecordModel> getKnownRecordsOfTypeIterable(String dataTypeName) {
    // Returns a live read-only view that reflects later adds and removals; for an unknown type,
    // HashMultimap.get gives an empty collection.
    return Collections.unmodifiableCollection(knownRecordsByType.get(dataTypeName));
  }

  public Iterable<RecordModel> getAllKnownRecords() {
    return Collections.<RecordModel>unmodifiableCollection(knownRecordsByType.values());
  }

  /**
   * Finds only models that have a record id; new records stay absent until they are created.
   */
  public RecordModel getKnownRecordWithId(long recordId) {
    return recordByRecId.get(recordId);
  }

  public <T extends RecordModel> T getKnownRecordWithId(long recordId, Class<T> type) {
    final RecordModel foundRecord = recordByRecId.get(recordId);
    if (foundRecord == null) {
      return null;
    } else {
      return wrap(foundRecord, type);
    }
  }

  public <T extends RecordModel> List<T> getKnownRecordsByRecordIds(Collection<Long> recordIds,
      Class<T> type) {
    ArrayList<RecordModel> ret = getKnownRecordsByRecordIds(recordIds);
    return wrapList(ret, type);
  }

  /**
   * Unknown ids are skipped silently, so the result keeps the input order but may be shorter, and
   * positions do not line up with recordIds.
   */
  public ArrayList<RecordModel> getKnownRecordsByRecordIds(Collection<Long> recordIds) {
    ArrayList<RecordModel> ret = new ArrayList<>();
    for (Long recordId : recordIds) {
      if (recordByRecId.containsKey(recordId)) {
        ret.add(recordByRecId.get(recordId));
      }
    }
    return ret;
  }

  /**
   * Cached models come first, in input order, and the records loaded from the server are appended
   * after them. For example, with ids [5,7,9] and only 7 cached, the result starts with m7 and
   * then holds the models for 5 and 9.
   */
  public ArrayList<RecordModel> getOrLoadRecordsByRecordIds(String dataTypeName,
      Collection<Long> recordIds) throws ServerException, RemoteException, NotFound, IoError {
    ArrayList<RecordModel> ret = getKnownRecordsByRecordIds(recordIds);
    ArrayList<Long> toQuery = new ArrayList<>(recordIds);
    // Removes the ids already answered from the cache; removeAll drops every occurrence of each
    // such id.
    toQuery.removeAll(ret.stream().map(RecordModel::getRecordId).collect(Collectors.toSet()));
    // Null ids are dropped so they are never sent to the server query.
    toQuery.removeIf(Objects::isNull);
    if (!toQuery.isEmpty()) {
      final List<DataRecord> recordsInDB = dataRecordManager.querySystemForRecords(dataTypeName, new SortedImmutableList(toQuery), user);
      ret.addAll(addExistingRecords(recordsInDB));
    }
    return ret;
  }

  public <T extends RecordModel> List<T> getOrLoadRecordsByRecordIds(String dataTypeName,
      Collection<Long> recordIds, Class<T> type)
      throws RemoteException, IoError, NotFound, ServerException {
    ArrayList<RecordModel> ret = getOrLoadRecordsByRecordIds(dataTypeName, recordIds);
    return wrapList(ret, type);
  }

  public Collection<String> getDataTypeNamesForType(Class<? extends RecordModel> type) {
    return wrappingMan.getDataTypeNames(type);
  }

  /**
   * Exactly one registered name is required; a class registered for two data types, or for none,
   * throws IllegalStateException.
   */
  public String getDataTypeNameForType(Class<? extends RecordModel> type) {
    Collection<String> dataTypeNames = wrappingMan.getDataTypeNames(type);
    if (dataTypeNames.size() != 1) {
      throw new IllegalStateException("Expected 1 dataType associated with: " + type + " but found: "
              + dataTypeNames.toString());
    } else {
      return dataTypeNames.iterator().next();
    }
  }

  /**
   * A null record passes through as null instead of failing.
   */
  public <T extends RecordModel> T wrap(RecordModel record, Class<T> clazz) {
    if (record == null) {
      return null;
    } else {
      return record.wrap(clazz);
    }
  }

  public <T extends RecordModel> T getWrapping(RecordModel record, Class<T> clazz) {
    if (record == null) {
      return null;
    } else {
      return record.getWrapping(clazz);
    }
  }

  public <T extends RecordModel> List<T> wrapList(Iterable<? extends RecordModel> records, Class<T> clazz) {
    return RecordModelUtil.wrapList(records, clazz);
  }

  public <T extends RecordModel> List<List<T>> wrapListList(Iterable<? extends Iterable<? extends RecordModel>> recordsList, Class<T> clazz) {
    return RecordModelUtil.wrapListList(recordsList, clazz);
  }

  /**
   * Package-private so that classes in this package can reach the wrapping manager.
   */
  RecordModelWrappingManager getWrappingManager() {
    return wrappingMan;
  }

  /**
   * Models backed by a record in Exemplar are reverted through handleRollback; the rest are
   * dropped from the type index.
   */
  @RecordModelSubscribe
  protected void onRollback(RollbackEvent event) {
    // roll back records that still exist in Exemplar, forget the rest
    Iterator<AbstractRootRecordModelImpl> knownRecordModelItr = knownRecordsByType.values().iterator();
    while (knownRecordModelItr.hasNext()) {
      AbstractRootRecordModelImpl record = knownRecordModelItr.next();
      if (record.existsInExemplar()) {
        record.handleRollback();
      } else {
        // Removing through the iterator of the multimap's values view deletes the entry from
        // knownRecordsByType and keeps the traversal valid.
        knownRecordModelItr.remove();
      }
    }
  }

  /**
   * The order matters: created records get their ids first, then the side links written to them
   * are set in the link fields, then deletions leave both indexes, and stored changes are
   * committed last.
   */
  @RecordModelSubscribe
  protected void onExemplarUpdate(ExemplarUpdateEvent event) throws RemoteException, ServerException {

    // handle created records
    Map<RecordModel, Map<String, Object>> recordModelFields = getDataRecordValuesMap(event.getRecordsAdded());
    // Each created root model gets its id entry and a handleRecordCreated call with its
    // batch-fetched fields. A model whose DataRecord is null gets no id entry and receives null
    // for both the record and the fields. Models that are not AbstractRootRecordModelImpl are
    // skipped.
    for (Map.Entry<RecordModel, DataRecord> record : event.getRecordsAdded().entrySet()) {
      // The index and the callback use the root model rather than the event's key.
      RecordModel recordModel = record.getKey().getRootModel();
      Map<String, Object> fields = recordModelFields.get(recordModel);
      if (recordModel instanceof AbstractRootRecordModelImpl) {
        if (record.getValue() != null) {
          recordByRecId.put(record.getValue().getRecordId(), recordModel);
        }
        ((AbstractRootRecordModelImpl) recordModel).handleRecordCreated(record.getValue(), fields);
      }
    }

    // new fields
    Multimap<String, RecordModel> changedFieldRecordsByDTName
        = RecordModelUtil.multimapByDataTypeName(event.getSideLinksToSet().keySet());
    Map<RecordModel, Map<String, RecordModel>> changedFieldsRecordToFields
        = event.getSideLinksToSet();

    // Side links are walked by data type. Each source root's currentFields gets the linked record
    // id under each link field name, and then the root is marked stored. Because this runs after
    // the creation loop, new linked records already have ids.
    for (String dataTypeName : changedFieldRecordsByDTName.keySet()) {
      Collection<RecordModel> changedFieldRecordForDT = changedFieldRecordsByDTName.get(dataTypeName);
      for (RecordModel sourceModel : changedFieldRecordForDT) {
        Map<String, RecordModel> newLinkByFieldName = changedFieldsRecordToFields.get(sourceModel);
        if (newLinkByFieldName == null) {
          continue;
        }
        RecordModel rootModel = sourceModel.getRootModel();
        if (rootModel instanceof AbstractRootRecordModelImpl) {
          AbstractRootRecordModelImpl rootImpl = (AbstractRootRecordModelImpl) rootModel;
          for (Map.Entry<String, RecordModel> linkFieldEntry : newLinkByFieldName.entrySet()) {
            String linkFieldName = linkFieldEntry.getKey();
            RecordModel linkedModel = linkFieldEntry.getValue();
            // Stores the linked record id, not the model; the linked record was created above.
            rootImpl.currentFields.put(linkFieldName, linkedModel.getRecordId());
          }
          // Runs once per source, after all of that source's link fields are written.
          rootImpl.handleChangesStored();
        }
      }
    }

    for (RecordModel record : event.getRecordsDeleted()) {
      String dataTypeName = record.getDataTypeName();
      // Deleted records leave both the type index and the id index.
      knownRecordsByType.remove(dataTypeName, record);
      // A deleted record without an id passes null, which HashMap.remove treats as a no-op.
      recordByRecId.remove(record.getRecordId());
    }

    // handle fields changed
    for (RecordModel record : event.getRecordsWithChangedFields().keySet()) {
      // Records with changed fields are marked stored on their root model last, as the method
      // comment requires.
      RecordModel rootModel = record.getRootModel();
      if (rootModel instanceof AbstractRootRecordModelImpl) {
        ((AbstractRootRecordModelImpl) rootModel).handleChangesStored();
      }
    }
  }

  @RecordModelSubscribe
  protected void onDataRecordLinkInvalidated(DataRecordLinkInvalidatedEvent event) {
    // Drops the model from both indexes using the model itself rather than its root, and only then
    // asks a root model to clear its link.
    RecordModel record = event.getRecord();
    if (record.getRecordId() != null) {
      recordByRecId.remove(record.getRecordId());
    }
    knownRecordsByType.remove(record.getDataTypeName(), record);
    if (record instanceof AbstractRootRecordModelImpl) {
      ((AbstractRootRecordModelImpl) record).handleDataRecordLinkInvalidated();
    }
  }

  /**
   * Builds parallel lists of the non-null DataRecords and their models, makes one batched fields
   * call, and pairs the results by position. For example, {m1→r1, m2→null, m3→r3} queries [r1, r3]
   * and maps m1 and m3; m2 gets no entry, so a lookup for it returns null.
   */
  private Map<RecordModel, Map<String, Object>> getDataRecordValuesMap(
      Map<RecordModel, DataRecord> dataRecordsByModel)
      throws RemoteException, ServerException {
    List<DataRecord> dataRecords = new ArrayList<>(dataRecordsByModel.size());
    List<RecordModel> models = new ArrayList<>(dataRecordsByModel.size());
    for (Map.Entry<RecordModel,DataRecord> entry : dataRecordsByModel.entrySet()) {
      if (entry.getValue() == null) {
        continue;
      }
      dataRecords.add(entry.getValue());
      models.add(entry.getKey());
    }
    List<Map<String, Object>> fields = dataRecordManager.getFieldsForRecords(dataRecords, user);
    Map<RecordModel, Map<String, Object>> fieldsByModel = new HashMap<>(fields.size());
    for (int i=0; i < models.size(); i++ ) {
      fieldsByModel.put(models.get(i), fields.get(i));
    }
    return fieldsByModel;
  }

  public <V extends RecordModel> void loadRecordImages(Iterable<V> _records) throws RemoteException, ServerException {
    // Delegates image loading to the attachment data manager that the model manager holds.
    modelMan.getModelManager(RecordModelAttachmentDataManager.class).loadRecordImages(_records);
  }

  /**
   * Skips records whose flag is already set, sets false without a server call when there is no
   * DataRecord, and checks the rest in one isNew call whose results are read by position. A null
   * or FALSE result both become false. The cast throws ClassCastException if a root model is not
   * an AbstractRootRecordModelImpl.
   */
  public <V extends RecordModel> void loadIsNewInSapio(Iterable<V> _records) throws RemoteException, ServerException {
        List<AbstractRootRecordModelImpl> records = new ArrayList<>();
        for (RecordModel _record : _records) {
            AbstractRootRecordModelImpl record = (AbstractRootRecordModelImpl)_record.getRootModel();
            if (record._isNewInSapio() != null ) {
                continue;
            }
            if(record.getDataRecord() == null) {
                record.setIsNewInSapio(false);
            } else {
                records.add(record);
            }
        }
        if(records.isEmpty()) {
            return;
        }
        List<Boolean> isNewList = exemplarContext.getDataRecordManager().isNew(RecordModelUtil.getDataRecordList(records));
        for(int i=0; i< records.size(); i++) {
            records.get(i).setIsNewInSapio(Boolean.TRUE.equals(isNewList.get(i)));
        }
    }

  /**
   * Unlike the other loaders, this makes no batch call; each flag comes from its own DataRecord's
   * isDeleted, with null treated as false.
   */
  public <V extends RecordModel> void loadIsDeletedInSapio(Iterable<V> _records) throws RemoteException, ServerException {
    List<AbstractRootRecordModelImpl> records = new ArrayList<>();
    for (RecordModel _record : _records) {
      AbstractRootRecordModelImpl record = (AbstractRootRecordModelImpl)_record.getRootModel();
      if (record._isDeletedInSapio() != null) {
        continue;
      }
      if (record.getDataRecord() == null) {
        record.setIsDeletedInSapio(false);
      } else {
        records.add(record);
      }
    }

    if (records.isEmpty()) {
      return;
    }
    for (int i = 0; i < records.size(); i++) {
      records.get(i).setIsDeletedInSapio(Boolean.TRUE.equals(records.get(i).getDataRecord().isDeleted()));
    }
  }
    
    /**
     * Records without a DataRecord get an empty set of changed fields. The rest get their lists of
     * changed field names from one batched isChanged call, read by position.
     */
    public <V extends RecordModel> void loadIsChangedInSapio(Iterable<V> _records) throws RemoteException, ServerException {
    List<AbstractRootRecordModelImpl> records = new ArrayList<>();
    for (RecordModel _record : _records) {
      AbstractRootRecordModelImpl record = (AbstractRootRecordModelImpl)_record.getRootModel();
      if(record._getFieldsChangedInSapio() != null ) {
        continue;
      }
      if(record.getDataRecord() == null) {
        record.setFieldsChangedInSapio(Collections.emptySet());
      } else {
        records.add(record);
      }
    }
    if(records.isEmpty()) {
      return;
    }
    List<List<String>> isChangedList = dataRecordManager.isChanged(RecordModelUtil.getDataRecordList(records));
    for(int i=0; i< records.size(); i++) {
      records.get(i).setFieldsChangedInSapio(isChangedList.get(i));
    }
  }
}
