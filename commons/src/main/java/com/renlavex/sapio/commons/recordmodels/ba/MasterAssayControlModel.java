/*
 * Gives typed access to one record of data type SBA_MasterAssayQC, holding DilutionFactor and
 * FlagPctDiff as Double and NumberOfReplicates as Integer. Getters forward the matching field-name
 * constant to the inherited getField and setters to super.setField, so the backing RecordModel
 * holds all values; the creation and last-modified fields are read-only.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * 
 * Record-Model wrapper class for DataType SBA_MasterAssayQC
 * 
 */
@ExemplarDataTypeModel(dataTypeName = "SBA_MasterAssayQC")
public class MasterAssayControlModel extends AbstractRecordModelWrapper {

	/**
	 * No DATA_TYPE_NAME constant is declared here. The type name SBA_MasterAssayQC appears only as
	 * a literal in the annotation, and it differs from the class name.
	 */
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String RECORD_ID = "RecordId";
	public static final String DILUTION_FACTOR = "SBA_DilutionFactor";
	public static final String FLAG_PCT_DIFF = "SBA_FlagPctDiff";
	public static final String NUMBER_OF_REPLICATES = "SBA_NumberOfReplicates";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * Protected, so only subclasses and code in this package can wrap a RecordModel directly.
	 */
	protected MasterAssayControlModel(final RecordModel backingModel) {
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

	public Double getDilutionFactor() {
		return getField(DILUTION_FACTOR);
	}

	public void setDilutionFactor(final Double DilutionFactor) {
		super.setField(DILUTION_FACTOR, DilutionFactor);
	}

	// BASIC_DOUBLE_FIELD

	public Double getFlagPctDiff() {
		return getField(FLAG_PCT_DIFF);
	}

	public void setFlagPctDiff(final Double FlagPctDiff) {
		super.setField(FLAG_PCT_DIFF, FlagPctDiff);
	}

	// BASIC_INTEGER_FIELD

	public Integer getNumberOfReplicates() {
		return getField(NUMBER_OF_REPLICATES);
	}

	/**
	 * Takes a boxed Integer, so null can be passed through to setField; no positivity check is
	 * made on the count.
	 */
	public void setNumberOfReplicates(final Integer NumberOfReplicates) {
		super.setField(NUMBER_OF_REPLICATES, NumberOfReplicates);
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
