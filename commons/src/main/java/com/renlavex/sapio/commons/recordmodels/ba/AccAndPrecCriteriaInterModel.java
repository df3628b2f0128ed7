/*
 * Wraps one record of the SBA_AccAndPrecCriteriaInter data type in typed accessors. Each accessor
 * reads or writes one field through the inherited getField and setField, using the key held in a
 * string constant. Getters cast the stored value to the declared Java type, so a value of another
 * type under that key throws ClassCastException. Setters exist only for the four SBA_ criteria
 * fields; the creation and last-modified fields are read-only here.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation value and DATA_TYPE_NAME hold the same string; changing one without the other
 * makes them name different data types.
 */
@ExemplarDataTypeModel(dataTypeName="SBA_AccAndPrecCriteriaInter")
public class AccAndPrecCriteriaInterModel extends AbstractRecordModelWrapper {

	/**
	 * Protected, so only subclasses and classes in this package can build the wrapper around an
	 * existing RecordModel.
	 */
	protected AccAndPrecCriteriaInterModel(RecordModel recModel) {
		super(recModel);
	}

	public static final String DATA_TYPE_NAME = "SBA_AccAndPrecCriteriaInter";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String RECORD_ID = "RecordId";
	public static final String MAX_CVINTER = "SBA_MaxCVInter";
	public static final String MAX_MEAN_BIAS_INTER = "SBA_MaxMeanBiasInter";
	public static final String MIN_RATIO_LQCOVER_LLOQ = "SBA_MinRatioLQCOverLLOQ";
	public static final String MIN_RUN_INTER = "SBA_MinRunInter";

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

	public Double getMaxCVInter() {
		return (Double) getField(MAX_CVINTER);

	}

	public void setMaxCVInter(Double maxCVInter) {
		setField(MAX_CVINTER, maxCVInter);

	}

	public Double getMaxMeanBiasInter() {
		return (Double) getField(MAX_MEAN_BIAS_INTER);

	}

	public void setMaxMeanBiasInter(Double maxMeanBiasInter) {
		setField(MAX_MEAN_BIAS_INTER, maxMeanBiasInter);

	}

	public Double getMinRatioLQCOverLLOQ() {
		return (Double) getField(MIN_RATIO_LQCOVER_LLOQ);

	}

	public void setMinRatioLQCOverLLOQ(Double minRatioLQCOverLLOQ) {
		setField(MIN_RATIO_LQCOVER_LLOQ, minRatioLQCOverLLOQ);

	}

	/**
	 * Read as Integer, unlike the three Double limits above, so a Long or Double stored under this
	 * key fails the cast.
	 */
	public Integer getMinRunInter() {
		return (Integer) getField(MIN_RUN_INTER);

	}

	public void setMinRunInter(Integer minRunInter) {
		setField(MIN_RUN_INTER, minRunInter);

	}

	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);

	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);

	}

}
