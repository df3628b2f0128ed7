/*
 * Event that pairs a record model with image bytes; the array is stored and returned as the same
 * instance, so writes through either reference are shared.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.events;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

public final class RecordImageDataChangeEvent {
    private final RecordModel record;
    private final byte[] recordImageData;

    
    public RecordImageDataChangeEvent(RecordModel record, byte[] recordImageData) {
        this.record = record;
        this.recordImageData = recordImageData;
    }
    
    public RecordModel getRecord() {
        return record;
    }

    public byte[] getRecordImageData() {
        return recordImageData;
    }
}
