/*
 * Collects record-model changes that arrive as event-bus events and writes them to the data record
 * manager in one batched pass. Handlers registered in the constructor queue these changes in the
 * pending maps: field changes, new records, deletions, parent-child link changes and attachment
 * data. storeChanges applies each enabled component in a fixed order: deletes, adds, field sets,
 * child removals, child additions, then attachment data. It then posts an ExemplarUpdateEvent
 * describing what it applied and runs any creation listeners. Each applied component's pending
 * collection is cleared, while a disabled component keeps its entries for a later call. A
 * RollbackEvent empties every queue.
 */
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
import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelSubscribe;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.AttachmentDataChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildRemovedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ExemplarUpdateEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.FieldChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordDeletedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RollbackEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.ExemplarRelationshipManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.listener.RecordModelCreationListener;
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
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import static com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelTransactionComponent.ADD_CHILDREN;
import static com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelTransactionComponent.ADD_RECORDS;
import static com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelTransactionComponent.DELETE_RECORDS;
import static com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelTransactionComponent.REMOVE_CHILDREN;
import static com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelTransactionComponent.SET_ATTACHMENT_DATA;
import static com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelTransactionComponent.SET_FIELDS;

/**
 * Two enum sets govern storeChanges: enabledComponents decides which queued kinds of change are
 * written, and loggedComponents only decides which of them emit detailed logInfo lines.
 */
public final class RecordModelExemplarTransactionManager extends RecordModelTransactionManager {

    private final RecordModelManager modelMan;

    private final ExemplarRelationshipManager relMan;

    /**
     * Keyed by data type name; LinkedListMultimap keeps insertion order per type, which
     * storeChanges relies on to pair each model with the DataRecord returned at the same index.
     */
    private final Multimap<String, RecordModel> recordsToAdd = LinkedListMultimap.create();

    /**
     * Per existing record, field name to latest value; a second change of the same field
     * overwrites the first, so only the final value is sent.
     */
    private final Map<RecordModel, Map<String, Object>> pendingFieldChangesForRecords = new HashMap<>();

    /**
     * HashMultimap collapses a repeated parent-child pair into one entry.
     */
    private final Multimap<RecordModel, RecordModel> childrenToAdd = HashMultimap.create();

    private final Multimap<RecordModel, RecordModel> childrenToRemove = HashMultimap.create();

    private final Set<RecordModel> recordsToDelete = new HashSet<>();

    /**
     * One byte array per record; a later AttachmentDataChangeEvent for the same record replaces
     * the earlier data.
     */
    private final Map<RecordModel, byte[]> attachmentDataToSet = new HashMap<>();

    /**
     * Listeners for records not yet in the exemplar, run after a storeChanges pass that had
     * ADD_RECORDS enabled.
     */
    private final Multimap<RecordModel, RecordModelCreationListener> creationListeners = HashMultimap.create();

    /**
     * Loaded on first use by getExemplarFieldCollection.
     */
    private ExemplarDataTypeFields exemplarFieldCollection;

    /**
     * Every component starts enabled, so a fresh manager writes all kinds of queued change.
     */
    private final EnumSet<RecordModelTransactionComponent> enabledComponents =
            EnumSet.allOf(RecordModelTransactionComponent.class);

    /**
     * No component is logged in detail until logComponent or logComponents adds it.
     */
    private final EnumSet<RecordModelTransactionComponent> loggedComponents =
            EnumSet.noneOf(RecordModelTransactionComponent.class);

    /**
     * When true, storeChanges reports progress through clientCallback.updateMessage before each
     * stage.
     */
    private boolean isUsingClientCallbackForStatus = false;

    @IgnoreAccessRestriction
    private RecordModelExemplarTransactionManager(final RecordModelManager modelMan) {
        setExemplarContext(modelMan.getExemplarContext());
        // Registering on the event bus is what makes the @RecordModelSubscribe handlers below
        // receive events; without it nothing is ever queued.
        modelMan.getEventBus().register(this);
        this.modelMan = modelMan;
        this.relMan = modelMan.getModelManager(ExemplarRelationshipManager.class);
    }

    @Override
    public Collection<RecordModel> getRecordsToBeAdded(String dataTypeName) {
        // Returns a read-only view over the pending list for that type, so it reflects later
        // additions and is empty for a type with nothing queued.
        return Collections.unmodifiableCollection(recordsToAdd.get(dataTypeName));
    }

