package com.renlavex.sapio.commons.temporal;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQueries;

/**
 * General {@link TemporalAccessor} Utilities (LocalDateTime, ZonedDateTime, Instant, etc). Conversions will make some assumptions in the absence of info. A missing time is set to the
 * start (i.e. 00:00:00) of the given date and a missing date is set to the epoch date (January 1st 1970). A missing zone falls back to the supplied zone or the system default.
 *
 */
public final class TemporalUtil {
	/**
	 * Not instantiable.
	 */
	private TemporalUtil() {
		// Throwing here makes the private constructor fail even when it is called through
		// reflection.
		throw new RuntimeException();
	}

	/**
	 * Obtain milliseconds of the given time accessor or null if time accessor is null.
	 * @param temporal A time accessor
	 * @return The number of milliseconds
	 */
	public static Long toMilli(TemporalAccessor temporal) {
		return toMilli(temporal, ZoneId.systemDefault());
	}

	/**
	 * Obtain milliseconds of the given time accessor or null if time accessor is null (using the supplied zone if the temporal accessor has none).
	 * @param temporal A time accessor
	 * @param zone The fallback zone
	 * @return The number of milliseconds
	 */
	public static Long toMilli(TemporalAccessor temporal, ZoneId zone) {
		// A null instant, from a null or unconvertible accessor, becomes a null result rather than
		// an exception. toEpochMilli throws ArithmeticException when the instant is too far from
		// the epoch to fit in a long of milliseconds.
		Instant instant = toInstant(temporal, zone);
		if (instant == null) return null;
		return instant.toEpochMilli();
	}

	/**
	 * Obtain instant of the given time accessor or null if time accessor is null or cannot be composed to represent a specific instant.
	 * <p>
	 * @param temporal The time accessor
	 * @return The instant or null
	 */
	public static Instant toInstant(TemporalAccessor temporal) {
		return toInstant(temporal, ZoneId.systemDefault());
	}

	/**
	 * Obtain instant of the given time accessor or null if time accessor is null or cannot be composed to represent a specific instant (using the supplied zone if the temporal accessor has none).
	 * <p>
	 * @param temporal The time accessor
	 * @param zone The fallback zone
	 * @return The instant or null
	 */
	public static Instant toInstant(TemporalAccessor temporal, ZoneId zone) {
		// Null in gives null out. A null zone is passed on to toZonedDateTime, which replaces it
		// with the system default.
		if (temporal == null) return null;
		// Shortcut when no conversion is needed.
		if (temporal instanceof Instant) return (Instant) temporal;
		try {
			/*
			 * Fails for accessors that don't carry a complete instant.
			 */
			return Instant.from(temporal);
		} catch (Throwable e) {
			/*
			 * Fall back to the raw epoch fields if they are available.
			 */
			if (temporal.isSupported(ChronoField.INSTANT_SECONDS)) {
				// This branch requires NANO_OF_SECOND to be supported as well. Otherwise get
				// throws, and because this runs inside the catch, that exception reaches the
				// caller.
				long instantSecs = temporal.getLong(ChronoField.INSTANT_SECONDS);
				/*
				 * Lets assume we can obtain at least a nano of the second.
				 */
				int nanoOfSecond = temporal.get(ChronoField.NANO_OF_SECOND);
				return Instant.ofEpochSecond(instantSecs, nanoOfSecond);
			}
			/*
			 * Otherwise build a ZonedDateTime out of whatever date and time
			 * fields are present.
			 */
			ZonedDateTime zdt = toZonedDateTime(temporal, zone);
			// Null when the accessor has neither a date nor a time of day.
			if (zdt == null) return null;
			return zdt.toInstant();
		}
	}

	/**
	 * Obtain the LocalTime version of this TemporalAccessor. Can return null if given null. The LocalTime is generated based on the LocalTime contained within the TemporalAccessor if it exists, or based on fields
	 * representative of the time of day.
	 * @param temporal The time accessor
	 * @return The localtime or null
	 */
	public static LocalTime toLocalTime(TemporalAccessor temporal) {
		if (temporal == null) return null;
		// Shortcut when no conversion is needed.
		if (temporal instanceof LocalTime) return (LocalTime) temporal;
		// If LocalTime.from fails, the query fallback returns null when no time of day can be
		// obtained. Callers such as toLocalDateTime rely on that null.
		try {
			/*
			 * Fails for accessors that don't carry a complete time.
			 */
			return LocalTime.from(temporal);
		} catch (Throwable e) {
			/*
			 * If at least some fields are set such as hours or something, query
			 * will generate whatever fields it can.
			 */
			return temporal.query(TemporalQueries.localTime());
		}
	}

