// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.system;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One page of a system log query. */
public class SystemLogQueryResult {
    private final boolean hasNextPage;
    private final List<SystemLogEntry> pageResultList;
    private final int actualPageSize;

    private SystemLogQueryResult(Builder b) {
        this.hasNextPage = b.hasNextPage;
        this.pageResultList = b.pageResultList == null ? Collections.emptyList()
                : Collections.unmodifiableList(new ArrayList<>(b.pageResultList));
        this.actualPageSize = b.actualPageSize;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<SystemLogEntry> getPageResultList() {
        return pageResultList;
    }

    public int getActualPageSize() {
        return actualPageSize;
    }

    public static class Builder {
        private boolean hasNextPage;
        private List<SystemLogEntry> pageResultList;
        private int actualPageSize;

        public Builder hasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
            return this;
        }

        public Builder pageResultList(List<SystemLogEntry> pageResultList) {
            this.pageResultList = pageResultList;
            return this;
        }

        public Builder actualPageSize(int actualPageSize) {
            this.actualPageSize = actualPageSize;
            return this;
        }

        public SystemLogQueryResult build() {
            return new SystemLogQueryResult(this);
        }
    }
}
