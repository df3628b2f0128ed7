// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datarecord.paging;

import java.io.Serializable;
import java.util.List;

/** One page of results plus the criteria for the next page (null when there is none). */
public class DataRecordPageResult<I, T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<T> resultList;
    private final DataRecordPageCriteria<I> nextPageCriteria;

    public DataRecordPageResult(List<T> resultList, DataRecordPageCriteria<I> nextPageCriteria) {
        this.resultList = resultList;
        this.nextPageCriteria = nextPageCriteria;
    }

    public List<T> getResultList() {
        return resultList;
    }

    public DataRecordPageCriteria<I> getNextPageCriteria() {
        return nextPageCriteria;
    }

    public boolean isNextPageAvailable() {
        return nextPageCriteria != null;
    }
}
