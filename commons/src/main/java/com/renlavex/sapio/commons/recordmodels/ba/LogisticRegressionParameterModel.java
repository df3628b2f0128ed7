/*
 * Gives typed access to one record of data type LogisticRegressionParameter, which carries five
 * Double values: LogisticAsymmetry, LogisticBottom, LogisticICEC50, LogisticSlope and LogisticTop.
 * Each getter forwards its field-name constant to the inherited getField and each setter to
 * super.setField, so the backing RecordModel holds every value and the class computes nothing from
 * them. The creation and last-modified fields can be read but have no setters here.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * 
 * Record-Model wrapper class for DataType LogisticRegressionParameter
 * 
 */
@ExemplarDataTypeModel(dataTypeName = LogisticRegressionParameterModel.DATA_TYPE_NAME)
public class LogisticRegressionParameterModel extends
		AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "LogisticRegressionParameter";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String LOGISTIC_ASYMMETRY = "LogisticAsymmetry";
	public static final String LOGISTIC_BOTTOM = "LogisticBottom";
	/**
	 * The constant name splits off the 50 with an underscore, but the stored key is LogisticICEC50
	 * with none, matching the getter and setter names.
	 */
	public static final String LOGISTIC_ICEC_50 = "LogisticICEC50";
	public static final String LOGISTIC_SLOPE = "LogisticSlope";
	public static final String LOGISTIC_TOP = "LogisticTop";
	public static final String RECORD_ID = "RecordId";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * Protected, so only subclasses and code in this package can wrap a RecordModel directly.
	 */
	protected LogisticRegressionParameterModel(final RecordModel backingModel) {
		super(backingModel);
	}

	// BASIC_STRING_FIELD

	public String getCreatedBy() {
		return getField(CREATED_BY);
	}

	// BASIC_STRING_FIELD

	public String getDataRecordName() {
		return getField(DATA_RECORD_NAME);
	}

	// BASIC_DATE_FIELD

	public Long getDateCreated() {
		return getField(DATE_CREATED);
	}

	// BASIC_DOUBLE_FIELD

	public Double getLogisticAsymmetry() {
		return getField(LOGISTIC_ASYMMETRY);
	}

	/**
	 * Each logistic setter writes only its own key, so callers that update a fit must set every
	 * value separately.
	 */
	public void setLogisticAsymmetry(final Double LogisticAsymmetry) {
		super.setField(LOGISTIC_ASYMMETRY, LogisticAsymmetry);
	}

	// BASIC_DOUBLE_FIELD

	public Double getLogisticBottom() {
		return getField(LOGISTIC_BOTTOM);
	}

	public void setLogisticBottom(final Double LogisticBottom) {
		super.setField(LOGISTIC_BOTTOM, LogisticBottom);
	}

	// BASIC_DOUBLE_FIELD

	public Double getLogisticICEC50() {
		return getField(LOGISTIC_ICEC_50);
	}

	public void setLogisticICEC50(final Double LogisticICEC50) {
		super.setField(LOGISTIC_ICEC_50, LogisticICEC50);
	}

	// BASIC_DOUBLE_FIELD

	public Double getLogisticSlope() {
		return getField(LOGISTIC_SLOPE);
	}

	public void setLogisticSlope(final Double LogisticSlope) {
		super.setField(LOGISTIC_SLOPE, LogisticSlope);
	}

	// BASIC_DOUBLE_FIELD

	public Double getLogisticTop() {
		// Returns a boxed Double; unboxing it into a double throws NullPointerException if the
		// field holds null.
		return getField(LOGISTIC_TOP);
	}

	public void setLogisticTop(final Double LogisticTop) {
		super.setField(LOGISTIC_TOP, LogisticTop);
	}

	// BASIC_STRING_FIELD

	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	// BASIC_DATE_FIELD

	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}
}
