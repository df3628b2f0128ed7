/*
 * Wraps a backing RecordModel for SBA_SelectivityCriteria. It holds three limits: two maximum
 * ratios stored as Double and a minimum number of passed samples stored as Long. Getters cast what
 * the inherited getField returns, and setters write through setField under the constants declared
 * here. The creation and last-modified fields can be read but not set through this class.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation and DATA_TYPE_NAME both hold SBA_SelectivityCriteria and must agree.
 */
@ExemplarDataTypeModel(dataTypeName = "SBA_SelectivityCriteria")
public class SelectivityCriteriaModel extends AbstractRecordModelWrapper {
	public final static String DATA_TYPE_NAME="SBA_SelectivityCriteria";
	public final static String CREATED_BY = "CreatedBy";
	public final static String DATA_RECORD_NAME = "DataRecordName";
	public final static String DATE_CREATED = "DateCreated";
	public final static String RECORD_ID = "RecordId";
	public final static String MAX_BLANK_ISRATIO = "SBA_MaxBlankISRatio";
	public final static String MAX_BLANK_LLOQRATIO = "SBA_MaxBlankLLOQRatio";
	public final static String MIN_NUM_OF_PASSED_SAMPLES = "SBA_MinNumOfPassedSamples";
	public final static String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public final static String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	protected SelectivityCriteriaModel(RecordModel backingModel) {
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
	 * The two ratio limits sit under separate field names, MAX_BLANK_ISRATIO and
	 * MAX_BLANK_LLOQRATIO, and each has its own getter and setter.
	 */
	public Double getMaxBlankISRatio() {
		return (java.lang.Double) this.getField(MAX_BLANK_ISRATIO);
	}

	public void setMaxBlankISRatio(Double value) {
		this.setField(MAX_BLANK_ISRATIO, value);
	}

	public Double getMaxBlankLLOQRatio() {
		return (java.lang.Double) this.getField(MAX_BLANK_LLOQRATIO);
	}

	public void setMaxBlankLLOQRatio(Double value) {
		this.setField(MAX_BLANK_LLOQRATIO, value);
	}

	/**
	 * The declared type is java.lang.Long, and the matching setter takes Long too. A value stored
	 * as Integer would fail this cast with ClassCastException rather than widen.
	 */
	public java.lang.Long getMinNumOfPassedSamples() {
		return (java.lang.Long) this.getField(MIN_NUM_OF_PASSED_SAMPLES);
	}

	public void setMinNumOfPassedSamples(Long value) {
		this.setField(MIN_NUM_OF_PASSED_SAMPLES, value);
	}

	public String getVeloxLastModifiedBy() {
		return (java.lang.String) this.getField(VELOX_LAST_MODIFIED_BY);
	}

	public java.lang.Long getVeloxLastModifiedDate() {
		return (java.lang.Long) this.getField(VELOX_LAST_MODIFIED_DATE);
	}
}
