/*
 * Wraps a backing RecordModel of the "WorkQueueTaskConfiguration" data type and exposes its fields
 * as typed getters and setters. Each accessor hands one key constant to the inherited getField or
 * setField, so the wrapper carries no state beyond the record it was built with. Several fields
 * hold compound or ordering data as single strings or a Long, and this class neither parses nor
 * checks them. CreatedBy, DataRecordName, DateCreated and the two VeloxLastModified fields can
 * only be read here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation's value comes from DATA_TYPE_NAME, so changing that string changes the bound data
 * type.
 */
@ExemplarDataTypeModel(dataTypeName = WorkQueueTaskConfigurationModel.DATA_TYPE_NAME)
public class WorkQueueTaskConfigurationModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "WorkQueueTaskConfiguration";

	/**
	 * Keys go unchanged to getField and setField and must match the data type's field names
	 * exactly, including case.
	 */
	public static final String ADD_MANAGE_BATCH_PLUGIN_PATH = "AddManageBatchPluginPath";
	public static final String CATEGORY_ORDER = "CategoryOrder";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String DEFAULT_BATCH_BUTTONS_TO_EXCLUDE = "DefaultBatchButtonsToExclude";
	public static final String DISABLE_DELETE_BATCH_PROMPT = "DisableDeleteBatchPrompt";
	public static final String EDIT_CONFIG_BUTTON = "EditConfigButton";
	public static final String RECORD_ID = "RecordId";
	public static final String USER_GROUP_LIST = "UserGroupList";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	public static final String VIEW_UPLOAD_IMAGE_BUTTON = "ViewUploadImageButton";
	public static final String WORKFLOW_OR_CATEGORY_NAME = "WorkflowOrCategoryName";

	/**
	 * The RecordModel passed here backs all accessors; the constructor is protected, so only this
	 * package or a subclass can call it.
	 */
	protected WorkQueueTaskConfigurationModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getAddManageBatchPluginPath() {
		return getField(ADD_MANAGE_BATCH_PLUGIN_PATH);
	}

	public void setAddManageBatchPluginPath(String value) {
		setField(ADD_MANAGE_BATCH_PLUGIN_PATH, value);
	}

	/**
	 * CategoryOrder is a boxed Long: a null from the record passes through, and no range or
	 * uniqueness is enforced here.
	 */
	public Long getCategoryOrder() {
		return getField(CATEGORY_ORDER);
	}

	public void setCategoryOrder(Long value) {
		setField(CATEGORY_ORDER, value);
	}

	public String getCreatedBy() {
		return getField(CREATED_BY);
	}

	public String getDataRecordName() {
		return getField(DATA_RECORD_NAME);
	}

	public Long getDateCreated() {
		return getField(DATE_CREATED);
	}

	/**
	 * This is one string, not a list; any separator format is decided by the code that writes and
	 * reads it.
	 */
	public String getDefaultBatchButtonsToExclude() {
		return getField(DEFAULT_BATCH_BUTTONS_TO_EXCLUDE);
	}

	public void setDefaultBatchButtonsToExclude(String value) {
		setField(DEFAULT_BATCH_BUTTONS_TO_EXCLUDE, value);
	}

	/**
	 * Boxed Boolean, so a null passes through and must be checked before unboxing to boolean.
	 */
	public Boolean getDisableDeleteBatchPrompt() {
		return getField(DISABLE_DELETE_BATCH_PROMPT);
	}

	public void setDisableDeleteBatchPrompt(Boolean value) {
		setField(DISABLE_DELETE_BATCH_PROMPT, value);
	}

	/**
	 * Like the exclusion field, the group list is stored and returned as a single unparsed string.
	 */
	public String getUserGroupList() {
		return getField(USER_GROUP_LIST);
	}

	public void setUserGroupList(String value) {
		setField(USER_GROUP_LIST, value);
	}

	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}

	public String getWorkflowOrCategoryName() {
		return getField(WORKFLOW_OR_CATEGORY_NAME);
	}

	public void setWorkflowOrCategoryName(String value) {
		setField(WORKFLOW_OR_CATEGORY_NAME, value);
	}

}
