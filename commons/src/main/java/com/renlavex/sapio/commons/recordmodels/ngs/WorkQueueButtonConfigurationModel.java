/*
 * Wraps a backing RecordModel of the "WorkQueueButtonConfiguration" data type and maps its fields
 * to typed accessors. Each getter and setter forwards one key constant to the inherited getField
 * or setField, so values live only in the wrapped record. CreatedBy, DataRecordName, DateCreated
 * and the two VeloxLastModified fields can only be read here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * DATA_TYPE_NAME supplies this annotation's value, which binds the wrapper to its data type.
 */
@ExemplarDataTypeModel(dataTypeName = WorkQueueButtonConfigurationModel.DATA_TYPE_NAME)
public class WorkQueueButtonConfigurationModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "WorkQueueButtonConfiguration";

	/**
	 * Keys are passed verbatim to the record, so each must match a field name of the data type
	 * exactly.
	 */
	public static final String BUTTON_NAME = "ButtonName";
	public static final String BUTTON_ORDER = "ButtonOrder";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATA_TYPE = "DataType";
	public static final String DATE_CREATED = "DateCreated";
	public static final String LINE_2_TEXT = "Line2Text";
	public static final String NO_SELECTION_REQUIRED = "NoSelectionRequired";
	public static final String PACKAGE_PATH = "PackagePath";
	public static final String RECORD_ID = "RecordId";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	public static final String VIEW_UPLOAD_IMAGE_BUTTON = "ViewUploadImageButton";

	/**
	 * The RecordModel given here backs every accessor; only this package or a subclass can call
	 * this protected constructor.
	 */
	protected WorkQueueButtonConfigurationModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getButtonName() {
		return getField(BUTTON_NAME);
	}

	public void setButtonName(String value) {
		setField(BUTTON_NAME, value);
	}

	/**
	 * ButtonOrder is read and written as a boxed Long: a null from the record passes through, and
	 * no ordering or range check happens here.
	 */
	public Long getButtonOrder() {
		return getField(BUTTON_ORDER);
	}

	public void setButtonOrder(Long value) {
		setField(BUTTON_ORDER, value);
	}

	public String getCreatedBy() {
		return getField(CREATED_BY);
	}

	public String getDataRecordName() {
		return getField(DATA_RECORD_NAME);
	}

	public String getDataType() {
		return getField(DATA_TYPE);
	}

	public void setDataType(String value) {
		setField(DATA_TYPE, value);
	}

	public Long getDateCreated() {
		return getField(DATE_CREATED);
	}

	public String getLine2Text() {
		return getField(LINE_2_TEXT);
	}

	public void setLine2Text(String value) {
		setField(LINE_2_TEXT, value);
	}

	/**
	 * A null passes through this boxed Boolean, so code that unboxes it to boolean must check for
	 * null first.
	 */
	public Boolean getNoSelectionRequired() {
		return getField(NO_SELECTION_REQUIRED);
	}

	public void setNoSelectionRequired(Boolean value) {
		setField(NO_SELECTION_REQUIRED, value);
	}

	public String getPackagePath() {
		return getField(PACKAGE_PATH);
	}

	public void setPackagePath(String value) {
		setField(PACKAGE_PATH, value);
	}

	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}

}
