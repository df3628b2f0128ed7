// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.notebookexperiment;

import com.renlavex.api.eln.notebookexperiment.NotebookExperiment.NotebookExperimentStatus;

import java.util.Date;

/**
 * Summary of a notebook experiment, without its entries.
 */
public class NotebookExperimentInfo {
    private final long notebookExperimentId;
    private final String notebookExperimentName;
    private final long elnExperimentRecordId;
    private final String elnExperimentDataTypeName;
    private final NotebookExperimentStatus notebookExperimentStatus;
    private final String createdBy;
    private final Date dateCreated;
    private final String lastModifiedBy;
    private final Date lastModifiedDate;
    private String notebookExperimentOwner;

    public NotebookExperimentInfo(long notebookExperimentId, String notebookExperimentName,
            long elnExperimentRecordId, String elnExperimentDataTypeName,
            NotebookExperimentStatus notebookExperimentStatus, String createdBy, Date dateCreated,
            String lastModifiedBy, Date lastModifiedDate) {
        this.notebookExperimentId = notebookExperimentId;
        this.notebookExperimentName = notebookExperimentName;
        this.elnExperimentRecordId = elnExperimentRecordId;
        this.elnExperimentDataTypeName = elnExperimentDataTypeName;
        this.notebookExperimentStatus = notebookExperimentStatus;
        this.createdBy = createdBy;
        this.dateCreated = dateCreated;
        this.lastModifiedBy = lastModifiedBy;
        this.lastModifiedDate = lastModifiedDate;
    }

    public long getNotebookExperimentId() {
        return notebookExperimentId;
    }

    public String getNotebookExperimentName() {
        return notebookExperimentName;
    }

    public long getELNExperimentRecordId() {
        return elnExperimentRecordId;
    }

    public String getElnExperimentDataTypeName() {
        return elnExperimentDataTypeName;
    }

    public NotebookExperimentStatus getNotebookExperimentStatus() {
        return notebookExperimentStatus;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    /** Null unless set: the constructor does not take the owner. */
    public String getNotebookExperimentOwner() {
        return notebookExperimentOwner;
    }

    public void setNotebookExperimentOwner(String notebookExperimentOwner) {
        this.notebookExperimentOwner = notebookExperimentOwner;
    }
}
