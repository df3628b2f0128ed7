package com.renlavex.sapio.commons.exemplar.recordmodel.transaction;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.renlavex.api.datarecord.AlreadyExists;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.definition.datatype.DataTypeHelper;
import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelSubscribe;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.AttachmentDataChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildRemovedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.DataRecordLinkInvalidatedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ExemplarUpdateEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.FieldChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordDeletedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordImageDataChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RollbackEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.SideLinkChangedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.ExemplarRelationshipManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.listener.RecordModelCreationListener;
import com.renlavex.sapio.commons.exemplar.recordmodel.uniqueness.RecordModelFieldKey;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;

/**
 * Coordinates and manages all the pending changes to be performed when the
 * RecordModel changes have been stored
 */
public final class RecordModelExemplarTransactionManager extends RecordModelTransactionManager {

  private final RecordModelManager modelMan;
  private final ExemplarRelationshipManager relMan;

  /**
   * Pending records to add to the exemplar
   */
  private final Multimap<String, RecordModel> recordsToAdd = LinkedListMultimap.create();

  /**
   * Pending children to add to the exemplar for interim records
   */
  private final Multimap<RecordModel, RecordModel> interimChildrenToAdd = HashMultimap.create();

  /**
   * Pending attachment data for interim records
   */
  private final Map<RecordModel, byte[]> interimAttachmentDataToSet = new HashMap<>();

  /**
   * Pending record image data for interim records
   */
  private final Map<RecordModel, byte[]> interimRecordImageDataToSet = new HashMap<>();

  /**
   * Data pump HV records to add to the exemplar
   */
  private final Multimap<String, RecordModel> dataPumpRecordsToAdd = HashMultimap.create();

  /**
   * Pending data pump children to add to the exemplar, first level of map is type of child
   */
  private final Map<String, Multimap<RecordModel, RecordModel>> dataPumpChildrenToAdd = new HashMap<>();

  /**
   * Pending fields for records to set in the exemplar
   */
  private final Map<RecordModel, Map<String, Object>> pendingFieldChangesForRecords = new HashMap<>();

  /**
   * Pending children to add to the exemplar
   */
  private final Multimap<RecordModel, RecordModel> childrenToAdd = HashMultimap.create();

  /**
   * Pending children to remove from the exemplar
   */
  private final Multimap<RecordModel, RecordModel> childrenToRemove = HashMultimap.create();

  /**
   * Pending side links to set in the exemplar. key is source model, value is a map
   * that has key as the relationship attribute to set and the value as the actual side-link to set.
   */
  private final Map<RecordModel, Map<String, RecordModel>> sideLinksToSet = new HashMap<>();

  /**
   * Pending records to delete from the exemplar
   */
  private final Set<RecordModel> recordsToDelete = new HashSet<>();

  /**
   * Pending records with attachments to store to the exemplar
   */
  private final Map<RecordModel, byte[]> attachmentDataToSet = new HashMap<>();

  /**
   * Pending records with record images to store to the exemplar
   */
  private final Map<RecordModel, byte[]> recordImageDataToSet = new HashMap<>();

  /**
   * Creation listeners for RecordModel instances
   */
  private final Multimap<RecordModel, RecordModelCreationListener> creationListeners = HashMultimap.create();

  private final DataTypeHelper dataTypeHelper;

  /**
   * Cache of all the writeable and textable fields of data types and their default values
   * Only initialized on demand.
   */
  private RecordModelDataTypeFieldCache recordModelDataTypeFieldCache;

  /**
   * Enabled components to allow to be performed when the collected pending changes are stored to the exemplar
   */
  private final EnumSet<RecordModelTransactionComponent> enabledComponents = EnumSet.allOf(RecordModelTransactionComponent.class);

  /**
   * Empty by default, so no detailed logging happens until logComponent is called.
   */
  private final EnumSet<RecordModelTransactionComponent> loggedComponents = EnumSet.noneOf(RecordModelTransactionComponent.class);

  /**
   * Flag to ensure if the Sapio status bar should prompt status updates to the user
   */
  private boolean isUsingClientCallbackForStatus = false;

  @IgnoreAccessRestriction
  private RecordModelExemplarTransactionManager(final RecordModelManager modelMan) {
    super();
    this.setExemplarContext(modelMan.getExemplarContext());
    modelMan.getEventBus().register(this);
    this.modelMan = modelMan;
    this.relMan = modelMan.getModelManager(ExemplarRelationshipManager.class);
    this.dataTypeHelper = getInstance(DataTypeHelper.class);
  }

  /**
   * A read-only live view; it is empty for a type with nothing pending and reflects later queuing.
   */
  @Override
  public Collection<RecordModel> getRecordsToBeAdded(final String dataTypeName) {
    return Collections.unmodifiableCollection(this.recordsToAdd.get(dataTypeName));
  }

  /**
   * A record can appear more than once: keys() repeats a parent once per child, and a record can
   * be in several queues. Records pending addition, side links, attachments and images are not
   * included.
   */
  @Override
  public Iterable<? extends RecordModel> getRecordsToBeChanged() {
    return Iterables.unmodifiableIterable(
        Iterables.concat(
            this.childrenToRemove.keys(),
            this.childrenToRemove.values(),
            this.childrenToAdd.keys(),
            this.childrenToAdd.values(),
            this.recordsToDelete,
            this.pendingFieldChangesForRecords.keySet()
        )
    );
  }

  @Override
  public boolean isUsingClientCallbackForStatus() {
    return isUsingClientCallbackForStatus;
  }

  @Override
  public void setUsingClientCallbackForStatus(final boolean isUsingClientCallbackForStatus) {
    this.isUsingClientCallbackForStatus = isUsingClientCallbackForStatus;
  }

  @Override
  public void disableComponent(final RecordModelTransactionComponent component) {
    this.enabledComponents.remove(component);

    // The set is copied because the recursive calls remove from enabledComponents while it is
    // being iterated. Disabling cascades to every component that depends on this one,
    // transitively.
    final EnumSet<RecordModelTransactionComponent> enabledComponentsCopy = EnumSet.copyOf(this.enabledComponents);
    //Disable components that are dependent on this component
    for (final RecordModelTransactionComponent enabledComponent : enabledComponentsCopy) {
      if (enabledComponent.dependsOn.contains(component)) {
        disableComponent(enabledComponent);
      }
    }

  }

  @Override
  public void disableComponents(final EnumSet<RecordModelTransactionComponent> components) {
    for (final RecordModelTransactionComponent component : components) {
      disableComponent(component);
    }
  }

