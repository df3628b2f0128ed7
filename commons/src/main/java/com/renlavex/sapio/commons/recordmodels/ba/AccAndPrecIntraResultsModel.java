/*
 * Wraps one record of the SBA_AccAndPrecIntraResults data type. It exposes two Boolean pass flags
 * plus the creation and last-modified fields by casting what the inherited getField returns under
 * each key constant. Only the two flags have setters, and each passes its argument straight to
 * setField.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName="SBA_AccAndPrecIntraResults")
public class AccAndPrecIntraResultsModel extends AbstractRecordModelWrapper {

	protected AccAndPrecIntraResultsModel(RecordModel recModel) {
		super(recModel);
	}

	/**
	 * Must keep matching the dataTypeName in the annotation above the class; both spell the same
	 * data type.
	 */
	public static final String DATA_TYPE_NAME = "SBA_AccAndPrecIntraResults";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String RECORD_ID = "RecordId";
	public static final String ALL_LEVELS_PASS_CVCHECK_INTRA = "SBA_AllLevelsPassCVCheckIntra";
	public static final String ALL_LEVELS_PASS_MEAN_BIAS_INTRA = "SBA_AllLevelsPassMeanBiasIntra";

	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	public String getCreatedBy() {
		return (String) getField(CREATED_BY);

	}

	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME);

	}

	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED);

	}

	/**
	 * A null stored value comes back as null, and unboxing it to a primitive boolean throws
	 * NullPointerException.
	 */
	public Boolean getAllLevelsPassCVCheckIntra() {
		return (Boolean) getField(ALL_LEVELS_PASS_CVCHECK_INTRA);

	}

	/**
	 * Writes the CV-check flag even though the parameter is named allLevelsPassCiIntra.
	 */
	public void setAllLevelsPassCVCheckIntra(Boolean allLevelsPassCiIntra) {
		setField(ALL_LEVELS_PASS_CVCHECK_INTRA, allLevelsPassCiIntra);

	}

	public Boolean getAllLevelsPassMeanBiasIntra() {
		return (Boolean) getField(ALL_LEVELS_PASS_MEAN_BIAS_INTRA);

	}

	public void setAllLevelsPassMeanBiasIntra(Boolean allLevelsPassMeanBiasIntra) {
		setField(ALL_LEVELS_PASS_MEAN_BIAS_INTRA, allLevelsPassMeanBiasIntra);

	}

	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);

	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);

	}

}
