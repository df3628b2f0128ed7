/*
 * Wraps one record of the data type named by DATA_TYPE_NAME and exposes its dilution factor, flag
 * percentage, replicate count, name and well positions as typed getters and setters. These
 * delegate to the inherited getField and setField. The class keeps no state; every call reads or
 * writes the RecordModel given to the protected constructor. Creation and last-modified fields
 * have getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * An annotation attribute must be a compile-time constant, which DATA_TYPE_NAME is as a static
 * final String literal.
 */
@ExemplarDataTypeModel(dataTypeName=MasterAssayQCModel.DATA_TYPE_NAME)
public class MasterAssayQCModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "SBA_MasterAssayQC";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String RECORD_ID = "RecordId";
    /**
     * Each constant is the key passed to getField or setField for its field.
     */
    public static final String DILUTION_FACTOR = "SBA_DilutionFactor";
    public static final String FLAG_PCT_DIFF = "SBA_FlagPctDiff";
    public static final String NUMBER_OF_REPLICATES = "SBA_NumberOfReplicates";
    public static final String QC_NAME = "SBA_QcName";
    public static final String WELL_POSITIONS = "SBA_WellPositions";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * Because the constructor is protected, instances come only from subclasses or code in this
     * package.
     */
    protected MasterAssayQCModel(RecordModel backingModel) {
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
     * An empty field returns null. Unboxing it to a primitive double throws NullPointerException.
     */
    public Double getDilutionFactor() {
        return (Double)getField(DILUTION_FACTOR);
    }

    /**
     * The factor is not checked; zero or a negative value reaches setField unchanged.
     */
    public void setDilutionFactor(Double value) {
        setField(DILUTION_FACTOR, value);
    }

    public Double getFlagPctDiff() {
        return (Double)getField(FLAG_PCT_DIFF);
    }

    public void setFlagPctDiff(Double value) {
        setField(FLAG_PCT_DIFF, value);
    }

    /**
     * The cast needs an Integer object. A stored Long of 3 would throw ClassCastException, since
     * boxed casts do not convert.
     */
    public Integer getNumberOfReplicates() {
        return (Integer)getField(NUMBER_OF_REPLICATES);
    }

    public void setNumberOfReplicates(Integer value) {
        setField(NUMBER_OF_REPLICATES, value);
    }

    public String getQcName() {
        return (String)getField(QC_NAME);
    }

    public void setQcName(String value) {
        setField(QC_NAME, value);
    }

    /**
     * Well positions are one String. This class neither splits nor checks it, so any list format
     * is up to the callers.
     */
    public String getWellPositions() {
        return (String)getField(WELL_POSITIONS);
    }

    public void setWellPositions(String value) {
        setField(WELL_POSITIONS, value);
    }

    /**
     * This is a getter only; the wrapper cannot set the last-modified values.
     */
    public String getVeloxLastModifiedBy() {
        return (String)getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return (Long)getField(VELOX_LAST_MODIFIED_DATE);
    }

}
