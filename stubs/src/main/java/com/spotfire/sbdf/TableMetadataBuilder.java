// Stand-in for the SBDF writer library (not served by any registry), written from the project's callers; not the library's real code.
package com.spotfire.sbdf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Collects table properties and columns (in the order added) for a {@link TableMetadata}.
 */
public class TableMetadataBuilder {
    private final Map<String, String> properties = new LinkedHashMap<>();
    private final List<ColumnMetadata> columns = new ArrayList<>();

    public void addProperty(String key, String value) {
        properties.put(Objects.requireNonNull(key, "key"), value);
    }

    public void addColumn(ColumnMetadata column) {
        columns.add(Objects.requireNonNull(column, "column"));
    }

    public TableMetadata build() {
        return new TableMetadata(properties, columns);
    }
}
