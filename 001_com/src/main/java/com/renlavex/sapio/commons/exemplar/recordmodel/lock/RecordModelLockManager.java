/*
 * Tracks, in one shared registry, which record ids are reserved by which RecordModelManager.
 * registerManager adds a weakly held manager once, subscribes the shared instance to that
 * manager's event bus, and then locks the ids of records already pending change. Events for child
 * add and remove, field change, attachment change and deletion lock the ids of records that exist
 * in exemplar. An exemplar update frees the changed ids whatever their owner, while a rollback
 * frees only ids held by the rolling-back record's own manager. Locks hold their manager weakly,
 * so a collected manager's locks count as free.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.lock;

import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelSubscribe;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.AttachmentDataChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildRemovedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ExemplarUpdateEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.FieldChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordDeletedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RollbackEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps track of which record ids are in use by which RecordModelManager. When a manager is registered, any
 * pending records in its TransactionManager are locked.
 * Based on events it records which record ids are in use by which model manager.
 * Throws on events that attempt to lock record ids already in use by another manager.
 */
public final class RecordModelLockManager {

    /**
     * One instance serves every manager's event bus, so the lock map is global across all
     * managers.
     */
    private static final RecordModelLockManager INSTANCE = new RecordModelLockManager();

    public static void registerManager(RecordModelManager man) {
        synchronized (INSTANCE.registeredModelManagers) {
            // Drops cleared references while searching, and returns early for an already
            // registered manager so it is not subscribed or locked twice.
            for(Iterator<WeakReference<RecordModelManager>> modelManItr = INSTANCE.registeredModelManagers.iterator(); modelManItr.hasNext(); /**/) {
                RecordModelManager modelMan = modelManItr.next().get();
                if(modelMan == null) {
                    modelManItr.remove();
                    continue;
                }
                if(man.equals(modelMan)) {
                    return;
                }
            }
            INSTANCE.registeredModelManagers.add(new WeakReference<RecordModelManager>(man));
        }

        // Done outside the list lock; from here on the manager's events reach the handlers below.
        man.getEventBus().register(INSTANCE);

        // Make sure any pending changed records are reserved
        for (RecordModel recMod : man.getTransactionManager().getRecordsToBeChanged() ) {
            // Records without an id are skipped; a clash throws IllegalStateException after
            // earlier ids are locked and after the manager is subscribed.
            if(recMod.getRecordId() != null) {
                INSTANCE.lockRecordId(man, recMod.getRecordId());
            }
        }
    }

    // Weakly held model managers that have already been registered
    private final List<WeakReference<RecordModelManager>> registeredModelManagers = new LinkedList<WeakReference<RecordModelManager>>();
    /**
     * Maps record id to its locking manager; a missing entry or a cleared reference both mean the
     * id is free.
     */
    private final Map<Long,WeakReference<RecordModelManager>> recordIdLocks = new HashMap<Long, WeakReference<RecordModelManager>>();

    private RecordModelLockManager() {
    }

    /**
     * Takes a free id, does nothing if the same manager (by identity) holds it, and otherwise
     * throws; e.g. A locks 42, then B locking 42 throws, while A again changes nothing.
     */
    private void lockRecordId(RecordModelManager manager, Long recId) {
        synchronized (recordIdLocks) {
            WeakReference<RecordModelManager> existingLockingManagerRef = recordIdLocks.get(recId);
            RecordModelManager existingLockingManager = existingLockingManagerRef == null ? null : existingLockingManagerRef.get();
            if (existingLockingManager == null) {
                recordIdLocks.put(recId, new WeakReference<RecordModelManager>(manager));
            } else if (existingLockingManager != manager) {
                throw new IllegalStateException("Can't lock record for: " + manager.toString() + " as it's already in use by: " + existingLockingManager);
            }
        }
    }

    /**
     * Removes each id regardless of which manager holds it; ids not in the map are ignored.
     */
    private void unlockRecordIds(Iterable<Long> recIds) {
        synchronized (recordIdLocks) {
            for (Long recId : recIds) {
                recordIdLocks.remove(recId);
            }
        }
    }

    /**
     * Records that do not exist in exemplar are skipped.
     */
    private void unlockIfOwnedByMe(Iterable<RecordModel> records) {
        synchronized (recordIdLocks) {
            for(RecordModel rec : records) {
                // Only unlock records that exist and are locked by their own manager
                if(!rec.existsInExemplar()) {
                    continue;
                }
                WeakReference<RecordModelManager> existingLock = recordIdLocks.get(rec.getRecordId());
                // Removes the entry only when it is held by the record's own manager, so another
                // manager's lock stays in place.
                if(existingLock != null && existingLock.get() == rec.getModelManager()) {
                    recordIdLocks.remove(rec.getRecordId());
                }
            }
        }
    }

    private void lockRecord(RecordModel record) {
        if (record.existsInExemplar()) {
            // Locks the record id
            lockRecordId(record.getModelManager(), record.getRecordId());
        }
    }

    /**
     * The parent is locked first; if that throws, the child is not locked.
     */
    @RecordModelSubscribe
    protected void onChildAddedEvent(ChildAddedEvent childAdded) {
        // Locks the record ids
        lockRecord(childAdded.getParent());
        lockRecord(childAdded.getChild());
    }

    @RecordModelSubscribe
    protected void onChildRemovedEvent(ChildRemovedEvent childRemoved) {
        // Locks the record ids
        lockRecord(childRemoved.getParent());
        lockRecord(childRemoved.getChild());
    }

    @RecordModelSubscribe
    protected void onFieldChangeEvent(FieldChangeEvent fieldChanged) {
        // Locks the record id
        lockRecord(fieldChanged.getRecord());
    }

    @RecordModelSubscribe
    protected void onAttachmentDataChangeEvent(AttachmentDataChangeEvent attachmentChange) {
        lockRecord(attachmentChange.getRecord());
    }

    @RecordModelSubscribe
    protected void onRecordDeletedEvent(RecordDeletedEvent recordDeleted) {
        // Locks the record id
        lockRecord(recordDeleted.getRecord());
    }

    /**
     * Ids go into a set so duplicates are removed once each.
     */
    @RecordModelSubscribe
    protected void onExemplarUpdateEvent(ExemplarUpdateEvent exUpd) {
        // Unlocks the record ids
        Set<Long> recIdsToUnlock = new HashSet<Long>();
        for (RecordModel changedRecord : exUpd.getChangedRecords()) {
            recIdsToUnlock.add(changedRecord.getRecordId());
        }
        unlockRecordIds(recIdsToUnlock);
    }

    /**
     * Walks every record the rolled-back manager's instance manager knows.
     */
    @RecordModelSubscribe
    protected void onRollback(RollbackEvent event) {
        // Unlocks the record ids
        unlockIfOwnedByMe(event.getRecordModelManager().getInstanceManager().getAllKnownRecords());
    }

}
