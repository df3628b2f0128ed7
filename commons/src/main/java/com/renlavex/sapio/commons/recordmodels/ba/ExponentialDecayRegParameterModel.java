/*
 * Gives typed access to one record of data type ExponentialDecayRegParameter, which holds three
 * Double values: decay rate, intercept and original amount. Getters forward to the inherited
 * getField and setters to super.setField, each with the matching field-name constant. The class
 * computes nothing from these numbers; it only reads and writes the backing RecordModel, and the
 * creation and last-modified fields are read-only.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * 
 * Record-Model wrapper class for DataType ExponentialDecayRegParameter
 * 
 */
@ExemplarDataTypeModel(dataTypeName = ExponentialDecayRegParameterModel.DATA_TYPE_NAME)
public class ExponentialDecayRegParameterModel extends
		AbstractRecordModelWrapper {

	/**
	 * Unlike the SBA_-prefixed types in this package, this type name and its DecayRate, Intercept
	 * and OriginalAmount keys carry no prefix and are used exactly as written as record keys.
	 */
	public static final String DATA_TYPE_NAME = "ExponentialDecayRegParameter";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String DECAY_RATE = "DecayRate";
	public static final String INTERCEPT = "Intercept";
	public static final String ORIGINAL_AMOUNT = "OriginalAmount";
	public static final String RECORD_ID = "RecordId";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * Protected, so only subclasses and code in this package can wrap a RecordModel directly.
	 */
	protected ExponentialDecayRegParameterModel(final RecordModel backingModel) {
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

	public Double getDecayRate() {
		return getField(DECAY_RATE);
	}

	/**
	 * The value is stored as given; no range or sign check is applied to the rate.
	 */
	public void setDecayRate(final Double DecayRate) {
		super.setField(DECAY_RATE, DecayRate);
	}

	// BASIC_DOUBLE_FIELD

	public Double getIntercept() {
		return getField(INTERCEPT);
	}

	public void setIntercept(final Double Intercept) {
		super.setField(INTERCEPT, Intercept);
	}

	// BASIC_DOUBLE_FIELD

	public Double getOriginalAmount() {
		return getField(ORIGINAL_AMOUNT);
	}

	public void setOriginalAmount(final Double OriginalAmount) {
		super.setField(ORIGINAL_AMOUNT, OriginalAmount);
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
