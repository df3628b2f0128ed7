/*
 * Wraps a CDLGroupingConfig record in a RecordModel and maps each accessor to one field key
 * through getField or setField. The class holds no state of its own. AllowDynamicHeaders,
 * ConfigurationName and FileParser are writable; the audit fields are read-only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation literal duplicates DATA_TYPE_NAME, so the two must be changed together.
 */
@ExemplarDataTypeModel(dataTypeName = "CDLGroupingConfig")
public class CDLGroupingConfigModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "CDLGroupingConfig";

    public static final String ALLOW_DYNAMIC_HEADERS = "AllowDynamicHeaders";
    public static final String CONFIGURATION_NAME = "ConfigurationName";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String FILE_PARSER = "FileParser";
    /**
     * RecordId has a key constant but no accessor here.
     */
    public static final String RECORD_ID = "RecordId";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * The constructor is protected, so outside this package only subclasses can call it.
	 */
	protected CDLGroupingConfigModel(RecordModel backingModel)
	{
		super(backingModel);
	}
    /**
     * The result is a boxed Boolean; unboxing a null result into a boolean throws
     * NullPointerException.
     */
    public Boolean getAllowDynamicHeaders() {
        return getField(ALLOW_DYNAMIC_HEADERS);
    }

    public void setAllowDynamicHeaders(Boolean value) {
        setField(ALLOW_DYNAMIC_HEADERS, value);
    }

    public String getConfigurationName() {
        return getField(CONFIGURATION_NAME);
    }

    public void setConfigurationName(String value) {
        setField(CONFIGURATION_NAME, value);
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

    public String getFileParser() {
        return getField(FILE_PARSER);
    }

    public void setFileParser(String value) {
        setField(FILE_PARSER, value);
    }

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }

}
