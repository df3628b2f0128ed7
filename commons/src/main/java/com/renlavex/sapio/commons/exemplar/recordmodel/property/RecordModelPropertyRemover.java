package com.renlavex.sapio.commons.exemplar.recordmodel.property;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Function object for a method which removes from a {@link RecordModel}, such as a Remover from a list.
 *
 * @param <V>
 *            return type
 */
public interface RecordModelPropertyRemover<V> {
    /**
     * Receives the root model when invoked through an AbstractRecordModelWrapper.
     */
    V remove(RecordModel rec);
}
