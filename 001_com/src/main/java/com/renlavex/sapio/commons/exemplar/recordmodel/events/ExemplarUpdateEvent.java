/*
 * Carries one batch of server-side changes to local record models: records added with their
 * DataRecord, deleted records, per-record maps of changed values keyed by String, and the
 * relationship pairs added and removed. The constructor stores the given collections as they are,
 * without copying, and each getter returns the same reference, so a change made through one holder
 * of the event is seen by all of them. getChangedRecords joins every collection into one view of
 * all records touched by the batch.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.events;

import com.google.common.collect.Iterables;
import com.google.common.collect.Multimap;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.List;
import java.util.Map;

/**
 * Fired whenever local {@link RecordModel}s are updated from the Server.
 * 
 */
public final class ExemplarUpdateEvent {
	private final Map<RecordModel, DataRecord> recordsAdded;
	
	private final List<RecordModel> recordsDeleted;
	
	private final Map<RecordModel, Map<String, Object>> recordsWithChangedFields;
	
	private final Multimap<RecordModel, RecordModel> childRelationshipsAdded;
	
	private final Multimap<RecordModel, RecordModel> childRelationshipsRemoved;
	
	public ExemplarUpdateEvent(final Map<RecordModel, DataRecord> recordsAdded,
			final List<RecordModel> recordsDeleted,
			final Map<RecordModel, Map<String, Object>> recordsWithChangedFields,
			final Multimap<RecordModel, RecordModel> childRelationshipsAdded,
			final Multimap<RecordModel, RecordModel> childRelationshipsRemoved) {
		this.recordsAdded = recordsAdded;
		this.recordsDeleted = recordsDeleted;
		this.recordsWithChangedFields = recordsWithChangedFields;
		this.childRelationshipsAdded = childRelationshipsAdded;
		this.childRelationshipsRemoved = childRelationshipsRemoved;
	}
	
	public Map<RecordModel, DataRecord> getRecordsAdded() {
		return this.recordsAdded;
	}
	
	public List<RecordModel> getRecordsDeleted() {
		return this.recordsDeleted;
	}
	
	public Map<RecordModel, Map<String, Object>> getRecordsWithChangedFields() {
		return this.recordsWithChangedFields;
	}
	
	public Multimap<RecordModel, RecordModel> getChildRelationshipsAdded() {
		return this.childRelationshipsAdded;
	}
	
	public Multimap<RecordModel, RecordModel> getChildRelationshipsRemoved() {
		return this.childRelationshipsRemoved;
	}
	
	/**
	 * Iterables.concat builds a lazy view that reads the underlying collections each time it is
	 * iterated, and it does not remove duplicates. Multimap.keys() repeats a key once per value,
	 * so for childRelationshipsAdded {P -> [A, B]} this yields P, P, A, B. A record that is both
	 * added and changed also appears twice.
	 */
	public Iterable<RecordModel> getChangedRecords() {
		return Iterables.concat(this.childRelationshipsAdded.keys(), this.childRelationshipsAdded.values(),
				this.childRelationshipsRemoved.keys(), this.childRelationshipsRemoved.values(), this.recordsAdded.keySet(),
				this.recordsDeleted, this.recordsWithChangedFields.keySet());
	}
}
