package com.renlavex.sapio.commons.exemplar.procedural.elements.eln;

import com.renlavex.api.eln.experimententry.ExperimentEntryStatus;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Status;

/**
 * ENB Experiment Entry Status implementation for support for Steps. 
 *
 */
public enum EntryStatusImpl implements Status {

	/**
	 * These integer codes are what valueOf(int) searches, and setStatus in EntryStepImpl converts
	 * through them. They must stay unique, because the first declared constant wins. Locked,
	 * unlocked and approved states use negative codes.
	 */
	ENABLED(1, ExperimentEntryStatus.Enabled, "Enabled"),
	DISABLED(0, ExperimentEntryStatus.Disabled, "Disabled"),
	LOCKED_AWAITING_APPROVAL(-1, ExperimentEntryStatus.LockedAwaitingApproval, "Locked: Awaiting Approval"),
	LOCKED_REJECTED(-2, ExperimentEntryStatus.LockedRejected, "Locked: Rejected"),
	UNLOCKED_CHANGES_REQUIRED(-3, ExperimentEntryStatus.UnlockedChangesRequired, "Unlocked: Changes Required"),
	UNLOCKED_ELN_ADMINISTRATOR(-4, ExperimentEntryStatus.UnlockedElnAdministrator, "Unlocked: By an ELN Administrator"),
	COMPLETED_APPROVED(-5, ExperimentEntryStatus.CompletedApproved, "Completed: Approved"),
	COMPLETED(2, ExperimentEntryStatus.Completed, "Completed");

	private int status;
	private ExperimentEntryStatus correspondingStatus;
	private String statusText;

	EntryStatusImpl(int status, ExperimentEntryStatus correspondingStatus, String statusText) {
		this.status = status;
		this.correspondingStatus = correspondingStatus;
		this.statusText = statusText;
	}

	@Override
	public int getStatus() {
		return this.status;
	}

	/**
	 * Gets the corresponding ExperimentEntryStatus for this status.
	 * 
	 * @return The ExperimentEntryStatus value
	 */
	public ExperimentEntryStatus getExperimentEntryStatus() {
		return this.correspondingStatus;
	}

	/**
	 * This returns display text, not the constant name, so Enum.valueOf(String) cannot read it
	 * back.
	 */
	public String toString() {
		return this.statusText;
	}

	/**
	 * Gets the EntryStatusImpl for the corresponding integer value if one exists, null if not.
	 */
	public static EntryStatusImpl valueOf(int status) {
		for(EntryStatusImpl entryStatus : EntryStatusImpl.values()) {
			if(entryStatus.getStatus() == status) {
				return entryStatus;
			}
		}
		return null;
	}

	/**
	 * Gets the EntryStatusImpl for the corresponding ExperimentEntryStatus value if one exists, null if not.
	 */
	public static EntryStatusImpl valueOf(ExperimentEntryStatus status) {
		for(EntryStatusImpl entryStatus : EntryStatusImpl.values()) {
			// A null status matches no constant, so null is returned.
			if(entryStatus.getExperimentEntryStatus().equals(status)) {
				return entryStatus;
			}
		}
		return null;
	}
}
