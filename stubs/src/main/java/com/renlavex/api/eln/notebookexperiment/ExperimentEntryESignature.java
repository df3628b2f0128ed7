// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.notebookexperiment;

import com.renlavex.api.eln.experimententry.ExperimentEntryStatus;

import java.util.Date;

/**
 * One e-signature on an experiment entry.
 */
public class ExperimentEntryESignature {
    private long notebookExperimentId;
    private long experimentEntryId;
    private String username;
    private Date timestamp;
    private Date approvalDueDate;
    private String comments;
    private ExperimentEntryStatus experimentEntryStatus;

    public long getNotebookExperimentId() {
        return notebookExperimentId;
    }

    public void setNotebookExperimentId(long notebookExperimentId) {
        this.notebookExperimentId = notebookExperimentId;
    }

    public long getExperimentEntryId() {
        return experimentEntryId;
    }

    public void setExperimentEntryId(long experimentEntryId) {
        this.experimentEntryId = experimentEntryId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public Date getApprovalDueDate() {
        return approvalDueDate;
    }

    public void setApprovalDueDate(Date approvalDueDate) {
        this.approvalDueDate = approvalDueDate;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public ExperimentEntryStatus getExperimentEntryStatus() {
        return experimentEntryStatus;
    }

    public void setExperimentEntryStatus(ExperimentEntryStatus experimentEntryStatus) {
        this.experimentEntryStatus = experimentEntryStatus;
    }
}