  @Override
  public void enableComponent(final RecordModelTransactionComponent component) {
    // Enabling cascades to every dependency, transitively. dependsOn must not form a cycle, since
    // this recursion does not stop at components already enabled.
    this.enabledComponents.add(component);
    //if this component depends on other components, enable those too
    for (final RecordModelTransactionComponent dependant : component.dependsOn) {
      enableComponent(dependant);
    }
  }

  @Override
  public void enableComponents(final EnumSet<RecordModelTransactionComponent> components) {
    for (final RecordModelTransactionComponent component : components) {
      enableComponent(component);
    }
  }

  @Override
  public void muteComponent(final RecordModelTransactionComponent component) {
    this.loggedComponents.remove(component);
  }

  @Override
  public void muteComponents(final EnumSet<RecordModelTransactionComponent> components) {
    this.loggedComponents.removeAll(components);
  }

  @Override
  public void logComponent(final RecordModelTransactionComponent component) {
    this.loggedComponents.add(component);
  }

  @Override
  public void logComponents(EnumSet<RecordModelTransactionComponent> components) {
    this.loggedComponents.addAll(components);
  }

  @Override
  public void storeChanges() throws RemoteException, IoError, NotFound, ServerException, AlreadyExists {
    /**
     * See which records were added and deleted so the RecordModels in the events can be populated correctly.
     * While for some records we can automatically figure out which RecordModel instance is attached to a given DataRecord,
     * this will not always be the case.  This step allows us to eliminate the need to resolve that information further downstream.
     */
    final Map<RecordModel, DataRecord> resultingRecordsAdded = new HashMap<>();
    // Not final because the SET_FIELDS step replaces it with a copy. It stays empty when that step
    // is disabled or has nothing to send.
    Map<RecordModel, Map<String, Object>> resultingRecordsFieldsChanged = new HashMap<>();
    final List<RecordModel> resultingRecordsDeleted = new ArrayList<>();
    final Multimap<RecordModel, RecordModel> resultingRecordChildrenAdded = HashMultimap.create();
    final Multimap<RecordModel, RecordModel> resultingRecordChildrenRemoved = HashMultimap.create();
    final Map<RecordModel, Map<String, RecordModel>> resultingSideLinksSet = new HashMap<>();

    /**
     * Delete the pending records.
     */
    if (this.enabledComponents.contains(RecordModelTransactionComponent.DELETE_RECORDS) && !recordsToDelete.isEmpty()) {
      if (this.isUsingClientCallbackForStatus()) {
        this.clientCallback.updateMessage("Updating Sapio: Deleting " + this.recordsToDelete.size() + " Records");
      }
      final boolean detailedLogging = this.loggedComponents.contains(RecordModelTransactionComponent.DELETE_RECORDS);
      if (detailedLogging) {
        logInfo("Deleting " + this.recordsToDelete.size() + " Records");
      }
      // Copied before clear() so the event still lists the deleted models. Nothing is cleared if
      // deleteDataRecords throws.
      resultingRecordsDeleted.addAll(this.recordsToDelete);
      this.dataRecordManager.deleteDataRecords(RecordModelUtil.getDataRecordList(recordsToDelete), null, false, this.user);
      if (detailedLogging) {
        logInfo("Deleted " + this.recordsToDelete.size() + " Records");
      }
      this.recordsToDelete.clear();
    }

    /**
     * Add the new records to the Exemplar, as well as set any initial values for these records.
     * Fields that have the default value for the field do not get transmitted.
     */
    final boolean addRecords = this.enabledComponents.contains(RecordModelTransactionComponent.ADD_RECORDS) && !this.recordsToAdd.isEmpty();
    if (addRecords) {
      final int numOfRecordsToAdd = this.recordsToAdd.size();
      if (this.isUsingClientCallbackForStatus()) {
        this.clientCallback.updateMessage("Updating Sapio: Adding " + numOfRecordsToAdd + " Records");
      }
      final boolean detailedLogging = this.loggedComponents.contains(RecordModelTransactionComponent.ADD_RECORDS);
      for (final Entry<String, Collection<RecordModel>> recordsByTypeEntry : this.recordsToAdd.asMap().entrySet()) {
        final String dataTypeName = recordsByTypeEntry.getKey();
        // Copied into a List for indexed access when pairing with the created records below.
        final List<RecordModel> recordsToAdd = new ArrayList<>(recordsByTypeEntry.getValue());
        final List<Map<String, Object>> recordsToAddFields = new ArrayList<>(recordsToAdd.size());
        /**
         * Only write out the fields that have values explicitly set on the RecordModel.
         * Any unset fields require no action since they will have the default value for the field.
         */
        for (final RecordModel record : recordsToAdd) {
          final Map<String, Object> newRecordFields = new HashMap<>();
          for (final Entry<String, Object> field : record.getFields().entrySet()) {
            /**
             * If the field is read-only or doesn't have text, we don't have to do anything
             */
            if (!this.getRecordModelDataTypeFieldCache().isValidExemplarField(dataTypeName, field.getKey())) {
              continue;
            }
            /**
             * If the field has the default value, we don't have to do anything
             */
            final Object defaultValue = getRecordModelDataTypeFieldCache().getDefaultValue(dataTypeName, field.getKey());
            // Objects.equals treats two nulls as equal, so a null value on a field whose default
            // is null is not sent. Example: default 0 and value 0 is skipped, while value 5 is
            // sent.
            if (Objects.equals(field.getValue(), defaultValue)) {
              continue;
            }
            newRecordFields.put(field.getKey(), field.getValue());
          }
          recordsToAddFields.add(newRecordFields);
        }
        final List<DataRecord> addedRecords = this.dataRecordManager.addDataRecords(dataTypeName, recordsToAddFields, this.user);
        // Created records are paired with models by position, so the returned list must be in the
        // same order as recordsToAddFields. A shorter list throws IndexOutOfBoundsException before
        // the queue is cleared.
        for (int i = 0; i < recordsToAdd.size(); i++) {
          resultingRecordsAdded.put(recordsToAdd.get(i), addedRecords.get(i));
        }
        if (detailedLogging) {
          logInfo("Created " + addedRecords.size() + " of type: " + dataTypeName);
        }
      }
      // Cleared only after every type has been sent. If addDataRecords throws for one type, the
      // whole queue stays, including types already created, and the next call sends them again.
      this.recordsToAdd.clear();
    }

    /**
     * Update the fields on the records to write.
     * Note for new records, these are already included on the records when they are added
     */
    if (this.enabledComponents.contains(RecordModelTransactionComponent.SET_FIELDS) && !this.pendingFieldChangesForRecords.isEmpty()) {
      if (this.isUsingClientCallbackForStatus()) {
        this.clientCallback.updateMessage("Updating Sapio: Updating " + this.pendingFieldChangesForRecords.size() + " Records");
      }
      final boolean detailedLogging = this.loggedComponents.contains(RecordModelTransactionComponent.SET_FIELDS);
      long totalFieldsChanged = 0;
      final List<DataRecord> recordsWithChangedFields = new ArrayList<>(this.pendingFieldChangesForRecords.size());
      final List<Map<String, Object>> changedFieldsList = new ArrayList<>(this.pendingFieldChangesForRecords.size());
      for (final Entry<RecordModel, Map<String, Object>> pendingFieldChanges : this.pendingFieldChangesForRecords.entrySet()) {
        final RecordModel changedRecord = pendingFieldChanges.getKey();
        final Map<String, Object> changedFields = pendingFieldChanges.getValue();
        recordsWithChangedFields.add(changedRecord.getDataRecord());
        changedFieldsList.add(changedFields);
        totalFieldsChanged += changedFields.size();
      }
      if (!recordsWithChangedFields.isEmpty()) {
        this.dataRecordManager.setFieldsForRecords(recordsWithChangedFields, changedFieldsList, this.user);
      }
      if (detailedLogging) {
        logInfo("Changed " + totalFieldsChanged + " fields on " + recordsWithChangedFields.size() + " records");
      }
      // The outer map is copied because the field is cleared on the next line. The inner
      // per-record maps are shared, not copied.
      resultingRecordsFieldsChanged = new HashMap<>(this.pendingFieldChangesForRecords);
      this.pendingFieldChangesForRecords.clear();
    }

    /**
     * Remove any children that need to be removed.
     * In addition, check if the given children do have the same exact parent as well.
     * Also identify the parent-child relationships that were changed
     */
    if (this.enabledComponents.contains(RecordModelTransactionComponent.REMOVE_CHILDREN) && !this.childrenToRemove.isEmpty()) {
      /**
       * Before attempting to remove children, update the ExemplarRelationshipManager with the existing children first so that
       * we know if the parent-child relationship existed or not.
       */
      final Multimap<String, RecordModel> parentsByChildTypeToRetrieve = HashMultimap.create();
      for (final Entry<RecordModel, Collection<RecordModel>> parentChildRecord : this.childrenToRemove.asMap().entrySet()) {
        final RecordModel parent = parentChildRecord.getKey();
        final Collection<RecordModel> children = parentChildRecord.getValue();
        for (final RecordModel child : children) {
          parentsByChildTypeToRetrieve.put(child.getDataTypeName(), parent);
        }
      }
      if (!parentsByChildTypeToRetrieve.isEmpty()) {
        if (this.isUsingClientCallbackForStatus()) {
          // keys().size() counts (child type, parent) pairs, not distinct types. Example: 2
          // parents each losing children of 3 types reports 6.
          this.clientCallback.updateMessage("Updating Sapio: Retrieving " + parentsByChildTypeToRetrieve.keys().size() + " Parent-Child References");
        }
        for (final Entry<String, Collection<RecordModel>> parentsByChildTypes : parentsByChildTypeToRetrieve.asMap().entrySet()) {
          this.relMan.loadChildren(parentsByChildTypes.getValue(), parentsByChildTypes.getKey());
        }
      }

      final boolean detailedLogging = this.loggedComponents.contains(RecordModelTransactionComponent.REMOVE_CHILDREN);
      if (this.isUsingClientCallbackForStatus()) {
        this.clientCallback.updateMessage("Updating Sapio: Removing " + this.childrenToRemove.size() + " Parent-Child References");
      }
      if (detailedLogging) {
        logInfo("Updating Sapio: Removing " + this.childrenToRemove.size() + " Parent-Child References");
      }
      final List<RecordModel> dataRecordParentsToRemove = new LinkedList<>();
      final List<List<RecordModel>> dataRecordChildrenListsToRemove = new LinkedList<>();
      for (final Entry<RecordModel, Collection<RecordModel>> parentChildRecord : this.childrenToRemove.asMap().entrySet()) {
        final RecordModel parent = parentChildRecord.getKey();
        final Collection<RecordModel> children = parentChildRecord.getValue();
        dataRecordParentsToRemove.add(parent);
        dataRecordChildrenListsToRemove.add(new LinkedList(children));
      }
      final Iterator<RecordModel> parentRecItr = dataRecordParentsToRemove.iterator();
      final Iterator<List<RecordModel>> childRecListItr = dataRecordChildrenListsToRemove.iterator();
      while (parentRecItr.hasNext()) {
        final RecordModel parent = parentRecItr.next();
        final List<RecordModel> childrenToRemove = childRecListItr.next();
        // This relies on loadChildren above having loaded the children of this parent's pending
        // child types. A child not known as an existing child is dropped from the removal.
        final Collection<RecordModel> existingChildren = this.relMan.getAllKnownExemplarChildren(parent);
        final Iterator<RecordModel> childRecItr = childrenToRemove.iterator();
        while (childRecItr.hasNext()) {
          final RecordModel child = childRecItr.next();
          if (!existingChildren.contains(child)) {
            childRecItr.remove();
          }
        }
        // Both iterators are removed together so the parent list and the child-list list stay
        // parallel, with parent i matching list i. A parent with nothing left to remove is not
        // sent at all.
        if (childrenToRemove.isEmpty()) {
          parentRecItr.remove();
          childRecListItr.remove();
        } else {
          resultingRecordChildrenRemoved.putAll(parent, childrenToRemove);
        }
      }
      if (!dataRecordParentsToRemove.isEmpty()) {
        this.dataRecordManager.removeChildren(
            RecordModelUtil.getDataRecordList(dataRecordParentsToRemove),
            RecordModelUtil.getDataRecordListList(dataRecordChildrenListsToRemove),
            this.user
        );
      }
      this.childrenToRemove.clear();
    }

    final Multimap<RecordModel, RecordModel> childrenToAddConcat = HashMultimap.create();
    // With ADD_CHILDREN disabled, childrenToAdd is kept for a later call. Interim relationships
    // still go out under INTERIM_CHANGES, and HashMultimap merges a pair present in both.
    if (this.enabledComponents.contains(RecordModelTransactionComponent.ADD_CHILDREN)) {

      childrenToAddConcat.putAll(this.childrenToAdd);

      this.childrenToAdd.clear();
    }

    if (enabledComponents.contains(RecordModelTransactionComponent.INTERIM_CHANGES)) {
      childrenToAddConcat.putAll(interimChildrenToAdd);
      interimChildrenToAdd.clear();
    }

    if (!childrenToAddConcat.isEmpty()) {
      // Detailed logging for the merged batch follows ADD_CHILDREN, even when every pair came from
      // the interim queue.
      final boolean detailedLogging = this.loggedComponents.contains(RecordModelTransactionComponent.ADD_CHILDREN);
      if (this.isUsingClientCallbackForStatus()) {
        this.clientCallback.updateMessage("Updating Sapio: Adding " + childrenToAddConcat.size() + " Parent-Child References");
      }
      if (detailedLogging) {
        logInfo("Updating Sapio: Adding " + childrenToAddConcat.size() + " Parent-Child References");
      }
      final List<DataRecord> parentRecords = new ArrayList<>(childrenToAddConcat.keySet().size());
      final List<List<DataRecord>> childRecordsList = new ArrayList<>(parentRecords.size());
      for (final Entry<RecordModel, Collection<RecordModel>> childrenToAddEntry : childrenToAddConcat.asMap().entrySet()) {
        final RecordModel parent = childrenToAddEntry.getKey();
        final Collection<RecordModel> children = childrenToAddEntry.getValue();
        DataRecord parentRecord = parent.getDataRecord();
        // A null DataRecord means the parent is new. This falls back to the record created by the
        // ADD_RECORDS step above; a data-pumped or uncreated model resolves to null here.
        if (parentRecord == null) {
          parentRecord = resultingRecordsAdded.get(parent);
        }
        parentRecords.add(parentRecord);
        final List<DataRecord> childDataRecords = new ArrayList<>(children.size());
        childRecordsList.add(childDataRecords);
        for (final RecordModel child : children) {
          DataRecord childDataRecord = child.getDataRecord();
          if (childDataRecord == null) {
            childDataRecord = resultingRecordsAdded.get(child);
          }
          childDataRecords.add(childDataRecord);
        }
      }
      this.dataRecordManager.addChildrenIfNotExists(parentRecords, childRecordsList, this.user);
      resultingRecordChildrenAdded.putAll(childrenToAddConcat);
    }

    final Map<RecordModel, byte[]> recordImageDataToSetConcat = new HashMap<>();
    if (this.enabledComponents.contains(RecordModelTransactionComponent.SET_ATTACHMENT_DATA)) {
      recordImageDataToSetConcat.putAll(this.recordImageDataToSet);

      recordImageDataToSet.clear();
    }
    if (enabledComponents.contains(RecordModelTransactionComponent.INTERIM_CHANGES)) {
      // The interim entries are put after the regular ones, so when a model has both, the interim
      // bytes win. Both image and attachment steps are switched by SET_ATTACHMENT_DATA.
      recordImageDataToSetConcat.putAll(interimRecordImageDataToSet);
      interimRecordImageDataToSet.clear();
    }
    if (!recordImageDataToSetConcat.isEmpty()) {
      if (this.loggedComponents.contains(RecordModelTransactionComponent.SET_ATTACHMENT_DATA)) {
        logInfo("Setting record image data on " + recordImageDataToSetConcat.size() + " records");
      }
      if (this.isUsingClientCallbackForStatus()) {
        this.clientCallback.updateMessage("Setting record image data on " + recordImageDataToSetConcat.size() + " records");
      }
      for (final Entry<RecordModel, byte[]> recordImageData : recordImageDataToSetConcat.entrySet()) {
        DataRecord recordImageDataRecord = recordImageData.getKey().getDataRecord();
        if (recordImageDataRecord == null) {
          recordImageDataRecord = resultingRecordsAdded.get(recordImageData.getKey());
        }
        if (recordImageDataRecord == null) {
          // Thrown for a model without its own DataRecord that was not created by ADD_RECORDS in
          // this call, such as any new model while ADD_RECORDS is disabled. A model with image or
          // attachment data is taken out of the data pump when the data is set.
          throw new IllegalStateException("Record to set record image data on missing DataRecord");
        }
        recordImageDataRecord.setRecordImage(recordImageData.getValue(), this.user);
      }
    }

    final Map<RecordModel, byte[]> attachmentDataToSetConcat = new HashMap<>();
    if (this.enabledComponents.contains(RecordModelTransactionComponent.SET_ATTACHMENT_DATA)) {
      attachmentDataToSetConcat.putAll(this.attachmentDataToSet);
      attachmentDataToSet.clear();
    }
    if (enabledComponents.contains(RecordModelTransactionComponent.INTERIM_CHANGES)) {
      attachmentDataToSetConcat.putAll(interimAttachmentDataToSet);
      interimAttachmentDataToSet.clear();
    }
    if (!attachmentDataToSetConcat.isEmpty()) {
      if (this.loggedComponents.contains(RecordModelTransactionComponent.SET_ATTACHMENT_DATA)) {
        logInfo("Setting attachment data on " + attachmentDataToSetConcat.size() + " records");
      }
      if (this.isUsingClientCallbackForStatus()) {
        this.clientCallback.updateMessage("Setting attachment data on " + attachmentDataToSetConcat.size() + " records");
      }
      for (final Entry<RecordModel, byte[]> attachmentData : attachmentDataToSetConcat.entrySet()) {
        DataRecord attachmentDataRecord = attachmentData.getKey().getDataRecord();
        if (attachmentDataRecord == null) {
          attachmentDataRecord = resultingRecordsAdded.get(attachmentData.getKey());
        }
        if (attachmentDataRecord == null) {
          throw new IllegalStateException("Record to set attachment data on missing DataRecord");
        }
        attachmentDataRecord.setAttachmentData(attachmentData.getValue(), this.user);
      }
    }

    if (enabledComponents.contains(RecordModelTransactionComponent.INTERIM_CHANGES)) {
      if (this.isUsingClientCallbackForStatus()) {
        this.clientCallback.updateMessage("Updating Sapio: Adding " + this.dataPumpRecordsToAdd.size() + " Data Pump Records");
      }
      // Data-pump record logging follows the ADD_RECORDS flag, although this whole block is
      // switched by INTERIM_CHANGES.
      final boolean detailedLogging = this.loggedComponents.contains(RecordModelTransactionComponent.ADD_RECORDS);
      for (final Entry<String, Collection<RecordModel>> dataPumpEntry : dataPumpRecordsToAdd.asMap().entrySet()) {
        final String dataTypeName = dataPumpEntry.getKey();
        final List<RecordModel> recordsToAdd = new ArrayList<>(dataPumpEntry.getValue());
        for(final RecordModel record :  recordsToAdd) {
          // Data-pumped records are mapped to null. The event still lists them as added, but later
          // steps get no DataRecord for them: a side link pointing at one is skipped, and a
          // data-pump child under one throws.
          resultingRecordsAdded.put(record, null);
        }
        this.dataRecordManager.addDataRecordDataPump(
            dataTypeName,
            this.getRecordModelDataTypeFieldCache().getValidFieldsList(
                dataTypeName,
                RecordModelUtil.getFieldsList(recordsToAdd)
            ),
            this.user
        );
        if (detailedLogging) {
          logInfo("Created " + recordsToAdd.size() + " of type: " + dataTypeName);
        }
      }
      this.dataPumpRecordsToAdd.clear();

      for (final Entry<String, Multimap<RecordModel, RecordModel>> dataPumpChildrenOfTypeEntry : this.dataPumpChildrenToAdd.entrySet()) {
        final String childDataTypeName = dataPumpChildrenOfTypeEntry.getKey();
        final Multimap<RecordModel, RecordModel> dataPumpChildrenOfType = dataPumpChildrenOfTypeEntry.getValue();
        final List<DataRecord> dataPumpParents = new ArrayList<>(dataPumpChildrenOfType.keySet().size());
        final List<List<Map<String, Object>>> dataPumpChildFields = new ArrayList<>(dataPumpChildrenOfType.keySet().size());
        for (final Entry<RecordModel, Collection<RecordModel>> dataPumpChildrenEntry : dataPumpChildrenOfType.asMap().entrySet()) {
          final RecordModel parent = dataPumpChildrenEntry.getKey();
          final Collection<RecordModel> childrenToCreate = dataPumpChildrenEntry.getValue();
          DataRecord parentDataRecord = parent.getDataRecord();
          if (parentDataRecord == null) {
            parentDataRecord = resultingRecordsAdded.get(parent);
          }
          if (parentDataRecord == null) {
            // The parent must either already have a DataRecord or have been created by the
            // ADD_RECORDS step of this call. This is why onChildAdded moves high-volume interim
            // parents out of the data pump into recordsToAdd.
            throw new IllegalStateException("Record to add child to is missing DataRecord");
          }
          final List<Map<String, Object>> childFieldsList = new ArrayList<>();
          for (final RecordModel child : childrenToCreate) {
            // Data-pump children appear in the event both as added records (with a null
            // DataRecord) and as parent-child pairs.
            resultingRecordsAdded.put(child, null);
            resultingRecordChildrenAdded.put(parent, child);
            childFieldsList.add(
                this.getRecordModelDataTypeFieldCache().getValidFields(
                    childDataTypeName,
                    child.getFields()
                )
            );
          }
          dataPumpParents.add(parentDataRecord);
          dataPumpChildFields.add(childFieldsList);
        }
        this.dataRecordManager.addChildrenDataPump(childDataTypeName, dataPumpParents, dataPumpChildFields, this.user);
      }
      // Cleared only after every child type is sent; an exception leaves all types pending.
      this.dataPumpChildrenToAdd.clear();
    }

    if (enabledComponents.contains(RecordModelTransactionComponent.ADD_SIDE_LINKS)) {
      final List<DataRecord> sideLinkSetterRecordList = new ArrayList<>(resultingRecordsAdded.size());
      final List<Map<String, Object>> sideLinkSetterFieldMapList = new ArrayList<>(resultingRecordsAdded.size());
      for (final RecordModel sourceModel : sideLinksToSet.keySet()) {
        final Map<String, RecordModel> sideLinkFieldsToSet = this.sideLinksToSet.get(sourceModel);
        final Map<String, Object> fieldMap = new HashMap<>();
        for (final Entry<String, RecordModel> sideLinkFieldsToSetEntry : sideLinkFieldsToSet.entrySet()) {
          final String fieldName = sideLinkFieldsToSetEntry.getKey();
          final RecordModel targetModel = sideLinkFieldsToSetEntry.getValue();

          final DataRecord targetRecord = resultingRecordsAdded.get(targetModel);
          // Null when the target was data-pumped, was not added by the ADD_RECORDS step of this
          // same call, or has no entry at all. The field is then left out of this record's update.
          if (targetRecord == null) {
            /* If you still can't resolve it at this point, then just skip it */
            continue;
          }
          fieldMap.put(fieldName, targetRecord.getRecordId());
          resultingSideLinksSet.computeIfAbsent(sourceModel, k -> new HashMap<>()).put(fieldName, targetModel);
        }

        DataRecord sourceRecord = sourceModel.getDataRecord();
        if (sourceRecord == null) {
          sourceRecord = resultingRecordsAdded.get(sourceModel);
        }
        if (sourceRecord == null) {
          resultingSideLinksSet.remove(sourceModel);
          continue;
        }

        sideLinkSetterRecordList.add(sourceRecord);
        sideLinkSetterFieldMapList.add(fieldMap);
      }
      this.dataRecordManager.setFieldsForRecords(sideLinkSetterRecordList, sideLinkSetterFieldMapList, this.user);
      // Links written here leave the queue; a link whose target was not created in this call stays.
      for (final Entry<RecordModel, Map<String, RecordModel>> written : resultingSideLinksSet.entrySet()) {
        final Map<String, RecordModel> pending = this.sideLinksToSet.get(written.getKey());
        pending.keySet().removeAll(written.getValue().keySet());
        if (pending.isEmpty()) {
          this.sideLinksToSet.remove(written.getKey());
        }
      }
    }

    /**
     * Send the full details of what has changed on the event bus
     */
    this.modelMan.getEventBus().post(
        new ExemplarUpdateEvent(
            Collections.unmodifiableMap(resultingRecordsAdded),
            Collections.unmodifiableList(resultingRecordsDeleted),
            Collections.unmodifiableMap(resultingRecordsFieldsChanged),
            Multimaps.unmodifiableMultimap(resultingRecordChildrenAdded),
            Multimaps.unmodifiableMultimap(resultingRecordChildrenRemoved),
            Collections.unmodifiableMap(resultingSideLinksSet)
        )
    );
    // Listeners run only after the event above is posted, so changes they make are not in it; they
    // are stored and reported by the recursive pass. If ADD_RECORDS is disabled, listeners stay
    // queued.
    if (this.enabledComponents.contains(RecordModelTransactionComponent.ADD_RECORDS) && !this.creationListeners.isEmpty()) {

      // A snapshot is taken because onCreated may register listeners for other new records.
      // Iterating the live multimap while that happens would throw
      // ConcurrentModificationException.
      final Multimap<RecordModel, RecordModelCreationListener> executedListeners = HashMultimap.create(this.creationListeners);
      // Records still waiting in the data pump have not been created yet.
      executedListeners.keySet().removeAll(this.dataPumpRecordsToAdd.values());
      for (final Multimap<RecordModel, RecordModel> dataPumpChildrenOfType : this.dataPumpChildrenToAdd.values()) {
        executedListeners.keySet().removeAll(dataPumpChildrenOfType.values());
      }

      for (final Entry<RecordModel, RecordModelCreationListener> listenerEntry : executedListeners.entries()) {
        listenerEntry.getValue().onCreated(listenerEntry.getKey());
      }

      // keys().removeAll drops every entry whose record was in the snapshot, including any
      // listener added for that same record while the callbacks ran. Listeners added for other
      // records stay and run in the next pass.
      this.creationListeners.keys().removeAll(executedListeners.keys());

      /**
       * Storing needs to be done again so that any pending changes arising from the created listener get stored
       */
      if (!executedListeners.isEmpty()) { /* To protect against infinite recursion */
        // Each pass runs the whole store again and posts its own ExemplarUpdateEvent. The
        // recursion ends on the first pass that executes no listener, so a listener that keeps
        // queuing new records with new listeners keeps it going.
        storeChanges();
      }
    }
  }

