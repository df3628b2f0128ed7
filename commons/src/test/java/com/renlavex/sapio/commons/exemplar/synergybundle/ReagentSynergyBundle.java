package com.renlavex.sapio.commons.exemplar.synergybundle;

/**
 * A small bundle for the tests: the Reagent data type, the Reagent Vendors pick list and the DNA
 * Extraction process. Like any bundle, its resources sit in the jar that holds this class.
 */
public class ReagentSynergyBundle extends AbstractSynergyBundle {

	public static final String PROCESS_WITH_QC = "reagents/processes/DNAExtraction_QC.zip";
	public static final String PROCESS_WITHOUT_QC = "reagents/processes/DNAExtraction.zip";

	public ReagentSynergyBundle() {
		bundleType = BUNDLE_TYPE_CONFIG;
		configType = CONFIG_DEFAULT;
		bundleName = "Reagents";
		bundlePath = "reagents";
		addDataType("Reagent");
		addList("Reagent Vendors");
	}

	@Override
	public void runAfterSynergyImport() {
	}

	@Override
	public void runBeforeSynergyImport() {
	}
}
