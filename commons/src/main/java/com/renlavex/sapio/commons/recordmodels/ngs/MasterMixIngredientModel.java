package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Binds this wrapper to the data type named by DATA_TYPE_NAME. The constant must match the data
 * type definition exactly.
 */
@ExemplarDataTypeModel(dataTypeName = MasterMixIngredientModel.DATA_TYPE_NAME)
public class MasterMixIngredientModel extends AbstractRecordModelWrapper {
	/**
	 * The record model of MasterMixIngredientModel.DATA_TYPE_NAME as named in Velox.
	 */
	public static final String DATA_TYPE_NAME = "MasterMixIngredient",
			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: ConcentrationUnits
			 */
			CONCENTRATION_UNITS = "ConcentrationUnits",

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
			 * String type attribute as named in Velox.
			 *
			 * Note: ConsumableName
			 */
			CONSUMABLE_NAME = "ConsumableName",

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
			 * Double type attribute as named in Velox.
			 *
			 * Note: ContributionPercent
			 */
			CONTRIBUTION_PERCENT = "ContributionPercent",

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
			 * String type attribute as named in Velox.
			 *
			 * Note: MasterMixInstructions.CreatedBy
			 */
			MASTER_MIX_INSTRUCTIONS_CREATED_BY = "MasterMixInstructions.CreatedBy",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: MasterMixInstructions.DataRecordName
			 */
			MASTER_MIX_INSTRUCTIONS_DATA_RECORD_NAME = "MasterMixInstructions.DataRecordName",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: MasterMixInstructions.DateCreated
			 */
			MASTER_MIX_INSTRUCTIONS_DATE_CREATED = "MasterMixInstructions.DateCreated",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: MasterMixInstructions.Instructions
			 */
			MASTER_MIX_INSTRUCTIONS_INSTRUCTIONS = "MasterMixInstructions.Instructions",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: MasterMixInstructions.RecordId
			 */
			MASTER_MIX_INSTRUCTIONS_RECORD_ID = "MasterMixInstructions.RecordId",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: MasterMixInstructions.VeloxLastModifiedBy
			 */
			MASTER_MIX_INSTRUCTIONS_VELOX_LAST_MODIFIED_BY = "MasterMixInstructions.VeloxLastModifiedBy",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: MasterMixInstructions.VeloxLastModifiedDate
			 */
			MASTER_MIX_INSTRUCTIONS_VELOX_LAST_MODIFIED_DATE = "MasterMixInstructions.VeloxLastModifiedDate",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: PartNumber
			 */
			PART_NUMBER = "PartNumber",

			/**
			 * Double type attribute as named in Velox.
			 *
			 * Note: Quantity
			 */
			QUANTITY = "Quantity",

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
	 * Protected, so only this package and subclasses can construct one directly. Every field
	 * access below goes through the RecordModel passed to the base class.
	 */
	protected MasterMixIngredientModel(RecordModel recordModel) {
		super(recordModel);
	}

