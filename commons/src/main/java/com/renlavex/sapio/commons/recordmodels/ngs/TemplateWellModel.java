/*
 * Wraps a TemplateWell record so code can read and change its well position through a typed
 * accessor. The remaining getters read the record name and the audit fields, none of which has a
 * setter here. Each call forwards a name constant to the inherited getField or setField and casts
 * the result.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Registers this wrapper for the type named in DATA_TYPE_NAME.
 */
@ExemplarDataTypeModel(dataTypeName = TemplateWellModel.DATA_TYPE_NAME)
public class TemplateWellModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "TemplateWell";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String RECORD_ID = "RecordId";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
    public static final String WELL_POSITION = "WellPosition";

    /**
     * Protected constructor; the backing model is passed to the superclass.
     */
    protected TemplateWellModel(RecordModel backingModel) {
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

    public String getVeloxLastModifiedBy() {
        return (String) getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return (Long) getField(VELOX_LAST_MODIFIED_DATE);
    }

    public String getWellPosition() {
        // The position is a free String; this class checks no format or range for it.
        return (String) getField(WELL_POSITION);
    }

    public void setWellPosition(String value) {
        setField(WELL_POSITION, value);
    }

}
