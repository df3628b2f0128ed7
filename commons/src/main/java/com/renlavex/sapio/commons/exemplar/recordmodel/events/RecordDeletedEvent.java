package com.renlavex.sapio.commons.exemplar.recordmodel.events;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Event Fired whenever a {@link RecordModel} is deleted.
 * 
 */
public final class RecordDeletedEvent {
	private final RecordModel record;
	
	/**
	 * Holds the record as passed; nothing here checks it for null.
	 */
	public RecordDeletedEvent(final RecordModel record) {
		this.record = record;
	}
	
	public RecordModel getRecord() {
		return this.record;
	}
}
