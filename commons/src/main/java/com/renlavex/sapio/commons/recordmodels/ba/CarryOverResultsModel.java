/*
 * Gives typed access to one record of data type SBA_CarryOverResults. Every getter passes a
 * field-name constant to getField, inherited from AbstractRecordModelWrapper, and every setter
 * passes one to super.setField, so all values live in the backing RecordModel and the class holds
 * no state of its own. Only the two carryover Double values have setters; the creation and
 * last-modified fields are read-only here.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * 
 * Record-Model wrapper class for DataType SBA_CarryOverResults
 * 
 */
@ExemplarDataTypeModel(dataTypeName = CarryOverResultsModel.DATA_TYPE_NAME)
public class CarryOverResultsModel extends AbstractRecordModelWrapper {

	/**
	 * The class annotation reads this constant, so the wrapper and its record type name come from
	 * one string.
	 */
	public static final String DATA_TYPE_NAME = "SBA_CarryOverResults";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String RECORD_ID = "RecordId";
	public static final String CARRYOVER_AGAINST_IS = "SBA_CarryoverAgainstIS";
	public static final String CARRYOVER_AGAINST_LLOQ = "SBA_CarryoverAgainstLLOQ";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * Protected, so only subclasses and code in this package can wrap a RecordModel directly.
	 */
	protected CarryOverResultsModel(final RecordModel backingModel) {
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
		// Date fields come back as a Long rather than a date object.
		return getField(DATE_CREATED);
	}

	// BASIC_DOUBLE_FIELD

	public Double getCarryoverAgainstIS() {
		return getField(CARRYOVER_AGAINST_IS);
	}

	public void setCarryoverAgainstIS(final Double CarryoverAgainstIS) {
		super.setField(CARRYOVER_AGAINST_IS, CarryoverAgainstIS);
	}

	// BASIC_DOUBLE_FIELD

	public Double getCarryoverAgainstLLOQ() {
		return getField(CARRYOVER_AGAINST_LLOQ);
	}

	public void setCarryoverAgainstLLOQ(final Double CarryoverAgainstLLOQ) {
		super.setField(CARRYOVER_AGAINST_LLOQ, CarryoverAgainstLLOQ);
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
