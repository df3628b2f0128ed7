package com.renlavex.sapio.commons.exemplar.recordmodel.property;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Function object for an add list operation against extension data.
 *
 * @param <V>
 *            return type
 */
public interface RecordModelPropertyAdder<V> {
    /**
     * Receives the root model when invoked through an AbstractRecordModelWrapper.
     */
    V add(RecordModel rec);
}
