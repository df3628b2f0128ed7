package com.renlavex.sapio.commons.exemplar.recordmodel.property;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Function object for a method which sets a value in a {@link RecordModel}, such as a Setter of an extension field.
 *
 * @param <V>
 *            return type
 */
public interface RecordModelPropertySetter<V> {
    /**
     * Receives the root model when invoked through an AbstractRecordModelWrapper.
     */
    V set(RecordModel rec);
}