  /**
   * All pending work is dropped, including creation listeners. Enabled and logged components and
   * the field cache are kept.
   */
  protected void clear() {
    this.recordsToDelete.clear();
    this.recordsToAdd.clear();
    this.pendingFieldChangesForRecords.clear();
    this.childrenToRemove.clear();
    this.childrenToAdd.clear();
    this.sideLinksToSet.clear();
    this.attachmentDataToSet.clear();
    this.recordImageDataToSet.clear();
    this.creationListeners.clear();
    this.interimChildrenToAdd.clear();
    this.interimAttachmentDataToSet.clear();
    this.interimRecordImageDataToSet.clear();
    this.dataPumpRecordsToAdd.clear();
    this.dataPumpChildrenToAdd.clear();
  }

  private void removeRecord(final RecordModel record) {
    final Set<RecordModel> singletonRecord = Collections.singleton(record);
    /**
     * Remove all children and parents of the given record from the children to add data structures
     */
    this.childrenToAdd.removeAll(record);
    // removeAll(record) drops pairs where the record is the parent; removing from values() drops
    // pairs where it is the child.
    this.childrenToAdd.values().removeAll(singletonRecord);
    this.sideLinksToSet.remove(record);

    /**
     * Also remove where the record was the target of side-links
     */
    for (final RecordModel sourceModel : sideLinksToSet.keySet()) {
      final Map<String, RecordModel> sideLinkByField = this.sideLinksToSet.get(sourceModel);
      // Keys are collected first because removing from sideLinkByField while iterating its entries
      // would throw ConcurrentModificationException. The outer map is not changed structurally, so
      // iterating its keySet is fine.
      final List<String> toRemove = new ArrayList<>();
      for (final Entry<String, RecordModel> entry : sideLinkByField.entrySet()) {
        if (Objects.equals(record, entry.getValue())) {
          toRemove.add(entry.getKey());
        }
      }
      toRemove.forEach(sideLinkByField::remove);
    }

    this.attachmentDataToSet.remove(record);
    this.recordImageDataToSet.remove(record);

    // An existing record is queued for deletion, and its pending field changes and child removals
    // are dropped. A new record is only purged from the add queues, so it is never created.
    if (record.existsInExemplar()) {
      this.childrenToRemove.removeAll(record);
      this.childrenToRemove.values().removeAll(singletonRecord);
      this.pendingFieldChangesForRecords.remove(record);
      this.recordsToDelete.add(record);
      this.interimChildrenToAdd.removeAll(record);
      for (final Multimap<RecordModel, RecordModel> dataPumpChildrenOfType : this.dataPumpChildrenToAdd.values()) {
        dataPumpChildrenOfType.removeAll(record);
      }
    } else { /* Now figure out what kind of pending operations are waiting... */
      this.interimChildrenToAdd.removeAll(record);
      this.interimChildrenToAdd.values().removeAll(singletonRecord);
      this.interimAttachmentDataToSet.remove(record);
      this.interimRecordImageDataToSet.remove(record);
      this.dataPumpRecordsToAdd.remove(record.getDataTypeName(), record);
      final Iterator<Multimap<RecordModel, RecordModel>> dataPumpChildrenToAddValuesItr = this.dataPumpChildrenToAdd.values().iterator();
      while (dataPumpChildrenToAddValuesItr.hasNext()) {
        /* Remove relationships where record is the parent */
        dataPumpChildrenToAddValuesItr.next().removeAll(record);
      }
      // Pairs where the record is the child can only sit under its own type's key.
      final Multimap<RecordModel, RecordModel> childrenOfTypeDataPump = this.dataPumpChildrenToAdd.get(record.getDataTypeName());
      if (childrenOfTypeDataPump != null) {
        /* Remove relationships where record is the child */
        childrenOfTypeDataPump.values().removeAll(singletonRecord);
      }
      this.recordsToAdd.remove(record.getDataTypeName(), record);
      // Listeners for a record that will never be created are dropped.
      this.creationListeners.removeAll(record);
    }
  }

