// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.experimententry;

public class ExperimentDashboardEntry extends ExperimentEntry {
    private String dashboardGuid;
    private Long dataSourceEntryId;

    public ExperimentDashboardEntry(long notebookExperimentId, long experimentEntryId, String experimentEntryName,
            String dataTypeName, int order) {
        super(notebookExperimentId, experimentEntryId, experimentEntryName, dataTypeName, order);
    }

    @Override
    public EnbEntryType getEnbEntryType() {
        return EnbEntryType.Dashboard;
    }

    public String getDashboardGuid() {
        return dashboardGuid;
    }

    public void setDashboardGuid(String dashboardGuid) {
        this.dashboardGuid = dashboardGuid;
    }

    public Long getDataSourceEntryId() {
        return dataSourceEntryId;
    }

    public void setDataSourceEntryId(Long dataSourceEntryId) {
        this.dataSourceEntryId = dataSourceEntryId;
    }
}
