/*
 * Gives typed access to one ProcessBranchCondition record, which holds a numeric condition id and
 * a condition body stored as JSON text. Getters cast what the inherited getField returns, and
 * setters forward to setField, so all state lives in the backing RecordModel. The creation and
 * modification fields have getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * DATA_TYPE_NAME supplies the bound data type name, so the two must stay equal.
 */
@ExemplarDataTypeModel(dataTypeName = ProcessBranchConditionModel.DATA_TYPE_NAME)
public class ProcessBranchConditionModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "ProcessBranchCondition";

	public static final String BRANCH_CONDITION_JSON ="BranchConditionJSON";
	public static final String CONDITION_ID ="ConditionID";
	public static final String CREATED_BY ="CreatedBy";
	public static final String DATA_RECORD_NAME ="DataRecordName";
	public static final String DATE_CREATED ="DateCreated";
	public static final String RECORD_ID ="RecordId";
	public static final String VELOX_LAST_MODIFIED_BY ="VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE ="VeloxLastModifiedDate";

	/**
	 * The constructor is protected and passes the backing RecordModel to the superclass.
	 */
	protected ProcessBranchConditionModel(RecordModel backingModel) {
		super(backingModel);
	}

	/**
	 * The JSON is returned as stored text; this class neither parses nor validates it, so
	 * malformed content is caught only by whatever code reads it.
	 */
	public String getBranchConditionJSON() {
		return (String) getField(BRANCH_CONDITION_JSON);
	}

	/**
	 * Any String, including null or invalid JSON, is passed to setField unchanged.
	 */
	public void setBranchConditionJSON(final String value) {
		setField(BRANCH_CONDITION_JSON, value);
	}

	/**
	 * The id is a boxed Long, so an unset field returns null and unboxing it throws
	 * NullPointerException.
	 */
	public Long getConditionID() {
		return (Long) getField(CONDITION_ID);
	}


	public void setConditionID(final Long value) {
		setField(CONDITION_ID, value);
	}

	/**
	 * The audit fields below are read-only in this wrapper.
	 */
	public String getCreatedBy() {
		return (String) getField(CREATED_BY);
	}

	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME);

	}

	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED);

	}

	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);

	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);

	}

}
