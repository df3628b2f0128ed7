/*
 * Wraps an InstrumentImporterMapping record, exposing its naming, grouping and ordering fields as
 * typed properties. Every getter passes a constant below to the inherited getField and casts to
 * String, Long or Short. Every setter forwards its constant and value to setField. Audit fields
 * have getters only, and RecordId has a constant with no accessor.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Bound through DATA_TYPE_NAME so the type name has one spelling.
 */
@ExemplarDataTypeModel(dataTypeName = InstrumentImporterMappingModel.DATA_TYPE_NAME)
public class InstrumentImporterMappingModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "InstrumentImporterMapping";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_FIELD = "DataField";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    /**
     * DATA_TYPE is a field on this record whose value getDataType returns. It is separate from
     * DATA_TYPE_NAME, which names the record type itself, so changing one does not affect the
     * other.
     */
    public static final String DATA_TYPE = "DataType";
    public static final String DATE_CREATED = "DateCreated";
    public static final String DISPLAY_NAME = "DisplayName";
    public static final String MAPPING_GROUP = "MappingGroup";
    public static final String MAPPING_NAME = "MappingName";
    public static final String MAPPING_ORDER = "MappingOrder";
    public static final String RECORD_ID = "RecordId";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
    /**
     * Protected constructor that only forwards the backing model to the inherited constructor.
     */
    protected InstrumentImporterMappingModel(RecordModel backingModel) {
        super(backingModel);
    }

    public String getCreatedBy() {
        return (String) getField(CREATED_BY);
    }

    /**
     * DataField and DataType are independent Strings. Nothing here checks that the field exists on
     * the named type, so mismatched pairs are stored as given.
     */
    public String getDataField() {
        return (String) getField(DATA_FIELD);
    }

    public void setDataField(String value) {
        setField(DATA_FIELD, value);
    }

    public String getDataRecordName() {
        return (String) getField(DATA_RECORD_NAME);
    }

    public String getDataType() {
        return (String) getField(DATA_TYPE);
    }

    public void setDataType(String value) {
        setField(DATA_TYPE, value);
    }

    public Long getDateCreated() {
        return (Long) getField(DATE_CREATED);
    }

    public String getDisplayName() {
        return (String) getField(DISPLAY_NAME);
    }

    public void setDisplayName(String value) {
        setField(DISPLAY_NAME, value);
    }

    /**
     * MappingGroup and MappingName are plain text. No uniqueness or grouping rule is applied in
     * this class, so duplicate names within one group are accepted.
     */
    public String getMappingGroup() {
        return (String) getField(MAPPING_GROUP);
    }

    public void setMappingGroup(String value) {
        setField(MAPPING_GROUP, value);
    }

    public String getMappingName() {
        return (String) getField(MAPPING_NAME);
    }

    public void setMappingName(String value) {
        setField(MAPPING_NAME, value);
    }

    /**
     * Only a stored Short passes this cast; an Integer or Long raises ClassCastException. A null
     * from getField is returned as null, so check before unboxing to short.
     */
    public Short getMappingOrder() {
        return (Short) getField(MAPPING_ORDER);
    }

    /**
     * The parameter is a boxed Short, so an int value needs an explicit cast, such as
     * setMappingOrder((short) 2).
     */
    public void setMappingOrder(Short value) {
        setField(MAPPING_ORDER, value);
    }

    public String getVeloxLastModifiedBy() {
        return (String) getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return (Long) getField(VELOX_LAST_MODIFIED_DATE);
    }

 }
