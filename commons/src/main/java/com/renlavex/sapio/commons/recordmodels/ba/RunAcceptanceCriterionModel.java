/*
 * Wraps a backing RecordModel for SBA_RunAcceptanceCriterion. It exposes a criterion's parameter
 * name, operator, threshold value, sequence, description and yes/no-operator flag as typed
 * accessors. Getters cast the Object from the inherited getField to a boxed type, and setters pass
 * the value unchanged to setField under the matching constant. The creation and last-modified
 * fields have getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation string and DATA_TYPE_NAME must stay equal, since both name the same data type.
 */
@ExemplarDataTypeModel(dataTypeName = "SBA_RunAcceptanceCriterion")
public class RunAcceptanceCriterionModel extends AbstractRecordModelWrapper {
	public final static String DATA_TYPE_NAME="SBA_RunAcceptanceCriterion";
	public final static String CREATED_BY = "CreatedBy";
	public final static String DATA_RECORD_NAME = "DataRecordName";
	public final static String DATE_CREATED = "DateCreated";
	public final static String RECORD_ID = "RecordId";
	public final static String DESCRIPTION = "SBA_Description";
	public final static String IS_YES_NO_OPERATOR = "SBA_IsYesNoOperator";
	public final static String OPERATOR = "SBA_Operator";
	public final static String PARAMETER_NAME = "SBA_ParameterName";
	public final static String SEQUENCE = "SBA_Sequence";
	public final static String THRESHOLD_VALUE = "SBA_ThresholdValue";
	public final static String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public final static String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	protected RunAcceptanceCriterionModel(RecordModel backingModel) {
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

	public String getDescription() {
		return (java.lang.String) this.getField(DESCRIPTION);
	}

	public void setDescription(String value) {
		this.setField(DESCRIPTION, value);
	}

	/**
	 * Returns Boolean rather than boolean, so a null from getField reaches the caller. Using the
	 * result directly in an if would unbox it and throw NullPointerException.
	 */
	public Boolean getIsYesNoOperator() {
		return (java.lang.Boolean) this.getField(IS_YES_NO_OPERATOR);
	}

	public void setIsYesNoOperator(Boolean value) {
		this.setField(IS_YES_NO_OPERATOR, value);
	}

	public String getOperator() {
		return (java.lang.String) this.getField(OPERATOR);
	}

	public void setOperator(String value) {
		this.setField(OPERATOR, value);
	}

	public String getParameterName() {
		return (java.lang.String) this.getField(PARAMETER_NAME);
	}

	public void setParameterName(String value) {
		this.setField(PARAMETER_NAME, value);
	}

	/**
	 * Only a cast happens here, with no conversion, so a stored value of another numeric type such
	 * as Long would throw ClassCastException.
	 */
	public Integer getSequence() {
		return (java.lang.Integer) this.getField(SEQUENCE);
	}

	public void setSequence(Integer value) {
		this.setField(SEQUENCE, value);
	}

	/**
	 * Also a plain cast to Double. An Integer or Long in the field would throw ClassCastException
	 * instead of being widened.
	 */
	public Double getThresholdValue() {
		return (java.lang.Double) this.getField(THRESHOLD_VALUE);
	}

	public void setThresholdValue(Double value) {
		this.setField(THRESHOLD_VALUE, value);
	}

	public String getVeloxLastModifiedBy() {
		return (java.lang.String) this.getField(VELOX_LAST_MODIFIED_BY);
	}

	public java.lang.Long getVeloxLastModifiedDate() {
		return (java.lang.Long) this.getField(VELOX_LAST_MODIFIED_DATE);
	}
}
