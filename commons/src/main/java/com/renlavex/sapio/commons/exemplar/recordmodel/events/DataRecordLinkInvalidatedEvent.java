/*
 * Event that carries the record model whose data record link was invalidated and gives that
 * reference back unchanged.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.events;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

public class DataRecordLinkInvalidatedEvent {
    private final RecordModel record;

    public DataRecordLinkInvalidatedEvent(final RecordModel record) {
        this.record = record;
    }

    public RecordModel getRecord() {
        return record;
    }
}
