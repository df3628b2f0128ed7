/*
 * Wraps one Stereoisomer record with typed access to its MOL and SMILES text. Each is read or
 * written by passing a constant field name to the inherited getField or setField on the
 * RecordModel given to the constructor, while the creation and last-modified fields only have
 * getters.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Contains methods for Stereoisomer
 *
 */
@ExemplarDataTypeModel(dataTypeName = StereoisomerModel.DATA_TYPE_NAME)
public class StereoisomerModel extends AbstractRecordModelWrapper {
    /**
     * The class annotation reads this constant, so its text decides which data type the wrapper is
     * bound to.
     */
    public static final String DATA_TYPE_NAME = "Stereoisomer";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String MOL = "MOL";
    public static final String RECORD_ID = "RecordId";
    public static final String SMILES = "SMILES";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    protected StereoisomerModel(final RecordModel backingModel) {
        super(backingModel);
    }

    public String getCreatedBy() {
        return getField(CREATED_BY);
    }

    public String getDataRecordName() {
        return getField(DATA_RECORD_NAME);
    }

    public Long getDateCreated() {
        return getField(DATE_CREATED);
    }

    /**
     * MOL and SMILES are stored as separate Strings; setting one neither converts nor updates the
     * other, so changing one leaves the other as it was.
     */
    public String getMOL() {
        return getField(MOL);
    }

    public void setMOL(String inpMOL) {
        setField(MOL, inpMOL);
    }

    public String getSMILES() {
        return getField(SMILES);
    }

    public void setSMILES(String inpSMILES) {
        setField(SMILES, inpSMILES);
    }

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }
}
