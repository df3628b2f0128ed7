package com.renlavex.sapio.commons.exemplar.synergybundle;

import java.util.List;

/**
 * Pairs a configuration comparison status with a list of difference messages. setStatus only moves
 * the status toward a worse outcome, and mergeStatus folds another result's log and status into
 * this one.
 */
public class BundleConfigurationDetailedStatus {

	public BundleConfigurationStatus status;
	public List<String> diffLog;

	public BundleConfigurationDetailedStatus(BundleConfigurationStatus status, List<String> diffLog) {
		this.status = status;
		this.diffLog = diffLog;
	}

	//setting different, identical is ok, and will override previous identical, but not different,etc.
	public void setStatus(BundleConfigurationStatus status) {
		// NA is the only status that anything replaces. After that the order is IDENTICAL <
		// PROBABLY_IDENTICAL < DIFFERENT < INCOMPATIBLE, and only an equal or higher value is
		// kept. For example, DIFFERENT followed by IDENTICAL stays DIFFERENT, and an incoming NA
		// changes nothing.
		if (this.status == BundleConfigurationStatus.NA) {
			this.status = status;
		} else {
			switch (status) {
			case IDENTICAL:
				if (this.status != BundleConfigurationStatus.INCOMPATIBLE
						&& this.status != BundleConfigurationStatus.DIFFERENT
						&& this.status != BundleConfigurationStatus.PROBABLY_IDENTICAL) {
					this.status = BundleConfigurationStatus.IDENTICAL;
				}
				break;
			case PROBABLY_IDENTICAL:
				if (this.status != BundleConfigurationStatus.INCOMPATIBLE
						&& this.status != BundleConfigurationStatus.DIFFERENT) {
					this.status = BundleConfigurationStatus.PROBABLY_IDENTICAL;
				}
				break;
			case DIFFERENT:
				if (this.status != BundleConfigurationStatus.INCOMPATIBLE) {
					this.status = BundleConfigurationStatus.DIFFERENT;
				}
				break;
			case INCOMPATIBLE:
				this.status = BundleConfigurationStatus.INCOMPATIBLE;
				break;
			default:
				break;
			}
		}
	}

	public void appendLog(String logEntry) {
		// The entry must be non-null, since endsWith is called on it, and diffLog must be a
		// mutable list.
		if (!logEntry.endsWith(".")) {
			logEntry += ".";
		}
		diffLog.add(logEntry);
	}

	public void mergeStatus(BundleConfigurationDetailedStatus other) {
		// The other result's messages follow this one's, and its status goes through the same
		// escalation rules as setStatus.
		this.diffLog.addAll(other.diffLog);
		setStatus(other.status);
	}


}
