// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datarecord.paging;

import java.io.Serializable;

/** Which page to fetch: the id of the last entry already seen (null for the first page) and the page size. */
public class DataRecordPageCriteria<I> implements Serializable {
    private static final long serialVersionUID = 1L;

    private final I lastRetrievedId;
    private final Integer pageSize;

    public DataRecordPageCriteria(I lastRetrievedId, Integer pageSize) {
        this.lastRetrievedId = lastRetrievedId;
        this.pageSize = pageSize;
    }

    public I getLastRetrievedId() {
        return lastRetrievedId;
    }

    public Integer getPageSize() {
        return pageSize;
    }
}
