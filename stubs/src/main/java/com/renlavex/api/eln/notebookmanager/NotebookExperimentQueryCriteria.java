// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.notebookmanager;

import com.renlavex.api.eln.notebookexperiment.NotebookExperiment.NotebookExperimentStatus;

import java.util.Collection;

/**
 * Filters for listing notebook experiments. A null collection means no filter of that kind.
 */
public class NotebookExperimentQueryCriteria {
    private Collection<Long> notebookExperimentIdWhitelist;
    private Collection<Long> notebookExperimentIdBlacklist;
    private Collection<String> ownedByWhitelist;
    private Collection<String> ownedByBlacklist;
    private Collection<NotebookExperimentStatus> statusWhitelist;
    private long limit = Long.MAX_VALUE;

    public Collection<Long> getNotebookExperimentIdWhitelist() {
        return notebookExperimentIdWhitelist;
    }

    public void setNotebookExperimentIdWhitelist(Collection<Long> notebookExperimentIdWhitelist) {
        this.notebookExperimentIdWhitelist = notebookExperimentIdWhitelist;
    }

    public Collection<Long> getNotebookExperimentIdBlacklist() {
        return notebookExperimentIdBlacklist;
    }

    public void setNotebookExperimentIdBlacklist(Collection<Long> notebookExperimentIdBlacklist) {
        this.notebookExperimentIdBlacklist = notebookExperimentIdBlacklist;
    }

    public Collection<String> getOwnedByWhitelist() {
        return ownedByWhitelist;
    }

    public void setOwnedByWhitelist(Collection<String> ownedByWhitelist) {
        this.ownedByWhitelist = ownedByWhitelist;
    }

    public Collection<String> getOwnedByBlacklist() {
        return ownedByBlacklist;
    }

    public void setOwnedByBlacklist(Collection<String> ownedByBlacklist) {
        this.ownedByBlacklist = ownedByBlacklist;
    }

    public Collection<NotebookExperimentStatus> getStatusWhitelist() {
        return statusWhitelist;
    }

    public void setStatusWhitelist(Collection<NotebookExperimentStatus> statusWhitelist) {
        this.statusWhitelist = statusWhitelist;
    }

    /** Maximum number of results; no limit unless set. */
    public long getLimit() {
        return limit;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }
}
