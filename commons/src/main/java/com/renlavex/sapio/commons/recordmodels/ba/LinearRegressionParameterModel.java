/*
 * Gives typed access to one record of data type LinearRegressionParameter, storing the slope,
 * intercept, R squared and adjusted R squared as Double values in the backing RecordModel through
 * the inherited getField and super.setField. Each accessor passes its field-name constant, and the
 * creation and last-modified fields have getters only. No regression is fitted here; the four
 * numbers are written and read exactly as callers supply them.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * 
 * Record-Model wrapper class for DataType LinearRegressionParameter
 * 
 */
@ExemplarDataTypeModel(dataTypeName = LinearRegressionParameterModel.DATA_TYPE_NAME)
public class LinearRegressionParameterModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "LinearRegressionParameter";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	/**
	 * The Intercept and Slope keys have no prefix while the two R squared keys use SBA_, so each
	 * constant must be kept as written to reach the stored field.
	 */
	public static final String INTERCEPT = "Intercept";
	public static final String RECORD_ID = "RecordId";
	public static final String ADJ_RSQUARED = "SBA_AdjRSquared";
	public static final String RSQUARED = "SBA_RSquared";
	public static final String SLOPE = "Slope";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * Protected, so only subclasses and code in this package can wrap a RecordModel directly.
	 */
	protected LinearRegressionParameterModel(final RecordModel backingModel) {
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

	public Double getIntercept() {
		return getField(INTERCEPT);
	}

	public void setIntercept(final Double Intercept) {
		super.setField(INTERCEPT, Intercept);
	}

	// BASIC_DOUBLE_FIELD

	public Double getAdjRSquared() {
		return getField(ADJ_RSQUARED);
	}

	public void setAdjRSquared(final Double AdjRSquared) {
		super.setField(ADJ_RSQUARED, AdjRSquared);
	}

	// BASIC_DOUBLE_FIELD

	public Double getRSquared() {
		// Returns a boxed Double; unboxing it into a double throws NullPointerException if the
		// field holds null.
		return getField(RSQUARED);
	}

	public void setRSquared(final Double RSquared) {
		super.setField(RSQUARED, RSquared);
	}

	// BASIC_DOUBLE_FIELD

	public Double getSlope() {
		return getField(SLOPE);
	}

	public void setSlope(final Double Slope) {
		super.setField(SLOPE, Slope);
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
