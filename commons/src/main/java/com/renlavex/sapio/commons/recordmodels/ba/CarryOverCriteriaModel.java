/*
 * Wraps one record of the SBA_CarryOverCriteria data type, which holds two Double limit fields.
 * Getters read each field by literal name through the inherited getField and cast it to Double,
 * and setters write through setField under the same name. Creator, record name, creation date and
 * last-modification fields can only be read.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Must stay equal to DATA_TYPE_NAME; the two literals are not linked.
 */
@ExemplarDataTypeModel(dataTypeName = "SBA_CarryOverCriteria")
public class CarryOverCriteriaModel extends AbstractRecordModelWrapper {
    public static final String DATA_TYPE_NAME = "SBA_CarryOverCriteria";

    public static final String CREATED_BY = "CreatedBy";

    public static final String DATA_RECORD_NAME = "DataRecordName";

    public static final String DATE_CREATED = "DateCreated";

    public static final String RECORD_ID = "RecordId";

    /**
     * Accessors repeat these field names as literals, so a renamed field needs the constant and
     * the accessors changed together.
     */
    public static final String MAX_CARRYOVER_AGAINST_IS = "SBA_MaxCarryoverAgainstIS";

    public static final String MAX_CARRYOVER_AGAINST_LLOQ = "SBA_MaxCarryoverAgainstLLOQ";

    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";

    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * Protected; the backing model is passed straight to the superclass, which supplies getField
     * and setField.
     */
    protected CarryOverCriteriaModel(RecordModel backingModel) {
        super(backingModel);
    }

    public String getCreatedBy() {
        return (String) this.getField("CreatedBy");
    }

    public String getDataRecordName() {
        return (String) this.getField("DataRecordName");
    }

    public Long getDateCreated() {
        return (Long) this.getField("DateCreated");
    }

    /**
     * If the stored value is not a Double, such as an Integer 1, the cast throws
     * ClassCastException; a null passes through and must be checked before unboxing.
     */
    public Double getMaxCarryoverAgainstIS() {
        return (Double) this.getField("SBA_MaxCarryoverAgainstIS");
    }

    public void setMaxCarryoverAgainstIS(Double value) {
        this.setField("SBA_MaxCarryoverAgainstIS", value);
    }

    public Double getMaxCarryoverAgainstLLOQ() {
        return (Double) this.getField("SBA_MaxCarryoverAgainstLLOQ");
    }

    public void setMaxCarryoverAgainstLLOQ(Double value) {
        this.setField("SBA_MaxCarryoverAgainstLLOQ", value);
    }

    public String getVeloxLastModifiedBy() {
        return (String) this.getField("VeloxLastModifiedBy");
    }

    public Long getVeloxLastModifiedDate() {
        return (Long) this.getField("VeloxLastModifiedDate");
    }
}