    @Override
    public Iterable<? extends RecordModel> getRecordsToBeChanged() {
        // A record can appear more than once, for example a parent queued with three children
        // appears three times through keys(). Records only awaiting addition or attachment data
        // are not included.
        return Iterables.unmodifiableIterable(Iterables.concat(childrenToRemove.keys(),
                childrenToRemove.values(),
                childrenToAdd.keys(),
                childrenToAdd.values(),
                recordsToDelete,
                pendingFieldChangesForRecords.keySet()));
    }

    @Override
    public boolean isUsingClientCallbackForStatus() {
        return isUsingClientCallbackForStatus;
    }

    @Override
    public void setUsingClientCallbackForStatus(boolean isUsingClientCallbackForStatus) {
        this.isUsingClientCallbackForStatus = isUsingClientCallbackForStatus;
    }

    @Override
    public void disableComponent(RecordModelTransactionComponent component) {
        // Disabling only skips the stage in storeChanges; the queued entries stay and are written
        // once the component is enabled again.
        this.enabledComponents.remove(component);
    }

    @Override
    public void disableComponents(EnumSet<RecordModelTransactionComponent> components) {
        this.enabledComponents.removeAll(components);
    }

    @Override
    public void enableComponent(RecordModelTransactionComponent component) {
        this.enabledComponents.add(component);
    }

    @Override
    public void enableComponents(EnumSet<RecordModelTransactionComponent> component) {
        this.enabledComponents.addAll(component);
    }

    @Override
    public void muteComponent(RecordModelTransactionComponent component) {
        // Muting affects only the detailed logInfo output, never whether the change is written.
        this.loggedComponents.remove(component);
    }

    @Override
    public void muteComponents(EnumSet<RecordModelTransactionComponent> components) {
        this.loggedComponents.removeAll(components);
    }

    @Override
    public void logComponent(RecordModelTransactionComponent component) {
        this.loggedComponents.add(component);
    }

    @Override
    public void logComponents(EnumSet<RecordModelTransactionComponent> components) {
        this.loggedComponents.addAll(components);
    }

