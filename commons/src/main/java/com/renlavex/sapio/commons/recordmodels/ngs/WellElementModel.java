/*
 * Wraps a backing RecordModel of the "WellElement" data type and exposes its fields as typed
 * getters and setters. Each accessor passes one of the key constants to the inherited getField or
 * setField, so the class keeps no state of its own and every read or write goes through the
 * wrapped record. The class annotation ties the wrapper to its data type through DATA_TYPE_NAME.
 * CreatedBy, DataRecordName, DateCreated and the two VeloxLastModified fields have only getters
 * here, while every other field with a getter also has a setter.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation takes its value from DATA_TYPE_NAME, so changing that string changes which data
 * type this wrapper is bound to.
 */
@ExemplarDataTypeModel(dataTypeName = WellElementModel.DATA_TYPE_NAME)
public class WellElementModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "WellElement";

	/**
	 * Each key is passed verbatim to getField or setField and is matched against the record's
	 * field names as written, including case.
	 */
	public static final String AMOUNT = "Amount";
	public static final String CONTROL_TYPE = "ControlType";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String ELEMENT_ID = "ElementId";
	public static final String LAYER = "Layer";
	public static final String NOTES = "Notes";
	public static final String RECORD_ID = "RecordId";
	public static final String REQUIRED = "Required";
	public static final String TIME_POINT = "TimePoint";
	public static final String UNIT_OF_MEASURE = "UnitOfMeasure";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	public static final String WELL_ELEMENT_DATA_TYPE = "WellElementDataType";
	public static final String WELL_ELEMENT_FILTER_FIELD = "WellElementFilterField";
	public static final String WELL_ELEMENT_SUB_TYPE = "WellElementSubType";
	/**
	 * Unlike the other keys, this one starts in lower case, and both accessors below pass it
	 * exactly as written.
	 */
	public static final String IS_CONTROL = "isControl";

	/**
	 * Protected, so only code in this package or a subclass can call it directly; the given
	 * RecordModel goes to the superclass and backs every accessor below.
	 */
	protected WellElementModel(RecordModel backingModel) {
		super(backingModel);
	}

	/**
	 * Because the return type is the boxed Double, a null from the record passes straight through;
	 * unboxing it into a primitive double would throw NullPointerException.
	 */
	public Double getAmount() {
		return getField(AMOUNT);
	}

	public void setAmount(Double value) {
		setField(AMOUNT, value);
	}

	public String getControlType() {
		return getField(CONTROL_TYPE);
	}

	public void setControlType(String value) {
		setField(CONTROL_TYPE, value);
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

	public String getElementId() {
		return getField(ELEMENT_ID);
	}

	public void setElementId(String value) {
		setField(ELEMENT_ID, value);
	}

	public Integer getLayer() {
		return getField(LAYER);
	}

	public void setLayer(Integer value) {
		setField(LAYER, value);
	}

	public String getNotes() {
		return getField(NOTES);
	}

	public void setNotes(String value) {
		setField(NOTES, value);
	}

	/**
	 * A null passes through this boxed Boolean too, so a caller that tests it directly in a
	 * condition must check for null first.
	 */
	public Boolean getRequired() {
		return getField(REQUIRED);
	}

	public void setRequired(Boolean value) {
		setField(REQUIRED, value);
	}

	public String getTimePoint() {
		return getField(TIME_POINT);
	}

	public void setTimePoint(String value) {
		setField(TIME_POINT, value);
	}

	public String getUnitOfMeasure() {
		return getField(UNIT_OF_MEASURE);
	}

	public void setUnitOfMeasure(String value) {
		setField(UNIT_OF_MEASURE, value);
	}
	
	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}

	public String getWellElementDataType() {
		return getField(WELL_ELEMENT_DATA_TYPE);
	}

	public void setWellElementDataType(String value) {
		setField(WELL_ELEMENT_DATA_TYPE, value);
	}

	public String getWellElementFilterField() {
		return getField(WELL_ELEMENT_FILTER_FIELD);
	}

	public void setWellElementFilterField(String value) {
		setField(WELL_ELEMENT_FILTER_FIELD, value);
	}

	public String getWellElementSubType() {
		return getField(WELL_ELEMENT_SUB_TYPE);
	}

	public void setWellElementSubType(String value) {
		setField(WELL_ELEMENT_SUB_TYPE, value);
	}
	
	/**
	 * The accessor names keep the key's lower-case "is", so callers must use getisControl and
	 * setisControl as spelled; the value is a boxed Boolean and may be null.
	 */
	public Boolean getisControl() {
		return getField(IS_CONTROL);
	}

	public void setisControl(Boolean value) {
		setField(IS_CONTROL, value);
	}

}
