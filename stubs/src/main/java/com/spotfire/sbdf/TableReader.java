// Stand-in for the SBDF writer library (not served by any registry), written from the project's callers; not the library's real code.
package com.spotfire.sbdf;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads back what {@link FileHeader}, {@link TableMetadata#write} and {@link TableWriter} wrote.
 * <p>
 * Layout (numbers big-endian as by DataOutputStream; "string" = int byte length, -1 for null, then UTF-8 bytes;
 * "properties" = int count, then count pairs of key string and value string):
 * <pre>
 * header    : 4 bytes "SBDS", 1 byte version (1)
 * metadata  : byte 'M', table properties, int column count,
 *             per column: name string, 1 byte type id (ValueType#getTypeId), column properties
 * rows      : per row: byte 'R', then per column one cell
 * cell      : byte 0 = missing (the type's invalid value), or byte 1 followed by the value:
 *             BOOL boolean byte, INT int, LONG long, FLOAT float, DOUBLE double,
 *             DATETIME/DATE/TIME long epoch milliseconds, TIMESPAN long milliseconds,
 *             STRING string, DECIMAL string (BigDecimal#toString)
 * end       : byte 'E'
 * </pre>
 */
public final class TableReader {
    static final int METADATA_MARKER = 'M';
    static final int ROW_MARKER = 'R';
    static final int END_MARKER = 'E';

    private TableReader() {
    }

    /** A table read back: the file version, the metadata and the rows (one list of cell values per row). */
    public record Contents(int version, TableMetadata metadata, List<List<Object>> rows) {
    }

    public static Contents read(byte[] bytes) throws IOException {
        return read(new ByteArrayInputStream(bytes));
    }

    public static Contents read(InputStream inputStream) throws IOException {
        DataInputStream in = new DataInputStream(inputStream);

        byte[] magic = new byte[FileHeader.MAGIC.length];
        in.readFully(magic);
        if (!Arrays.equals(magic, FileHeader.MAGIC)) {
            throw new IOException("Not a table file: bad magic bytes.");
        }
        int version = in.readUnsignedByte();
        if (version != FileHeader.CURRENT_VERSION) {
            throw new IOException("Unsupported version " + version);
        }

        expect(in, METADATA_MARKER, "metadata");
        Map<String, String> tableProperties = readProperties(in);
        int columnCount = in.readInt();
        List<ColumnMetadata> columns = new ArrayList<>(columnCount);
        for (int i = 0; i < columnCount; i++) {
            String name = readString(in);
            ValueType type = ValueType.fromTypeId(in.readUnsignedByte());
            ColumnMetadata column = new ColumnMetadata(name, type);
            readProperties(in).forEach(column::addProperty);
            columns.add(column);
        }
        TableMetadata metadata = new TableMetadata(tableProperties, columns);

        List<List<Object>> rows = new ArrayList<>();
        while (true) {
            int marker = in.readUnsignedByte();
            if (marker == END_MARKER) {
                break;
            }
            if (marker != ROW_MARKER) {
                throw new IOException("Expected a row or the end of the table, found byte " + marker);
            }
            List<Object> row = new ArrayList<>(columnCount);
            for (ColumnMetadata column : columns) {
                row.add(readCell(in, column.getValueType()));
            }
            rows.add(Collections.unmodifiableList(row));
        }
        return new Contents(version, metadata, Collections.unmodifiableList(rows));
    }

    private static Object readCell(DataInputStream in, ValueType type) throws IOException {
        int flag = in.readUnsignedByte();
        if (flag == 0) {
            return type.getInvalidValue();
        }
        if (flag != 1) {
            throw new IOException("Bad cell flag " + flag);
        }
        switch (type) {
            case BOOL:
                return in.readBoolean();
            case INT:
                return in.readInt();
            case LONG:
                return in.readLong();
            case FLOAT:
                return in.readFloat();
            case DOUBLE:
                return in.readDouble();
            case DATETIME:
            case DATE:
            case TIME:
                return new Date(in.readLong());
            case TIMESPAN:
                return new TimeSpan(in.readLong());
            case STRING:
                return readString(in);
            case DECIMAL:
                return new BigDecimal(readString(in));
            default:
                throw new IOException("Unsupported value type " + type);
        }
    }

    private static void expect(DataInputStream in, int marker, String section) throws IOException {
        int b = in.readUnsignedByte();
        if (b != marker) {
            throw new IOException("Expected the " + section + " section, found byte " + b);
        }
    }

    private static Map<String, String> readProperties(DataInputStream in) throws IOException {
        int count = in.readInt();
        Map<String, String> properties = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            String key = readString(in);
            properties.put(key, readString(in));
        }
        return properties;
    }

    private static String readString(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
