/*
 * Wraps a backing RecordModel of the "WorkQueueTabConfiguration" data type and exposes its fields
 * through typed accessors. Every getter and setter forwards one key constant to the inherited
 * getField or setField, so all values live in the wrapped record and none are cached here. Three
 * Boolean visibility flags sit beside three tab name strings. CreatedBy, DataRecordName,
 * DateCreated and the two VeloxLastModified fields are read-only through this class.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * DATA_TYPE_NAME feeds this annotation, which binds the wrapper to its data type.
 */
@ExemplarDataTypeModel(dataTypeName = WorkQueueTabConfigurationModel.DATA_TYPE_NAME)
public class WorkQueueTabConfigurationModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "WorkQueueTabConfiguration";

	/**
	 * Each key is passed verbatim to the record and must match the data type's field name exactly.
	 */
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String HIDE_PLATE_VIEW = "HidePlateView";
	public static final String HIDE_STORAGE_VIEW = "HideStorageView";
	public static final String HIDE_TAB = "HideTab";
	public static final String RECORD_ID = "RecordId";
	public static final String TAB_DISPLAY_NAME = "TabDisplayName";
	public static final String TAB_NAME = "TabName";
	public static final String TAB_PLURAL_DISPLAY_NAME = "TabPluralDisplayName";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	public static final String VIEW_UPLOAD_IMAGE_BUTTON = "ViewUploadImageButton";

	/**
	 * Protected, so only this package or a subclass can construct it directly; the RecordModel
	 * passed in backs every accessor.
	 */
	protected WorkQueueTabConfigurationModel(RecordModel backingModel) {
		super(backingModel);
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
	 * The three Hide flags return boxed Boolean, so a null from the record passes through and must
	 * be checked before unboxing to boolean.
	 */
	public Boolean getHidePlateView() {
		return getField(HIDE_PLATE_VIEW);
	}

	public void setHidePlateView(Boolean value) {
		setField(HIDE_PLATE_VIEW, value);
	}

	public Boolean getHideStorageView() {
		return getField(HIDE_STORAGE_VIEW);
	}

	public void setHideStorageView(Boolean value) {
		setField(HIDE_STORAGE_VIEW, value);
	}

	public Boolean getHideTab() {
		return getField(HIDE_TAB);
	}

	public void setHideTab(Boolean value) {
		setField(HIDE_TAB, value);
	}

	/**
	 * The display names and TabName are separate plain strings; setting one leaves the others
	 * unchanged, and none is checked for emptiness here.
	 */
	public String getTabDisplayName() {
		return getField(TAB_DISPLAY_NAME);
	}

	public void setTabDisplayName(String value) {
		setField(TAB_DISPLAY_NAME, value);
	}

	public String getTabName() {
		return getField(TAB_NAME);
	}

	public void setTabName(String value) {
		setField(TAB_NAME, value);
	}

	public String getTabPluralDisplayName() {
		return getField(TAB_PLURAL_DISPLAY_NAME);
	}

	public void setTabPluralDisplayName(String value) {
		setField(TAB_PLURAL_DISPLAY_NAME, value);
	}

	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}

}
