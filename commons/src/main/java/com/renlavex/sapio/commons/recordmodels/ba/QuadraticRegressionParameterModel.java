/*
 * Wraps one record of the data type named by DATA_TYPE_NAME and exposes three coefficients,
 * QuadraticA, QuadraticB and QuadraticC, plus two goodness-of-fit values as Double getters and
 * setters. These delegate to the inherited getField and setField. The class stores nothing of its
 * own; every call reads or writes the RecordModel given to the protected constructor. Creation and
 * last-modified fields have getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * DATA_TYPE_NAME is a static final literal because annotation attributes must be compile-time
 * constants.
 */
@ExemplarDataTypeModel(dataTypeName=QuadraticRegressionParameterModel.DATA_TYPE_NAME)
public class QuadraticRegressionParameterModel extends AbstractRecordModelWrapper {

    /**
     * Unlike the other keys here, this type name has no SBA_ prefix, and the annotation uses it
     * exactly as written.
     */
    public static final String DATA_TYPE_NAME = "QuadraticRegressionParameter";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    /**
     * The coefficient keys have no SBA_ prefix, while the two fit keys below do; each key must be
     * used exactly as spelled.
     */
    public static final String QUADRATIC_A = "QuadraticA";
    public static final String QUADRATIC_B = "QuadraticB";
    public static final String QUADRATIC_C = "QuadraticC";
    public static final String RECORD_ID = "RecordId";
    public static final String ADJ_RSQUARED = "SBA_AdjRSquared";
    public static final String RSQUARED = "SBA_RSquared";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * Because the constructor is protected, only subclasses and code in this package can build the
     * wrapper.
     */
    protected QuadraticRegressionParameterModel(RecordModel backingModel) {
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
     * Each coefficient may be null when unset, and unboxing it to a primitive double then throws
     * NullPointerException.
     */
    public Double getQuadraticA() {
        return (Double)getField(QUADRATIC_A);
    }

    /**
     * Coefficients are stored exactly as passed; nothing here ties the three values together or
     * checks them.
     */
    public void setQuadraticA(Double value) {
        setField(QUADRATIC_A, value);
    }

    public Double getQuadraticB() {
        return (Double)getField(QUADRATIC_B);
    }

    public void setQuadraticB(Double value) {
        setField(QUADRATIC_B, value);
    }

    public Double getQuadraticC() {
        return (Double)getField(QUADRATIC_C);
    }

    public void setQuadraticC(Double value) {
        setField(QUADRATIC_C, value);
    }

    /**
     * This reads the stored value only; the class never computes it from the coefficients.
     */
    public Double getAdjRSquared() {
        return (Double)getField(ADJ_RSQUARED);
    }

    public void setAdjRSquared(Double value) {
        setField(ADJ_RSQUARED, value);
    }

    /**
     * A stored value that is not a Double makes this cast throw ClassCastException.
     */
    public Double getRSquared() {
        return (Double)getField(RSQUARED);
    }

    public void setRSquared(Double value) {
        setField(RSQUARED, value);
    }

    /**
     * This is a getter only; last-modified values are read-only through this wrapper.
     */
    public String getVeloxLastModifiedBy() {
        return (String)getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return (Long)getField(VELOX_LAST_MODIFIED_DATE);
    }

}
