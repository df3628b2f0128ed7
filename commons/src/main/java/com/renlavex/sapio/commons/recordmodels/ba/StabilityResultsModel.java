/*
 * Wraps a backing RecordModel for SBA_StabilityResults. It holds two Boolean pass flags for
 * processed samples, a Double bias for the primary solution and a String recording failed storage
 * conditions. Getters cast the Object returned by the inherited getField, and setters pass values
 * to setField unchanged. The creation and last-modified fields are readable only.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation string and DATA_TYPE_NAME must stay identical.
 */
@ExemplarDataTypeModel(dataTypeName = "SBA_StabilityResults")
public class StabilityResultsModel extends AbstractRecordModelWrapper{
	public final static String DATA_TYPE_NAME="SBA_StabilityResults";
	public final static String CREATED_BY = "CreatedBy";
	public final static String DATA_RECORD_NAME = "DataRecordName";
	public final static String DATE_CREATED = "DateCreated";
	public final static String RECORD_ID = "RecordId";
	public final static String ALL_QCLVLS_PASS_CVPROCESSED = "SBA_AllQCLvlsPassCVProcessed";
	public final static String ALL_QCLVLS_PASS_DIFF_PROCESSED = "SBA_AllQCLvlsPassDiffProcessed";
	public final static String BIASOF_PRIMARY_SOLUTION = "SBA_BiasofPrimarySolution";
	public final static String STORAGE_CONDITIONS_FAILED = "SBA_StorageConditionsFailed";
	public final static String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public final static String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	protected StabilityResultsModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getCreatedBy() {
		return (java.lang.String) this.getField(CREATED_BY);
	}

	public String getDataRecordName() {
		return (java.lang.String) this.getField(DATA_RECORD_NAME);
	}

	public java.lang.Long getDateCreated() {
		return (java.lang.Long) this.getField(DATE_CREATED);
	}

	/**
	 * Boolean, not boolean, so a null from getField reaches the caller. Unboxing it in a condition
	 * would throw NullPointerException.
	 */
	public Boolean getAllQCLvlsPassCVProcessed() {
		return (java.lang.Boolean) this.getField(ALL_QCLVLS_PASS_CVPROCESSED);
	}

	public void setAllQCLvlsPassCVProcessed(Boolean value) {
		this.setField(ALL_QCLVLS_PASS_CVPROCESSED, value);
	}

	public Boolean getAllQCLvlsPassDiffProcessed() {
		return (java.lang.Boolean) this.getField(ALL_QCLVLS_PASS_DIFF_PROCESSED);
	}

	public void setAllQCLvlsPassDiffProcessed(Boolean value) {
		this.setField(ALL_QCLVLS_PASS_DIFF_PROCESSED, value);
	}

	/**
	 * The constant's name and this accessor spell it "Biasof" with a lower-case o; the stored
	 * field name is SBA_BiasofPrimarySolution exactly as written.
	 */
	public Double getBiasofPrimarySolution() {
		return (java.lang.Double) this.getField(BIASOF_PRIMARY_SOLUTION);
	}

	public void setBiasofPrimarySolution(Double value) {
		this.setField(BIASOF_PRIMARY_SOLUTION, value);
	}

	/**
	 * Unlike the pass flags, this result is free text. This class imposes no format on it and only
	 * casts it to String.
	 */
	public String getStorageConditionsFailed() {
		return (java.lang.String) this.getField(STORAGE_CONDITIONS_FAILED);
	}

	public void setStorageConditionsFailed(String value) {
		this.setField(STORAGE_CONDITIONS_FAILED, value);
	}

	public String getVeloxLastModifiedBy() {
		return (java.lang.String) this.getField(VELOX_LAST_MODIFIED_BY);
	}

	public java.lang.Long getVeloxLastModifiedDate() {
		return (java.lang.Long) this.getField(VELOX_LAST_MODIFIED_DATE);
	}
}
