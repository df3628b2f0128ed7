/*
 * Wraps one "SDMSSubfolder" record in a RecordModel and exposes its folder path, its flags and its
 * parent record id as typed getters and setters. Every accessor forwards to getField or setField
 * with a name constant, and getters cast the result. Creation and last-modified fields can be read
 * but not set through this class.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * This annotation value repeats DATA_TYPE_NAME; keep the two strings identical.
 */
@ExemplarDataTypeModel(dataTypeName = "SDMSSubfolder")
public class SDMSSubfolderModel extends AbstractRecordModelWrapper {
	public static final String DATA_TYPE_NAME = "SDMSSubfolder";

	/**
	 * The field-name constants are used as lookup keys, so each must match the stored field name
	 * exactly.
	 */
	public static final String ACTIVE = "Active";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String FOLDER = "Folder";
	public static final String FOLDER_EXISTS = "FolderExists";
	public static final String RECORD_ID = "RecordId";
	public static final String RELATED_PARENT_RECORD_ID = "RelatedParentRecordId";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	protected SDMSSubfolderModel(RecordModel backingModel) {
		super(backingModel);
	}

	/**
	 * Active and FolderExists are Boolean wrappers, so null, false and true are three distinct
	 * results, and unboxing null throws NullPointerException.
	 */
	public Boolean getActive() {
		return (Boolean) getField(ACTIVE);
	}

	public void setActive(final Boolean value) {
		setField(ACTIVE, value);
	}

	public String getCreatedBy() {
		return (String) getField(CREATED_BY);
	}

	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME);
	}

	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED);
	}

	/**
	 * The folder is a plain String, and the wrapper does not check it against FolderExists or the
	 * file system.
	 */
	public String getFolder() {
		return (String) getField(FOLDER);
	}

	public void setFolder(final String value) {
		setField(FOLDER, value);
	}

	public Boolean getFolderExists() {
		return (Boolean) getField(FOLDER_EXISTS);
	}

	public void setFolderExists(final Boolean value) {
		setField(FOLDER_EXISTS, value);
	}

	/**
	 * The parent id is cast to Long; a stored Integer throws ClassCastException, and the setter
	 * needs a long literal such as 42L.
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
}
