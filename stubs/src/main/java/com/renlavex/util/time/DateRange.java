// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.util.time;

import java.io.Serializable;

/**
 * A span of time given by start and end instants in epoch milliseconds. The string form is
 * "start - end" in milliseconds, e.g. "1000 - 4600".
 */
public class DateRange implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Separator between the two ends in the string form. */
    public static final String SEPARATOR = " - ";

    private final long startMillis;
    private final long endMillis;

    public DateRange(long startMillis, long endMillis) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public DateRange(DateRange other) {
        this(other.startMillis, other.endMillis);
    }

    public long getStartMillis() {
        return startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    /** Parses the form produced by {@link #toString()}. */
    public static DateRange valueOf(String text) {
        if (text == null) {
            throw new IllegalArgumentException("No date range given");
        }
        int sep = text.indexOf(SEPARATOR, 1);
        if (sep < 0) {
            throw new IllegalArgumentException("Not a date range: " + text);
        }
        try {
            long start = Long.parseLong(text.substring(0, sep).trim());
            long end = Long.parseLong(text.substring(sep + SEPARATOR.length()).trim());
            return new DateRange(start, end);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a date range: " + text, e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DateRange)) {
            return false;
        }
        DateRange other = (DateRange) o;
        return startMillis == other.startMillis && endMillis == other.endMillis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(startMillis) * 31 + Long.hashCode(endMillis);
    }

    @Override
    public String toString() {
        return startMillis + SEPARATOR + endMillis;
    }
}
