// Stand-in for the SBDF writer library (not served by any registry), written from the project's callers; not the library's real code.
package com.spotfire.sbdf;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Column value types. Each has a type id (written to the file) and a Java value class that
 * {@link TableWriter#addValue(Object)} accepts for it.
 */
public enum ValueType {
    BOOL(1, Boolean.class),
    INT(2, Integer.class),
    LONG(3, Long.class),
    FLOAT(4, Float.class),
    DOUBLE(5, Double.class),
    DATETIME(6, Date.class),
    DATE(7, Date.class),
    TIME(8, Date.class),
    TIMESPAN(9, TimeSpan.class),
    STRING(10, String.class),
    DECIMAL(11, BigDecimal.class);

    private final int typeId;
    private final Class<?> valueClass;
    private final InvalidValue invalidValue;

    ValueType(int typeId, Class<?> valueClass) {
        this.typeId = typeId;
        this.valueClass = valueClass;
        this.invalidValue = new InvalidValue(this);
    }

    public int getTypeId() {
        return typeId;
    }

    /** The Java class of valid values of this type. */
    public Class<?> getValueClass() {
        return valueClass;
    }

    /**
     * The marker for a missing value in a column of this type. Writing it stores "no value" for the cell; reading
     * such a cell back gives this same object. Its toString() is the empty string.
     */
    public InvalidValue getInvalidValue() {
        return invalidValue;
    }

    static ValueType fromTypeId(int typeId) {
        for (ValueType type : values()) {
            if (type.typeId == typeId) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown value type id " + typeId);
    }

    /** Marker for a missing value of one {@link ValueType} (one instance per type). */
    public static final class InvalidValue {
        private final ValueType type;

        private InvalidValue(ValueType type) {
            this.type = type;
        }

        public ValueType getValueType() {
            return type;
        }

        @Override
        public String toString() {
            return "";
        }
    }
}
