/*
 * Wraps an InstrumentFieldMap record whose two editable fields, FromFileField and ToRecordField,
 * each hold one field name as a String. Every accessor passes a constant below to the inherited
 * getField or setField and casts the String or Long result. Audit and record-name fields have
 * getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The data type name is taken from DATA_TYPE_NAME, keeping the annotation and constant identical.
 */
@ExemplarDataTypeModel(dataTypeName = InstrumentFieldMapModel.DATA_TYPE_NAME)
public class InstrumentFieldMapModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "InstrumentFieldMap";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String FROM_FILE_FIELD = "FromFileField";
    public static final String RECORD_ID = "RecordId";
    public static final String TO_RECORD_FIELD = "ToRecordField";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
    /**
     * Protected constructor; it only hands the backing model to the inherited constructor.
     */
    protected InstrumentFieldMapModel(RecordModel backingModel) {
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

    /**
     * The getter and setter for FromFileField are independent of those for ToRecordField. Writing
     * one side leaves the other unchanged, and nothing here checks that either names a real field.
     */
    public String getFromFileField() {
        return (String) getField(FROM_FILE_FIELD);
    }

    public void setFromFileField(String value) {
        setField(FROM_FILE_FIELD, value);
    }

    public String getToRecordField() {
        return (String) getField(TO_RECORD_FIELD);
    }

    public void setToRecordField(String value) {
        setField(TO_RECORD_FIELD, value);
    }

    public String getVeloxLastModifiedBy() {
        return (String) getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return (Long) getField(VELOX_LAST_MODIFIED_DATE);
    }

 }
