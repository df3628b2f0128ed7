// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

import java.util.Calendar;
import java.util.Set;

/** When a scheduled plug-in runs, cron-like: the minutes, hours, days and months it may run in. */
public class Schedule {

    /** A month, with its java.util.Calendar number. */
    public enum Month {
        JANUARY(Calendar.JANUARY),
        FEBRUARY(Calendar.FEBRUARY),
        MARCH(Calendar.MARCH),
        APRIL(Calendar.APRIL),
        MAY(Calendar.MAY),
        JUNE(Calendar.JUNE),
        JULY(Calendar.JULY),
        AUGUST(Calendar.AUGUST),
        SEPTEMBER(Calendar.SEPTEMBER),
        OCTOBER(Calendar.OCTOBER),
        NOVEMBER(Calendar.NOVEMBER),
        DECEMBER(Calendar.DECEMBER);

        private final int calendarNumber;

        Month(int calendarNumber) {
            this.calendarNumber = calendarNumber;
        }

        public int getCalendarNumber() {
            return calendarNumber;
        }
    }

    /** A day of the week, with its java.util.Calendar number. */
    public enum DayOfWeek {
        SUNDAY(Calendar.SUNDAY),
        MONDAY(Calendar.MONDAY),
        TUESDAY(Calendar.TUESDAY),
        WEDNESDAY(Calendar.WEDNESDAY),
        THURSDAY(Calendar.THURSDAY),
        FRIDAY(Calendar.FRIDAY),
        SATURDAY(Calendar.SATURDAY);

        private final int calendarNumber;

        DayOfWeek(int calendarNumber) {
            this.calendarNumber = calendarNumber;
        }

        public int getCalendarNumber() {
            return calendarNumber;
        }
    }

    private final Set<Integer> minutes;
    private final Set<Integer> hours;
    private final Set<Integer> daysOfMonth;
    private final Set<Month> months;
    private final Set<DayOfWeek> daysOfTheWeek;

    public Schedule(Set<Integer> minutes, Set<Integer> hours, Set<Integer> daysOfMonth, Set<Month> months,
            Set<DayOfWeek> daysOfTheWeek) {
        this.minutes = minutes;
        this.hours = hours;
        this.daysOfMonth = daysOfMonth;
        this.months = months;
        this.daysOfTheWeek = daysOfTheWeek;
    }

    public Set<Integer> getMinutes() {
        return minutes;
    }

    public Set<Integer> getHours() {
        return hours;
    }

    public Set<Integer> getDaysOfMonth() {
        return daysOfMonth;
    }

    public Set<Month> getMonths() {
        return months;
    }

    public Set<DayOfWeek> getDaysOfTheWeek() {
        return daysOfTheWeek;
    }
}
