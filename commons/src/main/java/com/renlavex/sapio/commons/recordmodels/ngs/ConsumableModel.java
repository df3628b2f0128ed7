/*
 * Wraps a record of the Consumable data type in a typed class. Each getter hands a field-name
 * constant to the inherited getField. Each setter hands a constant and its argument to the
 * inherited setField. The class performs no checks, conversions or calculations between fields.
 * The public constants let other code address the same fields by name.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation's type name and DATA_TYPE_NAME are separate literals with the same string and
 * must be changed together.
 */
@ExemplarDataTypeModel(dataTypeName = "Consumable")
public class ConsumableModel extends AbstractRecordModelWrapper {
	public static final String	DATA_TYPE_NAME					= "Consumable";

	/**
	 * ConcentrationUnits and Units are distinct fields with their own constants and accessors;
	 * nothing here copies one into the other.
	 */
	public static final String	CONCENTRATION_UNITS				= "ConcentrationUnits";
	public static final String	CONSUMABLE_CLASSIFICATION		= "ConsumableClassification";
	public static final String	CONSUMABLE_NAME					= "ConsumableName";
	public static final String	CONSUMABLE_TYPE					= "ConsumableType";
	/**
	 * The creator, record name, creation date and both VeloxLastModified fields are exposed only
	 * through getters in this class, and RecordId has no accessor at all.
	 */
	public static final String	CREATED_BY						= "CreatedBy";
	public static final String	DATA_RECORD_NAME				= "DataRecordName";
	public static final String	DATE_CREATED					= "DateCreated";
	public static final String	DESCRIPTION						= "Description";
	public static final String	EDIT_CONSUMABLE_TYPE			= "EditConsumableType";
	public static final String	PART_NUMBER						= "PartNumber";
	public static final String	QUANTITY_ON_HAND				= "QuantityOnHand";
	public static final String	QUANTITY_PER_ITEM				= "QuantityPerItem";
	public static final String	RECORD_ID						= "RecordId";
	public static final String	REORDER_LEVEL_QUANTITY			= "ReorderLevelQuantity";
	public static final String	UNITS							= "Units";
	public static final String	VELOX_LAST_MODIFIED_BY			= "VeloxLastModifiedBy";
	public static final String	VELOX_LAST_MODIFIED_DATE		= "VeloxLastModifiedDate";
	public static final String	VENDOR							= "Vendor";

	/**
	 * Protected, so construction with new is limited to this package and subclasses.
	 */
	protected ConsumableModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getConcentrationUnits() {
		return getField(CONCENTRATION_UNITS);
	}

	public void setConcentrationUnits(String concentrationUnits) {
		setField(CONCENTRATION_UNITS, concentrationUnits);
	}

	public String getConsumableClassification() {
		return getField(CONSUMABLE_CLASSIFICATION);
	}

	public void setConsumableClassification(String consumbableClassification) {
		setField(CONSUMABLE_CLASSIFICATION, consumbableClassification);
	}

	public String getConsumableName() {
		return getField(CONSUMABLE_NAME);
	}

	public void setConsumableName(String consumableName) {
		setField(CONSUMABLE_NAME, consumableName);
	}

	public String getConsumableType() {
		return getField(CONSUMABLE_TYPE);
	}

	public void setConsumableType(String consumableType) {
		setField(CONSUMABLE_TYPE, consumableType);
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

	public String getDescription() {
		return getField(DESCRIPTION);
	}

	public void setDescription(String description) {
		setField(DESCRIPTION, description);
	}

	/**
	 * Declared as Boolean rather than boolean, so it can carry null as well as true or false.
	 * Unboxing a null result straight into a boolean would throw NullPointerException.
	 */
	public Boolean getEditConsumableType() {
		return getField(EDIT_CONSUMABLE_TYPE);
	}

	public void setEditConsumableType(Boolean editConsumableType) {
		setField(EDIT_CONSUMABLE_TYPE, editConsumableType);
	}

	public String getPartNumber() {
		return getField(PART_NUMBER);
	}

	public void setPartNumber(String partNumber) {
		setField(PART_NUMBER, partNumber);
	}

	/**
	 * QuantityOnHand, QuantityPerItem and ReorderLevelQuantity are independent Double fields. No
	 * method here compares the on-hand amount with the reorder level or derives one value from
	 * another.
	 */
	public Double getQuantityOnHand() {
		return getField(QUANTITY_ON_HAND);
	}

	public void setQuantityOnHand(Double quantityOnHand) {
		setField(QUANTITY_ON_HAND, quantityOnHand);
	}

	public Double getQuantityPerItem() {
		return getField(QUANTITY_PER_ITEM);
	}

	public void setQuantityPerItem(Double quantityPerItem) {
		setField(QUANTITY_PER_ITEM, quantityPerItem);
	}

	public Double getReorderLevelQuantity() {
		return getField(REORDER_LEVEL_QUANTITY);
	}

	public void setReorderLevelQuantity(Double reorderLevelQuantity) {
		setField(REORDER_LEVEL_QUANTITY, reorderLevelQuantity);
	}

	public String getUnits() {
		return getField(UNITS);
	}

	public void setUnits(String units) {
		setField(UNITS, units);
	}

	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}

	public String getVendor() {
		return getField(VENDOR);
	}

	public void setVendor(String vendor) {
		setField(VENDOR, vendor);
	}
}
