// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

/** A plug-in run scheduled for an event; the project only names the type. */
public class ScheduledEventPluginDetail {
}
