/*
 * Wraps a VeloxLocation record so code can read and set the location name through a typed
 * accessor. The record name and audit fields are read-only. Each call forwards a name constant to
 * the inherited getField or setField and casts the result.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Registers this wrapper for the type named in DATA_TYPE_NAME.
 */
@ExemplarDataTypeModel(dataTypeName = VeloxLocationModel.DATA_TYPE_NAME)
public class VeloxLocationModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "VeloxLocation";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String LOCATION_NAME = "LocationName";
    public static final String RECORD_ID = "RecordId";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * The backing model is passed to the superclass, which the accessors read from and write to.
     */
    protected VeloxLocationModel(RecordModel backingModel) {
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

    public String getLocationName() {
        // A value stored with another type makes this cast throw ClassCastException; null is
        // returned as null.
        return (String) getField(LOCATION_NAME);
    }

    public void setLocationName(String value) {
        // The name is stored as given, with no uniqueness or empty check in this class.
        setField(LOCATION_NAME, value);
    }

    public String getVeloxLastModifiedBy() {
        return (String) getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        // Read-only; there is no setter for the last-modified date.
        return (Long) getField(VELOX_LAST_MODIFIED_DATE);
    }

}
