/*
 * Gives typed access to one ProcessQueueColumn record, which names a data type and a field within
 * that type, together with a FieldOrder number, a workflow name and a RelatedParentRecordId link.
 * Each getter casts the result of the inherited getField for its constant, and each setter
 * forwards to setField, so the backing RecordModel holds all state. The creation and modification
 * fields are read-only here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The bound data type is the value of DATA_TYPE_NAME.
 */
@ExemplarDataTypeModel(dataTypeName = ProcessQueueColumnModel.DATA_TYPE_NAME)
public class ProcessQueueColumnModel extends AbstractRecordModelWrapper {
	public static final String DATA_TYPE_NAME = "ProcessQueueColumn";

	/**
	 * COLUMN_DATA_TYPE_NAME is the name of a field whose value is a data type name; it is separate
	 * from DATA_TYPE_NAME, which names this record's own type.
	 */
	public static final String COLUMN_DATA_TYPE_NAME = "ColumnDataTypeName";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_FIELD_NAME = "DataFieldName";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String FIELD_ORDER = "FieldOrder";
	public static final String RECORD_ID = "RecordId";
	public static final String RELATED_PARENT_RECORD_ID = "RelatedParentRecordId";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	public static final String WORKFLOW_NAME = "WorkflowName";

	/**
	 * The constructor is protected and passes the backing RecordModel to the superclass.
	 */
	protected ProcessQueueColumnModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getColumnDataTypeName() {
		return (String) getField(COLUMN_DATA_TYPE_NAME);

	}

	public void setColumnDataTypeName(final String value) {
		setField(COLUMN_DATA_TYPE_NAME, value);
	}

	public String getCreatedBy() {
		return (String) getField(CREATED_BY);
	}

	/**
	 * DataFieldName and ColumnDataTypeName are independent Strings, and nothing here checks that
	 * the field exists in that type.
	 */
	public String getDataFieldName() {
		return (String) getField(DATA_FIELD_NAME);
	}

	public void setDataFieldName(final String value) {
		setField(DATA_FIELD_NAME, value);
	}

	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME);

	}

	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED);
	}

	/**
	 * FieldOrder is cast to Short, so the cast fails if the stored value is another numeric type
	 * such as Integer, and a null field returns null.
	 */
	public Short getFieldOrder() {
		return (Short) getField(FIELD_ORDER);

	}

	/**
	 * Callers must narrow int values to short and keep them within -32768 to 32767; for example,
	 * (short) 40000 wraps to -25536.
	 */
	public void setFieldOrder(final Short value) {
		setField(FIELD_ORDER, value);
	}

	/**
	 * The parent id is a boxed Long that is null when unset.
	 */
	public Long getRelatedParentRecordId() {
		return (Long) getField(RELATED_PARENT_RECORD_ID);
	}

	public void setRelatedParentRecordId(final Long value) {
		setField(RELATED_PARENT_RECORD_ID, value);
	}

	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);
	}

	/**
	 * The workflow name is plain text with no check here against any list of workflows.
	 */
	public String getWorkflowName() {
		return (String) getField(WORKFLOW_NAME);
	}

	public void setWorkflowName(final String value) {
		setField(WORKFLOW_NAME, value);
	}

}
