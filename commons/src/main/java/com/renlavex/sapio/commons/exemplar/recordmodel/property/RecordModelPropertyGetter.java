package com.renlavex.sapio.commons.exemplar.recordmodel.property;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Function object for a method which gets a value from a {@link RecordModel}, such as a Getter on a list of values.
 *
 * @param <V>
 *            return type
 */
public interface RecordModelPropertyGetter<V> {
    /**
     * Receives the root model when invoked through an AbstractRecordModelWrapper.
     */
    V get(RecordModel rec);
}
