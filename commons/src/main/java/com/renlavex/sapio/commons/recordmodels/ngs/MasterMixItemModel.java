package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Binds this wrapper to the data type named by DATA_TYPE_NAME; the constant must match the data
 * type definition exactly.
 */
@ExemplarDataTypeModel(dataTypeName = MasterMixItemModel.DATA_TYPE_NAME)
public class MasterMixItemModel extends AbstractRecordModelWrapper {
	/**
	 * The record model of MasterMixItemModel.DATA_TYPE_NAME as named in Velox.
	 */
	public static final String DATA_TYPE_NAME = "MasterMixItem",
			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: ConcentrationUnits
			 */
			CONCENTRATION_UNITS = "ConcentrationUnits",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: ConsumableBarcode
			 */
			CONSUMABLE_BARCODE = "ConsumableBarcode",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: ConsumableDataType
			 */
			CONSUMABLE_DATA_TYPE = "ConsumableDataType",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: ConsumableItemDataType
			 */
			CONSUMABLE_ITEM_DATA_TYPE = "ConsumableItemDataType",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: ConsumableRecordId
			 */
			CONSUMABLE_RECORD_ID = "ConsumableRecordId",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: ConsumableType
			 */
			CONSUMABLE_TYPE = "ConsumableType",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: CreatedBy
			 */
			CREATED_BY = "CreatedBy",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: DataRecordName
			 */
			DATA_RECORD_NAME = "DataRecordName",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: DateCreated
			 */
			DATE_CREATED = "DateCreated",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: ItemExtensionDataType
			 */
			ITEM_EXTENSION_DATA_TYPE = "ItemExtensionDataType",

			/**
			 * Boolean type attribute as named in Velox.
			 *
			 * Note: LockFields
			 */
			LOCK_FIELDS = "LockFields",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: LotNumber
			 */
			LOT_NUMBER = "LotNumber",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: PartNumber
			 */
			PART_NUMBER = "PartNumber",

			/**
			 * Double type attribute as named in Velox.
			 *
			 * Note: QuantityToUse
			 */
			QUANTITY_TO_USE = "QuantityToUse",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: RecordId
			 */
			RECORD_ID = "RecordId",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: Units
			 */
			UNITS = "Units",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: VeloxLastModifiedBy
			 */
			VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: VeloxLastModifiedDate
			 */
			VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate"
			;

	/**
	 * Protected, so only this package and subclasses construct it directly. All access goes
	 * through the RecordModel passed to the base class.
	 */
	protected MasterMixItemModel(RecordModel recordModel) {
		super(recordModel);
	}

	/**
	 * @return The String field ConcentrationUnits of this record.
	 */
	public String getConcentrationUnits() {
		// getField is generic and typed by this return statement. A stored value of another type
		// fails the inserted cast here with a ClassCastException, and likewise for each getter
		// below.
		return getField(CONCENTRATION_UNITS);
	}

	/**
	 * Sets the String field ConcentrationUnits of this record.
	 *
	 * @param concentrationUnits The field value to set.
	 */
	public void setConcentrationUnits(String concentrationUnits) {
		setField(CONCENTRATION_UNITS, concentrationUnits);
	}
	/**
	 * @return The String field ConsumableBarcode of this record.
	 */
	public String getConsumableBarcode() {
		// The barcode and ConsumableRecordId are independent fields; setting one neither looks up
		// nor updates the other.
		return getField(CONSUMABLE_BARCODE);
	}

	/**
	 * Sets the String field ConsumableBarcode of this record.
	 *
	 * @param consumableBarcode The field value to set.
	 */
	public void setConsumableBarcode(String consumableBarcode) {
		setField(CONSUMABLE_BARCODE, consumableBarcode);
	}
	/**
	 * @return The String field ConsumableDataType of this record.
	 */
	public String getConsumableDataType() {
		return getField(CONSUMABLE_DATA_TYPE);
	}

	/**
	 * Sets the String field ConsumableDataType of this record.
	 *
	 * @param consumableDataType The field value to set.
	 */
	public void setConsumableDataType(String consumableDataType) {
		setField(CONSUMABLE_DATA_TYPE, consumableDataType);
	}
	/**
	 * @return The String field ConsumableItemDataType of this record.
	 */
	public String getConsumableItemDataType() {
		return getField(CONSUMABLE_ITEM_DATA_TYPE);
	}

