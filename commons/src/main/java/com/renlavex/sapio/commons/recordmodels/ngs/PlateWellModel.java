/*
 * Gives typed access to the fields of one PlateWell record: the plate id, row and column
 * positions, sample identifiers, control and pooled flags, and amounts (concentration, volume and
 * total mass), with concentration and volume units kept in separate fields. Each getter casts the
 * result of the inherited getField for its constant, and each setter forwards to setField, so the
 * backing RecordModel holds all the state. The record-id links do not share one type:
 * RelatedParentRecordId is a Long, while ParentWellOrSampleRecordId and SourceSampleRecordId are
 * Strings. The creation and modification fields are read-only, and RecordId has only a name
 * constant.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation binds this wrapper to the data type named by DATA_TYPE_NAME.
 */
@ExemplarDataTypeModel(dataTypeName = PlateWellModel.DATA_TYPE_NAME)
public class PlateWellModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "PlateWell";

	/**
	 * These constants are the literal field names used by the accessors; a wrong value makes the
	 * accessor read or write another field, or fail its cast.
	 */
	public static final String COL_POSITION = "ColPosition";
	public static final String CONCENTRATION = "Concentration";
	public static final String CONCENTRATION_UNITS = "ConcentrationUnits";
	public static final String CONTROL_TYPE = "ControlType";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String EXEMPLAR_SAMPLE_TYPE = "ExemplarSampleType";
	public static final String IS_CONTROL = "IsControl";
	public static final String IS_POOLED = "IsPooled";
	public static final String OTHER_SAMPLE_ID = "OtherSampleId";
	public static final String PARENT_WELL_OR_SAMPLE_RECORD_ID = "ParentWellOrSampleRecordId";
    public static final String PLATE_ID = "PlateId";
	public static final String RECORD_ID = "RecordId";
	public static final String RELATED_PARENT_RECORD_ID = "RelatedParentRecordId";
	public static final String ROW_POSITION = "RowPosition";
	public static final String SAMPLE_ID = "SampleId";
	public static final String SOURCE_SAMPLE_RECORD_ID = "SourceSampleRecordId";
	public static final String TOTAL_MASS = "TotalMass";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	public static final String VOLUME = "Volume";
	public static final String VOLUME_UNITS = "VolumeUnits";

	/**
	 * The constructor is protected; the RecordModel passed to the superclass backs every getter
	 * and setter.
	 */
	protected PlateWellModel(RecordModel backingModel) {
		super(backingModel);
	}


	/**
	 * Positions are stored as plain Strings, and nothing here parses them or checks them against
	 * plate dimensions.
	 */
	public String getColPosition() {
		return (String) getField(COL_POSITION);
	}


	public void setColPosition(final String value) {
		setField(COL_POSITION, value);
	}

	/**
	 * Concentration and ConcentrationUnits are separate fields, and setting one leaves the other
	 * unchanged, so callers must keep the pair consistent.
	 */
	public Double getConcentration() {
		return (Double) getField(CONCENTRATION);
	}


	public void setConcentration(final Double value) {
		setField(CONCENTRATION, value);
	}


	public String getConcentrationUnits() {
		return (String) getField(CONCENTRATION_UNITS);
	}


	public void setConcentrationUnits(final String value) {
		setField(CONCENTRATION_UNITS, value);
	}

    /**
     * ControlType is free text, and nothing here ties it to the IsControl flag.
     */
    public String getControlType() {
        return (String) getField(CONTROL_TYPE);
    }


    public void setControlType(final String value) {
        setField(CONTROL_TYPE, value);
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


	public String getExemplarSampleType() {
		return (String) getField(EXEMPLAR_SAMPLE_TYPE);
	}


	public void setExemplarSampleType(final String value) {
		setField(EXEMPLAR_SAMPLE_TYPE, value);
	}

	/**
	 * The flag is a boxed Boolean, so an unset field gives null, and unboxing it in an if
	 * statement throws NullPointerException.
	 */
	public Boolean getIsControl() {
		return (Boolean) getField(IS_CONTROL);
    }


	public void setIsControl(final Boolean value) {
		setField(IS_CONTROL, value);
	}


    public Boolean getIsPooled() {
        return (Boolean) getField(IS_POOLED);
    }


    public void setIsPooled(final Boolean value) {
        setField(IS_POOLED, value);
    }


	public String getOtherSampleId() {
		return (String) getField(OTHER_SAMPLE_ID);
	}


	public void setOtherSampleId(final String value) {
		setField(OTHER_SAMPLE_ID, value);
	}


	/**
	 * This parent id is typed String, unlike the Long RelatedParentRecordId, so it must be
	 * converted before it is compared with a numeric record id.
	 */
	public String getParentWellOrSampleRecordId() {
		return (String) getField(PARENT_WELL_OR_SAMPLE_RECORD_ID);
	}


	public void setParentWellOrSampleRecordId(final String value) {
		setField(PARENT_WELL_OR_SAMPLE_RECORD_ID, value);
	}


    /**
     * The plate id is a String and is set independently of the row and column positions.
     */
    public String getPlateId() {
        return (String) getField(PLATE_ID);
    }


    public void setPlateId(final String value) {
        setField(PLATE_ID, value);
    }


	/**
	 * The value is a boxed Long that is null when unset.
	 */
	public Long getRelatedParentRecordId() {
		return (Long) getField(RELATED_PARENT_RECORD_ID);
	}


	public void setRelatedParentRecordId(final Long value) {
		setField(RELATED_PARENT_RECORD_ID, value);
	}


	public String getRowPosition() {
		return (String) getField(ROW_POSITION);
	}


	public void setRowPosition(final String value) {
		setField(ROW_POSITION, value);
	}


	public String getSampleId() {
		return (String) getField(SAMPLE_ID);
	}


	public void setSampleId(final String value) {
		setField(SAMPLE_ID, value);
	}


	/**
	 * The source sample id is a String even though its name says record id, so a cast to Long
	 * would fail.
	 */
	public String getSourceSampleRecordId() {
		return (String) getField(SOURCE_SAMPLE_RECORD_ID);
	}


	public void setSourceSampleRecordId(final String value) {
		setField(SOURCE_SAMPLE_RECORD_ID, value);
	}


	/**
	 * TotalMass is a stored field of its own; it is not computed here from concentration and
	 * volume.
	 */
	public Double getTotalMass() {
		return (Double) getField(TOTAL_MASS);
	}


	public void setTotalMass(final Double value) {
		setField(TOTAL_MASS, value);
	}


	/**
	 * The last-modified fields have getters only and cannot be set through this wrapper.
	 */
	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}


	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);
	}


	/**
	 * Volume and VolumeUnits are stored separately, so a value such as 25.0 has no fixed unit
	 * unless VolumeUnits is also set.
	 */
	public Double getVolume() {
		return (Double) getField(VOLUME);
	}


	public void setVolume(final Double value) {
		setField(VOLUME, value);
	}


	public String getVolumeUnits() {
		return (String) getField(VOLUME_UNITS);
	}


	public void setVolumeUnits(final String value) {
		setField(VOLUME_UNITS, value);
	}
}
