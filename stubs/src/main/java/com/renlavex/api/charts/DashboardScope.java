// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.charts;

/**
 * Where a dashboard lives.
 */
public enum DashboardScope {
    PUBLIC,
    SYSTEM,
    REPORT_BUILDER_ENTRY
}
