// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datarecord.paging;

import java.io.Serializable;

/** Position of the last (target record, linking record) pair of a page in a side-link listing. */
public class DataRecordSideLinkPageId implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Long targetRecordId;
    private final Long linkingRecordId;

    public DataRecordSideLinkPageId(Long targetRecordId, Long linkingRecordId) {
        this.targetRecordId = targetRecordId;
        this.linkingRecordId = linkingRecordId;
    }

    public Long getTargetRecordId() {
        return targetRecordId;
    }

    public Long getLinkingRecordId() {
        return linkingRecordId;
    }
}
