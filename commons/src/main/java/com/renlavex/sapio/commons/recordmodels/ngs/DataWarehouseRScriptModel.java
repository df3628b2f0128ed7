/*
 * Wraps a DataWarehouseRScript record so the script's identifier, description and content can be
 * read and written as Strings. Each accessor passes the matching constant to the inherited
 * getField or setField. The creator, record name, creation date and last-modified fields are
 * read-only here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation's type name duplicates DATA_TYPE_NAME as a separate literal, so both must change
 * together.
 */
@ExemplarDataTypeModel(dataTypeName = "DataWarehouseRScript")
public class DataWarehouseRScriptModel extends AbstractRecordModelWrapper {
	public static final String	DATA_TYPE_NAME				= "DataWarehouseRScript";

	public static final String	CREATED_BY					= "CreatedBy";
	public static final String	DATA_RECORD_NAME			= "DataRecordName";
	public static final String	DATE_CREATED				= "DateCreated";
	public static final String	RECORD_ID					= "RecordId";
	/**
	 * The script body is held as a plain String field; nothing in this class parses, validates or
	 * runs it.
	 */
	public static final String	SCRIPT_CONTENT				= "ScriptContent";
	public static final String	SCRIPT_DESCRIPTION			= "ScriptDescription";
	/**
	 * ScriptId is a separate String field from RecordId, which has no accessor in this class.
	 */
	public static final String	SCRIPT_ID					= "ScriptId";
	public static final String	VELOX_LAST_MODIFIED_BY		= "VeloxLastModifiedBy";
	public static final String	VELOX_LAST_MODIFIED_DATE	= "VeloxLastModifiedDate";

	protected DataWarehouseRScriptModel(RecordModel backingModel) {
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

	public String getScriptContent() {
		return getField(SCRIPT_CONTENT);
	}

	public void setScriptContent(String scriptContent) {
		setField(SCRIPT_CONTENT, scriptContent);
	}

	public String getScriptDescription() {
		return getField(SCRIPT_DESCRIPTION);
	}

	public void setScriptDescription(String scriptDescription) {
		setField(SCRIPT_DESCRIPTION, scriptDescription);
	}

	public String getScriptId() {
		return getField(SCRIPT_ID);
	}

	public void setScriptId(String scriptId) {
		setField(SCRIPT_ID, scriptId);
	}

	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}
}
