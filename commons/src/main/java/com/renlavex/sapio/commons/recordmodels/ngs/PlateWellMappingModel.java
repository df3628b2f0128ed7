/*
 * Gives typed access to the fields of one PlateWellMapping record, which holds a source plate id
 * and well position beside a target plate id and well position, plus target volume and
 * concentration. Getters cast whatever the inherited getField returns for the named field, and
 * setters forward the value to setField. No state is kept beyond the RecordModel passed in at
 * construction. The creation and modification fields can only be read here, and RecordId has only
 * a name constant.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The bound data type comes from DATA_TYPE_NAME, so that constant must match the type's real name.
 */
@ExemplarDataTypeModel(dataTypeName = PlateWellMappingModel.DATA_TYPE_NAME)
public class PlateWellMappingModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "PlateWellMapping";

	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
    public static final String DESCRIPTION = "Description";
	public static final String EXEMPLAR_SAMPLE_TYPE = "ExemplarSampleType";
    public static final String NEW_CONTROL = "NewControl";
    public static final String SOURCE_ITEM_ID = "SourceItemId";
	public static final String RECORD_ID = "RecordId";
	/**
	 * The Aliq1 constants name the only set of source and target plate and well fields that this
	 * wrapper exposes.
	 */
	public static final String SRC_PLATE_ID_ALIQ_1 = "SrcPlateIdAliq1";
	public static final String SRC_WELL_POS_ALIQ_1 = "SrcWellPosAliq1";
    public static final String TARGET_CONCENTRATION = "TargetConcentration";
	public static final String TARGET_PLATE_ID_ALIQ_1 = "TargetPlateIdAliq1";
    public static final String TARGET_VOL = "TargetVol";
	public static final String TARGET_WELL_POS_ALIQ_1 = "TargetWellPosAliq1";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * The constructor is protected and passes the backing RecordModel to the superclass, which
	 * every accessor reads from and writes to.
	 */
	protected PlateWellMappingModel(RecordModel backingModel) {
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


	public String getDescription() {
	    return (String) getField(DESCRIPTION);
	}


	public void setDescription(final String value) {
	    setField(DESCRIPTION, value);
	}


	public String getExemplarSampleType() {
	    return (String) getField(EXEMPLAR_SAMPLE_TYPE);
	}


	public void setExemplarSampleType(final String value) {
	    setField(EXEMPLAR_SAMPLE_TYPE, value);
	}

    /**
     * The flag is a boxed Boolean, so an unset field gives null rather than false;
     * Boolean.TRUE.equals(getNewControl()) treats null as false without a NullPointerException.
     */
    public Boolean getNewControl() {
        return (Boolean) getField(NEW_CONTROL);
    }


    public void setNewControl(final Boolean value) {
        setField(NEW_CONTROL, value);
    }


    public String getSourceItemId() {
        return (String) getField(SOURCE_ITEM_ID);
    }


    public void setSourceItemId(final String value) {
        setField(SOURCE_ITEM_ID, value);
    }


    public String getSrcPlateIdAliq1() {
        return (String) getField(SRC_PLATE_ID_ALIQ_1);
    }

    public void setSrcPlateIdAliq1(final String value) {
        setField(SRC_PLATE_ID_ALIQ_1, value);
    }

    /**
     * The cast fails with ClassCastException if the stored value is not a String, and a null field
     * returns null.
     */
    public String getSrcWellPosAliq1() {
		return (String) getField(SRC_WELL_POS_ALIQ_1);
	}

    public void setSrcWellPosAliq1(final String value) {
        setField(SRC_WELL_POS_ALIQ_1, value);
    }

    /**
     * The value is a boxed Double that is null when unset; this type has no units field to go with
     * it.
     */
    public Double getTargetConcentration() {
        return (Double) getField(TARGET_CONCENTRATION);
    }

    public void setTargetConcentration(final Double value) {
        setField(TARGET_CONCENTRATION, value);
    }


    public String getTargetPlateIdAliq1() {
        return (String) getField(TARGET_PLATE_ID_ALIQ_1);
    }

    public void setTargetPlateIdAliq1(final String value) {
        setField(TARGET_PLATE_ID_ALIQ_1, value);
    }

    public Double getTargetVol() {
        return (Double) getField(TARGET_VOL);
    }

    /**
     * The value goes to setField unchanged, with no null, sign or range check here.
     */
    public void setTargetVol(final Double value) {
        setField(TARGET_VOL, value);
    }

	public String getTargetWellPosAliq1() {
		return (String) getField(TARGET_WELL_POS_ALIQ_1);
	}

	public void setTargetWellPosAliq1(final String value) {
	    setField(TARGET_WELL_POS_ALIQ_1, value);
	}

	/**
	 * Audit fields have no setters in this class.
	 */
	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}


	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);
	}

}
