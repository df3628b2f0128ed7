/*
 * Wraps one record of the data type named by DATA_TYPE_NAME and exposes its flag percentage,
 * replicate count, standard name and well positions as typed getters and setters. These delegate
 * to the inherited getField and setField. No state lives in the class; each call goes to the
 * RecordModel passed to the protected constructor. Creation and last-modified fields can be read
 * but not written.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation needs a compile-time constant, which DATA_TYPE_NAME supplies as a static final
 * literal.
 */
@ExemplarDataTypeModel(dataTypeName=MasterAssayStandardModel.DATA_TYPE_NAME)
public class MasterAssayStandardModel extends AbstractRecordModelWrapper {

    /**
     * Changing this literal makes the annotation name a different data type.
     */
    public static final String DATA_TYPE_NAME = "SBA_MasterAssayStandard";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String RECORD_ID = "RecordId";
    public static final String FLAG_PCT_DIFF = "SBA_FlagPctDiff";
    public static final String NUMBER_OF_REPLICATES = "SBA_NumberOfReplicates";
    public static final String STANDARD_NAME = "SBA_StandardName";
    public static final String WELL_POSITIONS = "SBA_WellPositions";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * A protected constructor limits creation to subclasses and code in this package.
     */
    protected MasterAssayStandardModel(RecordModel backingModel) {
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
     * An empty field returns null, and unboxing that into a double throws NullPointerException.
     */
    public Double getFlagPctDiff() {
        return (Double)getField(FLAG_PCT_DIFF);
    }

    /**
     * No range is enforced; the value, or null, goes to setField as given.
     */
    public void setFlagPctDiff(Double value) {
        setField(FLAG_PCT_DIFF, value);
    }

    /**
     * Only an Integer passes this cast. A Long of 2 would throw ClassCastException.
     */
    public Integer getNumberOfReplicates() {
        return (Integer)getField(NUMBER_OF_REPLICATES);
    }

    public void setNumberOfReplicates(Integer value) {
        setField(NUMBER_OF_REPLICATES, value);
    }

    public String getStandardName() {
        return (String)getField(STANDARD_NAME);
    }

    public void setStandardName(String value) {
        setField(STANDARD_NAME, value);
    }

    /**
     * The positions are kept as one String that this class never parses.
     */
    public String getWellPositions() {
        return (String)getField(WELL_POSITIONS);
    }

    public void setWellPositions(String value) {
        setField(WELL_POSITIONS, value);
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
