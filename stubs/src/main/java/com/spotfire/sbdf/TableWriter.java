// Stand-in for the SBDF writer library (not served by any registry), written from the project's callers; not the library's real code.
package com.spotfire.sbdf;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

/**
 * Writes the rows of a table whose metadata was already written. Values are given one at a time in column order,
 * row after row; {@link #writeEndOfTable()} ends the table. See {@link TableReader} for the layout.
 */
public class TableWriter {
    private final BinaryWriter writer;
    private final TableMetadata metadata;
    private int columnIndex;
    private long rowCount;
    private boolean ended;

    public TableWriter(BinaryWriter writer, TableMetadata metadata) {
        this.writer = Objects.requireNonNull(writer, "writer");
        this.metadata = Objects.requireNonNull(metadata, "metadata");
    }

    /**
     * Adds the value of the next cell. It must be an instance of the column type's value class
     * ({@link ValueType#getValueClass()}) or that type's {@link ValueType#getInvalidValue()} for a missing value.
     */
    public void addValue(Object value) throws IOException {
        if (ended) {
            throw new IllegalStateException("The end of the table was already written.");
        }
        int columnCount = metadata.getColumnCount();
        if (columnCount == 0) {
            throw new IllegalStateException("The table has no columns.");
        }
        ColumnMetadata column = metadata.getColumns().get(columnIndex);
        ValueType type = column.getValueType();
        boolean missing = value == type.getInvalidValue();
        if (!missing && !type.getValueClass().isInstance(value)) {
            throw new IllegalArgumentException("Value " + describe(value) + " does not fit column " + columnIndex
                    + " '" + column.getName() + "' of type " + type + " (row " + rowCount + ").");
        }
        if (columnIndex == 0) {
            writer.writeByte(TableReader.ROW_MARKER);
        }
        if (missing) {
            writer.writeByte(0);
        } else {
            writer.writeByte(1);
            writeValue(type, value);
        }
        columnIndex++;
        if (columnIndex == columnCount) {
            columnIndex = 0;
            rowCount++;
        }
    }

    /**
     * Writes the end-of-table marker. Fails if the last row is incomplete. Later calls do nothing.
     */
    public void writeEndOfTable() throws IOException {
        if (ended) {
            return;
        }
        ended = true;
        if (columnIndex != 0) {
            throw new IllegalStateException("Row " + rowCount + " is incomplete: " + columnIndex + " of "
                    + metadata.getColumnCount() + " values were added.");
        }
        writer.writeByte(TableReader.END_MARKER);
    }

    private void writeValue(ValueType type, Object value) throws IOException {
        switch (type) {
            case BOOL:
                writer.writeBoolean((Boolean) value);
                break;
            case INT:
                writer.writeInt((Integer) value);
                break;
            case LONG:
                writer.writeLong((Long) value);
                break;
            case FLOAT:
                writer.writeFloat((Float) value);
                break;
            case DOUBLE:
                writer.writeDouble((Double) value);
                break;
            case DATETIME:
            case DATE:
            case TIME:
                writer.writeLong(((Date) value).getTime());
                break;
            case TIMESPAN:
                writer.writeLong(((TimeSpan) value).getMilliseconds());
                break;
            case STRING:
                writer.writeString((String) value);
                break;
            case DECIMAL:
                writer.writeString(((BigDecimal) value).toString());
                break;
            default:
                throw new IllegalArgumentException("Unsupported value type " + type);
        }
    }

    private static String describe(Object value) {
        return value == null ? "null" : "'" + value + "' (" + value.getClass().getName() + ")";
    }
}
