/*
 * Keeps one process-wide table that maps Exemplar record ids to the RecordModelManager holding
 * them, so that two managers cannot change the same stored record at once. registerManager
 * subscribes the single shared instance to a manager's event bus. From then on, that manager's
 * change events claim the ids of the records they touch, and a claim throws if another live
 * manager already holds the id. Locks are released when an ExemplarUpdateEvent lists the records
 * as changed, or on rollback for ids the rolling-back manager still holds. Managers are held only
 * weakly, so a collected manager's locks count as free.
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
 * This class is a Application Layer locking system to ensure that only one instance of a given Record is edited at any point in time.
 *
 */
public final class RecordModelLockManager {

	/**
	 * One instance is subscribed to every registered manager's bus, so all managers share the same
	 * lock table.
	 */
	private static final RecordModelLockManager INSTANCE = new RecordModelLockManager();

	/**
	 * May be called more than once per manager: only the first call subscribes and claims the ids
	 * of records the manager's transaction manager already has queued for change. If another live
	 * manager holds one of those ids, the IllegalStateException is thrown after this manager has
	 * been listed and subscribed.
	 */
	public static void registerManager(RecordModelManager manager) {
		boolean registeredModelManager = false;
		synchronized (INSTANCE.registeredModelManagers) {
			for (Iterator<WeakReference<RecordModelManager>> modelManItr = INSTANCE.registeredModelManagers.iterator(); modelManItr.hasNext();) {
				RecordModelManager modelMan = modelManItr.next().get();
				if (modelMan == null) {
					// Remove dead references
					modelManItr.remove();
				} else if (manager.equals(modelMan)) {
					registeredModelManager = true;
					break;
				}
			}
			if (!registeredModelManager) {
				INSTANCE.registeredModelManagers.add(new WeakReference<RecordModelManager>(manager));
			}
		}
		if (!registeredModelManager) {
			manager.getEventBus().register(INSTANCE);
			for (RecordModel model : manager.getTransactionManager().getRecordsToBeChanged()) {
				// Records that are not yet stored have no id and so nothing to lock.
				if (model.getRecordId() != null) INSTANCE.lockRecordId(manager, model.getRecordId());
			}
		}
	}


	private final List<WeakReference<RecordModelManager>> registeredModelManagers = new LinkedList<>();
	/**
	 * The value is the owning manager, compared by identity; a cleared reference means the lock is
	 * free to claim.
	 */
	private final Map<Long, WeakReference<RecordModelManager>> recordIdLocks = new HashMap<>();

	private RecordModelLockManager() {}


	private void lockRecordId(RecordModelManager owningManager, Long recordId) {
		synchronized (recordIdLocks) {
			WeakReference<RecordModelManager> existingLockingManagerRef = recordIdLocks.get(recordId);
			RecordModelManager existingLockingManager = existingLockingManagerRef == null ? null : existingLockingManagerRef.get();
			// Example: A holds record 42. A touching 42 again does nothing, and B touching it
			// throws. Once A has been collected, B claims it.
			if (existingLockingManager == null) {
				// Lock needs to claim.
				recordIdLocks.put(recordId, new WeakReference<RecordModelManager>(owningManager));
			} else if (existingLockingManager != owningManager) {
				throw new IllegalStateException("Can't lock record for: " + owningManager.toString() + " as it's already in use by: " + existingLockingManager);
			} // else: The record is already locked by this manager
		}
	}


	/**
	 * Removes each listed id whichever manager holds it.
	 */
	private void unlockRecordIds(Iterable<Long> recordIds) {
		synchronized (recordIdLocks) {
			for (Long recordId : recordIds) {
				recordIdLocks.remove(recordId);
			}
		}
	}


	/**
	 * Releases only ids held by the record's own manager, so a rollback cannot free another
	 * manager's locks; records not in Exemplar are skipped.
	 */
	private void unlockIfOwnedByMe(Iterable<RecordModel> records) {
		synchronized (recordIdLocks) {
			for (RecordModel record : records) {
				if (!record.existsInExemplar()) continue;
				WeakReference<RecordModelManager> existingLock = recordIdLocks.get(record.getRecordId());
				if (existingLock != null && existingLock.get() == record.getModelManager()) {
					recordIdLocks.remove(record.getRecordId());
				}
			}
		}
	}


	private void lockRecord(RecordModel model) {
		if (model.existsInExemplar()) {
			lockRecordId(model.getModelManager(), model.getRecordId());
		}
	}


	/**
	 * Linking or unlinking changes both ends, so both the parent and the child are claimed.
	 */
	@RecordModelSubscribe
	protected void onChildAddedEvent(ChildAddedEvent event) {
		lockRecord(event.getParent());
		lockRecord(event.getChild());
	}


	@RecordModelSubscribe
	protected void onChildRemovedEvent(ChildRemovedEvent event) {
		lockRecord(event.getParent());
		lockRecord(event.getChild());
	}


	@RecordModelSubscribe
	protected void onFieldChangeEvent(FieldChangeEvent event) {
		lockRecord(event.getRecord());
	}


	@RecordModelSubscribe
	protected void onAttachmentDataChangeEvent(AttachmentDataChangeEvent event) {
		lockRecord(event.getRecord());
	}


	/**
	 * A pending deletion is a change, so it is claimed like an edit.
	 */
	@RecordModelSubscribe
	protected void onRecordDeletedEvent(RecordDeletedEvent event) {
		lockRecord(event.getRecord());
	}


	@RecordModelSubscribe
	protected void onExemplarUpdateEvent(ExemplarUpdateEvent event) {
		// Unlock all changed RecordIds, regardless of which manager holds the lock.
		Set<Long> recIdsToUnlock = new HashSet<>();
		// Collecting into a Set drops duplicate ids before the lock table is taken.
		for (RecordModel changedRecord : event.getChangedRecords()) {
			recIdsToUnlock.add(changedRecord.getRecordId());
		}
		unlockRecordIds(recIdsToUnlock);
	}


	@RecordModelSubscribe
	protected void onRollback(RollbackEvent event) {
		// Passes every record this manager knows, not only the changed ones; unlockIfOwnedByMe
		// keeps just the ids this manager actually holds.
		unlockIfOwnedByMe(event.getRecordModelManager().getInstanceManager().getAllKnownRecords());
	}

}
