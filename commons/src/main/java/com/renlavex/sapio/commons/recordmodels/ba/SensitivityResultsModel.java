/*
 * Wraps a backing RecordModel for SBA_SensitivityResults, holding one Boolean outcome flag for the
 * bias check. The getter casts what the inherited getField returns, and the setter writes through
 * setField. Creation and last-modified fields are readable only.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation string and DATA_TYPE_NAME must hold the same value.
 */
@ExemplarDataTypeModel(dataTypeName = "SBA_SensitivityResults")
public class SensitivityResultsModel  extends AbstractRecordModelWrapper {
	public final static String DATA_TYPE_NAME="SBA_SensitivityResults";
	public final static String CREATED_BY = "CreatedBy";
	public final static String DATA_RECORD_NAME = "DataRecordName";
	public final static String DATE_CREATED = "DateCreated";
	public final static String RECORD_ID = "RecordId";
	public final static String ALL_PASS_BIAS_CHECK = "SBA_AllPassBiasCheck";
	public final static String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public final static String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	protected SensitivityResultsModel(RecordModel backingModel) {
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
	 * This is a Boolean with three states: true, false or null. Testing it in a condition without
	 * a null check would unbox it and throw NullPointerException.
	 */
	public Boolean getAllPassBiasCheck() {
		return (java.lang.Boolean) this.getField(ALL_PASS_BIAS_CHECK);
	}

	public void setAllPassBiasCheck(Boolean value) {
		this.setField(ALL_PASS_BIAS_CHECK, value);
	}

	public String getVeloxLastModifiedBy() {
		return (java.lang.String) this.getField(VELOX_LAST_MODIFIED_BY);
	}

	public java.lang.Long getVeloxLastModifiedDate() {
		return (java.lang.Long) this.getField(VELOX_LAST_MODIFIED_DATE);
	}
}
