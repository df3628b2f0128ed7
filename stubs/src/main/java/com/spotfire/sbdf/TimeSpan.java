// Stand-in for the SBDF writer library (not served by any registry), written from the project's callers; not the library's real code.
package com.spotfire.sbdf;

import java.time.Duration;

/**
 * A length of time in milliseconds; the value type of {@link ValueType#TIMESPAN} columns.
 */
public final class TimeSpan {
    private final long milliseconds;

    public TimeSpan(long milliseconds) {
        this.milliseconds = milliseconds;
    }

    public long getMilliseconds() {
        return milliseconds;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TimeSpan && ((TimeSpan) o).milliseconds == milliseconds;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(milliseconds);
    }

    /** ISO-8601 duration, e.g. "PT1H" for 3600000 ms. */
    @Override
    public String toString() {
        return Duration.ofMillis(milliseconds).toString();
    }
}
