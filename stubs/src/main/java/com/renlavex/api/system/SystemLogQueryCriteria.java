// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.system;

import java.util.List;

/**
 * Filters, sort and paging for a system log query. A null or empty filter list does not filter;
 * a null sort means sorting by timestamp.
 */
public class SystemLogQueryCriteria {

    /** Column to sort the page by. */
    public enum SortBy {
        TIMESTAMP,
        EVENTTYPE,
        DATATYPENAME,
        RECORDID,
        DESCRIPTION,
        USERNAME,
        FULLNAME,
        USERCOMMENT,
        RECORDNAME,
        DATAFIELDNAME,
        ORIGINALVALUE,
        NEWVALUE
    }

    private final List<SystemLogEventType> filterEventTypes;
    private final Long filterNewerThan;
    private final Long filterOlderThan;
    private final List<String> filterDataTypeNames;
    private final List<Long> filterRecordIds;
    private final List<String> filterUsernames;
    private final List<String> filterFullNames;
    private final List<String> filterUserComments;
    private final List<String> filterDescriptions;
    private final List<String> filterRecordNames;
    private final List<String> filterDataFieldNames;
    private final List<String> filterOriginalValues;
    private final List<String> filterNewValues;
    private final SortBy sortBy;
    private final int offset;
    private final int pageSize;

    private SystemLogQueryCriteria(Builder b) {
        this.filterEventTypes = b.filterEventTypes;
        this.filterNewerThan = b.filterNewerThan;
        this.filterOlderThan = b.filterOlderThan;
        this.filterDataTypeNames = b.filterDataTypeNames;
        this.filterRecordIds = b.filterRecordIds;
        this.filterUsernames = b.filterUsernames;
        this.filterFullNames = b.filterFullNames;
        this.filterUserComments = b.filterUserComments;
        this.filterDescriptions = b.filterDescriptions;
        this.filterRecordNames = b.filterRecordNames;
        this.filterDataFieldNames = b.filterDataFieldNames;
        this.filterOriginalValues = b.filterOriginalValues;
        this.filterNewValues = b.filterNewValues;
        this.sortBy = b.sortBy;
        this.offset = b.offset;
        this.pageSize = b.pageSize;
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<SystemLogEventType> getFilterEventTypes() {
        return filterEventTypes;
    }

    /** Only entries with a timestamp after this (epoch ms); null for no bound. */
    public Long getFilterNewerThan() {
        return filterNewerThan;
    }

    /** Only entries with a timestamp before this (epoch ms); null for no bound. */
    public Long getFilterOlderThan() {
        return filterOlderThan;
    }

    public List<String> getFilterDataTypeNames() {
        return filterDataTypeNames;
    }

    public List<Long> getFilterRecordIds() {
        return filterRecordIds;
    }

    public List<String> getFilterUsernames() {
        return filterUsernames;
    }

    public List<String> getFilterFullNames() {
        return filterFullNames;
    }

    public List<String> getFilterUserComments() {
        return filterUserComments;
    }

    public List<String> getFilterDescriptions() {
        return filterDescriptions;
    }

    public List<String> getFilterRecordNames() {
        return filterRecordNames;
    }

    public List<String> getFilterDataFieldNames() {
        return filterDataFieldNames;
    }

    public List<String> getFilterOriginalValues() {
        return filterOriginalValues;
    }

    public List<String> getFilterNewValues() {
        return filterNewValues;
    }

    public SortBy getSortBy() {
        return sortBy;
    }

    public int getOffset() {
        return offset;
    }

    public int getPageSize() {
        return pageSize;
    }

    public static class Builder {
        private List<SystemLogEventType> filterEventTypes;
        private Long filterNewerThan;
        private Long filterOlderThan;
        private List<String> filterDataTypeNames;
        private List<Long> filterRecordIds;
        private List<String> filterUsernames;
        private List<String> filterFullNames;
        private List<String> filterUserComments;
        private List<String> filterDescriptions;
        private List<String> filterRecordNames;
        private List<String> filterDataFieldNames;
        private List<String> filterOriginalValues;
        private List<String> filterNewValues;
        private SortBy sortBy;
        private int offset;
        private int pageSize;

        public Builder filterEventTypes(List<SystemLogEventType> v) { this.filterEventTypes = v; return this; }
        public Builder filterNewerThan(Long v) { this.filterNewerThan = v; return this; }
        public Builder filterOlderThan(Long v) { this.filterOlderThan = v; return this; }
        public Builder filterDataTypeNames(List<String> v) { this.filterDataTypeNames = v; return this; }
        public Builder filterRecordIds(List<Long> v) { this.filterRecordIds = v; return this; }
        public Builder filterUsernames(List<String> v) { this.filterUsernames = v; return this; }
        public Builder filterFullNames(List<String> v) { this.filterFullNames = v; return this; }
        public Builder filterUserComments(List<String> v) { this.filterUserComments = v; return this; }
        public Builder filterDescriptions(List<String> v) { this.filterDescriptions = v; return this; }
        public Builder filterRecordNames(List<String> v) { this.filterRecordNames = v; return this; }
        public Builder filterDataFieldNames(List<String> v) { this.filterDataFieldNames = v; return this; }
        public Builder filterOriginalValues(List<String> v) { this.filterOriginalValues = v; return this; }
        public Builder filterNewValues(List<String> v) { this.filterNewValues = v; return this; }
        public Builder sortBy(SortBy v) { this.sortBy = v; return this; }
        public Builder offset(int v) { this.offset = v; return this; }
        public Builder pageSize(int v) { this.pageSize = v; return this; }

        public SystemLogQueryCriteria build() {
            return new SystemLogQueryCriteria(this);
        }
    }
}
