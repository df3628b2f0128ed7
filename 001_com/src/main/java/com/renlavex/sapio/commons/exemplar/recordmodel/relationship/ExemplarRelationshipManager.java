/*
 * Caches parent/child links between record models in two mirrored indexes. It fills them in bulk
 * through loadChildren and loadParents, and keeps them current from update events on the model
 * manager's event bus. A load call drops new records and record/type pairs already loaded. It
 * fetches related data records for the rest with a single getChildrenOfType or getParentsOfType
 * call, turns them into record models through the instance manager, and stores each link both
 * ways. The getters return read-only views of the cache, so they show only links that were loaded
 * or reported by events.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelSubscribe;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ExemplarUpdateEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class intended to make accessing relationships data faster by caching and retrieving data in bulk.
 */
public final class ExemplarRelationshipManager extends ManagerBase {

  private final RecordModelManager modelMan;
  private final RecordModelInstanceManager instanceMan;

  /**
   * Each (record, child type name) pair whose children have been fetched; loadChildren checks it
   * so a second call for the same pair makes no server request.
   */
  private final Multimap<RecordModel, String> loadedChildren = HashMultimap.create();
  /**
   * Same bookkeeping as loadedChildren, for (record, parent type name) pairs fetched by
   * loadParents.
   */
  private final Multimap<RecordModel, String> loadedParents = HashMultimap.create();

  // Stores records keyed first by their exemplar record and then by the data type of known relationship.
  private final GroupedRelationships<RecordModel, String> exemplarRecordChildren = new GroupedRelationships<>();
  /**
   * Mirror of exemplarRecordChildren: keyed by the child, then by the parent's data type name,
   * holding the parents.
   */
  private final GroupedRelationships<RecordModel, String> exemplarRecordParents = new GroupedRelationships<>();

  /**
   * Registering on the event bus is what lets onExemplarUpdate receive ExemplarUpdateEvent;
   * without it the cache would not follow adds, removes or deletions made after loading.
   */
  @IgnoreAccessRestriction
  private ExemplarRelationshipManager(RecordModelManager modelMan) {
    setExemplarContext(modelMan.getExemplarContext());
    this.modelMan = modelMan;
    this.instanceMan = modelMan.getInstanceManager();
    modelMan.getEventBus().register(this);
  }

  /**
   * Returns at once on an empty collection; otherwise throws whatever the data record manager
   * throws, and in that case no pair is marked loaded.
   */
  public void loadChildren(Collection<? extends RecordModel> recordModels, String childTypeName) throws RemoteException, ServerException {
    if (recordModels.isEmpty()) {
      return;
    }

    // Only load children for models that haven't been loaded yet.
    List<RecordModel> recordsToLoad = new ArrayList<>(recordModels.size());
    for (RecordModel record : recordModels) {
      // New records are skipped along with pairs already loaded, so only existing records not yet
      // queried for this child type reach the server call.
      if (!record.isNew() && !loadedChildren.containsEntry(record, childTypeName)) {
        recordsToLoad.add(record);
      }
    }

    // Break if no records need children data to be loaded.
    if (recordsToLoad.isEmpty()) {
      return;
    }

    // Get data records for model instances.
    List<List<DataRecord>> recordChildren = dataRecordManager.getChildrenOfType(RecordModelUtil.getDataRecordList(recordsToLoad), childTypeName, user);

    // Convert data records to instance of their corresponding record model.
    List<List<RecordModel>> childRecordModelsLists = instanceMan.addExistingRecordsListOfType(recordChildren, childTypeName);

    // Iterate "in parallel" over parents and record's children grouped by parents.
    Iterator<? extends RecordModel> parentRecordItr = recordsToLoad.iterator();
    // The pairing assumes one child list per record in recordsToLoad, in the same order; a shorter
    // list makes next() throw NoSuchElementException.
    Iterator<List<RecordModel>> childRecordsItr = childRecordModelsLists.iterator();
    while (parentRecordItr.hasNext()) {
      RecordModel parent = parentRecordItr.next();
      List<RecordModel> childRecords = childRecordsItr.next();
      addExistingChildren(parent, childRecords, childTypeName);
      // The pair is marked loaded even when the child list is empty, so a record with no children
      // of this type is not queried again.
      loadedChildren.put(parent, childTypeName);
    }
  }

  /**
   * Resolves the class to every data type name it maps to and runs the string overload once per
   * name; each pass filters already-loaded pairs on its own.
   */
  public <T extends RecordModel> void loadChildren(Collection<? extends RecordModel> recordModels, Class<T> childType) throws RemoteException, ServerException {
    for (String type : instanceMan.getDataTypeNamesForType(childType)) {
      loadChildren(recordModels, type);
    }
  }

  /**
   * Same flow as loadChildren in the other direction: empty input returns, and new or
   * already-loaded pairs are skipped.
   */
  public void loadParents(Collection<? extends RecordModel> recordModels, String parentTypeName) throws RemoteException, ServerException {
    if (recordModels.isEmpty()) {
      return;
    }

    // Only load parents for models that haven't been loaded yet.
    List<RecordModel> recordsToLoad = new ArrayList<>(recordModels.size());
    for (RecordModel record : recordModels) {
      if (!record.isNew() && !loadedParents.containsEntry(record, parentTypeName)) {
        recordsToLoad.add(record);
      }
    }

    // Break if no records need parents data to be loaded.
    if (recordsToLoad.isEmpty()) {
      return;
    }

    // Get data records for model instances.
    List<List<DataRecord>> recordParents = dataRecordManager.getParentsOfType(RecordModelUtil.getDataRecordList(recordsToLoad), parentTypeName, user);

    // Convert data records to instance of their corresponding record model.
    List<List<RecordModel>> parentRecordModelsLists = instanceMan.addExistingRecordsListOfType(recordParents, parentTypeName);

    // Iterate "in parallel" over child and record's parents grouped by child.
    Iterator<? extends RecordModel> childRecordItr = recordsToLoad.iterator();
    // Relies on one parent list per child in recordsToLoad, in the same order, just as the child
    // load does.
    Iterator<List<RecordModel>> parentsRecordsItr = parentRecordModelsLists.iterator();
    while (childRecordItr.hasNext()) {
      RecordModel child = childRecordItr.next();
      List<RecordModel> parentRecords = parentsRecordsItr.next();
      addExistingParents(child, parentRecords, parentTypeName);
      loadedParents.put(child, parentTypeName);
    }
  }

