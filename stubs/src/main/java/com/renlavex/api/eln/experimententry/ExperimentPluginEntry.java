// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.experimententry;

public class ExperimentPluginEntry extends ExperimentEntry {
    private String pluginName;

    public ExperimentPluginEntry(long notebookExperimentId, long experimentEntryId, String experimentEntryName,
            String dataTypeName, int order) {
        super(notebookExperimentId, experimentEntryId, experimentEntryName, dataTypeName, order);
    }

    @Override
    public EnbEntryType getEnbEntryType() {
        return EnbEntryType.Plugin;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }
}
