package com.renlavex.sapio.commons.exemplar.procedural.elements.eln;

import com.renlavex.api.eln.notebookexperiment.NotebookExperiment.NotebookExperimentStatus;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Status;

/**
 * An enumeration of statuses associated with Notebook Experiments. 
 * @see com.renlavex.sapio.commons.exemplar.procedural.elements.Status
 */
public enum NotebookStatusImpl implements Status {
	/**
	 * Integer codes do not follow declaration order and are mostly negative. valueOf(int) matches
	 * on these codes, never on ordinal.
	 */
	NONE(-1, NotebookExperimentStatus.None, "None"),
	NEW(0, NotebookExperimentStatus.New, "New"),
	LOCKED_AWAITING_APPROVAL(-2, NotebookExperimentStatus.LockedAwaitingApproval, "Locked: Awaiting Approval"),
	LOCKED_REJECTED(-3, NotebookExperimentStatus.LockedRejected, "Locked: Rejected"),
	UNLOCKED_CHANGES_REQUIRED(-4, NotebookExperimentStatus.UnlockedChangesRequired, "Unlocked: Changes Required"),
	UNLOCKED_ELN_ADMINISTRATOR(-5, NotebookExperimentStatus.UnlockedElnAdministrator, "Unlocked: By an ELN Adminstrator"),
	COMPLETED_APPROVED(-6, NotebookExperimentStatus.CompletedApproved, "Completed: Approved"),
	COMPLETED(3, NotebookExperimentStatus.Completed, "Completed"),
	CANCELED(-7, NotebookExperimentStatus.Canceled, "Canceled");
	
	private int status;
	private NotebookExperimentStatus correspondingStatus;
	private String statusText;
	
	NotebookStatusImpl(int status, NotebookExperimentStatus correspondingStatus, String statusText) {
		this.status = status;
		this.correspondingStatus = correspondingStatus;
		this.statusText = statusText;
	}
	
	/**
	 * Get the corresponding status from 
	 * <code>NotebookExperiment.NotebookExperimentStatus</code>.
	 * @return the corresponding status from 
	 * 			<code>NotebookExperiment.NotebookExperimentStatus</code>.
	 */
	public NotebookExperimentStatus getNotebookExperimentStatus() {
		return correspondingStatus;
	}

	/**
	 * Get the status as an integer.
	 */
	@Override
	public int getStatus() {
		return status;
	}
	
	/**
	 * Get the status as a String.
	 */
	@Override
	public String toString() {
		// Returns the display text, not the constant name, so Enum.valueOf(String) cannot parse
		// this output back.
		return statusText;
	}
	
	/**
	 * Get the status as a <code>NotebookStatusImpl</code> from
	 * its integer representation. Returns null if no corresponding
	 * status exists.
	 * @param status the integer representation of the status.
	 * @return the status as a 
	 * 			<code>NotebookStatusImpl</code>.
	 */
	public static NotebookStatusImpl valueOf(int status) {
		// Linear scan over the constants. The codes are distinct, so at most one constant matches.
		// An unknown code gives null.
		for (NotebookStatusImpl notebookStatus : values()) {
			if (notebookStatus.getStatus() == status) {
				return notebookStatus;
			}
		}
		return null;
	}
	
	/**
	 * Get the status as a <code>NotebookStatusImpl</code> from
	 * its corresponding <code>NotebookExperiment.NotebookExperimentStatus</code>
	 * status. Returns null if no corresponding
	 * status exists.
	 * @param status the <code>NotebookExperiment.NotebookExperimentStatus</code>
	 * 				status.
	 * @return the status as a 
	 * 			<code>NotebookStatusImpl</code>.
	 */
	public static NotebookStatusImpl valueOf(NotebookExperimentStatus status) {
		for (NotebookStatusImpl notebookStatus : values()) {
			// A null argument matches no constant, so the result is null.
			if (notebookStatus.getNotebookExperimentStatus().equals(status)) {
				return notebookStatus;
			}
		}
		return null;
	}
}
