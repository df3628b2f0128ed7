/*
 * Wraps a backing RecordModel of the "WorkQueueDataTypeConfiguration" data type and exposes its
 * fields through typed accessors. Each accessor hands one key constant to the inherited getField
 * or setField, so the wrapper holds no copy of the data and reads and writes go straight to the
 * wrapped record. Most of the settable fields are Boolean flags, and two hold plugin or package
 * paths as plain strings. CreatedBy, DataRecordName, DateCreated and the two VeloxLastModified
 * fields can only be read here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation reads DATA_TYPE_NAME, so changing that string rebinds the wrapper to another data
 * type.
 */
@ExemplarDataTypeModel(dataTypeName = WorkQueueDataTypeConfigurationModel.DATA_TYPE_NAME)
public class WorkQueueDataTypeConfigurationModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "WorkQueueDataTypeConfiguration";

	/**
	 * These keys are passed unchanged to getField and setField and must match the data type's
	 * field names exactly, including case.
	 */
	public static final String ALWAYS_SHOW = "AlwaysShow";
	public static final String BATCH_RETRIEVAL = "BatchRetrieval";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATA_TYPE = "DataType";
	public static final String DATE_CREATED = "DateCreated";
	public static final String DISABLE_DRAG_AND_DROP = "DisableDragAndDrop";
	public static final String DOUBLE_CLICK_ACTION_PLUGIN_PATH = "DoubleClickActionPluginPath";
	public static final String IS_READ_ONLY = "IsReadOnly";
	public static final String IS_REPORT_BACKED = "IsReportBacked";
	public static final String ITEM_QUEUE_PACKAGE_PATH = "ItemQueuePackagePath";
	public static final String RECORD_ID = "RecordId";
	public static final String SHOW_DEFAULT_BUTTONS = "ShowDefaultButtons";
	public static final String USE_SINGLE_SELECTION = "UseSingleSelection";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	public static final String VIEW_UPLOAD_IMAGE_BUTTON = "ViewUploadImageButton";

	/**
	 * Protected, so only this package or a subclass can build the wrapper directly; the given
	 * RecordModel backs every getter and setter below.
	 */
	protected WorkQueueDataTypeConfigurationModel(RecordModel backingModel) {
		super(backingModel);
	}

	/**
	 * Each flag getter in this class returns a boxed Boolean, so a null from the record passes
	 * through; unboxing it into a primitive boolean would throw NullPointerException.
	 */
	public Boolean getAlwaysShow() {
		return getField(ALWAYS_SHOW);
	}

	public void setAlwaysShow(Boolean value) {
		setField(ALWAYS_SHOW, value);
	}

	public Boolean getBatchRetrieval() {
		return getField(BATCH_RETRIEVAL);
	}

	public void setBatchRetrieval(Boolean value) {
		setField(BATCH_RETRIEVAL, value);
	}

	public String getCreatedBy() {
		return getField(CREATED_BY);
	}

	public String getDataRecordName() {
		return getField(DATA_RECORD_NAME);
	}

	/**
	 * DataType is stored as a free string, and nothing here checks that it names an existing data
	 * type.
	 */
	public String getDataType() {
		return getField(DATA_TYPE);
	}

	public void setDataType(String value) {
		setField(DATA_TYPE, value);
	}

	public Long getDateCreated() {
		return getField(DATE_CREATED);
	}

	public Boolean getDisableDragAndDrop() {
		return getField(DISABLE_DRAG_AND_DROP);
	}

	public void setDisableDragAndDrop(Boolean value) {
		setField(DISABLE_DRAG_AND_DROP, value);
	}

	/**
	 * The plugin path is written and returned unchanged; its format and whether it resolves are
	 * left to the code that reads it.
	 */
	public String getDoubleClickActionPluginPath() {
		return getField(DOUBLE_CLICK_ACTION_PLUGIN_PATH);
	}

	public void setDoubleClickActionPluginPath(String value) {
		setField(DOUBLE_CLICK_ACTION_PLUGIN_PATH, value);
	}

	public Boolean getIsReadOnly() {
		return getField(IS_READ_ONLY);
	}

	public void setIsReadOnly(Boolean value) {
		setField(IS_READ_ONLY, value);
	}

	public Boolean getIsReportBacked() {
		return getField(IS_REPORT_BACKED);
	}

	public void setIsReportBacked(Boolean value) {
		setField(IS_REPORT_BACKED, value);
	}

	/**
	 * Like the plugin path above, this package path is a plain string with no validation in this
	 * wrapper.
	 */
	public String getItemQueuePackagePath() {
		return getField(ITEM_QUEUE_PACKAGE_PATH);
	}

	public void setItemQueuePackagePath(String value) {
		setField(ITEM_QUEUE_PACKAGE_PATH, value);
	}

	public Boolean getShowDefaultButtons() {
		return getField(SHOW_DEFAULT_BUTTONS);
	}

	public void setShowDefaultButtons(Boolean value) {
		setField(SHOW_DEFAULT_BUTTONS, value);
	}

	public Boolean getUseSingleSelection() {
		return getField(USE_SINGLE_SELECTION);
	}

	public void setUseSingleSelection(Boolean value) {
		setField(USE_SINGLE_SELECTION, value);
	}

	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}

}
