// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.experimententry;

public class ExperimentTextEntry extends ExperimentEntry {
    private Long recordId;

    public ExperimentTextEntry(long notebookExperimentId, long experimentEntryId, String experimentEntryName,
            String dataTypeName, int order) {
        super(notebookExperimentId, experimentEntryId, experimentEntryName, dataTypeName, order);
    }

    @Override
    public EnbEntryType getEnbEntryType() {
        return EnbEntryType.Text;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }
}
