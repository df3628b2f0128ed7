/*
 * Gives typed access to one SampleImporterMapping record by passing a field-name constant to the
 * inherited getField or setField for every property, all against the RecordModel given to the
 * constructor. DataField, DataType, DisplayName, MappingGroup, MappingName and MappingOrder are
 * writable, while the creation and last-modified fields are read-only here. MappingGroup and
 * MappingOrder have the same field names and Java types as in the config wrapper in this package.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Contains methods for SampleImporterMapping
 *
 */
@ExemplarDataTypeModel(dataTypeName = SampleImporterMappingModel.DATA_TYPE_NAME)
public class SampleImporterMappingModel extends AbstractRecordModelWrapper {
    /**
     * The class annotation reads this constant, so its text decides which data type the wrapper is
     * bound to.
     */
    public static final String DATA_TYPE_NAME = "SampleImporterMapping";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_FIELD = "DataField";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATA_TYPE = "DataType";
    public static final String DATE_CREATED = "DateCreated";
    public static final String DISPLAY_NAME = "DisplayName";
    public static final String MAPPING_GROUP = "MappingGroup";
    public static final String MAPPING_NAME = "MappingName";
    public static final String MAPPING_ORDER = "MappingOrder";
    public static final String RECORD_ID = "RecordId";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    protected SampleImporterMappingModel(final RecordModel backingModel) {
        super(backingModel);
    }

    public String getCreatedBy() {
        return getField(CREATED_BY);
    }

    public String getDataField() {
        return getField(DATA_FIELD);
    }

    /**
     * Stores the text as given, with no check that it names a real field; DataType below is
     * likewise a plain string with no validation.
     */
    public void setDataField(String inpDataField) {
        setField(DATA_FIELD, inpDataField);
    }

    public String getDataRecordName() {
        return getField(DATA_RECORD_NAME);
    }

    public String getDataType() {
        return getField(DATA_TYPE);
    }

    public void setDataType(String inpDataType) {
        setField(DATA_TYPE, inpDataType);
    }

    public Long getDateCreated() {
        return getField(DATE_CREATED);
    }

    public String getDisplayName() {
        return getField(DISPLAY_NAME);
    }

    public void setDisplayName(String inpDisplayName) {
        setField(DISPLAY_NAME, inpDisplayName);
    }

    public String getMappingGroup() {
        return getField(MAPPING_GROUP);
    }

    public void setMappingGroup(String inpMappingGroup) {
        setField(MAPPING_GROUP, inpMappingGroup);
    }

    public String getMappingName() {
        return getField(MAPPING_NAME);
    }

    public void setMappingName(String inpMappingName) {
        setField(MAPPING_NAME, inpMappingName);
    }

    /**
     * Returns a Short that may need a null check, with values from -32768 to 32767. Compare with
     * equals rather than ==, since two Short objects outside -128..127 need not be identical.
     */
    public Short getMappingOrder() {
        return getField(MAPPING_ORDER);
    }

    public void setMappingOrder(Short inpMappingOrder) {
        setField(MAPPING_ORDER, inpMappingOrder);
    }

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }
}
