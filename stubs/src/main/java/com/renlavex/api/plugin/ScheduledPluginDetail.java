// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

/** A server plug-in run on a schedule, with its retry settings and status. */
public class ScheduledPluginDetail {

    /** Whether the scheduled plug-in is running or paused. */
    public enum PluginStatus {
        RUNNING,
        PAUSED
    }

    private final String name;
    private final ServerPluginDescriptor serverPluginDescriptor;
    private long scheduledPluginId;
    private PluginStatus pluginStatus;
    private Schedule schedule;
    private boolean retryOnFailure;
    private int retryInterval;
    private int numberOfFailureAttempts;

    public ScheduledPluginDetail(String name, ServerPluginDescriptor serverPluginDescriptor) {
        this.name = name;
        this.serverPluginDescriptor = serverPluginDescriptor;
    }

    public String getName() {
        return name;
    }

    public ServerPluginDescriptor getServerPluginDescriptor() {
        return serverPluginDescriptor;
    }

    public long getScheduledPluginId() {
        return scheduledPluginId;
    }

    public void setScheduledPluginId(long scheduledPluginId) {
        this.scheduledPluginId = scheduledPluginId;
    }

    public PluginStatus getPluginStatus() {
        return pluginStatus;
    }

    public void setPluginStatus(PluginStatus pluginStatus) {
        this.pluginStatus = pluginStatus;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    public boolean isRetryOnFailure() {
        return retryOnFailure;
    }

    public void setRetryOnFailure(boolean retryOnFailure) {
        this.retryOnFailure = retryOnFailure;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    public int getNumberOfFailureAttempts() {
        return numberOfFailureAttempts;
    }

    public void setNumberOfFailureAttempts(int numberOfFailureAttempts) {
        this.numberOfFailureAttempts = numberOfFailureAttempts;
    }
}
