/*
 * Converts epoch-millisecond date fields and date-range fields into ZonedDateTime values or
 * formatted text. Each record-based overload reads the raw field value and checks its type. It
 * then looks up the field's definition for the record's data type through DataTypeManager and
 * hands the millis and the definition to the millis-based getZonedDateTime or getFormattedString.
 * The definition decides whether the zone is UTC or the user's offset, and supplies the format
 * pattern. Missing records, values of the wrong type, and failures inside the try blocks come back
 * as null instead of an exception.
 */
package com.renlavex.sapio.commons.exemplar.date;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.fielddefinition.VeloxDateFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxDateFieldDefinitionBase;
import com.renlavex.api.datatype.fielddefinition.VeloxDateRangeFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.user.User;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.util.time.DateRange;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.apache.commons.lang3.tuple.Pair;

public class SapioDateHelper
{

    /**
     * Protected, so subclasses can extend the helper; every shown member is static and needs no
     * instance.
     */
    protected SapioDateHelper()
    {
    }

    /**
     * Returns null for a null record, a null or non-numeric field value, or any failure while
     * reading the field, loading the definition or converting.
     */
    public static ZonedDateTime getZonedDateTime(DataRecord record, String field, ExemplarContext ctx)
    {
        if (record == null)
        {
            return null;
        }

        try
        {
            // The read is scoped to the context user, so it can fail with an access or server
            // error, which the catch below turns into null.
            Object _millis = record.getDataField(field, ctx.getUser());

            if (_millis == null || !(_millis instanceof Number))
            {
                return null;
            }

            // longValue truncates any fractional part, so a Double holding 1500.9 becomes 1500
            // millis.
            Long millis = ((Number) _millis).longValue();

            // The field definition is needed because it decides both the zone and, for formatting,
            // the pattern.
            VeloxFieldDefinition<?> def = ctx.getInstance(DataTypeManager.class).getDataTypeDefinition(record.getDataTypeName())
                    .getVeloxFieldDefinition(field, ctx.getUser());

            return getZonedDateTime(millis, def, ctx.getUser());
        } catch (Throwable t)
        {
            return null;
        }
    }

    public static String getFormattedString(DataRecord record, String field, ExemplarContext ctx)
    {
        if (record == null)
        {
            return null;
        }

        try
        {
            Object _millis = record.getDataField(field, ctx.getUser());

            if (_millis == null || !(_millis instanceof Number))
            {
                return null;
            }

            Long millis = ((Number) _millis).longValue();

            VeloxFieldDefinition<?> def = ctx.getInstance(DataTypeManager.class).getDataTypeDefinition(record.getDataTypeName())
                    .getVeloxFieldDefinition(field, ctx.getUser());

            return getFormattedString(millis, def, ctx.getUser());
        } catch (Throwable t)
        {
            return null;
        }
    }

    /**
     * Both ends of the range are converted with the same field definition and user, so start and
     * end always share one zone.
     */
    public static Pair<ZonedDateTime, ZonedDateTime> getZonedDateTimeRange(DataRecord record, String field, ExemplarContext ctx)
    {
        if (record == null)
        {
            return null;
        }

        try
        {
            Object _range = record.getDataField(field, ctx.getUser());

            if (_range == null || !(_range instanceof DateRange))
            {
                return null;
            }

            DateRange range = (DateRange) _range;

            VeloxFieldDefinition<?> def = ctx.getInstance(DataTypeManager.class).getDataTypeDefinition(record.getDataTypeName())
                    .getVeloxFieldDefinition(field, ctx.getUser());

            return Pair.of(getZonedDateTime(range.getStartMillis(), def, ctx.getUser()), getZonedDateTime(range.getEndMillis(), def, ctx.getUser()));
        } catch (Throwable t)
        {
            return null;
        }
    }

    /**
     * Produces "start - end", joining the two formatted ends with a spaced hyphen.
     */
    public static String getFormattedStringRange(DataRecord record, String field, ExemplarContext ctx)
    {
        if (record == null)
        {
            return null;
        }

        try
        {
            Object _range = record.getDataField(field, ctx.getUser());

            if (_range == null || !(_range instanceof DateRange))
            {
                return null;
            }

            DateRange range = (DateRange) _range;

            VeloxFieldDefinition<?> def = ctx.getInstance(DataTypeManager.class).getDataTypeDefinition(record.getDataTypeName())
                    .getVeloxFieldDefinition(field, ctx.getUser());

            return getFormattedString(range.getStartMillis(), def, ctx.getUser()) + " - "
                    + getFormattedString(range.getEndMillis(), def, ctx.getUser());
        } catch (Throwable t)
        {
            return null;
        }
    }

    public static ZonedDateTime getZonedDateTime(RecordModel record, String field, ExemplarContext ctx)
    {
        if (record == null)
        {
            return null;
        }

        // Unlike the DataRecord overloads, the field is read outside the try. Only failures in the
        // definition lookup and the conversion become null.
        Object _millis = record.getField(field);

        if (_millis != null && _millis instanceof Number)
        {
            Long millis = ((Number) _millis).longValue();

            try
            {
                VeloxFieldDefinition<?> def = ctx.getInstance(DataTypeManager.class).getDataTypeDefinition(record.getDataTypeName())
                        .getVeloxFieldDefinition(field, ctx.getUser());

                return getZonedDateTime(millis, def, ctx.getUser());
            } catch (Throwable t)
            {
                return null;
            }
        } else
        {
            return null;
        }
    }

