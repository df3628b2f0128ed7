/*
 * Holds a bundle comparison result: a status that only moves toward more severe values, plus a log
 * of difference messages.
 */
package com.renlavex.sapio.commons.exemplar.synergybundle;

import java.util.List;

public class BundleConfigurationDetailedStatus {

	public BundleConfigurationStatus status;
	public List<String> diffLog;

	public BundleConfigurationDetailedStatus(BundleConfigurationStatus status, List<String> diffLog) {
		this.status = status;
		this.diffLog = diffLog;
	}

	/**
	 * From NA, any incoming status is taken. Otherwise the order is INCOMPATIBLE, DIFFERENT,
	 * PROBABLY_IDENTICAL, IDENTICAL, and only a more severe value replaces the current one; for
	 * example, DIFFERENT followed by IDENTICAL stays DIFFERENT. Any other incoming value is
	 * ignored.
	 */
	public void setStatus(BundleConfigurationStatus status) {
		if (this.status == BundleConfigurationStatus.NA) {
			this.status = status;
			return;
		}
		switch (status) {
			case INCOMPATIBLE:
				this.status = BundleConfigurationStatus.INCOMPATIBLE;
				break;
			case DIFFERENT:
				if (this.status != BundleConfigurationStatus.INCOMPATIBLE) {
					this.status = BundleConfigurationStatus.DIFFERENT;
				}
				break;
			case PROBABLY_IDENTICAL:
				if (this.status != BundleConfigurationStatus.INCOMPATIBLE && this.status != BundleConfigurationStatus.DIFFERENT) {
					this.status = BundleConfigurationStatus.PROBABLY_IDENTICAL;
				}
				break;
			case IDENTICAL:
				if (this.status != BundleConfigurationStatus.INCOMPATIBLE && this.status != BundleConfigurationStatus.DIFFERENT
						&& this.status != BundleConfigurationStatus.PROBABLY_IDENTICAL) {
					this.status = BundleConfigurationStatus.IDENTICAL;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Adds a missing trailing period, so "Field changed" becomes "Field changed.".
	 */
	public void appendLog(String logEntry) {
		if (!logEntry.endsWith(".")) {
			logEntry += ".";
		}
		diffLog.add(logEntry);
	}

	/**
	 * Appends the other log, then merges its status under setStatus's rules.
	 */
	public void mergeStatus(BundleConfigurationDetailedStatus other) {
		this.diffLog.addAll(other.diffLog);
		this.setStatus(other.status);
	}
}
