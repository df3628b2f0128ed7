/*
 * Wraps one newly added record model. KnownRecordModelIndexManager.onRecordAdded reads it to
 * insert the record into every lookup for its data type.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.events;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Fired whenever a {@link RecordModel} is added.
 * 
 */
public final class RecordAddedEvent {
	private final RecordModel record;
	
	public RecordAddedEvent(final RecordModel record) {
		this.record = record;
	}
	
	public RecordModel getRecord() {
		return this.record;
	}
}
