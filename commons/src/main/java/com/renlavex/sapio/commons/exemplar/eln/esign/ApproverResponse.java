/*
 * Pairs each approver decision with the status it sets on a notebook experiment and on an
 * experiment entry, plus a label for display. NotebookEsignManager matches a chosen option back to
 * a constant by this label, so the three labels must stay distinct.
 */
package com.renlavex.sapio.commons.exemplar.eln.esign;

import com.renlavex.api.eln.experimententry.ExperimentEntryStatus;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment.NotebookExperimentStatus;

public enum ApproverResponse
{
	Accepted("Accepted", NotebookExperimentStatus.CompletedApproved, ExperimentEntryStatus.CompletedApproved),
	Rejected("Rejected", NotebookExperimentStatus.LockedRejected, ExperimentEntryStatus.LockedRejected),
	/**
	 * The display name differs from the constant name here; option lists built from display names
	 * show this longer text.
	 */
	ChangesRequired("Unlocked - Changes Required", NotebookExperimentStatus.UnlockedChangesRequired, ExperimentEntryStatus.UnlockedChangesRequired);
	
	private String displayName;
	private NotebookExperimentStatus notebookExperimentStatus;
	private ExperimentEntryStatus experimentEntryStatus;
	
	private ApproverResponse(String displayName, NotebookExperimentStatus notebookExperimentStatus, ExperimentEntryStatus experimentEntryStatus) {
		this.displayName=displayName;
		this.notebookExperimentStatus=notebookExperimentStatus;
		this.experimentEntryStatus=experimentEntryStatus;
	}
	
	public NotebookExperimentStatus getNotebookExperimentStatus() {
		return notebookExperimentStatus;
	}
	
	public ExperimentEntryStatus geExperimentEntryStatus() {
		return experimentEntryStatus;
	}
	
	public String getDisplayName() {
		return displayName;
	}


}
