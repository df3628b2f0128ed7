/*
 * Checks TemporalUtil's conversions between java.time kinds, the zone used to place local values
 * on the time line, and what comes back for incomplete or null input. Each expected value is
 * written as a UTC instant or a fixed string so that the offset arithmetic can be checked by hand.
 */
package com.renlavex.sapio.commons.temporal;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import org.junit.jupiter.api.Test;

class TemporalUtilTest {

  /** Conversions fill a missing time with the start of the day and a missing zone with the given one. */
  @Test
  void conversionsBetweenTemporalKinds() {
    ZoneId plusOne = ZoneOffset.ofHours(1);
    // Midnight on 2 January at +01:00 is 23:00 UTC on 1 January, so the epoch millis are those of
    // that instant.
    assertEquals(Instant.parse("2024-01-01T23:00:00Z").toEpochMilli(), TemporalUtil.toMilli(LocalDate.of(2024, 1, 2), plusOne));
    assertEquals(Instant.parse("2024-01-02T09:30:00Z"), TemporalUtil.toInstant(LocalDateTime.of(2024, 1, 2, 10, 30), plusOne));
    // 10:00 at +02:00 is 08:00 UTC; the +01:00 argument would have given 09:00, so the expected
    // value shows it was ignored.
    assertEquals(Instant.parse("2024-01-02T08:00:00Z"),
        TemporalUtil.toInstant(OffsetDateTime.of(2024, 1, 2, 10, 0, 0, 0, ZoneOffset.ofHours(2)), plusOne), "own offset wins");
    // The parser gives a bare TemporalAccessor that holds only a date, and it gets the same
    // start-of-day and zone handling as a LocalDate.
    assertEquals(Instant.parse("2024-01-01T23:00:00Z"),
        TemporalUtil.toInstant(DateTimeFormatter.ISO_LOCAL_DATE.parse("2024-01-02"), plusOne), "a parsed date alone");

    assertEquals(LocalDateTime.of(2024, 1, 2, 0, 0), TemporalUtil.toLocalDateTime(LocalDate.of(2024, 1, 2)));
    assertEquals(LocalTime.of(10, 30), TemporalUtil.toLocalTime(OffsetDateTime.of(2024, 1, 2, 10, 30, 0, 0, ZoneOffset.UTC)));
    // A parsed date-time drops its 10:30 time to give only the date.
    assertEquals(LocalDate.of(2024, 1, 2), TemporalUtil.toLocalDate(DateTimeFormatter.ISO_LOCAL_DATE_TIME.parse("2024-01-02T10:30")));
    assertEquals(plusOne, TemporalUtil.toZonedDateTime(LocalDate.of(2024, 1, 2), plusOne).getZone());
    // A time alone is put on 1970-01-01, the epoch date; New York is at -05:00 in January, so the
    // time stays 02:00 with that offset.
    assertEquals("1970-01-01T02:00-05:00[America/New_York]",
        TemporalUtil.toZonedDateTime(LocalTime.of(2, 0), ZoneId.of("America/New_York")).toString(), "a time alone");
  }

  /** An instant is shown in the given zone. */
  @Test
  void anInstantInTheGivenZone() {
    // 10:30 UTC shown at +01:00 reads 11:30 with the offset written out.
    assertEquals("2024-01-02T11:30+01:00",
        TemporalUtil.toZonedDateTime(Instant.parse("2024-01-02T10:30:00Z"), ZoneOffset.ofHours(1)).toString());
  }

  /** Accessors without a date give null where a date is needed; null gives null. */
  @Test
  void incompleteOrMissingInput() {
    assertNull(TemporalUtil.toLocalDateTime(LocalTime.NOON));
    // A YearMonth has no day, so no instant can be formed and null comes back.
    assertNull(TemporalUtil.toMilli(YearMonth.of(2024, 1)));
    assertNull(TemporalUtil.toInstant(null));
    assertNull(TemporalUtil.toZonedDateTime(null, ZoneOffset.UTC));
  }
}
