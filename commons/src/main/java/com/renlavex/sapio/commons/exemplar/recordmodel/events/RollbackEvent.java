package com.renlavex.sapio.commons.exemplar.recordmodel.events;

import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;

/**
 * Event Fired on a rollback of the given {@link RecordModelManager}.
 *
 */
public final class RollbackEvent {
	private RecordModelManager recordModelManager;
	
	
	/**
	 * The manager is held as passed; nothing here checks it for null.
	 */
	public RollbackEvent(final RecordModelManager manager) {
		recordModelManager = manager;		
	}
	
	public RecordModelManager getRecordModelManager(){
		return recordModelManager;
	}
}
