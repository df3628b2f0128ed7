/*
 * Wraps an InstrumentImporterMapConfig record, exposing a MappingGroup String and a MappingOrder
 * Short through typed accessors. Each accessor forwards its constant to the inherited getField or
 * setField. Getters cast the stored value, so a value of another type raises ClassCastException,
 * and null comes back as null. Audit fields are read-only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation uses the DATA_TYPE_NAME constant, so both refer to the same type name.
 */
@ExemplarDataTypeModel(dataTypeName = InstrumentImporterMapConfigModel.DATA_TYPE_NAME)
public class InstrumentImporterMapConfigModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "InstrumentImporterMapConfig";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String MAPPING_GROUP = "MappingGroup";
    public static final String MAPPING_ORDER = "MappingOrder";
    public static final String RECORD_ID = "RecordId";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
    /**
     * Protected; the backing model goes directly to the inherited constructor.
     */
    protected InstrumentImporterMapConfigModel(RecordModel backingModel) {
        super(backingModel);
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

    public String getMappingGroup() {
        return (String) getField(MAPPING_GROUP);
    }

    public void setMappingGroup(String value) {
        setField(MAPPING_GROUP, value);
    }

    /**
     * The cast demands a Short exactly. A stored Integer or Long throws ClassCastException rather
     * than narrowing. Shorts span -32768 to 32767.
     */
    public Short getMappingOrder() {
        return (Short) getField(MAPPING_ORDER);
    }

    /**
     * Callers must pass a Short, for example setMappingOrder((short) 3); an int literal does not
     * compile here.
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
