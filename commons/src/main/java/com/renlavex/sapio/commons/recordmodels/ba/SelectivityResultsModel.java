/*
 * Wraps a backing RecordModel for SBA_SelectivityResults and holds two counts of passed samples as
 * Long. Getters cast the Object from the inherited getField, and setters pass values to setField
 * unchanged. The creation and last-modified fields are read-only here.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation string must match DATA_TYPE_NAME.
 */
@ExemplarDataTypeModel(dataTypeName = "SBA_SelectivityResults")
public class SelectivityResultsModel extends AbstractRecordModelWrapper {
	public final static String DATA_TYPE_NAME="SBA_SelectivityResults";
	public final static String CREATED_BY = "CreatedBy";
	public final static String DATA_RECORD_NAME = "DataRecordName";
	public final static String DATE_CREATED = "DateCreated";
	public final static String RECORD_ID = "RecordId";
	public final static String NUM_PASSED_SAMPLES_IS = "SBA_NumPassedSamplesIS";
	public final static String NUM_PASSED_SAMPLES_LLOQ = "SBA_NumPassedSamplesLLOQ";
	public final static String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public final static String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	protected SelectivityResultsModel(RecordModel backingModel) {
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
	 * The count has the same Long type as the minimum in SelectivityCriteriaModel. Comparing two
	 * boxed Long values with == compares references, not numbers, so compare after unboxing or
	 * with equals.
	 */
	public java.lang.Long getNumPassedSamplesIS() {
		return (java.lang.Long) this.getField(NUM_PASSED_SAMPLES_IS);
	}

	public void setNumPassedSamplesIS(Long value) {
		this.setField(NUM_PASSED_SAMPLES_IS, value);
	}

	/**
	 * Same casting rule as the other count: a null passes through, and a non-Long value throws
	 * ClassCastException.
	 */
	public java.lang.Long getNumPassedSamplesLLOQ() {
		return (java.lang.Long) this.getField(NUM_PASSED_SAMPLES_LLOQ);
	}

	public void setNumPassedSamplesLLOQ(Long value) {
		this.setField(NUM_PASSED_SAMPLES_LLOQ, value);
	}

	public String getVeloxLastModifiedBy() {
		return (java.lang.String) this.getField(VELOX_LAST_MODIFIED_BY);
	}

	public java.lang.Long getVeloxLastModifiedDate() {
		return (java.lang.Long) this.getField(VELOX_LAST_MODIFIED_DATE);
	}
}
