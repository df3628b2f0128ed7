// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datarecord.paging;

import java.io.Serializable;

/** Position of the last record of a page in a flat record listing. */
public class DataRecordPageId implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Long lastRecordId;

    public DataRecordPageId(Long lastRecordId) {
        this.lastRecordId = lastRecordId;
    }

    public Long getLastRecordId() {
        return lastRecordId;
    }
}
