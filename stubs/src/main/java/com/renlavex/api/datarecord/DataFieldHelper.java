// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datarecord;

import com.renlavex.api.datatype.fielddefinition.VeloxDateRangeFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.util.ServerException;
import com.renlavex.util.time.DateRange;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Conversion of field values to the Java type a field definition stores. */
public final class DataFieldHelper {

    /** Date patterns accepted by the human-readable parsers, tried in this order. */
    private static final List<String> DATE_TIME_PATTERNS = Arrays.asList(
            "MMM dd, yyyy HH:mm:ss", "MMM dd, yyyy HH:mm", "MMM d, yyyy HH:mm",
            "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
    private static final List<String> DATE_PATTERNS = Arrays.asList(
            "MMM dd, yyyy", "MMM d, yyyy", "MM/dd/yyyy", "M/d/yyyy", "yyyy-MM-dd");

    private DataFieldHelper() {
    }

    /**
     * Converts a value to the type stored for the field: String for text fields, Boolean, Short
     * (also for enums), Integer, Long (also for side links, which hold a record id), Double, Long
     * epoch milliseconds for dates and DateRange for date ranges. Null stays null, and a blank string becomes null for non-text fields. Other
     * field types keep the value as given.
     */
    public static Object convertValue(VeloxFieldDefinition<?> fieldDefinition, Object value) throws ServerException {
        if (value == null || fieldDefinition == null) {
            return value;
        }
        VeloxFieldDefinition.FieldType type = fieldDefinition.getDataFieldType();
        if (type == null) {
            return value;
        }
        try {
            switch (type) {
                case STRING:
                case PICKLIST:
                case SELECTION:
                case IDENTIFIER:
                case AUTO_ACCESSION:
                    return value.toString();
                default:
                    break;
            }
            if (value instanceof String && ((String) value).trim().isEmpty()) {
                switch (type) {
                    case BOOLEAN:
                    case SHORT:
                    case ENUM:
                    case INTEGER:
                    case LONG:
                    case SIDE_LINK:
                    case DOUBLE:
                    case DATE:
                    case DATE_RANGE:
                        return null;
                    default:
                        return value;
                }
            }
            switch (type) {
                case BOOLEAN:
                    return toBoolean(value);
                case SHORT:
                case ENUM:
                    return value instanceof Number ? ((Number) value).shortValue() : Short.valueOf(value.toString().trim());
                case INTEGER:
                    return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
                case LONG:
                case SIDE_LINK:
                    return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString().trim());
                case DOUBLE:
                    return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString().trim());
                case DATE:
                    if (value instanceof Number) {
                        return ((Number) value).longValue();
                    }
                    try {
                        return Long.valueOf(value.toString().trim());
                    } catch (NumberFormatException e) {
                        return fromHumanReadableDateString(value.toString());
                    }
                case DATE_RANGE:
                    if (value instanceof DateRange) {
                        return value;
                    }
                    return fromHumanReadableDateRangeString(value.toString(), (VeloxDateRangeFieldDefinition) null);
                default:
                    return value;
            }
        } catch (IllegalArgumentException e) {
            throw new ServerException("Value " + value + " is not valid for field "
                    + fieldDefinition.getDataFieldName() + " of type " + type + ".", e);
        }
    }

    private static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        String text = value.toString().trim();
        if ("true".equalsIgnoreCase(text) || "1".equals(text) || "yes".equalsIgnoreCase(text)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(text) || "0".equals(text) || "no".equalsIgnoreCase(text)) {
            return Boolean.FALSE;
        }
        throw new IllegalArgumentException("Not a boolean: " + text);
    }

    /**
     * Parses a date such as "Jan 31, 2020", "01/31/2020", "2020-01-31", an ISO date-time or an
     * ISO instant into epoch milliseconds. Dates without a zone are read in the system zone, and
     * dates without a time mean the start of that day.
     */
    public static long fromHumanReadableDateString(String text) {
        return parseDate(text, null);
    }

    /**
     * Parses "start - end", where each end is epoch milliseconds or a date accepted by
     * {@link #fromHumanReadableDateString(String)}. A single date gives a range that starts and
     * ends at that instant. The field's date format, when there is one, is tried first.
     */
    public static DateRange fromHumanReadableDateRangeString(String text, VeloxDateRangeFieldDefinition fieldDefinition) {
        if (text == null || text.trim().isEmpty()) {
            throw new IllegalArgumentException("No date range given");
        }
        String format = fieldDefinition == null ? null : fieldDefinition.getDateTimeFormat();
        String trimmed = text.trim();
        int sep = trimmed.indexOf(DateRange.SEPARATOR, 1);
        if (sep < 0) {
            long instant = parseDateOrMillis(trimmed, format);
            return new DateRange(instant, instant);
        }
        long start = parseDateOrMillis(trimmed.substring(0, sep), format);
        long end = parseDateOrMillis(trimmed.substring(sep + DateRange.SEPARATOR.length()), format);
        return new DateRange(start, end);
    }

    private static long parseDateOrMillis(String text, String format) {
        String trimmed = text.trim();
        try {
            return Long.parseLong(trimmed);
        } catch (NumberFormatException e) {
            return parseDate(trimmed, format);
        }
    }

    private static long parseDate(String text, String extraPattern) {
        if (text == null || text.trim().isEmpty()) {
            throw new IllegalArgumentException("No date given");
        }
        String trimmed = text.trim();
        ZoneId zone = ZoneId.systemDefault();
        try {
            return Instant.parse(trimmed).toEpochMilli();
        } catch (DateTimeParseException ignored) {
            // not an ISO instant
        }
        try {
            return OffsetDateTime.parse(trimmed).toInstant().toEpochMilli();
        } catch (DateTimeParseException ignored) {
            // not an ISO date-time with offset
        }
        try {
            return LocalDateTime.parse(trimmed).atZone(zone).toInstant().toEpochMilli();
        } catch (DateTimeParseException ignored) {
            // not an ISO local date-time
        }
        List<String> dateTimePatterns = new ArrayList<>(DATE_TIME_PATTERNS);
        List<String> datePatterns = new ArrayList<>(DATE_PATTERNS);
        if (extraPattern != null && !extraPattern.trim().isEmpty()) {
            dateTimePatterns.add(0, extraPattern);
            datePatterns.add(0, extraPattern);
        }
        for (String pattern : dateTimePatterns) {
            try {
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern, Locale.US);
                return LocalDateTime.parse(trimmed, formatter).atZone(zone).toInstant().toEpochMilli();
            } catch (DateTimeParseException | IllegalArgumentException ignored) {
                // try the next pattern
            }
        }
        for (String pattern : datePatterns) {
            try {
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern, Locale.US);
                return LocalDate.parse(trimmed, formatter).atStartOfDay(zone).toInstant().toEpochMilli();
            } catch (DateTimeParseException | IllegalArgumentException ignored) {
                // try the next pattern
            }
        }
        throw new IllegalArgumentException("Not a readable date: " + text);
    }
}
