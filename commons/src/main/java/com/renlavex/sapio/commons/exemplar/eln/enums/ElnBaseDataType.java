/*
 * Resolves an ELN data type name to one of four base type names by prefix match, so any name that
 * begins with a base name resolves to that base. The three name-based lookups share one ordered
 * scan over values(). getBaseDataType falls back to the given name when no prefix matches. The
 * entry overload prefers the base type stored on form and table entries.
 */
package com.renlavex.sapio.commons.exemplar.eln.enums;

import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.experimententry.ExperimentFormEntry;
import com.renlavex.api.eln.experimententry.ExperimentTableEntry;

import org.apache.commons.lang3.StringUtils;

public enum ElnBaseDataType {
	/**
	 * Declaration order matters: "ELNExperimentDetail" also starts with "ELNExperiment", so
	 * EXPERIMENT_DETAIL must come before EXPERIMENT or detail names would resolve to EXPERIMENT.
	 */
	EXPERIMENT_DETAIL ("ELNExperimentDetail"),
	SAMPLE_DETAIL ("ELNSampleDetail"),
	EXPERIMENT ("ELNExperiment"),
	TEXT ("ELNTextEntryDetail");
	
	private String dataType;
	
	private ElnBaseDataType(String dataType) {
		this.dataType = dataType;
	}
	
	public String getDataType() {
		return dataType;
	}
	
	/**
	 * Null or blank names return false; otherwise true as soon as any base name is a prefix.
	 */
	public static boolean isELNDataType (String dataTypeName) {
		if (StringUtils.isBlank(dataTypeName)) {
			return false;
		}
		
		for (ElnBaseDataType baseDataType : ElnBaseDataType.values()) {
			if (dataTypeName.startsWith(baseDataType.getDataType())) {
				return true;
			}
		}
		
		return false;
	}
	
	public static final ElnBaseDataType getBaseDataTypeEnum (String dataTypeName) {
		if (StringUtils.isBlank(dataTypeName)) {
			return null;
		}
		
		for (ElnBaseDataType baseDataType : ElnBaseDataType.values()) {
			if (dataTypeName.startsWith(baseDataType.getDataType())) {
				return baseDataType;
			}
		}
		
		return null;	
	}

	public static final String getBaseDataType (String dataTypeName) {
		ElnBaseDataType baseDataTypeEnum = getBaseDataTypeEnum(dataTypeName);
		if (baseDataTypeEnum == null) {
			return dataTypeName; //Return default value if base Data Type cannot be identified
		}

		return baseDataTypeEnum.getDataType();
	}

	public static final String getBaseDataType (ExperimentEntry entry) { 
		String baseDataTypeName = null;
		// Form and table entries carry their base type directly; any other entry type derives it
		// from its data type name by prefix.
		switch (entry.getEnbEntryType()) {
			case Form: {
				baseDataTypeName = ((ExperimentFormEntry) entry).getEnbBaseDataType();
				break;
			}

			case Table: {
				baseDataTypeName = ((ExperimentTableEntry) entry).getEnbBaseDataType();
				break;
			}

			default:
				baseDataTypeName = getBaseDataType(entry.getDataTypeName());
		}

		return baseDataTypeName;
	}

	@Override
	public String toString() {
		// Returns the stored type name instead of the constant name, so string concatenation shows
		// the data type string.
		return getDataType();
	}
}
