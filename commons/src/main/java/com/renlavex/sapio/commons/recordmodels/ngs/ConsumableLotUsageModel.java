/*
 * Gives typed access to a record of the ConsumableLotUsage data type by wrapping a RecordModel.
 * Every getter passes one of the field-name constants below to the inherited getField. Every
 * setter passes a constant and its argument to the inherited setField. The class therefore has no
 * state or logic of its own beyond those names and types. The constants are public, so other code
 * can name the same fields without going through this wrapper.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The type name in this annotation and DATA_TYPE_NAME below are two separate literals holding the
 * same string, so renaming the data type means changing both.
 */
@ExemplarDataTypeModel(dataTypeName = "ConsumableLotUsage")
public class ConsumableLotUsageModel extends AbstractRecordModelWrapper {
	public static final String	DATA_TYPE_NAME					= "ConsumableLotUsage";

	/**
	 * Each constant is the exact field name used as the key in getField or setField, so editing
	 * one string changes which field every accessor using it reads or writes.
	 */
	public static final String	ACTIVE_TASK_ID					= "ActiveTaskId";
	public static final String	BARCODE_FIELD_NAME				= "BarcodeFieldName";
	public static final String	CONSUMABLE_BARCODE				= "ConsumableBarcode";
	public static final String	CREATED_BY						= "CreatedBy";
	public static final String	DATA_RECORD_NAME				= "DataRecordName";
	public static final String	DATE_CREATED					= "DateCreated";
	public static final String	ELN_ID							= "ElnId";
	public static final String	EXP_RECORD_ID					= "ExpRecordId";
	public static final String	LOT_NUMBER						= "LotNumber";
	public static final String	LOT_NUMBER_FIELD_NAME			= "LotNumberFieldName";
	public static final String	LOT_RECORD_ID					= "LotRecordId";
	public static final String	QUANTITY_USED					= "QuantityUsed";
	/**
	 * No getter or setter in this class uses RECORD_ID; only code that refers to the constant
	 * directly uses it as a key.
	 */
	public static final String	RECORD_ID						= "RecordId";
	public static final String	VELOX_LAST_MODIFIED_BY			= "VeloxLastModifiedBy";
	public static final String	VELOX_LAST_MODIFIED_DATE		= "VeloxLastModifiedDate";

	/**
	 * Protected, so only code in this package or a subclass can invoke it.
	 */
	protected ConsumableLotUsageModel(RecordModel backingModel) {
		super(backingModel);
	}

	public Long getActiveTaskId() {
		return getField(ACTIVE_TASK_ID);
	}

	public void setActiveTaskId(Long activeTaskID) {
		setField(ACTIVE_TASK_ID, activeTaskID);
	}

	public String getBarcodeFieldName() {
		return getField(BARCODE_FIELD_NAME);
	}

	public void setBarcodeFieldName(String barcodeFieldName) {
		setField(BARCODE_FIELD_NAME, barcodeFieldName);
	}

	public String getConsumableBarcode() {
		return getField(CONSUMABLE_BARCODE);
	}

	public void setConsumableBarcode(String consumableBarcode) {
		setField(CONSUMABLE_BARCODE, consumableBarcode);
	}

	/**
	 * CreatedBy, DataRecordName and DateCreated have getters but no setters here, like the two
	 * VeloxLastModified fields at the end, so this class offers no way to write them.
	 */
	public String getCreatedBy() {
		return getField(CREATED_BY);
	}

	public String getDataRecordName() {
		return getField(DATA_RECORD_NAME);
	}

	public Long getDateCreated() {
		return getField(DATE_CREATED);
	}

	public String getElnId() {
		return getField(ELN_ID);
	}

	public void setElnId(String elnId) {
		setField(ELN_ID, elnId);
	}

	public Long getExpRecordId() {
		return getField(EXP_RECORD_ID);
	}

	public void setExpRecordId(Long expRecordId) {
		setField(EXP_RECORD_ID, expRecordId);
	}

	public String getLotNumber() {
		return getField(LOT_NUMBER);
	}

	public void setLotNumber(String lotNumber) {
		setField(LOT_NUMBER, lotNumber);
	}

	public String getLotNumberFieldName() {
		return getField(LOT_NUMBER_FIELD_NAME);
	}

	public void setLotNumberFieldName(String lotNumberFieldName) {
		setField(LOT_NUMBER_FIELD_NAME, lotNumberFieldName);
	}

	public Long getLotRecordId() {
		return getField(LOT_RECORD_ID);
	}

	public void setLotRecordId(Long lotRecordId) {
		setField(LOT_RECORD_ID, lotRecordId);
	}

	/**
	 * getField is called with no type argument, so Java infers its result type from the declared
	 * return type; the identical call yields Long, String or Double depending on the getter.
	 */
	public Double getQuantityUsed() {
		return getField(QUANTITY_USED);
	}

	public void setQuantityUsed(Double quantityUsed) {
		setField(QUANTITY_USED, quantityUsed);
	}

	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}
}
