/*
 * Wraps a backing RecordModel for SBA_StabilityCriteria and holds five Double limits. One is a
 * maximum bias for the primary solution, and the others are a maximum CV-on-bias and a maximum
 * mean bias for processed and for stored samples. Each getter casts the Object from the inherited
 * getField, and each setter writes through setField under its constant. The creation and
 * last-modified fields have getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation and DATA_TYPE_NAME must name the same data type.
 */
@ExemplarDataTypeModel(dataTypeName = "SBA_StabilityCriteria")
public class StabilityCriteriaModel extends AbstractRecordModelWrapper {
	public final static String DATA_TYPE_NAME="SBA_StabilityCriteria";
	public final static String CREATED_BY = "CreatedBy";
	public final static String DATA_RECORD_NAME = "DataRecordName";
	public final static String DATE_CREATED = "DateCreated";
	public final static String RECORD_ID = "RecordId";
	public final static String MAX_BIAS_OF_PRIMARY_SOLUTION = "SBA_MaxBiasOfPrimarySolution";
	/**
	 * The processed-sample and stored-sample limits are separate fields, so setting one of a pair
	 * leaves its partner's accessor reading a different field name.
	 */
	public final static String MAX_CVON_BIAS_OF_PROC_SAMPLE = "SBA_MaxCVOnBiasOfProcSample";
	public final static String MAX_CVON_BIAS_OF_STORED_SAMPLE = "SBA_MaxCVOnBiasOfStoredSample";
	public final static String MAX_MEAN_BIAS_OF_PROC_SAMPLE = "SBA_MaxMeanBiasOfProcSample";
	public final static String MAX_MEAN_BIAS_OF_STORED_SAMPLE = "SBA_MaxMeanBiasOfStoredSample";
	public final static String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public final static String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	protected StabilityCriteriaModel(RecordModel backingModel) {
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
	 * Every limit getter here is a bare cast to Double. A null passes through, and a stored
	 * Integer or Long throws ClassCastException rather than converting.
	 */
	public Double getMaxBiasOfPrimarySolution() {
		return (java.lang.Double) this.getField(MAX_BIAS_OF_PRIMARY_SOLUTION);
	}

	public void setMaxBiasOfPrimarySolution(Double value) {
		this.setField(MAX_BIAS_OF_PRIMARY_SOLUTION, value);
	}

	public Double getMaxCVOnBiasOfProcSample() {
		return (java.lang.Double) this.getField(MAX_CVON_BIAS_OF_PROC_SAMPLE);
	}

	public void setMaxCVOnBiasOfProcSample(Double value) {
		this.setField(MAX_CVON_BIAS_OF_PROC_SAMPLE, value);
	}

	public Double getMaxCVOnBiasOfStoredSample() {
		return (java.lang.Double) this.getField(MAX_CVON_BIAS_OF_STORED_SAMPLE);
	}

	public void setMaxCVOnBiasOfStoredSample(Double value) {
		this.setField(MAX_CVON_BIAS_OF_STORED_SAMPLE, value);
	}

	/**
	 * The mean-bias and CV-on-bias limits for the same sample kind are distinct fields. Use
	 * MAX_MEAN_BIAS_OF_PROC_SAMPLE here, not MAX_CVON_BIAS_OF_PROC_SAMPLE, when reading the mean.
	 */
	public Double getMaxMeanBiasOfProcSample() {
		return (java.lang.Double) this.getField(MAX_MEAN_BIAS_OF_PROC_SAMPLE);
	}

	public void setMaxMeanBiasOfProcSample(Double value) {
		this.setField(MAX_MEAN_BIAS_OF_PROC_SAMPLE, value);
	}

	public Double getMaxMeanBiasOfStoredSample() {
		return (java.lang.Double) this.getField(MAX_MEAN_BIAS_OF_STORED_SAMPLE);
	}

	public void setMaxMeanBiasOfStoredSample(Double value) {
		this.setField(MAX_MEAN_BIAS_OF_STORED_SAMPLE, value);
	}

	public String getVeloxLastModifiedBy() {
		return (java.lang.String) this.getField(VELOX_LAST_MODIFIED_BY);
	}

	public java.lang.Long getVeloxLastModifiedDate() {
		return (java.lang.Long) this.getField(VELOX_LAST_MODIFIED_DATE);
	}
}
