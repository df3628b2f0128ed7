package com.renlavex.sapio.commons.exemplar.recordmodel.record;

import com.google.common.base.Optional;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyGetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertySetter;

/**
 * Factory methods for {@link RecordModelPropertyGetter}s and {@link RecordModelPropertySetter}s for field operations on
 * a {@link RecordModel}.
 */
public class Field {
    // Suppress default constructor for noninstantiability
    private Field() {
    }

    /**
     * Creates a {@link RecordModelPropertyGetter} which calls {@code getField(String)} on the {@link RecordModel} that
     * is passed in. The getter always returns an Optional, which is absent if the field value is {@code null}.
     *
     * @param fieldName
     *            Name of the field to retrieve
     * @return descriptor
     */
    public static <T> RecordModelPropertyGetter<Optional<T>> optionalGet(final String fieldName) {
        // Optional.fromNullable gives absent both for a missing field and for a field stored as
        // null; the two cases cannot be told apart.
        return new RecordModelPropertyGetter<Optional<T>>() {
            @SuppressWarnings("unchecked")
            @Override
            public Optional<T> get(RecordModel rec) {
                return Optional.fromNullable((T) rec.getField(fieldName));
            }
        };
    }

    /**
     * Creates a {@link RecordModelPropertyGetter} which calls {@code getField(String)} on the {@link RecordModel} that
     * is passed in.
     *
     * @param fieldName
     *            Name of the field to retrieve
     * @return descriptor
     */
    public static <T> RecordModelPropertyGetter<T> get(final String fieldName) {
        return new RecordModelPropertyGetter<T>() {
            @SuppressWarnings("unchecked")
            @Override
            public T get(RecordModel rec) {
                // The cast is unchecked and erased, so a wrong T fails with ClassCastException at
                // the caller's use of the value, not here.
                return (T) rec.getField(fieldName);
            }
        };
    }

    /**
     * Creates a {@link RecordModelPropertySetter} which calls {@code setField(String, Object)} on the
     * {@link RecordModel} that is passed in. The setter always returns {@code null}.
     *
     * @param fieldName
     *            Name of the field to set
     * @param newFieldValue
     *            New value to set the field to
     * @return descriptor
     */
    public static RecordModelPropertySetter<Void> set(final String fieldName, final Object newFieldValue) {
        // The value is captured when the setter is built, so applying it to several models puts
        // the same object on each.
        return new RecordModelPropertySetter<Void>() {
            @Override
            public Void set(RecordModel rec) {
                // Goes through setField; with RecordModelImpl, system fields are silently ignored
                // and an event posts only when the value changes.
                rec.setField(fieldName, newFieldValue);
                return null;
            }
        };
    }
}