  public <T extends RecordModel> void loadParents(Collection<? extends RecordModel> recordModels, Class<T> parentType) throws RemoteException, ServerException {
    for (String type : instanceMan.getDataTypeNamesForType(parentType)) {
      loadParents(recordModels, type);
    }
  }

  /**
   * Example: parent of type X loaded with children of type Y. The parent's "Y" bucket gets all the
   * children, and each child's "X" bucket gets the parent. Both buckets are hash multimaps, so a
   * link added twice is stored once.
   */
  private void addExistingChildren(RecordModel parent, Collection<RecordModel> childRecords, String childTypeName) {
    if (childRecords.isEmpty()) {
      return;
    }

    // Add reference parent -> child
    exemplarRecordChildren.getRecordRelations(parent, childTypeName).addAll(childRecords);

    // Add reference children -> parent
    String parentDataType = parent.getDataTypeName();
    for (RecordModel child : childRecords) {
      exemplarRecordParents.getRecordRelations(child, parentDataType).add(parent);
    }
  }

  /**
   * Unlike the typed overload, each child is filed under its own data type name, because an
   * event's children for one parent may be of mixed types.
   */
  private void addExistingChildren(RecordModel parent, Collection<RecordModel> childRecords) {
    if (childRecords.isEmpty()) {
      return;
    }

    // Add reference parent -> child and child -> parent.
    String parentDataType = parent.getDataTypeName();
    for (RecordModel child : childRecords) {
      exemplarRecordChildren.getRecordRelations(parent, child.getDataTypeName()).add(child);
      exemplarRecordParents.getRecordRelations(child, parentDataType).add(parent);
    }
  }

  /**
   * On the parent side the children are removed from every type bucket through the values() view.
   * On the child side only the bucket keyed by the parent's data type is touched.
   */
  private void removeExistingChildren(RecordModel parent, Collection<RecordModel> childRecords) {
    if (childRecords.isEmpty()) {
      return;
    }

    // Remove reference parent -> child
    exemplarRecordChildren.getAllRecordRelations(parent).removeAll(childRecords);

    // Remove reference child -> parent
    String parentDataType = parent.getDataTypeName();
    for (RecordModel child : childRecords) {
      exemplarRecordParents.getRecordRelations(child, parentDataType).remove(parent);
    }
  }

  /**
   * Mirror of the typed addExistingChildren: the parents go under parentTypeName on the child, and
   * the child goes under its own data type name on each parent.
   */
  private void addExistingParents(RecordModel child, Collection<RecordModel> parentRecords, String parentTypeName) {
    if (parentRecords.isEmpty()) {
      return;
    }

    // Add reference child -> parent
    exemplarRecordParents.getRecordRelations(child, parentTypeName).addAll(parentRecords);

    // Add reference parent -> child
    String childDataType = child.getDataTypeName();
    for (RecordModel parent : parentRecords) {
      exemplarRecordChildren.getRecordRelations(parent, childDataType).add(child);
    }
  }

  /**
   * The returned view is live, so later loads or events for this record show up in it. A lookup
   * for an unseen record also stores an empty entry for it in the index.
   */
  public Collection<RecordModel> getKnownExemplarChildren(RecordModel record, String dataTypeName) {
    return Collections.unmodifiableCollection(exemplarRecordChildren.getRecordRelations(record, dataTypeName));
  }

  public Collection<RecordModel> getAllKnownExemplarChildren(RecordModel record) {
    return Collections.unmodifiableCollection(exemplarRecordChildren.getAllRecordRelations(record));
  }

  public Collection<RecordModel> getAllKnownExemplarParents(RecordModel record) {
    return Collections.unmodifiableCollection(exemplarRecordParents.getAllRecordRelations(record));
  }

  public Collection<RecordModel> getKnownExemplarParents(RecordModel record, String dataTypeName) {
    return Collections.unmodifiableCollection(exemplarRecordParents.getRecordRelations(record, dataTypeName));
  }

  /**
   * Deletions are applied first, then added links, then removed links. So a pair both added and
   * removed in the same event ends up unlinked.
   */
  @RecordModelSubscribe
  protected void onExemplarUpdate(ExemplarUpdateEvent event) {
    if (!event.getRecordsDeleted().isEmpty()) {
      // Deleted records are dropped as index keys and also from every other record's relation
      // lists, in both directions.
      exemplarRecordChildren.removeKeysAndValues(event.getRecordsDeleted());
      exemplarRecordParents.removeKeysAndValues(event.getRecordsDeleted());
    }

    // asMap groups the added links by parent, so each parent is handled once with all its new
    // children.
    for (Map.Entry<RecordModel, Collection<RecordModel>> addedChildren : event.getChildRelationshipsAdded().asMap().entrySet()) {
      addExistingChildren(addedChildren.getKey(), addedChildren.getValue());
    }

    for (Map.Entry<RecordModel, Collection<RecordModel>> removedChildren : event.getChildRelationshipsRemoved().asMap().entrySet()) {
      removeExistingChildren(removedChildren.getKey(), removedChildren.getValue());
    }
  }

}
