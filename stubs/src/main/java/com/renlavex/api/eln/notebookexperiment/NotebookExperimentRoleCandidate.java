// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.notebookexperiment;

/**
 * The roles a user may be given in notebook experiments under a record.
 */
public class NotebookExperimentRoleCandidate {
    private String username;
    private boolean author;
    private boolean witness;
    private boolean reviewer;
    private boolean approver;

    public NotebookExperimentRoleCandidate(String username, boolean author, boolean witness, boolean reviewer,
            boolean approver) {
        this.username = username;
        this.author = author;
        this.witness = witness;
        this.reviewer = reviewer;
        this.approver = approver;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isAuthor() {
        return author;
    }

    public void setAuthor(boolean author) {
        this.author = author;
    }

    public boolean isWitness() {
        return witness;
    }

    public void setWitness(boolean witness) {
        this.witness = witness;
    }

    public boolean isReviewer() {
        return reviewer;
    }

    public void setReviewer(boolean reviewer) {
        this.reviewer = reviewer;
    }

    public boolean isApprover() {
        return approver;
    }

    public void setApprover(boolean approver) {
        this.approver = approver;
    }
}
