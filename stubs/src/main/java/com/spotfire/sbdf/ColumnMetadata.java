// Stand-in for the SBDF writer library (not served by any registry), written from the project's callers; not the library's real code.
package com.spotfire.sbdf;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * One column: its name, value type and string properties (in insertion order; adding a key again replaces its value).
 */
public class ColumnMetadata {
    private final String name;
    private final ValueType valueType;
    private final Map<String, String> properties = new LinkedHashMap<>();

    public ColumnMetadata(String name, ValueType valueType) {
        this.name = Objects.requireNonNull(name, "name");
        this.valueType = Objects.requireNonNull(valueType, "valueType");
    }

    public void addProperty(String key, String value) {
        properties.put(Objects.requireNonNull(key, "key"), value);
    }

    public String getName() {
        return name;
    }

    public ValueType getValueType() {
        return valueType;
    }

    public Map<String, String> getProperties() {
        return Collections.unmodifiableMap(properties);
    }

    @Override
    public String toString() {
        return name + " (" + valueType + ")";
    }
}