    @Override
    public void storeChanges()
            throws RemoteException,
            IoError,
            NotFound,
            ServerException,
            AlreadyExists {
        // These collections record what this pass actually applied and become the payload of the
        // ExemplarUpdateEvent at the end.
        final Map<RecordModel, DataRecord> resultingRecordsAdded = new HashMap<>();
        // Not final because the field-change stage replaces it with a snapshot of the pending map.
        Map<RecordModel, Map<String, Object>> resultingRecordsFieldsChanged = new HashMap<>();
        final List<RecordModel> resultingRecordsDeleted = new ArrayList<>();
        final Multimap<RecordModel, RecordModel> resultingRecordChildrenAdded = HashMultimap.create();
        final Multimap<RecordModel, RecordModel> resultingRecordChildrenRemoved = HashMultimap.create();
        logger.trace(new StringBuilder("Updating with the following components enabled: ").append(StringUtils.join(enabledComponents, ", ")).toString());
        // Deletions run first. Any exception from a delete propagates out of storeChanges and
        // leaves recordsToDelete uncleared.
        if (enabledComponents.contains(DELETE_RECORDS) && !recordsToDelete.isEmpty()) {
            if (this.isUsingClientCallbackForStatus()) {
                this.clientCallback.updateMessage("Updating Exemplar: Deleting " + recordsToDelete.size() + " Records");
            }
            boolean detailedLogging = loggedComponents.contains(DELETE_RECORDS);
            if (detailedLogging) {
                logInfo("Deleting " + recordsToDelete.size() + " Records");
            }
            for (RecordModel record : recordsToDelete) {
                if (detailedLogging) {
                    logInfo("Deleting " + record.getDataTypeName() + "(" + record.getRecordId() + ")");
                }
                record.getDataRecord().delete(null, user, false);
                resultingRecordsDeleted.add(record);
            }
            if (detailedLogging) {
                logInfo("Deleted " + recordsToDelete.size() + " Records");
            }
            recordsToDelete.clear();
        }
        if (enabledComponents.contains(ADD_RECORDS) && !recordsToAdd.isEmpty()) {
            if (this.isUsingClientCallbackForStatus()) {
                this.clientCallback.updateMessage("Updating Exemplar: Adding " + recordsToAdd.size() + " Records");
            }
            boolean detailedLogging = loggedComponents.contains(ADD_RECORDS);
            // Issues one addDataRecords call per data type, passing the field maps filtered to
            // fields valid for that type.
            for (Map.Entry<String, Collection<RecordModel>> recordsByTypeEntry : recordsToAdd.asMap().entrySet()) {
                final String dataTypeName = recordsByTypeEntry.getKey();
                // This local list shadows the field inside the loop; the clear() after the loop
                // acts on the field.
                final List<RecordModel> recordsToAdd = new ArrayList<>(recordsByTypeEntry.getValue());
                final List<DataRecord> addedRecords = dataRecordManager.addDataRecords(dataTypeName,
                        getExemplarFieldCollection()
                                .getValidFieldsList(dataTypeName, RecordModelUtil.getFieldsList(recordsToAdd)), user);
                // The pairing assumes addDataRecords returns one DataRecord per input in the same
                // order. For example, with Sample records A and B, addedRecords.get(0) maps to A
                // and get(1) maps to B.
                for (int i = 0; i < recordsToAdd.size(); i++) {
                    final RecordModel recordModel = recordsToAdd.get(i);
                    final DataRecord addedRecord = addedRecords.get(i);
                    resultingRecordsAdded.put(recordModel, addedRecord);
                }
                if (detailedLogging) {
                    logInfo("Created " + addedRecords.size() + " of type: " + dataTypeName);
                }
            }
            recordsToAdd.clear();
        }
        // All field changes go out in a single setFieldsForRecords call, built from two parallel
        // lists where index i of each belongs to the same record.
        if (enabledComponents.contains(SET_FIELDS) && !pendingFieldChangesForRecords.isEmpty()) {
            if (this.isUsingClientCallbackForStatus()) {
                this.clientCallback.updateMessage("Updating Exemplar: Updating " + pendingFieldChangesForRecords.size() + " Records");
            }
            final boolean detailedLogging = loggedComponents.contains(SET_FIELDS);
            long totalFieldsChanged = 0;
            final List<DataRecord> recordsWithChangedFields = new ArrayList<>(pendingFieldChangesForRecords.size());
            final List<Map<String, Object>> changedFieldsList = new ArrayList<>(pendingFieldChangesForRecords.size());
            for (Map.Entry<RecordModel, Map<String, Object>> pendingFieldChanges : pendingFieldChangesForRecords.entrySet()) {
                RecordModel changedRecord = pendingFieldChanges.getKey();
                Map<String, Object> changedFields = pendingFieldChanges.getValue();
                recordsWithChangedFields.add(changedRecord.getDataRecord());
                changedFieldsList.add(changedFields);
                totalFieldsChanged += changedFields.size();
            }
            if (!recordsWithChangedFields.isEmpty()) {
                dataRecordManager.setFieldsForRecords(recordsWithChangedFields, changedFieldsList, user);
            }
            if (detailedLogging) {
                logInfo("Changed " + totalFieldsChanged + " fields on " + recordsWithChangedFields.size() + " records");
            }
            // A copy is taken before clearing, because the event needs the applied changes after
            // the pending map is emptied.
            resultingRecordsFieldsChanged = new HashMap<>(pendingFieldChangesForRecords);
            pendingFieldChangesForRecords.clear();
        }

        //load up any missing data about parent-child relationships on the existing records
        final Multimap<String, RecordModel> parentsByChildTypeToRetrieve = HashMultimap.create();
        // Parents are grouped by child type so loadChildren can fetch known children in one call
        // per type. The HashMultimap keeps each parent once per type.
        if (enabledComponents.contains(REMOVE_CHILDREN) && !childrenToRemove.isEmpty()) {
            for (Map.Entry<RecordModel, Collection<RecordModel>> parentChildRecord : childrenToRemove.asMap().entrySet()) {
                RecordModel parent = parentChildRecord.getKey();
                Collection<RecordModel> children = parentChildRecord.getValue();
                for (RecordModel child : children) {
                    parentsByChildTypeToRetrieve.put(child.getDataTypeName(), parent);
                }
            }
        }
        if (!parentsByChildTypeToRetrieve.isEmpty()) {
            if (this.isUsingClientCallbackForStatus()) {
                // keys().size() counts parent-type pairs, not distinct child types.
                this.clientCallback.updateMessage("Updating Exemplar: Retrieving " + parentsByChildTypeToRetrieve.keys().size() + " Parent-Child References");
            }
            for (Map.Entry<String, Collection<RecordModel>> parentsByChildTypes : parentsByChildTypeToRetrieve.asMap().entrySet()) {
                relMan.loadChildren(parentsByChildTypes.getValue(), parentsByChildTypes.getKey());
            }
        }

        // Requested removals are checked against the parent's known children, so only links that
        // exist are sent for removal.
        if (enabledComponents.contains(REMOVE_CHILDREN) && !childrenToRemove.isEmpty()) {
            final boolean detailedLogging = loggedComponents.contains(REMOVE_CHILDREN);
            if (this.isUsingClientCallbackForStatus()) {
                this.clientCallback.updateMessage("Updating Exemplar: Removing " + childrenToRemove.size() + " Parent-Child References");
            }
            if (detailedLogging) {
                logInfo("Updating Exemplar: Removing " + childrenToRemove.size() + " Parent-Child References");
            }

            // Parents and child lists are kept as parallel lists; LinkedList makes the iterator
            // removals below cheap.
            List<RecordModel> dataRecordParentsToRemove = new LinkedList<>();
            List<List<RecordModel>> dataRecordChildrenListsToRemove = new LinkedList<>();
            for (Map.Entry<RecordModel, Collection<RecordModel>> parentChildRecord : childrenToRemove.asMap().entrySet()) {
                RecordModel parent = parentChildRecord.getKey();
                Collection<RecordModel> children = parentChildRecord.getValue();
                dataRecordParentsToRemove.add(parent);
                dataRecordChildrenListsToRemove.add(new LinkedList<>(children));
            }

            Iterator<RecordModel> parentRecItr = dataRecordParentsToRemove.iterator();
            Iterator<List<RecordModel>> childRecListItr = dataRecordChildrenListsToRemove.iterator();
            while (parentRecItr.hasNext()) {
                RecordModel parent = parentRecItr.next();
                // This local list shadows the field; the clear() after the loop acts on the field.
                List<RecordModel> childrenToRemove = childRecListItr.next();
                Collection<RecordModel> existingChildren = relMan.getAllKnownExemplarChildren(parent);
                Iterator<RecordModel> childRecItr = childrenToRemove.iterator();
                while (childRecItr.hasNext()) {
                    RecordModel child = childRecItr.next();
                    if (!existingChildren.contains(child)) {
                        childRecItr.remove();
                    }
                }
                // When none of a parent's children are still linked, the parent is removed from
                // both lists through both iterators, which keeps the two lists aligned.
                if (childrenToRemove.isEmpty()) {
                    parentRecItr.remove();
                    childRecListItr.remove();
                } else {
                    resultingRecordChildrenRemoved.putAll(parent, childrenToRemove);
                }
            }
            if (!dataRecordParentsToRemove.isEmpty()) {
                dataRecordManager.removeChildren(RecordModelUtil.getDataRecordList(dataRecordParentsToRemove),
                        RecordModelUtil.getDataRecordListList(dataRecordChildrenListsToRemove),
                        user);
            }

            // Requests that were filtered out as already unlinked are discarded here along with
            // the rest.
            childrenToRemove.clear();
        }

        // Child additions run after record creation, so links to records created in this same pass
        // can be resolved.
        if (enabledComponents.contains(ADD_CHILDREN) && !childrenToAdd.isEmpty()) {
            final boolean detailedLogging = loggedComponents.contains(ADD_CHILDREN);
            if (this.isUsingClientCallbackForStatus()) {
                this.clientCallback.updateMessage("Updating Exemplar: Adding " + childrenToAdd.size() + " Parent-Child References");
            }
            if (detailedLogging) {
                logInfo("Updating Exemplar: Adding " + childrenToAdd.size() + " Parent-Child References");
            }

            List<DataRecord> parentRecords = new ArrayList<>(childrenToAdd.keySet().size());
            List<List<DataRecord>> childRecordsList = new ArrayList<>(parentRecords.size());
            for (Map.Entry<RecordModel, Collection<RecordModel>> childrenToAddEntry : childrenToAdd.asMap().entrySet()) {
                RecordModel parent = childrenToAddEntry.getKey();
                Collection<RecordModel> children = childrenToAddEntry.getValue();
                // A model created in this pass may not carry its DataRecord yet, so the record
                // returned by addDataRecords is used instead.
                DataRecord parentRecord = parent.getDataRecord();
                if (parentRecord == null) {
                    parentRecord = resultingRecordsAdded.get(parent);
                }
                parentRecords.add(parentRecord);
                List<DataRecord> childDataRecords = new ArrayList<>(children.size());
                childRecordsList.add(childDataRecords);
                for (RecordModel child : children) {
                    DataRecord childDataRecord = child.getDataRecord();
                    if (childDataRecord == null) {
                        childDataRecord = resultingRecordsAdded.get(child);
                    }
                    childDataRecords.add(childDataRecord);
                }
            }
            // addChildrenIfNotExists leaves an already existing link as it is, so a queued pair
            // that is already linked does not fail.
            dataRecordManager.addChildrenIfNotExists(parentRecords, childRecordsList, user);
            // Every requested pair is reported, including ones that were already linked.
            resultingRecordChildrenAdded.putAll(childrenToAdd);
            childrenToAdd.clear();
        }
        if (enabledComponents.contains(SET_ATTACHMENT_DATA) && !attachmentDataToSet.isEmpty()) {
            if (loggedComponents.contains(SET_ATTACHMENT_DATA)) {
                logInfo("Setting attachment data on " + attachmentDataToSet.size() + " records");
            }
            if (this.isUsingClientCallbackForStatus()) {
                this.clientCallback.updateMessage("Setting attachment data on " + attachmentDataToSet.size() + " records");
            }
            for (Map.Entry<RecordModel, byte[]> attachmentData : attachmentDataToSet.entrySet()) {
                // As with child links, a record created in this pass is looked up in
                // resultingRecordsAdded.
                DataRecord attachmentDataRecord = attachmentData.getKey().getDataRecord();
                if (attachmentDataRecord == null) {
                    attachmentDataRecord = resultingRecordsAdded.get(attachmentData.getKey());
                }
                // Data queued for a record that was neither existing nor created in this pass
                // stops storeChanges here. Entries already written in this loop are not undone,
                // and the map is not cleared.
                if (attachmentDataRecord == null) {
                    throw new IllegalStateException("Record to set attachment data on missing DataRecord");
                }
                attachmentDataRecord.setAttachmentData(attachmentData.getValue(), user);
            }
            attachmentDataToSet.clear();
        }
        // The event is posted even when nothing was applied; in that case every collection is
        // empty.
        modelMan.getEventBus().post(new ExemplarUpdateEvent(Collections.unmodifiableMap(resultingRecordsAdded),
                Collections.unmodifiableList(resultingRecordsDeleted),
                Collections.unmodifiableMap(resultingRecordsFieldsChanged),
                Multimaps.unmodifiableMultimap(resultingRecordChildrenAdded),
                Multimaps.unmodifiableMultimap(resultingRecordChildrenRemoved)));
        if (enabledComponents.contains(ADD_RECORDS) && !creationListeners.isEmpty()) {
            // Listeners run over a copy, so a listener may register further listeners without
            // disturbing this iteration.
            final Multimap<RecordModel, RecordModelCreationListener> executedListeners = HashMultimap.create(creationListeners);
            for (Map.Entry<RecordModel, RecordModelCreationListener> listenerEntry : executedListeners.entries()) {
                listenerEntry.getValue().onCreated(listenerEntry.getKey());
            }
            // Every entry whose record was in the snapshot is removed, including any listener
            // added for that same record while the listeners ran.
            creationListeners.keys().removeAll(executedListeners.keys());
            //we need to re-check as well in case the listeners sneak in more changes
            if (!executedListeners.isEmpty()) {
                // The snapshot is never empty here, so a second pass always runs. It writes
                // whatever the listeners queued, and recursion stops once a pass finds no
                // listeners left.
                storeChanges();
            }
        }

    }

