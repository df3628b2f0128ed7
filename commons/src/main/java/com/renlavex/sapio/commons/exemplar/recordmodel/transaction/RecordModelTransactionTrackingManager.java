package com.renlavex.sapio.commons.exemplar.recordmodel.transaction;

import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelSubscribe;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ExemplarUpdateEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;

/**
 * Keeps running totals of transaction activity by listening to record model events. The counters
 * only grow; nothing in this class resets them.
 */
public final class RecordModelTransactionTrackingManager extends ManagerBase {

	private long numUpdates = 0;
	private long numExistingRecordsAdded = 0;
	private long numNewRecordsAdded = 0;
	private long numRecordsDeleted = 0;
	private long numRecordsWithFieldChanges = 0;

	private long numRelationshipsAdded = 0;
	private long numRelationshipsRemoved = 0;

	@IgnoreAccessRestriction
	private RecordModelTransactionTrackingManager( RecordModelManager modelMan ) {
		modelMan.getEventBus().register( this );
	}

	// ----------------------------------------------------------------------------
	/**
	 * Gets the number updates.
	 *
	 * @return the number updates
	 */
	public long getNumUpdates() {
		return numUpdates;
	}

	/**
	 * Gets the number records added.
	 * 
	 * @return the number records added
	 */
	@Deprecated
	public long getNumRecordsAdded() {
		// Returns only the new-record count; existing records added are reported separately by
		// getNumExistingRecordsAdded.
		return getNumNewRecordsAdded();
	}

	/**
	 * Gets the number records added.
	 *
	 * @return the number records added
	 */
	public long getNumNewRecordsAdded() {
		return numNewRecordsAdded;
	}

	/**
	 * Gets the number existing records added.
	 *
	 * @return the number existing records added
	 */
	public long getNumExistingRecordsAdded() {
		return numExistingRecordsAdded;
	}

	// ----------------------------------------------------------------------------
	/**
	 * Gets the number records deleted.
	 *
	 * @return the number records deleted
	 */
	public long getNumRecordsDeleted() {
		return numRecordsDeleted;
	}

	// ----------------------------------------------------------------------------
	/**
	 * Gets the number records with field changes.
	 *
	 * @return the number records with field changes
	 */
	public long getNumRecordsWithFieldChanges() {
		return numRecordsWithFieldChanges;
	}

	/**
	 * Gets the number relationships added.
	 *
	 * @return the num relationships added
	 */
	public long getNumRelationshipsAdded() {
		return numRelationshipsAdded;
	}

	/**
	 * Gets the num relationships removed.
	 *
	 * @return the num relationships removed
	 */
	public long getNumRelationshipsRemoved() {
		return numRelationshipsRemoved;
	}

	@RecordModelSubscribe
	protected void onRecordAdded( RecordAddedEvent event ) {
		// New records are skipped here, because they are counted from each update's added records
		// in onExemplarUpdate.
		if ( !event.getRecord().isNew() ) {
			numExistingRecordsAdded++;
		}
	}

	@RecordModelSubscribe
	protected void onExemplarUpdate( ExemplarUpdateEvent result ) {
		// Each update event counts once, even if it changed nothing. The added and deleted
		// collections are read without a null check, while the three below may be null and then
		// add nothing.
		numUpdates++;
		numNewRecordsAdded += result.getRecordsAdded().size();
		numRecordsDeleted += result.getRecordsDeleted().size();
		if ( result.getRecordsWithChangedFields() != null ) {
			// Counts records, not fields: two records with three changed fields each add 2.
			numRecordsWithFieldChanges += result.getRecordsWithChangedFields().keySet().size();
		}

		if ( result.getChildRelationshipsAdded() != null ) {
			numRelationshipsAdded += result.getChildRelationshipsAdded().size();
		}

		if ( result.getChildRelationshipsRemoved() != null ) {
			numRelationshipsRemoved += result.getChildRelationshipsRemoved().size();
		}

	}
}
