/*
 * Pairs a parent record model with the child linked under it. Both references are set once in the
 * constructor and returned unchanged by the getters.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.events;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Fired whenever a child is added to a {@link RecordModel}.
 * 
 */
public final class ChildAddedEvent {
	private final RecordModel parent;
	
	private final RecordModel child;
	
	public ChildAddedEvent(final RecordModel parent, final RecordModel child) {
		this.parent = parent;
		this.child = child;
	}
	
	public RecordModel getParent() {
		return this.parent;
	}
	
	public RecordModel getChild() {
		return this.child;
	}
}
