/*
 * Wraps a RecordModel as the Reconciliation data type and gives typed access to its columns. Each
 * getter passes a column-name constant to the inherited getField and casts the result to String or
 * Long. A null value passes through the cast, and a value of another type throws
 * ClassCastException. CorrectionToBeApplied, Original, TubeBarcode and WhatIsIncorrect have
 * setters. CreatedBy, DataRecordName, DateCreated and the two VeloxLastModified columns are only
 * read here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * An ExemplarDataTypeModel. Represents the Reconciliation table. Retrieves column
 * values to the wrapped RecordModel.
 */
@ExemplarDataTypeModel(dataTypeName = "Reconciliation")
public class ReconciliationModel extends AbstractRecordModelWrapper {
	/**
	 * Holds the same text as the annotation's dataTypeName, but the two are separate literals, so
	 * renaming the type means changing both.
	 */
	public static final String DATA_TYPE_NAME = "Reconciliation";

	public static final String CORRECTION_TO_BE_APPLIED = "CorrectionToBeApplied";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String ORIGINAL = "Original";
	public static final String RECORD_ID = "RecordId";
	public static final String TUBE_BARCODE = "TubeBarcode";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	public static final String WHAT_IS_INCORRECT = "WhatIsIncorrect";

	/**
	 * The constructor is protected, so only subclasses and code in this package can build the
	 * wrapper. The backing model goes to the superclass, whose getField and setField every
	 * accessor uses.
	 */
	protected ReconciliationModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getCorrectionToBeApplied() {
		return (String) getField(CORRECTION_TO_BE_APPLIED);
	}

	public void setCorrectionToBeApplied(String CorrectionToBeApplied) {
		setField(CORRECTION_TO_BE_APPLIED, CorrectionToBeApplied);
	}

	public String getCreatedBy() {
		return (String) getField(CREATED_BY);
	}

	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME);
	}

	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED);
	}

	public String getOriginal() {
		return (String) getField(ORIGINAL);
	}

	public void setOriginal(String Original) {
		setField(ORIGINAL, Original);
	}

	public String getTubeBarcode() {
		return (String) getField(TUBE_BARCODE);
	}

	public void setTubeBarcode(String TubeBarcode) {
		setField(TUBE_BARCODE, TubeBarcode);
	}

	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);
	}

	public String getWhatIsIncorrect() {
		return (String) getField(WHAT_IS_INCORRECT);
	}

	public void setWhatIsIncorrect(String WhatIsIncorrect) {
		setField(WHAT_IS_INCORRECT, WhatIsIncorrect);
	}

}