    /**
     * Drops all queued work without touching the exemplar. Component settings and the
     * client-callback flag are kept.
     */
    protected void clear() {
        recordsToDelete.clear();
        recordsToAdd.clear();
        pendingFieldChangesForRecords.clear();
        childrenToRemove.clear();
        childrenToAdd.clear();
        attachmentDataToSet.clear();
        creationListeners.clear();
    }

    @Override
    void addCreationListener(RecordModel record, RecordModelCreationListener creationListener) {
        if (creationListener == null) {
            throw new NullPointerException("Can't add null listener for " + RecordModel.class.getSimpleName() + " " + record);
        }
        if (record.existsInExemplar()) {
            throw new IllegalStateException("Can't add creation listener for record that already exists in exemplar");
        }
        creationListeners.put(record, creationListener);
    }

    @RecordModelSubscribe
    protected void onFieldChange(FieldChangeEvent event) throws RemoteException, ServerException {
        final RecordModel record = event.getRecord();
        final String fieldName = event.getFieldName();
        final Object newValue = event.getNewValue();
        if (record.isDeleted()) {
            throw new IllegalStateException("Record has been deleted");
        }
        if (!record.existsInExemplar()) {
            return;
        }
        if (!getExemplarFieldCollection().isValidExemplarField(record.getDataTypeName(), fieldName)) {
            return;
        }
        Map<String, Object> pendingFieldChanges = pendingFieldChangesForRecords.get(record);
        if (pendingFieldChanges == null) {
            pendingFieldChanges = new HashMap<>();
            pendingFieldChangesForRecords.put(record, pendingFieldChanges);
        }
        pendingFieldChanges.put(fieldName, newValue);
    }

