/*
 * Gives typed access to a CDLFieldMap record by wrapping a RecordModel, with each getter and
 * setter forwarding one key to getField or setField. The class keeps no state of its own. Its key
 * strings ConfigurationName, DataTypeName, Options and Options2 match those in CDLConfigModel. The
 * remaining keys describe a single mapping: FromHeader, ToField, FieldType, IdentifiedBy,
 * RelatedDataType, IsListField and two rule fields. None of them is validated or derived here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation duplicates the DATA_TYPE_NAME literal; changing one without the other makes them
 * disagree.
 */
@ExemplarDataTypeModel(dataTypeName = "CDLFieldMap")
public class CDLFieldMapModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "CDLFieldMap";

    public static final String CONFIGURATION_NAME = "ConfigurationName";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    /**
     * The _FIELD suffix avoids a clash with DATA_TYPE_NAME, which holds the record type name
     * CDLFieldMap. The key itself is DataTypeName, and getDataTypeName_Field and
     * setDataTypeName_Field keep the suffix.
     */
    public static final String DATA_TYPE_NAME_FIELD = "DataTypeName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String FIELD_RULES = "FieldRules";
    /**
     * FieldRules2 is a separate field; writing FieldRules does not touch it.
     */
    public static final String FIELD_RULES_2 = "FieldRules2";
    public static final String FIELD_TYPE = "FieldType";
    public static final String FROM_HEADER = "FromHeader";
    public static final String IDENTIFIED_BY = "IdentifiedBy";
    /**
     * IsListField is read and written as a boxed Boolean.
     */
    public static final String IS_LIST_FIELD = "IsListField";
    public static final String OPTIONS = "Options";
    public static final String OPTIONS_2 = "Options2";
    /**
     * RecordId has a key but no accessor in this class.
     */
    public static final String RECORD_ID = "RecordId";
    public static final String RELATED_DATA_TYPE = "RelatedDataType";
    public static final String TO_FIELD = "ToField";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * The constructor is protected, so outside this package only subclasses can call it. The given
	 * model receives every getField and setField call.
	 */
	protected CDLFieldMapModel(RecordModel backingModel)
	{
		super(backingModel);
	}
    public String getConfigurationName() {
        return getField(CONFIGURATION_NAME);
    }

    public void setConfigurationName(String value) {
        setField(CONFIGURATION_NAME, value);
    }

    /**
     * CreatedBy, DataRecordName, DateCreated and the VeloxLastModified fields have getters only,
     * so they cannot be changed through this wrapper.
     */
    public String getCreatedBy() {
        return getField(CREATED_BY);
    }

    public String getDataRecordName() {
        return getField(DATA_RECORD_NAME);
    }

    public String getDataTypeName_Field() {
        return getField(DATA_TYPE_NAME_FIELD);
    }

    public void setDataTypeName_Field(String value) {
        setField(DATA_TYPE_NAME_FIELD, value);
    }

    public Long getDateCreated() {
        return getField(DATE_CREATED);
    }

    public String getFieldRules() {
        return getField(FIELD_RULES);
    }

    public void setFieldRules(String value) {
        setField(FIELD_RULES, value);
    }

    public String getFieldRules2() {
        return getField(FIELD_RULES_2);
    }

    public void setFieldRules2(String value) {
        setField(FIELD_RULES_2, value);
    }

    public String getFieldType() {
        return getField(FIELD_TYPE);
    }

    public void setFieldType(String value) {
        setField(FIELD_TYPE, value);
    }

    public String getFromHeader() {
        return getField(FROM_HEADER);
    }

    public void setFromHeader(String value) {
        setField(FROM_HEADER, value);
    }

    public String getIdentifiedBy() {
        return getField(IDENTIFIED_BY);
    }

    public void setIdentifiedBy(String value) {
        setField(IDENTIFIED_BY, value);
    }

    /**
     * Unboxing a null result into a boolean throws NullPointerException.
     */
    public Boolean getIsListField() {
        return getField(IS_LIST_FIELD);
    }

    public void setIsListField(Boolean value) {
        setField(IS_LIST_FIELD, value);
    }

    public String getOptions() {
        return getField(OPTIONS);
    }

    public void setOptions(String value) {
        setField(OPTIONS, value);
    }

    public String getOptions2() {
        return getField(OPTIONS_2);
    }

    public void setOptions2(String value) {
        setField(OPTIONS_2, value);
    }

    public String getRelatedDataType() {
        return getField(RELATED_DATA_TYPE);
    }

    public void setRelatedDataType(String value) {
        setField(RELATED_DATA_TYPE, value);
    }

    /**
     * ToField is stored as given; nothing here checks that it names a field of DataTypeName or
     * RelatedDataType.
     */
    public String getToField() {
        return getField(TO_FIELD);
    }

    public void setToField(String value) {
        setField(TO_FIELD, value);
    }

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }

}
