/*
 * Gives typed access to one PlateDesignerWellElement record. Each getter reads a field by its name
 * through the inherited getField and casts the result. Each setter hands its argument to the
 * inherited setField under the same name. The class keeps no state of its own, so every value
 * lives in the RecordModel passed to the constructor. Five system fields have getters only:
 * creator, creation date, record name, last modifier and last modified date. RecordId has a name
 * constant but no accessor.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation reads its type name from DATA_TYPE_NAME, so the annotation and the constant share
 * one string and cannot drift apart.
 */
@ExemplarDataTypeModel(dataTypeName = PlateDesignerWellElementModel.DATA_TYPE_NAME)
public class PlateDesignerWellElementModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "PlateDesignerWellElement";

	/**
	 * These six system field names appear with the same strings in every model class of this
	 * package. Only the first five get getters here.
	 */
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATE_CREATED = "DateCreated";
	public static final String RECORD_ID = "RecordId";

	/**
	 * Each string below is the key passed to getField or setField. A misspelling reaches every
	 * accessor that uses it, and the compiler cannot catch it.
	 */
	public static final String COL_POSITION = "ColPosition";
	public static final String SOURCE_SAMPLE_MASS = "SourceSampleMass";
	public static final String TARGET_MASS = "TargetMass"; 
	public static final String ACTUAL_VOLUME_REMOVED = "ActualVolumeRemoved";
	public static final String ALIQUOT_SAMPLE_RECORD_ID = "AliquotSampleRecordId";
	public static final String CONCENTRATION = "Concentration";
	public static final String CONCENTRATION_UNITS = "ConcentrationUnits";
	public static final String CONTROL_TYPE = "ControlType";
	public static final String IS_CONTROL = "IsControl";
	public static final String LAYER = "Layer";
	public static final String PLATE_RECORD_ID = "PlateRecordId";
	public static final String RELATED_PARENT_RECORD_ID = "RelatedParentRecordId";
	public static final String ROW_POSITION = "RowPosition";
	public static final String SOURCE_DATA_TYPE_NAME = "SourceDataTypeName";
	public static final String SOURCE_RECORD_ID = "SourceRecordId";
	public static final String SOURCE_SAMPLE_CONCENTRATION = "SourceSampleConcentration";
	public static final String SOURCE_SAMPLE_VOLUME = "SourceSampleVolume";
	public static final String SOURCE_VOLUME_TO_REMOVE = "SourceVolumeToRemove";
	public static final String VOLUME = "Volume";
		
	/**
	 * The constructor is protected, so only subclasses and code in this package can call it
	 * directly. The backing model goes straight to the superclass, and this class keeps no
	 * reference of its own.
	 */
	protected PlateDesignerWellElementModel(RecordModel backingModel) {
		super(backingModel);
	}

	/**
	 * The getter returns null when the field is empty. If the stored value has another type, the
	 * cast throws ClassCastException; for example, an Integer 5 stored here fails even though it
	 * is numeric.
	 */
	public Double getActualVolumeRemoved() {
		return (Double)getField(PlateDesignerWellElementModel.ACTUAL_VOLUME_REMOVED);
	}

	/**
	 * Setters pass the value through unchanged, null included. Nothing here checks range or sign,
	 * so a negative volume is stored as given.
	 */
	public void setActualVolumeRemoved(Double aActualVolumeRemoved) {
		setField(PlateDesignerWellElementModel.ACTUAL_VOLUME_REMOVED, aActualVolumeRemoved);
	} 

	/**
	 * Record ids are plain Long values. Nothing in this class checks that the id names an existing
	 * record.
	 */
	public Long getAliquotSampleRecordId() {
		return (Long)getField(PlateDesignerWellElementModel.ALIQUOT_SAMPLE_RECORD_ID);
	}

	public void setAliquotSampleRecordId(Long aAliquotSampleRecordId) {
		setField(PlateDesignerWellElementModel.ALIQUOT_SAMPLE_RECORD_ID, aAliquotSampleRecordId);
	} 

	/**
	 * Row and column positions are kept as Strings, not numbers, so comparing them as text puts
	 * "10" before "2".
	 */
	public String getColPosition() {
		return (String)getField(PlateDesignerWellElementModel.COL_POSITION);
	}

	public void setColPosition(String aColPosition) {
		setField(PlateDesignerWellElementModel.COL_POSITION, aColPosition);
	} 

	public Double getConcentration() {
		return (Double)getField(PlateDesignerWellElementModel.CONCENTRATION);
	}

	public void setConcentration(Double aConcentration) {
		setField(PlateDesignerWellElementModel.CONCENTRATION, aConcentration);
	} 

	/**
	 * The units are a separate String. Nothing here applies them to or checks them against the
	 * numeric concentration.
	 */
	public String getConcentrationUnits() {
		return (String)getField(PlateDesignerWellElementModel.CONCENTRATION_UNITS);
	}

	public void setConcentrationUnits(String aConcentrationUnits) {
		setField(PlateDesignerWellElementModel.CONCENTRATION_UNITS, aConcentrationUnits);
	} 

	public String getControlType() {
		return (String)getField(PlateDesignerWellElementModel.CONTROL_TYPE);
	}

	public void setControlType(String aControlType) {
		setField(PlateDesignerWellElementModel.CONTROL_TYPE, aControlType);
	} 

	/**
	 * This field is read-only through this class, because no setter exists for it or for the other
	 * system fields.
	 */
	public String getCreatedBy() {
		return (String)getField(PlateDesignerWellElementModel.CREATED_BY);
	} 

	public String getDataRecordName() {
		return (String)getField(PlateDesignerWellElementModel.DATA_RECORD_NAME);
	} 

	/**
	 * The date is returned as the raw Long with no conversion. A value stored as another type
	 * fails the cast.
	 */
	public Long getDateCreated() {
		return (Long)getField(PlateDesignerWellElementModel.DATE_CREATED);
	} 

	/**
	 * The getter returns a Boolean that may be null. Code such as if (well.getIsControl()) unboxes
	 * it and throws NullPointerException when the field is empty.
	 */
	public Boolean getIsControl() {
		return (Boolean)getField(PlateDesignerWellElementModel.IS_CONTROL);
	}

	/**
	 * IsControl and ControlType are set independently, so nothing here keeps a control type from
	 * being set on a well whose flag is false.
	 */
	public void setIsControl(Boolean aIsControl) {
		setField(PlateDesignerWellElementModel.IS_CONTROL, aIsControl);
	} 

	/**
	 * Layer must be stored as an Integer. A Long value, even 1L, makes this cast throw
	 * ClassCastException.
	 */
	public Integer getLayer() {
		return (Integer)getField(PlateDesignerWellElementModel.LAYER);
	}

	public void setLayer(Integer aLayer) {
		setField(PlateDesignerWellElementModel.LAYER, aLayer);
	} 

	public Long getPlateRecordId() {
		return (Long)getField(PlateDesignerWellElementModel.PLATE_RECORD_ID);
	}

	public void setPlateRecordId(Long aPlateRecordId) {
		setField(PlateDesignerWellElementModel.PLATE_RECORD_ID, aPlateRecordId);
	} 

	public Long getRelatedParentRecordId() {
		return (Long)getField(PlateDesignerWellElementModel.RELATED_PARENT_RECORD_ID);
	}

	public void setRelatedParentRecordId(Long aRelatedParentRecordId) {
		setField(PlateDesignerWellElementModel.RELATED_PARENT_RECORD_ID, aRelatedParentRecordId);
	} 

	public String getRowPosition() {
		return (String)getField(PlateDesignerWellElementModel.ROW_POSITION);
	}

	public void setRowPosition(String aRowPosition) {
		setField(PlateDesignerWellElementModel.ROW_POSITION, aRowPosition);
	} 

	/**
	 * SourceDataTypeName and SourceRecordId are set by separate calls. A caller changing one must
	 * change the other itself.
	 */
	public String getSourceDataTypeName() {
		return (String)getField(PlateDesignerWellElementModel.SOURCE_DATA_TYPE_NAME);
	}

	public void setSourceDataTypeName(String aSourceDataTypeName) {
		setField(PlateDesignerWellElementModel.SOURCE_DATA_TYPE_NAME, aSourceDataTypeName);
	} 

	public Long getSourceRecordId() {
		return (Long)getField(PlateDesignerWellElementModel.SOURCE_RECORD_ID);
	}

	public void setSourceRecordId(Long aSourceRecordId) {
		setField(PlateDesignerWellElementModel.SOURCE_RECORD_ID, aSourceRecordId);
	} 

	public Double getSourceSampleConcentration() {
		return (Double)getField(PlateDesignerWellElementModel.SOURCE_SAMPLE_CONCENTRATION);
	}

	public void setSourceSampleConcentration(Double aSourceSampleConcentration) {
		setField(PlateDesignerWellElementModel.SOURCE_SAMPLE_CONCENTRATION, aSourceSampleConcentration);
	} 

	public Double getSourceSampleMass() {
		return (Double)getField(PlateDesignerWellElementModel.SOURCE_SAMPLE_MASS);
	}

	public void setSourceSampleMass(Double aSourceSampleMass) {
		setField(PlateDesignerWellElementModel.SOURCE_SAMPLE_MASS, aSourceSampleMass);
	} 

	public Double getSourceSampleVolume() {
		return (Double)getField(PlateDesignerWellElementModel.SOURCE_SAMPLE_VOLUME);
	}

	public void setSourceSampleVolume(Double aSourceSampleVolume) {
		setField(PlateDesignerWellElementModel.SOURCE_SAMPLE_VOLUME, aSourceSampleVolume);
	} 

	/**
	 * The volume to remove, the actual volume removed and Volume are three independent fields.
	 * None is computed from another here.
	 */
	public Double getSourceVolumeToRemove() {
		return (Double)getField(PlateDesignerWellElementModel.SOURCE_VOLUME_TO_REMOVE);
	}

	public void setSourceVolumeToRemove(Double aSourceVolumeToRemove) {
		setField(PlateDesignerWellElementModel.SOURCE_VOLUME_TO_REMOVE, aSourceVolumeToRemove);
	} 

	public Double getTargetMass() {
		return (Double)getField(PlateDesignerWellElementModel.TARGET_MASS);
	}

	public void setTargetMass(Double aTargetMass) {
		setField(PlateDesignerWellElementModel.TARGET_MASS, aTargetMass);
	} 

	public String getVeloxLastModifiedBy() {
		return (String)getField(PlateDesignerWellElementModel.VELOX_LAST_MODIFIED_BY);
	} 

	public Long getVeloxLastModifiedDate() {
		return (Long)getField(PlateDesignerWellElementModel.VELOX_LAST_MODIFIED_DATE);
	} 

	public Double getVolume() {
		return (Double)getField(PlateDesignerWellElementModel.VOLUME);
	}

	public void setVolume(Double aVolume) {
		setField(PlateDesignerWellElementModel.VOLUME, aVolume);
	} 

}
