/*
 * Wraps a CDLFileField record in a RecordModel and exposes its fields by key through getField and
 * setField. Of these fields, only ConfigurationName and FileFieldHeader can be written here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation must carry the same string as DATA_TYPE_NAME, but only by convention.
 */
@ExemplarDataTypeModel(dataTypeName = "CDLFileField")
public class CDLFileFieldModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "CDLFileField";

    public static final String CONFIGURATION_NAME = "ConfigurationName";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String FILE_FIELD_HEADER = "FileFieldHeader";
    /**
     * No accessor in this class uses RecordId.
     */
    public static final String RECORD_ID = "RecordId";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * The constructor is protected, so outside this package only subclasses can call it; all
	 * accessors act on the model passed here.
	 */
	protected CDLFileFieldModel(RecordModel backingModel)
	{
		super(backingModel);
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

    public String getFileFieldHeader() {
        return getField(FILE_FIELD_HEADER);
    }

    public void setFileFieldHeader(String value) {
        setField(FILE_FIELD_HEADER, value);
    }

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }

}
