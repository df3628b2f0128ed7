/*
 * Wraps one record of the data type named by DATA_TYPE_NAME and exposes a single editable limit as
 * a Double, delegating to the inherited getField and setField. The remaining fields are read-only,
 * and all access goes through the RecordModel passed to the protected constructor.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation attribute must be a compile-time constant, which this static final literal is.
 */
@ExemplarDataTypeModel(dataTypeName=RecoveryCriteriaModel.DATA_TYPE_NAME)
public class RecoveryCriteriaModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "SBA_RecoveryCriteria";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String RECORD_ID = "RecordId";
    public static final String MAX_MIN_RECOVERY_DIFF_LIMIT = "SBA_MaxMinRecoveryDiffLimit";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * The protected constructor restricts creation to subclasses and this package.
     */
    protected RecoveryCriteriaModel(RecordModel backingModel) {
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
     * An empty field returns null; unboxing it into a double throws NullPointerException.
     */
    public Double getMaxMinRecoveryDiffLimit() {
        return (Double)getField(MAX_MIN_RECOVERY_DIFF_LIMIT);
    }

    /**
     * No bounds are checked; a negative limit reaches setField unchanged.
     */
    public void setMaxMinRecoveryDiffLimit(Double value) {
        setField(MAX_MIN_RECOVERY_DIFF_LIMIT, value);
    }

    /**
     * This is a getter only; the wrapper does not write the modifier fields.
     */
    public String getVeloxLastModifiedBy() {
        return (String)getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return (Long)getField(VELOX_LAST_MODIFIED_DATE);
    }

}
