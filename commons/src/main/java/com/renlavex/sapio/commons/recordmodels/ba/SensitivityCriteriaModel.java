/*
 * Wraps a backing RecordModel for SBA_SensitivityCriteria, whose one editable field is a maximum
 * bias stored as Double. The getter casts the result of the inherited getField, and the setter
 * writes through setField. The creation and last-modified fields have getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation and DATA_TYPE_NAME name the same data type and must stay equal.
 */
@ExemplarDataTypeModel(dataTypeName = "SBA_SensitivityCriteria")
public class SensitivityCriteriaModel extends AbstractRecordModelWrapper {
	public final static String DATA_TYPE_NAME="SBA_SensitivityCriteria";
	public final static String CREATED_BY = "CreatedBy";
	public final static String DATA_RECORD_NAME = "DataRecordName";
	public final static String DATE_CREATED = "DateCreated";
	public final static String RECORD_ID = "RecordId";
	public final static String MAX_BIAS = "SBA_MaxBias";
	public final static String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public final static String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	protected SensitivityCriteriaModel(RecordModel backingModel) {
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
	 * A boxed Double, so a null reaches the caller. Comparing it with a primitive by < or > would
	 * unbox it and throw NullPointerException.
	 */
	public Double getMaxBias() {
		return (java.lang.Double) this.getField(MAX_BIAS);
	}

	public void setMaxBias(Double value) {
		this.setField(MAX_BIAS, value);
	}

	public String getVeloxLastModifiedBy() {
		return (java.lang.String) this.getField(VELOX_LAST_MODIFIED_BY);
	}

	public java.lang.Long getVeloxLastModifiedDate() {
		return (java.lang.Long) this.getField(VELOX_LAST_MODIFIED_DATE);
	}
}
