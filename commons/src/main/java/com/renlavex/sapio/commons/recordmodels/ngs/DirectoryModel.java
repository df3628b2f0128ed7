/*
 * Wraps a Directory record; its only writable field is DirectoryName, set and read through the
 * inherited setField and getField. The creator, record name, creation date and last-modified
 * fields have getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * This type name and DATA_TYPE_NAME are separate literals and must match.
 */
@ExemplarDataTypeModel(dataTypeName = "Directory")
public class DirectoryModel extends AbstractRecordModelWrapper {
	public static final String	DATA_TYPE_NAME				= "Directory";

	public static final String	CREATED_BY					= "CreatedBy";
	public static final String	DATA_RECORD_NAME			= "DataRecordName";
	public static final String	DATE_CREATED				= "DateCreated";
	public static final String	DIRECTORY_NAME				= "DirectoryName";
	public static final String	RECORD_ID					= "RecordId";
	public static final String	VELOX_LAST_MODIFIED_BY		= "VeloxLastModifiedBy";
	public static final String	VELOX_LAST_MODIFIED_DATE	= "VeloxLastModifiedDate";

	protected DirectoryModel(RecordModel backingModel) {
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

	public String getDirectoryName() {
		return getField(DIRECTORY_NAME);
	}

	/**
	 * The name is stored as given; this method applies no trimming or uniqueness check before
	 * passing it to setField.
	 */
	public void setDirectoryName(String directoryName) {
		setField(DIRECTORY_NAME, directoryName);
	}

	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}
}
