/*
 * Wraps a DataLinkConfig record but exposes only the creator, record name, creation date and
 * last-modified user and date. Each of these is read through a getter that passes the matching
 * constant to the inherited getField. The class declares no setter.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * This name and DATA_TYPE_NAME are separate copies of the same string and must stay equal.
 */
@ExemplarDataTypeModel(dataTypeName = "DataLinkConfig")
public class DataLinkConfigModel extends AbstractRecordModelWrapper {
	public static final String	DATA_TYPE_NAME				= "DataLinkConfig";

	public static final String	CREATED_BY					= "CreatedBy";
	public static final String	DATA_RECORD_NAME			= "DataRecordName";
	public static final String	DATE_CREATED				= "DateCreated";
	/**
	 * RecordId has a constant but no accessor in this class.
	 */
	public static final String	RECORD_ID					= "RecordId";
	public static final String	VELOX_LAST_MODIFIED_BY		= "VeloxLastModifiedBy";
	public static final String	VELOX_LAST_MODIFIED_DATE	= "VeloxLastModifiedDate";

	protected DataLinkConfigModel(RecordModel backingModel) {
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

	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}
}