  @Override
  void addCreationListener(final RecordModel record, final RecordModelCreationListener creationListener) {
    // Listeners are only accepted for records not yet in the exemplar; a null listener is
    // rejected. HashMultimap keeps one copy of the same listener per record.
    if (!record.isDataRecordLinkValid()) {
      throw new UnsupportedOperationException("DataRecord link is no longer valid for record");
    }
    if (creationListener == null) {
      throw new NullPointerException("Can't add null listener for RecordModel " + record);
    } else if (record.existsInExemplar()) {
      throw new IllegalStateException("Can't add creation listener for record that already exists in sapio");
    }
    this.creationListeners.put(record, creationListener);
  }

  /**
   * Keep track of all the fields that were changed on all the records
   */
  @RecordModelSubscribe
  protected void onFieldChange(final FieldChangeEvent event) throws RemoteException, ServerException {
    final RecordModel record = event.getRecord();
    final String fieldName = event.getFieldName();
    final Object newValue = event.getNewValue();
    if (!record.isDataRecordLinkValid()) {
      throw new UnsupportedOperationException("DataRecord link is no longer valid for record");
    } else if (record.isDeleted()) {
      throw new IllegalStateException("Record has been deleted");
    } else if (!record.existsInExemplar()) {
      /**
       * Only records that already exist in the exemplar need a field update; new records get their fields when added
       */
      return;
    } else if (!this.getRecordModelDataTypeFieldCache().isValidExemplarField(record.getDataTypeName(), fieldName)) {
      /**
       * If the field or type is invalid, the field can also be ignored
       */
      return;
    }

    // Changes are collected per record and field, and the last value set wins. Example: setting a
    // field to 1 then 2 sends only 2.
    Map<String, Object> pendingFieldChanges = this.pendingFieldChangesForRecords.get(record);
    if (pendingFieldChanges == null) {
      pendingFieldChanges = new HashMap<>();
      pendingFieldChangesForRecords.put(record, pendingFieldChanges);
    }
    pendingFieldChanges.put(fieldName, newValue);
  }

