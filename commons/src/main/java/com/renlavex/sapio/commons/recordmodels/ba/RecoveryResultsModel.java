/*
 * Wraps one record of the data type named by DATA_TYPE_NAME and exposes one editable Double
 * result, delegating to the inherited getField and setField. The other fields are read-only, and
 * every call goes to the RecordModel passed to the protected constructor.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * DATA_TYPE_NAME is a static final literal because annotation attributes need compile-time
 * constants.
 */
@ExemplarDataTypeModel(dataTypeName=RecoveryResultsModel.DATA_TYPE_NAME)
public class RecoveryResultsModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "SBA_RecoveryResults";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String RECORD_ID = "RecordId";
    public static final String MAX_MIN_RECOVERY_DIFF = "SBA_MaxMinRecoveryDiff";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * A protected constructor means only subclasses and code in this package can wrap a record.
     */
    protected RecoveryResultsModel(RecordModel backingModel) {
        super(backingModel);
    }

    public String getCreatedBy() {
        return (String)getField(CREATED_BY);
    }

    public String getDataRecordName() {
        return (String)getField(DATA_RECORD_NAME);
    }

    public Long getDateCreated() {
        return (Long)getField(DATE_CREATED);
    }

    /**
     * The stored value is returned as is; this class does not compute it. A null field returns
     * null.
     */
    public Double getMaxMinRecoveryDiff() {
        return (Double)getField(MAX_MIN_RECOVERY_DIFF);
    }

    /**
     * The value goes to setField unchecked, and this class does not compare it with any limit.
     */
    public void setMaxMinRecoveryDiff(Double value) {
        setField(MAX_MIN_RECOVERY_DIFF, value);
    }

    public String getVeloxLastModifiedBy() {
        return (String)getField(VELOX_LAST_MODIFIED_BY);
    }

    /**
     * This is a getter only; the last-modified date cannot be set through this wrapper.
     */
    public Long getVeloxLastModifiedDate() {
        return (Long)getField(VELOX_LAST_MODIFIED_DATE);
    }

}
