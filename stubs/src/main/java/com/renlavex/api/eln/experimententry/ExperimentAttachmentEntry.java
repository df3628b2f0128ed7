// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.experimententry;

public class ExperimentAttachmentEntry extends ExperimentEntry {
    private Long recordId;
    private String attachmentName;

    public ExperimentAttachmentEntry(long notebookExperimentId, long experimentEntryId, String experimentEntryName,
            String dataTypeName, int order) {
        super(notebookExperimentId, experimentEntryId, experimentEntryName, dataTypeName, order);
    }

    @Override
    public EnbEntryType getEnbEntryType() {
        return EnbEntryType.Attachment;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }
}