  /**
   * Keep track and make a note of all the records that need to be deleted from the Exemplar
   */
  @RecordModelSubscribe
  protected void onRecordDeleted(final RecordDeletedEvent event) {
    final RecordModel record = event.getRecord();
    if (!record.isDataRecordLinkValid()) {
      throw new UnsupportedOperationException("DataRecord link is no longer valid for record");
    }
    removeRecord(record);
  }

  /**
   * Keep track of all the parent-child relationships which need to be removed.
   * If a record has been deleted, the relationship is automatically removed, so no other action needs to be taken
   */
  @RecordModelSubscribe
  protected void onChildRemoved(final ChildRemovedEvent event) {
    final RecordModel parent = event.getParent();
    final RecordModel child = event.getChild();
    if (!parent.isDataRecordLinkValid()) {
      throw new UnsupportedOperationException("DataRecord link is no longer valid for parent");
    } else if (!child.isDataRecordLinkValid()) {
      throw new UnsupportedOperationException("DataRecord link is no longer valid for child");
    } else if (parent.isDeleted()) {
      throw new IllegalStateException("Parent has been deleted");
    } else if (child.isDeleted()) {
      throw new IllegalStateException("Child has been deleted");
    } else if (recordsToDelete.contains(parent) || recordsToDelete.contains(child)) {
      /**
       * Ignore if the parent or the child have been deleted. Deleting a record automatically removes its
       * parent-child relationships.
       */
      return;
    }
    if (!parent.isInterim() && !child.isInterim()) {
      // Removing a pending add cancels it. A link added and removed before storing never reaches
      // the exemplar.
      this.childrenToAdd.remove(parent, child);
    } else {
      this.interimChildrenToAdd.remove(parent, child);
      final Multimap<RecordModel, RecordModel> dataPumpChildrenOfType = this.dataPumpChildrenToAdd.get(child.getDataTypeName());
      if (dataPumpChildrenOfType != null && dataPumpChildrenOfType.remove(parent, child)) {
        // If the child was waiting to be data-pumped under this parent, it goes back to the
        // standalone data-pump queue. The child is still created even though this link is dropped.
        this.dataPumpRecordsToAdd.put(child.getDataTypeName(), child);
      }
    }
    /**
     * Only relationships that exist in the exemplar need to be removed there
     */
    if (parent.existsInExemplar() && child.existsInExemplar()) {
      // Only a link between two records already in the exemplar needs removing there. For a new
      // record, cancelling the pending add above is enough.
      this.childrenToRemove.put(parent, child);
    }
  }

