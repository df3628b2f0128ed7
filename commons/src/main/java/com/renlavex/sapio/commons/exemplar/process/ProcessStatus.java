package com.renlavex.sapio.commons.exemplar.process;

import com.renlavex.sapio.commons.exemplar.exception.ProcessTrackingException;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Status;

import org.apache.commons.lang3.StringUtils;

/**
 * An enum which represents the different process statuses.
 */
public enum ProcessStatus implements Status {

	/**
	 * The int is what getStatus reports; the text is used for display and for parsing status text
	 * back.
	 */
	READY_FOR(0, "Ready"), IN_PROCESS(1, "In Process"), COMPLETED(2, "Completed"), FAILED(3,
			"Failed"), CANCELLED(4, "Cancelled");

	private String status;
	private int statusInt;

	private ProcessStatus(int statusInt, String status) {
		this.status = status;
		this.statusInt = statusInt;
	}

	/**
	 * Gets the status of an individual process step with leading text. Ex. Ready
	 * for - Chip Creation
	 * 
	 * @param processStep
	 *            the process step who's name we will place after the status
	 * @return the text associated with the status of the process step
	 * @throws ProcessTrackingException
	 *             if an error occurs while getting the text of the process step
	 */
	public String getProcessStepStatusText(ProcessStep processStep) throws ProcessTrackingException {
		try {
			return this.getProcessStepStatusText(processStep.getName());
		} catch (Throwable e) {
			throw new ProcessTrackingException("Failed to get a process step name!", e);
		}
	}

	/**
	 * Gets the status of an individual process step with leading text. Ex. Ready
	 * for - Chip Creation
	 * 
	 * @param stepName
	 *            the name of the process step who's name we will place after the
	 *            status
	 * @return the text associated with the status of the process step
	 */
	public String getProcessStepStatusText(String stepName) {
		if (StringUtils.isBlank(stepName)) {
			return status;
		}
		// Example: READY_FOR with " Chip Creation " gives "Ready for - Chip Creation"; a blank
		// name gives just "Ready".
		return getPrefix() + stepName.trim();
	}

	/**
	 * Gets the text which comes before the process step name in the status column
	 * 
	 * @return the prefix associated with the ProcessStatus
	 */
	private String getPrefix() {
		String result = status;
		// CANCELLED gives "Cancelled in - "; statuses other than READY_FOR and CANCELLED give e.g.
		// "In Process - ".
		switch (this) {
		case READY_FOR:
			result += " for - ";
			break;
		case CANCELLED:
			result += " in - ";
			break;
		default:
			result += " - ";
			break;
		}
		return result;
	}

	@Override
	public int getStatus() {
		return statusInt;
	}

	/**
	 * Gets the process status from the given text
	 * 
	 * @param statusText
	 *            statusText
	 * @return The ProcessStatus enum that the status text represents.
	 */
	public static ProcessStatus getStatusFromText(String statusText) {
		if (StringUtils.isBlank(statusText)) {
			return null;
		}

		// A status whose prefix starts the text, or whose text equals it, wins first, so
		// "Completed - Ready Check" returns COMPLETED. Otherwise the first status whose text appears.
		for (ProcessStatus status : ProcessStatus.values()) {
			if (StringUtils.startsWithIgnoreCase(statusText, status.getPrefix()) || status.status.equalsIgnoreCase(statusText)) {
				return status;
			}
		}
		for (ProcessStatus status : ProcessStatus.values()) {
			if (statusText.toLowerCase().contains(status.status.toLowerCase())) {
				return status;
			}
		}

		return null;
	}

	/**
	 * Gets the step name from the given status text
	 * 
	 * @param statusText
	 *            statusText
	 * @return the step name from the given status text
	 */
	public String getStepNameFromText(String statusText) {
		if (StringUtils.isBlank(statusText)) {
			return null;
		}

		if (status.equalsIgnoreCase(statusText.trim())) {
			return null;
		}

		// Removes every occurrence of this status's prefix; text built with another status's
		// prefix comes back unchanged.
		return statusText.replace(getPrefix(), "");
	}

	@Override
	public String toString() {
		return status;
	}
}
