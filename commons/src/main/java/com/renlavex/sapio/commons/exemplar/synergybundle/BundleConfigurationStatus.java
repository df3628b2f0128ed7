package com.renlavex.sapio.commons.exemplar.synergybundle;

/**
 * Outcome of comparing a bundle configuration, each value carrying a human-readable label.
 */
public enum BundleConfigurationStatus {
	IDENTICAL                               ("Identical"),
	PROBABLY_IDENTICAL						("Probably identical"),
	DIFFERENT								("Different"),
	INCOMPATIBLE							("Incompatible"),
	NA										("Not applicable"),
	;

	/**
	 * Public and non-final, so the label can be changed at runtime.
	 */
	public String displayName;

	private BundleConfigurationStatus(String displayName) {
		this.displayName = displayName;
	}
}
