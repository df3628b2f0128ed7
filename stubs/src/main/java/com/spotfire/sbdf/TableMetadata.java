// Stand-in for the SBDF writer library (not served by any registry), written from the project's callers; not the library's real code.
package com.spotfire.sbdf;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Table properties and columns. The column objects are shared with the builder, so column properties added after
 * build() but before write() are written too.
 */
public class TableMetadata {
    private final Map<String, String> properties;
    private final List<ColumnMetadata> columns;

    TableMetadata(Map<String, String> properties, List<ColumnMetadata> columns) {
        this.properties = Collections.unmodifiableMap(new LinkedHashMap<>(properties));
        this.columns = List.copyOf(columns);
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public List<ColumnMetadata> getColumns() {
        return columns;
    }

    public int getColumnCount() {
        return columns.size();
    }

    /** Writes the metadata section (see {@link TableReader} for the layout). */
    public void write(BinaryWriter writer) throws IOException {
        writer.writeByte(TableReader.METADATA_MARKER);
        writeProperties(writer, properties);
        writer.writeInt(columns.size());
        for (ColumnMetadata column : columns) {
            writer.writeString(column.getName());
            writer.writeByte(column.getValueType().getTypeId());
            writeProperties(writer, column.getProperties());
        }
    }

    private static void writeProperties(BinaryWriter writer, Map<String, String> properties) throws IOException {
        writer.writeInt(properties.size());
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            writer.writeString(entry.getKey());
            writer.writeString(entry.getValue());
        }
    }
}