    public static String getFormattedString(RecordModel record, String field, ExemplarContext ctx)
    {
        if (record == null)
        {
            return null;
        }

        Object _millis = record.getField(field);

        if (_millis != null && _millis instanceof Number)
        {
            Long millis = ((Number) _millis).longValue();

            try
            {
                VeloxFieldDefinition<?> def = ctx.getInstance(DataTypeManager.class).getDataTypeDefinition(record.getDataTypeName())
                        .getVeloxFieldDefinition(field, ctx.getUser());

                return getFormattedString(millis, def, ctx.getUser());
            } catch (Throwable t)
            {
                return null;
            }
        } else
        {
            return null;
        }
    }

    public static Pair<ZonedDateTime, ZonedDateTime> getZonedDateTimeRange(RecordModel record, String field, ExemplarContext ctx)
    {
        if (record == null)
        {
            return null;
        }

        // Only a DateRange value is accepted; a plain numeric date field here gives null.
        Object _range = record.getField(field);

        if (_range != null && _range instanceof DateRange)
        {
            DateRange range = (DateRange) _range;

            try
            {
                VeloxFieldDefinition<?> def = ctx.getInstance(DataTypeManager.class).getDataTypeDefinition(record.getDataTypeName())
                        .getVeloxFieldDefinition(field, ctx.getUser());

                return Pair.of(getZonedDateTime(range.getStartMillis(), def, ctx.getUser()), getZonedDateTime(range.getEndMillis(), def, ctx.getUser()));
            } catch (Throwable t)
            {
                return null;
            }
        } else
        {
            return null;
        }
    }

    public static String getFormattedStringRange(RecordModel record, String field, ExemplarContext ctx)
    {
        if (record == null)
        {
            return null;
        }

        Object _range = record.getField(field);

        if (_range != null && _range instanceof DateRange)
        {
            DateRange range = (DateRange) _range;

            try
            {
                VeloxFieldDefinition<?> def = ctx.getInstance(DataTypeManager.class).getDataTypeDefinition(record.getDataTypeName())
                        .getVeloxFieldDefinition(field, ctx.getUser());

                return getFormattedString(range.getStartMillis(), def, ctx.getUser()) + " - "
                        + getFormattedString(range.getEndMillis(), def, ctx.getUser());
            } catch (Throwable t)
            {
                return null;
            }
        } else
        {
            return null;
        }
    }

    /**
     * Picks the zone in this order: UTC for a static date or static range definition, the JVM
     * default when there is no user, otherwise the user's fixed UTC offset. For example, millis 0
     * with an offset of -18000 seconds gives 19:00 on the previous day at -05:00.
     */
    public static ZonedDateTime getZonedDateTime(Long millis, VeloxFieldDefinition<?> def, User user)
    {
        if (millis == null)
        {
            return null;
        }

        // Stays false for a null definition or any other field type, so only date and date-range
        // definitions can force UTC.
        boolean staticDate = false;

        if (def != null)
        {
            if (def instanceof VeloxDateFieldDefinition)
            {
                staticDate = ((VeloxDateFieldDefinition) def).isStaticDate();
            } else if ((Object) def instanceof VeloxDateRangeFieldDefinition)
            {
                staticDate = ((VeloxDateRangeFieldDefinition) (Object) def).isStatic();
            }
        }

        ZoneId zone;

        // Static dates ignore the user, so one stored instant shows the same wall-clock value to
        // every user.
        if (staticDate)
        {
            zone = ZoneOffset.UTC;
        } else if (user == null)
        {
            zone = ZoneId.systemDefault();
        } else
        {
            // The user's offset becomes a fixed ZoneOffset rather than a region zone, so
            // daylight-saving changes are not applied to the instant being shown.
            try
            {
                int offset = user.getUtcOffsetSeconds();
                // ZoneOffset.ofTotalSeconds throws for offsets beyond plus or minus 64800 seconds.
                // That failure, like any failure reading the offset, falls back to the system
                // default zone.
                zone = ZoneOffset.ofTotalSeconds(offset);
            } catch (Throwable t)
            {
                zone = ZoneId.systemDefault();
            }
        }

        return Instant.ofEpochMilli(millis).atZone(zone);
    }

    /**
     * Returns null only when the millis are null. It otherwise throws if the pattern is invalid;
     * the record-based callers catch that and return null.
     */
    public static String getFormattedString(Long millis, VeloxFieldDefinition<?> def, User user)
    {
        ZonedDateTime date = getZonedDateTime(millis, def, user);

        if (date == null)
        {
            return null;
        }

        // Fallback pattern: three-letter month, two-digit day, four-digit year and 24-hour time
        // with seconds.
        String format = "MMM dd, yyyy HH:mm:ss";

        // Any date-style definition overrides the fallback with its own pattern, so the default
        // applies only to a null definition or one of another kind.
        if (def != null && (Object) def instanceof VeloxDateFieldDefinitionBase)
        {
            format = ((VeloxDateFieldDefinitionBase) (Object) def).getDateTimeFormat();
        }

        // ofPattern uses the JVM default locale, so month names follow the server locale, not the
        // user.
        return date.format(DateTimeFormatter.ofPattern(format));
    }
}