	/**
	 * @return The String field ConcentrationUnits of this record.
	 */
	public String getConcentrationUnits() {
		// getField is generic and typed by this return statement. A stored value of another type
		// fails the inserted cast here with a ClassCastException. This holds for every getter in
		// the class.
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
	 * @return The String field ConsumableName of this record.
	 */
	public String getConsumableName() {
		return getField(CONSUMABLE_NAME);
	}

	/**
	 * Sets the String field ConsumableName of this record.
	 *
	 * @param consumableName The field value to set.
	 */
	public void setConsumableName(String consumableName) {
		setField(CONSUMABLE_NAME, consumableName);
	}
	/**
	 * @return The Long field ConsumableRecordId of this record.
	 */
	public Long getConsumableRecordId() {
		// A plain Long. Nothing here checks that it names an existing record or agrees with
		// ConsumableDataType and ConsumableName.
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
	 * @return The Double field ContributionPercent of this record.
	 */
	public Double getContributionPercent() {
		// A Double with no range enforced here. Any value, including a negative one, is stored and
		// returned unchanged.
		return getField(CONTRIBUTION_PERCENT);
	}

	/**
	 * Sets the Double field ContributionPercent of this record.
	 *
	 * @param contributionPercent The field value to set.
	 */
	public void setContributionPercent(Double contributionPercent) {
		setField(CONTRIBUTION_PERCENT, contributionPercent);
	}
	/**
	 * @return The String field CreatedBy of this record.
	 */
	public String getCreatedBy() {
		// Read-only in this class: CreatedBy, DataRecordName and DateCreated have no setters, and
		// neither do VeloxLastModifiedBy or VeloxLastModifiedDate.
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
	 * @return The String field MasterMixInstructions.CreatedBy of this record.
	 */
	public String getMasterMixInstructionsCreatedBy() {
		// The key is MasterMixInstructionsModel's DATA_TYPE_NAME, a dot, then that type's field
		// name. If either part is renamed without updating this key, the key names a field that no
		// longer exists. The same applies to every dotted key here.
		return getField(MASTER_MIX_INSTRUCTIONS_CREATED_BY);
	}

	/**
	 * @return The String field MasterMixInstructions.DataRecordName of this record.
	 */
	public String getMasterMixInstructionsDataRecordName() {
		return getField(MASTER_MIX_INSTRUCTIONS_DATA_RECORD_NAME);
	}

	/**
	 * @return The Long field MasterMixInstructions.DateCreated of this record.
	 */
	public Long getMasterMixInstructionsDateCreated() {
		return getField(MASTER_MIX_INSTRUCTIONS_DATE_CREATED);
	}

	/**
	 * @return The String field MasterMixInstructions.Instructions of this record.
	 */
	public String getMasterMixInstructionsInstructions() {
		// Of the dotted MasterMixInstructions fields, only Instructions has a setter; the other
		// dotted fields are read-only in this class.
		return getField(MASTER_MIX_INSTRUCTIONS_INSTRUCTIONS);
	}

	/**
	 * Sets the String field MasterMixInstructions.Instructions of this record.
	 *
	 * @param masterMixInstructionsInstructions The field value to set.
	 */
	public void setMasterMixInstructionsInstructions(String masterMixInstructionsInstructions) {
		setField(MASTER_MIX_INSTRUCTIONS_INSTRUCTIONS, masterMixInstructionsInstructions);
	}
	/**
	 * @return The Long field MasterMixInstructions.RecordId of this record.
	 */
	public Long getMasterMixInstructionsRecordId() {
		return getField(MASTER_MIX_INSTRUCTIONS_RECORD_ID);
	}

	/**
	 * @return The String field MasterMixInstructions.VeloxLastModifiedBy of this record.
	 */
	public String getMasterMixInstructionsVeloxLastModifiedBy() {
		return getField(MASTER_MIX_INSTRUCTIONS_VELOX_LAST_MODIFIED_BY);
	}

	/**
	 * @return The Long field MasterMixInstructions.VeloxLastModifiedDate of this record.
	 */
	public Long getMasterMixInstructionsVeloxLastModifiedDate() {
		return getField(MASTER_MIX_INSTRUCTIONS_VELOX_LAST_MODIFIED_DATE);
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
	 * @return The Double field Quantity of this record.
	 */
	public Double getQuantity() {
		// Quantity is a Double kept apart from the Units String. Neither setter touches the other,
		// and no unit conversion happens here.
		return getField(QUANTITY);
	}

	/**
	 * Sets the Double field Quantity of this record.
	 *
	 * @param quantity The field value to set.
	 */
	public void setQuantity(Double quantity) {
		setField(QUANTITY, quantity);
	}
	/**
	 * @return The String field Units of this record.
	 */
	public String getUnits() {
		// Units is distinct from ConcentrationUnits. Each has its own key and setter, and this
		// class keeps them independent.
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