  @RecordModelSubscribe
  protected void onSideLinkChanged(final SideLinkChangedEvent event) {
    final RecordModel source = event.getSourceModel();
    final RecordModelFieldKey targetModelFieldKey = event.getTargetModelKey();
    // A change with no target key only drops a pending link for the field.
    if (targetModelFieldKey == null) {
      removePendingSideLink(source, event.getLinkFieldName());
      return;
    }
    final RecordModel target = targetModelFieldKey.getRecordModel();

    /**
     * Only track side links whose target model is not stored yet
     */
    if (target != null && !target.existsInExemplar()) {
      final String fieldName = event.getLinkFieldName();
      if (!sideLinksToSet.containsKey(source)) {
        sideLinksToSet.put(source, new HashMap<>());
      }
      // Only new targets are tracked; a later change to the same field overwrites the target.
      sideLinksToSet.get(source).put(fieldName, target);
    } else {
      removePendingSideLink(source, event.getLinkFieldName());
    }
  }

  private void removePendingSideLink(final RecordModel source, final String fieldName) {
    final Map<String, RecordModel> pending = this.sideLinksToSet.get(source);
    if (pending != null) {
      pending.remove(fieldName);
      if (pending.isEmpty()) {
        this.sideLinksToSet.remove(source);
      }
    }
  }

