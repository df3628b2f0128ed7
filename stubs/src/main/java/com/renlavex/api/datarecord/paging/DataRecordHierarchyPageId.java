// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datarecord.paging;

import java.io.Serializable;

/** Position of the last (source record, related record) pair of a page in a hierarchy listing. */
public class DataRecordHierarchyPageId implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Long sourceRecordId;
    private final Long relatedRecordId;

    public DataRecordHierarchyPageId(Long sourceRecordId, Long relatedRecordId) {
        this.sourceRecordId = sourceRecordId;
        this.relatedRecordId = relatedRecordId;
    }

    public Long getSourceRecordId() {
        return sourceRecordId;
    }

    public Long getRelatedRecordId() {
        return relatedRecordId;
    }
}
