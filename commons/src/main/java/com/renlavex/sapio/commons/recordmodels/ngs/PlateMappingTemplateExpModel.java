/*
 * Gives typed access to one PlateMappingTemplateExp record, whose fields are settings for mapping
 * items from source plates to destination plates. Each getter fetches a named field through the
 * inherited getField and casts it to the declared type. Each setter passes its argument to
 * setField unchanged. No setting is derived from or checked against another here. Five system
 * fields are readable only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation takes its type name from DATA_TYPE_NAME, so renaming the type means changing only
 * that constant.
 */
@ExemplarDataTypeModel(dataTypeName = PlateMappingTemplateExpModel.DATA_TYPE_NAME)
public class PlateMappingTemplateExpModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "PlateMappingTemplateExp";

	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATE_CREATED = "DateCreated";
	public static final String RECORD_ID = "RecordId";

	/**
	 * Each constant is the exact field key used by the accessors below. Boolean, Integer, Double
	 * and String fields are mixed, and each getter casts to one fixed type.
	 */
	public static final String ALLOW_CONTROLS_TO_SHIFT = "AllowControlsToShift";
	public static final String AUTO_APPLY_TEMPLATE = "AutoApplyTemplate";
	public static final String CONTROL_TYPE = "ControlType";
	public static final String DESTINATION_PLATING_ORDER = "DestinationPlatingOrder";
	public static final String DST_PLATE_SIZE_COL = "DstPlateSizeCol";
	public static final String DST_PLATE_SIZE_ROW = "DstPlateSizeRow";
	public static final String MAPPING_NAME = "MappingName";
	public static final String NUMBER_OF_PLATES = "NumberOfPlates";
	public static final String NUMBER_OF_SAMPLES = "NumberOfSamples";
	public static final String PLATING_METHOD = "PlatingMethod";
	public static final String REVERSE_SORTING_ORDER = "ReverseSortingOrder";
	public static final String SAMPLES_HAVE_SOURCE_POSITION = "SamplesHaveSourcePosition";
	public static final String SORT_ON_FIELD = "SortOnField";
	public static final String SOURCE_PLATE_DOES_NOT_MATTER = "SourcePlateDoesNotMatter";
	public static final String SRC_PLATE_SIZE_COL = "SrcPlateSizeCol";
	public static final String SRC_PLATE_SIZE_ROW = "SrcPlateSizeRow";
	public static final String TARGET_CONCENTRATION = "TargetConcentration";
	public static final String TARGET_VOL = "TargetVol";
	public static final String USE_CUSTOM_PLATE_PREFIX = "UseCustomPlatePrefix";
	public static final String WELL_COMPACTION = "WellCompaction";
		
	/**
	 * The constructor is protected and hands the backing model to the superclass. This class keeps
	 * no field of its own.
	 */
	protected PlateMappingTemplateExpModel(RecordModel backingModel) {
		super(backingModel);
	}

	/**
	 * A null flag is returned as null, not false. A caller that unboxes it must handle the empty
	 * case first.
	 */
	public Boolean getAllowControlsToShift() {
		return (Boolean)getField(PlateMappingTemplateExpModel.ALLOW_CONTROLS_TO_SHIFT);
	}

	public void setAllowControlsToShift(Boolean aAllowControlsToShift) {
		setField(PlateMappingTemplateExpModel.ALLOW_CONTROLS_TO_SHIFT, aAllowControlsToShift);
	} 

	public Boolean getAutoApplyTemplate() {
		return (Boolean)getField(PlateMappingTemplateExpModel.AUTO_APPLY_TEMPLATE);
	}

	public void setAutoApplyTemplate(Boolean aAutoApplyTemplate) {
		setField(PlateMappingTemplateExpModel.AUTO_APPLY_TEMPLATE, aAutoApplyTemplate);
	} 

	public String getControlType() {
		return (String)getField(PlateMappingTemplateExpModel.CONTROL_TYPE);
	}

	public void setControlType(String aControlType) {
		setField(PlateMappingTemplateExpModel.CONTROL_TYPE, aControlType);
	} 

	public String getCreatedBy() {
		return (String)getField(PlateMappingTemplateExpModel.CREATED_BY);
	} 

	public String getDataRecordName() {
		return (String)getField(PlateMappingTemplateExpModel.DATA_RECORD_NAME);
	} 

	public Long getDateCreated() {
		return (Long)getField(PlateMappingTemplateExpModel.DATE_CREATED);
	} 

	/**
	 * Plating order, plating method, sort field and well compaction are free Strings. Any text is
	 * accepted, and nothing here limits them to known values.
	 */
	public String getDestinationPlatingOrder() {
		return (String)getField(PlateMappingTemplateExpModel.DESTINATION_PLATING_ORDER);
	}

	public void setDestinationPlatingOrder(String aDestinationPlatingOrder) {
		setField(PlateMappingTemplateExpModel.DESTINATION_PLATING_ORDER, aDestinationPlatingOrder);
	} 

	/**
	 * Destination rows and columns are stored separately, and the well count is not stored. For 8
	 * rows and 12 columns, the caller must multiply the two itself to get 96.
	 */
	public Integer getDstPlateSizeCol() {
		return (Integer)getField(PlateMappingTemplateExpModel.DST_PLATE_SIZE_COL);
	}

	public void setDstPlateSizeCol(Integer aDstPlateSizeCol) {
		setField(PlateMappingTemplateExpModel.DST_PLATE_SIZE_COL, aDstPlateSizeCol);
	} 

	public Integer getDstPlateSizeRow() {
		return (Integer)getField(PlateMappingTemplateExpModel.DST_PLATE_SIZE_ROW);
	}

	public void setDstPlateSizeRow(Integer aDstPlateSizeRow) {
		setField(PlateMappingTemplateExpModel.DST_PLATE_SIZE_ROW, aDstPlateSizeRow);
	} 

	public String getMappingName() {
		return (String)getField(PlateMappingTemplateExpModel.MAPPING_NAME);
	}

	public void setMappingName(String aMappingName) {
		setField(PlateMappingTemplateExpModel.MAPPING_NAME, aMappingName);
	} 

	/**
	 * The plate count and sample count are independent Integers. Setting one does not update the
	 * other.
	 */
	public Integer getNumberOfPlates() {
		return (Integer)getField(PlateMappingTemplateExpModel.NUMBER_OF_PLATES);
	}

	public void setNumberOfPlates(Integer aNumberOfPlates) {
		setField(PlateMappingTemplateExpModel.NUMBER_OF_PLATES, aNumberOfPlates);
	} 

	public Integer getNumberOfSamples() {
		return (Integer)getField(PlateMappingTemplateExpModel.NUMBER_OF_SAMPLES);
	}

	public void setNumberOfSamples(Integer aNumberOfSamples) {
		setField(PlateMappingTemplateExpModel.NUMBER_OF_SAMPLES, aNumberOfSamples);
	} 

	public String getPlatingMethod() {
		return (String)getField(PlateMappingTemplateExpModel.PLATING_METHOD);
	}

	public void setPlatingMethod(String aPlatingMethod) {
		setField(PlateMappingTemplateExpModel.PLATING_METHOD, aPlatingMethod);
	} 

	/**
	 * ReverseSortingOrder is stored apart from SortOnField. Nothing here checks that a sort field
	 * is set when this flag is true.
	 */
	public Boolean getReverseSortingOrder() {
		return (Boolean)getField(PlateMappingTemplateExpModel.REVERSE_SORTING_ORDER);
	}

	public void setReverseSortingOrder(Boolean aReverseSortingOrder) {
		setField(PlateMappingTemplateExpModel.REVERSE_SORTING_ORDER, aReverseSortingOrder);
	} 

	public Boolean getSamplesHaveSourcePosition() {
		return (Boolean)getField(PlateMappingTemplateExpModel.SAMPLES_HAVE_SOURCE_POSITION);
	}

	public void setSamplesHaveSourcePosition(Boolean aSamplesHaveSourcePosition) {
		setField(PlateMappingTemplateExpModel.SAMPLES_HAVE_SOURCE_POSITION, aSamplesHaveSourcePosition);
	} 

	/**
	 * SortOnField holds a field name as a String. Nothing here checks that the name exists on any
	 * record type.
	 */
	public String getSortOnField() {
		return (String)getField(PlateMappingTemplateExpModel.SORT_ON_FIELD);
	}

	public void setSortOnField(String aSortOnField) {
		setField(PlateMappingTemplateExpModel.SORT_ON_FIELD, aSortOnField);
	} 

	public Boolean getSourcePlateDoesNotMatter() {
		return (Boolean)getField(PlateMappingTemplateExpModel.SOURCE_PLATE_DOES_NOT_MATTER);
	}

	public void setSourcePlateDoesNotMatter(Boolean aSourcePlateDoesNotMatter) {
		setField(PlateMappingTemplateExpModel.SOURCE_PLATE_DOES_NOT_MATTER, aSourcePlateDoesNotMatter);
	} 

	/**
	 * Source rows and columns are Integer fields that are independent of the destination sizes. A
	 * Long stored here makes the cast throw ClassCastException.
	 */
	public Integer getSrcPlateSizeCol() {
		return (Integer)getField(PlateMappingTemplateExpModel.SRC_PLATE_SIZE_COL);
	}

	public void setSrcPlateSizeCol(Integer aSrcPlateSizeCol) {
		setField(PlateMappingTemplateExpModel.SRC_PLATE_SIZE_COL, aSrcPlateSizeCol);
	} 

	public Integer getSrcPlateSizeRow() {
		return (Integer)getField(PlateMappingTemplateExpModel.SRC_PLATE_SIZE_ROW);
	}

	public void setSrcPlateSizeRow(Integer aSrcPlateSizeRow) {
		setField(PlateMappingTemplateExpModel.SRC_PLATE_SIZE_ROW, aSrcPlateSizeRow);
	} 

	/**
	 * The target concentration and target volume are Doubles with no units field on this type. The
	 * getters return null when unset.
	 */
	public Double getTargetConcentration() {
		return (Double)getField(PlateMappingTemplateExpModel.TARGET_CONCENTRATION);
	}

	public void setTargetConcentration(Double aTargetConcentration) {
		setField(PlateMappingTemplateExpModel.TARGET_CONCENTRATION, aTargetConcentration);
	} 

	public Double getTargetVol() {
		return (Double)getField(PlateMappingTemplateExpModel.TARGET_VOL);
	}

	public void setTargetVol(Double aTargetVol) {
		setField(PlateMappingTemplateExpModel.TARGET_VOL, aTargetVol);
	} 

	public Boolean getUseCustomPlatePrefix() {
		return (Boolean)getField(PlateMappingTemplateExpModel.USE_CUSTOM_PLATE_PREFIX);
	}

	public void setUseCustomPlatePrefix(Boolean aUseCustomPlatePrefix) {
		setField(PlateMappingTemplateExpModel.USE_CUSTOM_PLATE_PREFIX, aUseCustomPlatePrefix);
	} 

	/**
	 * This field has no setter, like the other system fields.
	 */
	public String getVeloxLastModifiedBy() {
		return (String)getField(PlateMappingTemplateExpModel.VELOX_LAST_MODIFIED_BY);
	} 

	public Long getVeloxLastModifiedDate() {
		return (Long)getField(PlateMappingTemplateExpModel.VELOX_LAST_MODIFIED_DATE);
	} 

	/**
	 * A stored value that is not a String makes this getter throw ClassCastException rather than
	 * return null.
	 */
	public String getWellCompaction() {
		return (String)getField(PlateMappingTemplateExpModel.WELL_COMPACTION);
	}

	public void setWellCompaction(String aWellCompaction) {
		setField(PlateMappingTemplateExpModel.WELL_COMPACTION, aWellCompaction);
	} 

}
