/*
 * JSON form of a scheduled plugin: status, plugin class name, the schedule as sets of calendar
 * numbers, and retry settings. The detail constructor maps a live plugin into these fields,
 * turning month and weekday values into calendar numbers. Every schedule setter stores an empty
 * set in place of null, so values set through them read back non-null.
 */
package com.renlavex.sapio.commons.exemplar.config.importexport.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.renlavex.api.plugin.Schedule;
import com.renlavex.api.plugin.ScheduledPluginDetail;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScheduledPluginPojo {

    @JsonProperty("status")
    private String status; // Enabled, Disabled

    @JsonProperty("class_name")
    private String className;

    // Schedule:
    @JsonProperty("hours")
    private Set<Integer> hours;
    @JsonProperty("minutes")
    private Set<Integer> minutes;
    @JsonProperty("months")
    private Set<Integer> months;
    @JsonProperty("days_of_week")
    private Set<Integer> daysOfWeek;
    @JsonProperty("days_of_month")
    private Set<Integer> daysOfMonth;

    // Retry configuration
    @JsonProperty("retry")
    private boolean retry = false;
    @JsonProperty("retry_attempt_count")
    private int retryAttemptCount = 3;
    @JsonProperty("retry_interval")
    private int retryInterval = 5;

    public ScheduledPluginPojo() {
    }

    public ScheduledPluginPojo(ScheduledPluginDetail plugin) {
        // Only a paused plugin is written as "Disabled"; every other status becomes "Enabled".
        this.setStatus(plugin.getPluginStatus() == ScheduledPluginDetail.PluginStatus.PAUSED ? "Disabled" : "Enabled");
        // A plugin without a server descriptor gets a null class name, which
        // ScheduledPluginPojoList uses to drop it.
        this.setClassName(plugin.getServerPluginDescriptor() == null ? null : plugin.getServerPluginDescriptor().getClassName());
        this.setRetry(plugin.isRetryOnFailure());
        this.setRetryInterval(plugin.getRetryInterval());
        this.setRetryAttemptCount(plugin.getNumberOfFailureAttempts());

        // The schedule is dereferenced directly, so the detail must carry one.
        Schedule schedule = plugin.getSchedule();
        // Hours, minutes and days of month keep the set objects the schedule returns, while months
        // and weekdays are rebuilt as new sets of their calendar numbers.
        this.setHours(schedule.getHours());
        this.setMinutes(schedule.getMinutes());
        // The month and weekday sets must be non-null here because stream is called on them.
        this.setMonths(schedule.getMonths().stream().map(Schedule.Month::getCalendarNumber).collect(Collectors.toSet()));
        this.setDaysOfWeek(schedule.getDaysOfTheWeek().stream().map(Schedule.DayOfWeek::getCalendarNumber).collect(Collectors.toSet()));
        this.setDaysOfMonth(schedule.getDaysOfMonth());
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Set<Integer> getHours() {
        return hours;
    }

    public void setHours(Set<Integer> hours) {
        // A null set becomes a new empty HashSet, so a missing schedule part reads back as empty
        // rather than null.
        this.hours = hours == null ? new HashSet<>() : hours;
    }

    public Set<Integer> getMinutes() {
        return minutes;
    }

    public void setMinutes(Set<Integer> minutes) {
        this.minutes = minutes == null ? new HashSet<>() : minutes;
    }

    public Set<Integer> getMonths() {
        return months;
    }

    public void setMonths(Set<Integer> months) {
        this.months = months == null ? new HashSet<>() : months;
    }

    public Set<Integer> getDaysOfWeek() {
        return daysOfWeek;
    }

    public void setDaysOfWeek(Set<Integer> daysOfWeek) {
        this.daysOfWeek = daysOfWeek == null ? new HashSet<>() : daysOfWeek;
    }

    public Set<Integer> getDaysOfMonth() {
        return daysOfMonth;
    }

    public void setDaysOfMonth(Set<Integer> daysOfMonth) {
        this.daysOfMonth = daysOfMonth == null ? new HashSet<>() : daysOfMonth;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public int getRetryAttemptCount() {
        return retryAttemptCount;
    }

    public void setRetryAttemptCount(int retryAttemptCount) {
        this.retryAttemptCount = retryAttemptCount;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }
}
