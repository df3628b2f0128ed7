/*
 * Exposes the fields of an InstrumentParseConfig record as typed getters and setters over a
 * wrapped RecordModel. Every accessor passes its field-name constant to the inherited getField or
 * setField, and getters cast the returned Object. All fields with setters are Strings, so any
 * parsing of their contents happens in callers. CreatedBy, DataRecordName, DateCreated and the two
 * VeloxLastModified fields are read-only here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = InstrumentParseConfigModel.DATA_TYPE_NAME)
public class InstrumentParseConfigModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "InstrumentParseConfig";
	public static final String BLOCK_IDENTIFIER = "BlockIdentifier";
	public static final String BLOCK_TYPE = "BlockType";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_LOADER_CONFIG = "DataLoaderConfig";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String END_PIVOT_ON_COLUMN = "EndPivotOnColumn";
	/**
	 * FieldName1, FieldName2 and FieldName3 are three independent fields, each with its own getter
	 * and setter. Nothing here checks them against one another.
	 */
	public static final String FIELD_NAME_1 = "FieldName1";
	public static final String FIELD_NAME_2 = "FieldName2";
	public static final String FIELD_NAME_3 = "FieldName3";
	public static final String RECORD_ID = "RecordId";
	public static final String START_PIVOT_ON_COLUMN = "StartPivotOnColumn";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * The constructor is protected, so only subclasses or same-package code can wrap a
	 * backingModel directly.
	 */
	protected InstrumentParseConfigModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getBlockIdentifier() {
		return (String) getField(BLOCK_IDENTIFIER);
	}

	public void setBlockIdentifier(String value) {
		setField(BLOCK_IDENTIFIER, value);
	}

	public String getBlockType() {
		return (String) getField(BLOCK_TYPE);
	}

	public void setBlockType(String value) {
		setField(BLOCK_TYPE, value);
	}

	public String getCreatedBy() {
		return (String) getField(CREATED_BY);
	}

	/**
	 * DataLoaderConfig is returned as a plain String. This class does not read or validate
	 * whatever structure it holds.
	 */
	public String getDataLoaderConfig() {
		return (String) getField(DATA_LOADER_CONFIG);
	}

	public void setDataLoaderConfig(String value) {
		setField(DATA_LOADER_CONFIG, value);
	}

	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME);
	}

	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED);
	}

	/**
	 * The pivot column fields are stored as Strings. No check here ties EndPivotOnColumn to
	 * StartPivotOnColumn.
	 */
	public String getEndPivotOnColumn() {
		return (String) getField(END_PIVOT_ON_COLUMN);
	}

	public void setEndPivotOnColumn(String value) {
		setField(END_PIVOT_ON_COLUMN, value);
	}

	public String getFieldName1() {
		return (String) getField(FIELD_NAME_1);
	}

	public void setFieldName1(String value) {
		setField(FIELD_NAME_1, value);
	}

	public String getFieldName2() {
		return (String) getField(FIELD_NAME_2);
	}

	public void setFieldName2(String value) {
		setField(FIELD_NAME_2, value);
	}

	public String getFieldName3() {
		return (String) getField(FIELD_NAME_3);
	}

	public void setFieldName3(String value) {
		setField(FIELD_NAME_3, value);
	}

	public String getStartPivotOnColumn() {
		return (String) getField(START_PIVOT_ON_COLUMN);
	}

	public void setStartPivotOnColumn(String value) {
		setField(START_PIVOT_ON_COLUMN, value);
	}

	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);
	}

}
