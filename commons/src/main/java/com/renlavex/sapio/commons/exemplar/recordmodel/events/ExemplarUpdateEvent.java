/*
 * Describes one batch of record model changes: added records with their data records, deleted
 * records, changed field values, added and removed child relationships, and side links to set. The
 * getters return the stored collections themselves, so callers share them with whoever built the
 * event.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.events;

import com.google.common.collect.Iterables;
import com.google.common.collect.Multimap;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.List;
import java.util.Map;

public final class ExemplarUpdateEvent {
    
    private final Map<RecordModel, DataRecord> recordsAdded;
    private final List<RecordModel> recordsDeleted;
    private final Map<RecordModel, Map<String, Object>> recordsWithChangedFields;
    private final Multimap<RecordModel, RecordModel> childRelationshipsAdded;
    private final Multimap<RecordModel, RecordModel> childRelationshipsRemoved;
    private final Map<RecordModel, Map<String, RecordModel>> sideLinksToSet;
    
    /**
     * Stores each collection as passed, without copying, so later changes made through the
     * caller's references show up in this event.
     */
    public ExemplarUpdateEvent(Map<RecordModel, DataRecord> recordsAdded, List<RecordModel> recordsDeleted,
                    Map<RecordModel, Map<String, Object>> recordsWithChangedFields,
                    Multimap<RecordModel, RecordModel> childRelationshipsAdded,
                    Multimap<RecordModel, RecordModel> childRelationshipsRemoved,
                    Map<RecordModel, Map<String, RecordModel>> sideLinksToSet) {
        this.recordsAdded = recordsAdded;
        this.recordsDeleted = recordsDeleted;
        this.recordsWithChangedFields = recordsWithChangedFields;
        this.childRelationshipsAdded = childRelationshipsAdded;
        this.childRelationshipsRemoved = childRelationshipsRemoved;
        this.sideLinksToSet = sideLinksToSet;
    }
    
    public Map<RecordModel, DataRecord> getRecordsAdded() {
        return recordsAdded;
    }

    public List<RecordModel> getRecordsDeleted() {
        return recordsDeleted;
    }

    public Map<RecordModel, Map<String, Object>> getRecordsWithChangedFields() {
        return recordsWithChangedFields;
    }

    public Multimap<RecordModel, RecordModel> getChildRelationshipsAdded() {
        return childRelationshipsAdded;
    }

    public Multimap<RecordModel, RecordModel> getChildRelationshipsRemoved() {
        return childRelationshipsRemoved;
    }

    /**
     * Returns a lazy Guava view over every touched record except side links, with no
     * deduplication: Multimap.keys yields a key once per value, so a key K mapped to A and B gives
     * K, K, A, B, and a record that is both added and changed appears twice.
     */
    public Iterable<RecordModel> getChangedRecords(){
        return Iterables.concat(childRelationshipsAdded.keys(), childRelationshipsAdded.values(),
                childRelationshipsRemoved.keys(), childRelationshipsRemoved.values(), recordsAdded.keySet(),
                recordsDeleted, recordsWithChangedFields.keySet());
    }

    public Map<RecordModel, Map<String, RecordModel>> getSideLinksToSet() {
        return sideLinksToSet;
    }
}