    @RecordModelSubscribe
    protected void onRecordDeleted(RecordDeletedEvent event) {
        final RecordModel record = event.getRecord();
        childrenToAdd.removeAll(record);
        // values().removeAll with a singleton removes every entry where the record is a child,
        // whatever the parent.
        childrenToAdd.values().removeAll(Collections.singleton(record));
        attachmentDataToSet.remove(record);

        if (record.existsInExemplar()) {
            childrenToRemove.removeAll(record);
            childrenToRemove.values().removeAll(Collections.singleton(record));
            pendingFieldChangesForRecords.remove(record);

            recordsToDelete.add(record);
        } else {
            recordsToAdd.remove(record.getDataTypeName(), record);
            creationListeners.removeAll(record);
        }
    }

    @RecordModelSubscribe
    protected void onChildRemoved(ChildRemovedEvent event) {
        final RecordModel parent = event.getParent();
        final RecordModel child = event.getChild();
        if (parent.isDeleted()) {
            throw new IllegalStateException("Parent has been deleted");
        }
        if (child.isDeleted()) {
            throw new IllegalStateException("Child has been deleted");
        }
        if (recordsToDelete.contains(parent) || recordsToDelete.contains(child)) {
            return;
        }

        childrenToAdd.remove(parent, child);
        if (parent.existsInExemplar() && child.existsInExemplar()) {
            childrenToRemove.put(parent, child);
        }
    }