  /**
   * Keep track of all the parent-child relationships which need to be added.
   */
  @RecordModelSubscribe
  protected void onChildAdded(final ChildAddedEvent event) throws RemoteException, ServerException {
    final RecordModel parent = event.getParent();
    final RecordModel child = event.getChild();
    if (!parent.isDataRecordLinkValid()) {
      throw new UnsupportedOperationException("Sapio link is no longer valid for parent");
    } else if (!child.isDataRecordLinkValid()) {
      throw new UnsupportedOperationException("Sapio link is no longer valid for child");
    }
    // A data-pump child needs a parent with a DataRecord (see storeChanges). So a high-volume
    // interim parent is taken out of the data pump and added as a regular record.
    if (parent.isInterim() && dataTypeHelper.isHighVolume(parent.getDataTypeName())) {
      /**
       * If the parent is an interim model that is going to be high volume, it needs be added to the data structure of records to add
       * since a data pump will not be available for it, otherwise, no action needs to be taken cause the data pump will handle it
       */
      if (this.dataPumpRecordsToAdd.remove(parent.getDataTypeName(), parent)) {
        /**
         * If the parent was planned to data pump, it needs to now be added via the regular recordsToAdd structure.
         */
        this.recordsToAdd.put(parent.getDataTypeName(), parent);
      }
      /* If the parent is the child of any pending data pump relationships, we need to reverse them */
      final Multimap<RecordModel, RecordModel> dataPumpChildrenToAddOfParentType = this.dataPumpChildrenToAdd.get(parent.getDataTypeName());
      if (dataPumpChildrenToAddOfParentType != null) {
        // The parent is itself a pending data-pump child of another record. It is moved to
        // recordsToAdd, and its incoming link moves to interimChildrenToAdd.
        if (dataPumpChildrenToAddOfParentType.containsValue(parent)) { /* parent is actually a child */
          recordsToAdd.put(parent.getDataTypeName(), parent); /* Add parent to regular record add list */
          final Iterator<Entry<RecordModel, RecordModel>> parentChildRelationshipItr =
              this.dataPumpChildrenToAdd.get(parent.getDataTypeName()).entries().iterator();

          while (parentChildRelationshipItr.hasNext()) {
            final Entry<RecordModel, RecordModel> parentChildRelationship = parentChildRelationshipItr.next();
            // Only entries where the parent is the child are moved; its other entries in this map
            // stay.
            if (parentChildRelationship.getValue().equals(parent)) { /* Parent is present as the child */
              /* The relationship is now added via the regular interim add */
              interimChildrenToAdd.put(parentChildRelationship.getKey(), parent);
              /* Remove from data pump list, cause we need to do it via a regular add */
              parentChildRelationshipItr.remove();
            }
          }
        }
      }
    }

    // These deleted checks run only after the data-pump queues above have already been changed.
    if (parent.isDeleted()) {
      throw new IllegalStateException("Parent has been deleted");
    } else if (child.isDeleted()) {
      throw new IllegalStateException("Child has been deleted");
    }
    // A later add cancels an earlier pending removal of the same pair.
    this.childrenToRemove.remove(parent, child);
    // remove returns true only if the child was queued on its own for the data pump. It is then
    // moved under this parent, keyed by the child's type, and created together with the link.
    if (dataPumpRecordsToAdd.remove(child.getDataTypeName(), child)) { /* If object was in data pump add list */
      Multimap<RecordModel, RecordModel> dataPumpChildrenOfType = this.dataPumpChildrenToAdd.get(child.getDataTypeName());
      if (dataPumpChildrenOfType == null) {
        dataPumpChildrenOfType = HashMultimap.create();
        dataPumpChildrenToAdd.put(child.getDataTypeName(), dataPumpChildrenOfType);
      }
      /**
       * Move the child to the data pump children to add structure.
       */
      dataPumpChildrenOfType.put(parent, child);
    } else {
      /**
       * Add parent and child. Depending on if the parent and child are interim, a different batch list is used
       * to store the relationship, so that the appropriate action can be performed later.
       */
      if (!parent.isInterim() && !child.isInterim()) {
        this.childrenToAdd.put(parent, child);
      } else {
        this.interimChildrenToAdd.put(parent, child);
      }
    }
  }