	/**
	 * Sets the String field ConsumableItemDataType of this record.
	 *
	 * @param consumableItemDataType The field value to set.
	 */
	public void setConsumableItemDataType(String consumableItemDataType) {
		setField(CONSUMABLE_ITEM_DATA_TYPE, consumableItemDataType);
	}
	/**
	 * @return The Long field ConsumableRecordId of this record.
	 */
	public Long getConsumableRecordId() {
		return getField(CONSUMABLE_RECORD_ID);
	}

	/**
	 * Sets the Long field ConsumableRecordId of this record.
	 *
	 * @param consumableRecordId The field value to set.
	 */
	public void setConsumableRecordId(Long consumableRecordId) {
		setField(CONSUMABLE_RECORD_ID, consumableRecordId);
	}
	/**
	 * @return The String field ConsumableType of this record.
	 */
	public String getConsumableType() {
		return getField(CONSUMABLE_TYPE);
	}

	/**
	 * Sets the String field ConsumableType of this record.
	 *
	 * @param consumableType The field value to set.
	 */
	public void setConsumableType(String consumableType) {
		setField(CONSUMABLE_TYPE, consumableType);
	}
	/**
	 * @return The String field CreatedBy of this record.
	 */
	public String getCreatedBy() {
		// Read-only in this class: CreatedBy, DataRecordName, DateCreated, VeloxLastModifiedBy and
		// VeloxLastModifiedDate have no setters.
		return getField(CREATED_BY);
	}

	/**
	 * @return The String field DataRecordName of this record.
	 */
	public String getDataRecordName() {
		return getField(DATA_RECORD_NAME);
	}

	/**
	 * @return The Long field DateCreated of this record.
	 */
	public Long getDateCreated() {
		return getField(DATE_CREATED);
	}

	/**
	 * @return The String field ItemExtensionDataType of this record.
	 */
	public String getItemExtensionDataType() {
		return getField(ITEM_EXTENSION_DATA_TYPE);
	}

	/**
	 * Sets the String field ItemExtensionDataType of this record.
	 *
	 * @param itemExtensionDataType The field value to set.
	 */
	public void setItemExtensionDataType(String itemExtensionDataType) {
		setField(ITEM_EXTENSION_DATA_TYPE, itemExtensionDataType);
	}
	/**
	 * @return The Boolean field LockFields of this record.
	 */
	public Boolean getLockFields() {
		// The return type is a boxed Boolean, so unboxing a null value throws
		// NullPointerException. This class only stores the flag and does not itself lock any
		// field.
		return getField(LOCK_FIELDS);
	}

	/**
	 * Sets the Boolean field LockFields of this record.
	 *
	 * @param lockFields The field value to set.
	 */
	public void setLockFields(Boolean lockFields) {
		setField(LOCK_FIELDS, lockFields);
	}
	/**
	 * @return The String field LotNumber of this record.
	 */
	public String getLotNumber() {
		return getField(LOT_NUMBER);
	}

	/**
	 * Sets the String field LotNumber of this record.
	 *
	 * @param lotNumber The field value to set.
	 */
	public void setLotNumber(String lotNumber) {
		setField(LOT_NUMBER, lotNumber);
	}
	/**
	 * @return The String field PartNumber of this record.
	 */
	public String getPartNumber() {
		return getField(PART_NUMBER);
	}

	/**
	 * Sets the String field PartNumber of this record.
	 *
	 * @param partNumber The field value to set.
	 */
	public void setPartNumber(String partNumber) {
		setField(PART_NUMBER, partNumber);
	}
	/**
	 * @return The Double field QuantityToUse of this record.
	 */
	public Double getQuantityToUse() {
		// A Double kept apart from the Units String. No unit conversion or range check is applied
		// here.
		return getField(QUANTITY_TO_USE);
	}

	/**
	 * Sets the Double field QuantityToUse of this record.
	 *
	 * @param quantityToUse The field value to set.
	 */
	public void setQuantityToUse(Double quantityToUse) {
		setField(QUANTITY_TO_USE, quantityToUse);
	}
	/**
	 * @return The String field Units of this record.
	 */
	public String getUnits() {
		return getField(UNITS);
	}

	/**
	 * Sets the String field Units of this record.
	 *
	 * @param units The field value to set.
	 */
	public void setUnits(String units) {
		setField(UNITS, units);
	}
	/**
	 * @return The String field VeloxLastModifiedBy of this record.
	 */
	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	/**
	 * @return The Long field VeloxLastModifiedDate of this record.
	 */
	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}
}
