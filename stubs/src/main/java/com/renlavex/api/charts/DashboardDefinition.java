// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.charts;

/**
 * A stored dashboard, identified by its guid and kept under a scope.
 */
public class DashboardDefinition {

    private String dashboardGuid;
    private DashboardScope dashboardScope;

    public String getDashboardGuid() {
        return dashboardGuid;
    }

    public void setDashboardGuid(String dashboardGuid) {
        this.dashboardGuid = dashboardGuid;
    }

    public DashboardScope getDashboardScope() {
        return dashboardScope;
    }

    public void setDashboardScope(DashboardScope dashboardScope) {
        this.dashboardScope = dashboardScope;
    }
}