  /**
   * Keep track of all the records which need to be added.
   */
  @RecordModelSubscribe
  protected void onRecordAdded(final RecordAddedEvent event) throws RemoteException, ServerException {
    final RecordModel record = event.getRecord();
    // Records that are not new are ignored here; only new records are queued for creation.
    final String recordDataTypeName = record.getDataTypeName();
    if (!record.isDataRecordLinkValid()) {
      throw new UnsupportedOperationException("DataRecord link is no longer valid for record");
    } else if (record.isDeleted()) {
      throw new IllegalStateException("Added Record has been deleted");
    } else if (record.isNew()) {
      // An unknown data type fails when the record is queued, not later in storeChanges.
      if (!this.getRecordModelDataTypeFieldCache().isValidExemplarDataType(recordDataTypeName)) {
        /**
         * This data type doesn't exist in the Exemplar.
         */
        throw new IllegalStateException("Data Type: " + recordDataTypeName + " isn't present in Sapio");
      }
      if (record.isInterim()) {
        if (this.dataTypeHelper.isHighVolume(recordDataTypeName)) {
          // Only interim records of high-volume types go to the data pump. Every other new record,
          // interim or not, is added through recordsToAdd.
          dataPumpRecordsToAdd.put(recordDataTypeName, record);
        } else {
          recordsToAdd.put(recordDataTypeName, record);
        }
      } else {
        recordsToAdd.put(recordDataTypeName, record);
      }
    }
  }

  @RecordModelSubscribe
  protected void onAttachmentDataChange(final AttachmentDataChangeEvent event) {
    final RecordModel record = event.getRecord();
    if (!record.isDataRecordLinkValid()) {
      throw new UnsupportedOperationException("DataRecord link is no longer valid for record");
    } else if (record.isDeleted()) {
      throw new IllegalStateException("Record has been deleted");
    }
    // Interim records go to a separate queue that is stored under INTERIM_CHANGES instead of
    // SET_ATTACHMENT_DATA.
    if (record.isInterim()) {
      moveOutOfDataPump(record);
      this.interimAttachmentDataToSet.put(record, event.getAttachmentData());
    } else {
      this.attachmentDataToSet.put(record, event.getAttachmentData());
    }

  }

  @RecordModelSubscribe
  protected void onRecordImageDataChange(final RecordImageDataChangeEvent event) {
    final RecordModel record = event.getRecord();
    if (!record.isDataRecordLinkValid()) {
      throw new UnsupportedOperationException("DataRecord link is no longer valid for record");
    } else if (record.isDeleted()) {
      throw new IllegalStateException("Record has been deleted");
    }
    if (record.isInterim()) {
      moveOutOfDataPump(record);
      this.interimRecordImageDataToSet.put(record, event.getRecordImageData());
    } else {
      this.recordImageDataToSet.put(record, event.getRecordImageData());
    }
  }

  /**
   * Moves an interim high-volume record out of the data pump into recordsToAdd, so that the add
   * step gives it a DataRecord. Pending data pump links to it as a child move to
   * interimChildrenToAdd.
   */
  private void moveOutOfDataPump(final RecordModel record) {
    final String dataTypeName = record.getDataTypeName();
    boolean moved = this.dataPumpRecordsToAdd.remove(dataTypeName, record);
    final Multimap<RecordModel, RecordModel> dataPumpChildrenOfType = this.dataPumpChildrenToAdd.get(dataTypeName);
    if (dataPumpChildrenOfType != null) {
      final Iterator<Entry<RecordModel, RecordModel>> linkItr = dataPumpChildrenOfType.entries().iterator();
      while (linkItr.hasNext()) {
        final Entry<RecordModel, RecordModel> link = linkItr.next();
        if (link.getValue().equals(record)) {
          this.interimChildrenToAdd.put(link.getKey(), record);
          linkItr.remove();
          moved = true;
        }
      }
    }
    if (moved) {
      this.recordsToAdd.put(dataTypeName, record);
    }
  }

  /**
   * A rollback discards everything queued since the last store.
   */
  @RecordModelSubscribe
  protected void onRollback(final RollbackEvent event) {
    this.clear();
  }

  /**
   * Treated like a deletion: an existing record is queued for deletion, and a new one is removed
   * from all pending adds.
   */
  @RecordModelSubscribe
  protected void onDataRecordLinkInvalidated(final DataRecordLinkInvalidatedEvent event) {
    final RecordModel record = event.getRecord();
    removeRecord(record);
  }

  /**
   * The cache is created on first use and then reused.
   */
  protected RecordModelDataTypeFieldCache getRecordModelDataTypeFieldCache() {
    if (this.recordModelDataTypeFieldCache == null) {
      this.recordModelDataTypeFieldCache = this.getInstance(RecordModelDataTypeFieldCache.class);
    }
    return this.recordModelDataTypeFieldCache;
  }
}
