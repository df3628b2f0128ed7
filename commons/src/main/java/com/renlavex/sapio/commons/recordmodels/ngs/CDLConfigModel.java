/*
 * Gives typed access to a CDLConfig record's fields by wrapping a RecordModel, with each accessor
 * forwarding one string key to getField or setField. The class keeps no instance state; all values
 * live in the backing model. Several keys appear in pairs, such as DataTypeRules and
 * DataTypeRules2, and each member of a pair is read and written on its own.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation holds the same literal as DATA_TYPE_NAME, and the two must be kept in step by
 * hand.
 */
@ExemplarDataTypeModel(dataTypeName = "CDLConfig")
public class CDLConfigModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "CDLConfig";

    public static final String CONFIGURATION_NAME = "ConfigurationName";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    /**
     * The _FIELD suffix is needed because DATA_TYPE_NAME already holds the record type's name,
     * CDLConfig. This constant is the key DataTypeName of a field on the record, and its accessors
     * carry the same suffix.
     */
    public static final String DATA_TYPE_NAME_FIELD = "DataTypeName";
    public static final String DATA_TYPE_RULES = "DataTypeRules";
    /**
     * DataTypeRules2 and Options2 have their own keys. Setting DataTypeRules or Options leaves
     * them unchanged, and the reverse also holds.
     */
    public static final String DATA_TYPE_RULES_2 = "DataTypeRules2";
    public static final String DATE_CREATED = "DateCreated";
    public static final String EXPLICITLY_MAPPED = "ExplicitlyMapped";
    public static final String IDENTIFIER_TYPE = "IdentifierType";
    public static final String OPTIONS = "Options";
    public static final String OPTIONS_2 = "Options2";
    /**
     * No accessor here uses RecordId; the constant is for code that works with the key directly.
     */
    public static final String RECORD_ID = "RecordId";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * The constructor is protected, so outside this package only subclasses can call it; the given
	 * model backs every accessor.
	 */
	protected CDLConfigModel(RecordModel backingModel)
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
     * CreatedBy, DataRecordName, DateCreated and the VeloxLastModified fields are exposed
     * read-only, with no setters in this class.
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

    public String getDataTypeRules() {
        return getField(DATA_TYPE_RULES);
    }

    public void setDataTypeRules(String value) {
        setField(DATA_TYPE_RULES, value);
    }

    public String getDataTypeRules2() {
        return getField(DATA_TYPE_RULES_2);
    }

    public void setDataTypeRules2(String value) {
        setField(DATA_TYPE_RULES_2, value);
    }

    public Long getDateCreated() {
        return getField(DATE_CREATED);
    }

    /**
     * The result is a boxed Boolean, so a null result unboxed into a boolean throws
     * NullPointerException.
     */
    public Boolean getExplicitlyMapped() {
        return getField(EXPLICITLY_MAPPED);
    }

    public void setExplicitlyMapped(Boolean value) {
        setField(EXPLICITLY_MAPPED, value);
    }

    public String getIdentifierType() {
        return getField(IDENTIFIER_TYPE);
    }

    public void setIdentifierType(String value) {
        setField(IDENTIFIER_TYPE, value);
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

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }

}
