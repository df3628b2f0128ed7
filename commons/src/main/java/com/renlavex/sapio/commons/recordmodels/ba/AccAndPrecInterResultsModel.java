/*
 * Wraps one record of the SBA_AccAndPrecInterResults data type in typed accessors that read and
 * write fields by the string keys declared as constants, through the inherited getField and
 * setField. Each getter casts the stored value, so a value of another type under a key throws
 * ClassCastException. Nothing in this class derives the two pass flags or the run value from the
 * criteria record's limits. They hold whatever a caller last set.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName="SBA_AccAndPrecInterResults")
public class AccAndPrecInterResultsModel extends AbstractRecordModelWrapper {

	protected AccAndPrecInterResultsModel(RecordModel recModel) {
		super(recModel);
	}

	public static final String DATA_TYPE_NAME = "SBA_AccAndPrecInterResults";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String RECORD_ID = "RecordId";
	public static final String ALL_LEVELS_PASS_CVCHECK_INTER = "SBA_AllLevelsPassCVCheckInter";
	public static final String ALL_LEVELS_PASS_MEAN_BIAS_INTER = "SBA_AllLevelsPassMeanBiasInter";
	/**
	 * Same key string as ANALYTE_NAME in the concentration and assay-analyte models, so the
	 * analyte name sits under one field name across these types.
	 */
	public static final String ANALYTE_NAME = "SBA_AnalyteName";
	public static final String RUN_INTER = "SBA_RunInter";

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
	 * Returns Boolean, not boolean; when the stored value is null, unboxing the result into a
	 * primitive throws NullPointerException, so test for null before using it in a condition.
	 */
	public Boolean getAllLevelsPassCVCheckInter() {
		return (Boolean) getField(ALL_LEVELS_PASS_CVCHECK_INTER);

	}

	public void setAllLevelsPassCVCheckInter(Boolean allLevelsPassCVCheckInter) {
		setField(ALL_LEVELS_PASS_CVCHECK_INTER, allLevelsPassCVCheckInter);

	}

	public Boolean getAllLevelsPassMeanBiasInter() {
		return (Boolean) getField(ALL_LEVELS_PASS_MEAN_BIAS_INTER);

	}

	public void setAllLevelsPassMeanBiasInter(Boolean allLevelsPassMeanBiasInter) {
		setField(ALL_LEVELS_PASS_MEAN_BIAS_INTER, allLevelsPassMeanBiasInter);

	}

	public String getAnalyteName() {
		return (String) getField(ANALYTE_NAME);

	}

	public void setAnalyteName(String analyteName) {
		setField(ANALYTE_NAME, analyteName);

	}

	public Integer getRunInter() {
		return (Integer) getField(RUN_INTER);

	}

	public void setRunInter(Integer runInter) {
		setField(RUN_INTER, runInter);

	}

	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);

	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);

	}

}