	/**
	 * Obtain the LocalDate version of this TemporalAccessor. Can return null if given null. The LocalDate is generated based on the LocalDate contained within the TemporalAccessor if it exists, or based on fields
	 * representative of a calendar date.
	 * @param temporal The time accessor
	 * @return The LocalDate or null
	 */
	public static LocalDate toLocalDate(TemporalAccessor temporal) {
		if (temporal == null) return null;
		// Shortcut when no conversion is needed.
		if (temporal instanceof LocalDate) return (LocalDate) temporal;
		// If LocalDate.from fails, the query fallback returns null when no date can be obtained.
		// The callers below then treat the accessor as having no date.
		try {
			/*
			 * Fails for accessors that don't carry a complete date.
			 */
			return LocalDate.from(temporal);
		} catch (Throwable e) {
			/*
			 * If at least some fields are set such as year or something, query
			 * will generate whatever fields it can.
			 */
			return temporal.query(TemporalQueries.localDate());
		}
	}

	/**
	 * Obtain the LocalDateTime version of this TemporalAccessor. Can return null if given null. The LocalDateTime is generated based on the LocalDateTime contained within the TemporalAccessor if it exists, or based
	 * on its date and time fields. If only a date is present, a LocalDateTime at 0:00:00 of that date will be created. Returns null if it's not representative
	 * of a calendar date.
	 * @param temporal The time accessor
	 * @return The LocalDateTime or null
	 */
	public static LocalDateTime toLocalDateTime(TemporalAccessor temporal) {
		if (temporal == null) return null;
		// Shortcut when no conversion is needed.
		if (temporal instanceof LocalDateTime) return (LocalDateTime) temporal;
		try {
			/*
			 * Fails for accessors that don't carry a complete date and time.
			 */
			return LocalDateTime.from(temporal);
		} catch (Throwable e) {
			/*
			 * Combine whatever date and time parts can be extracted.
			 */
			LocalDate date = toLocalDate(temporal);
			LocalTime time = toLocalTime(temporal);
			// Both parts present: combine them. Unlike toZonedDateTime, a time without a date does
			// not get the epoch date here.
			if ((date != null) && (time != null)) {
				return LocalDateTime.of(date, time);
			} else if (date != null) {
				/*
				 * Only a date: use the start of that day.
				 */
				return date.atStartOfDay();
			}
			// Null whenever no date can be extracted, even if a time of day is present.
			return null;
		}
	}

	/**
	 * Obtain ZonedDateTime of the given time accessor or null if time accessor is null or cannot be composed to represent a specific zoned datetime (using the systemdefault as a fallback if necessary).
	 * <p>
	 * @param temporal The time accessor
	 * @return The ZonedDateTime or null
	 */
	public static ZonedDateTime toZonedDateTime(TemporalAccessor temporal) {
		return toZonedDateTime(temporal, ZoneId.systemDefault());
	}

	/**
	 * Obtain ZonedDateTime of the given time accessor or null if time accessor is null or cannot be composed to represent a specific zoned datetime (using the provided zone as a fallback if necessary).
	 * <p>
	 * @param temporal The time accessor
	 * @param zone The fallback zone
	 * @return The ZonedDateTime or null
	 */
	public static ZonedDateTime toZonedDateTime(TemporalAccessor temporal, ZoneId zone) {
		if (temporal == null) return null;
		// Shortcut when no conversion is needed.
		if (temporal instanceof ZonedDateTime) return (ZonedDateTime) temporal;
		try {
			/*
			 * Fails for accessors that don't carry a complete zoned date and time.
			 */
			return ZonedDateTime.from(temporal);
		} catch (Throwable e) {
			/*
			 * Prefer the accessor's own zone, then the supplied one, then the
			 * system default.
			 */
			ZoneId possibleZone = temporal.query(TemporalQueries.zone());
			// The accessor's own zone wins over the parameter. The parameter is only a fallback,
			// and a null parameter means the system default.
			if (possibleZone != null) {
				zone = possibleZone;
			} else if (zone == null) {
				zone = ZoneId.systemDefault();
			}
			if (temporal instanceof Instant) return ((Instant) temporal).atZone(zone);
			LocalDate date = toLocalDate(temporal);
			LocalTime time = toLocalTime(temporal);
			// ZonedDateTime.of and atStartOfDay follow java.time rules. A local time inside a
			// daylight saving gap is moved forward by the gap length, and in an overlap the
			// earlier offset is used.
			if ((date != null) && (time != null)) {
				return ZonedDateTime.of(date, time, zone);
			} else if (date != null) {
				/*
				 * If its just a date and no time, this is assumed to be the
				 * start of the day (the 12am midnight) of that date in the
				 * resolved zone.
				 */
				return date.atStartOfDay(zone);
			} else if (time != null) {
				/*
				 * If we only have a time, put it on the epoch date (January 1st
				 * 1970) in the resolved zone.
				 */
				return ZonedDateTime.of(LocalDate.EPOCH, time, zone);
			}
			// Neither a date nor a time of day could be extracted.
			return null;
		}
	}
}
