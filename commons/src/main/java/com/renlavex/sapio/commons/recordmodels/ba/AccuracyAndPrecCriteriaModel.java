/*
 * Wraps one record of the SBA_AccuracyAndPrecCriteria data type with typed accessors for its intra
 * limits: two Double maxima and an Integer minimum. Each limit is read by casting the result of
 * the inherited getField and written by passing the value to setField under the same key constant.
 * The creation and last-modified fields are read-only here.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName="SBA_AccuracyAndPrecCriteria")
public class AccuracyAndPrecCriteriaModel extends AbstractRecordModelWrapper {

	protected AccuracyAndPrecCriteriaModel(RecordModel recModel) {
		super(recModel);
	}

	public static final String DATA_TYPE_NAME = "SBA_AccuracyAndPrecCriteria";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String RECORD_ID = "RecordId";
	/**
	 * These strings are keys on the record, not Java names; renaming a constant is harmless, but
	 * changing its string makes the accessors address a different field.
	 */
	public static final String MAX_CVINTRA = "SBA_MaxCVIntra";
	public static final String MAX_MEAN_BIAS_INTRA = "SBA_MaxMeanBiasIntra";
	public static final String MIN_REPLICATE_NUM_INTRA = "SBA_MinReplicateNumIntra";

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

	public Double getMaxCVIntra() {
		return (Double) getField(MAX_CVINTRA);

	}

	/**
	 * Passes the value straight to setField; this class does no range or null check, so a negative
	 * or null limit is handed on as given.
	 */
	public void setMaxCVIntra(Double maxCVIntra) {
		setField(MAX_CVINTRA, maxCVIntra);

	}

	public Double getMaxMeanBiasIntra() {
		return (Double) getField(MAX_MEAN_BIAS_INTRA);

	}

	public void setMaxMeanBiasIntra(Double maxMeanBiasIntra) {
		setField(MAX_MEAN_BIAS_INTRA, maxMeanBiasIntra);

	}

	/**
	 * Cast to Integer, so a Long or Double stored under this key throws ClassCastException instead
	 * of converting.
	 */
	public Integer getMinReplicateNumIntra() {
		return (Integer) getField(MIN_REPLICATE_NUM_INTRA);

	}

	public void setMinReplicateNumIntra(Integer minReplicateNumIntra) {
		setField(MIN_REPLICATE_NUM_INTRA, minReplicateNumIntra);

	}

	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);

	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);

	}

}