    @RecordModelSubscribe
    protected void onChildAdded(ChildAddedEvent event) {
        final RecordModel parent = event.getParent();
        final RecordModel child = event.getChild();
        if (parent.isDeleted()) {
            throw new IllegalStateException("Parent has been deleted");
        }
        if (child.isDeleted()) {
            throw new IllegalStateException("Child has been deleted");
        }

        childrenToRemove.remove(parent, child);
        childrenToAdd.put(parent, child);

    }

    @RecordModelSubscribe
    protected void onRecordAdded(RecordAddedEvent event) throws RemoteException, ServerException {
        final RecordModel record = event.getRecord();
        if (record.isDeleted()) {
            throw new IllegalStateException("Added Record has been deleted");
        }
        if (record.isNew()) {
            if (!getExemplarFieldCollection().isValidExemplarDataType(record.getDataTypeName())) {
                throw new IllegalStateException(new StringBuilder("Data Type: ").append(record.getDataTypeName()).append(" isn't present in Exemplar").toString());
            }
            recordsToAdd.put(record.getDataTypeName(), record);
        }
    }

    @RecordModelSubscribe
    protected void onAttachmentDataChange(AttachmentDataChangeEvent event) {
        if (event.getRecord().isDeleted()) {
            throw new IllegalStateException("Record has been deleted");
        }
        attachmentDataToSet.put(event.getRecord(), event.getAttachmentData());
    }

    @RecordModelSubscribe
    protected void onRollback(RollbackEvent event) {
        clear();
    }

    protected ExemplarDataTypeFields getExemplarFieldCollection() {
        // The lookup happens once; later calls reuse the cached instance.
        if (this.exemplarFieldCollection == null) {
            this.exemplarFieldCollection = getInstance(ExemplarDataTypeFields.class);
        }
        return this.exemplarFieldCollection;
    }
}
