// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.experimententry;

public class ExperimentTempDataEntry extends ExperimentEntry {

    public ExperimentTempDataEntry(long notebookExperimentId, long experimentEntryId, String experimentEntryName,
            String dataTypeName, int order) {
        super(notebookExperimentId, experimentEntryId, experimentEntryName, dataTypeName, order);
    }

    @Override
    public EnbEntryType getEnbEntryType() {
        return EnbEntryType.TempData;
    }
}
