package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Binds this wrapper to the data type named by DATA_TYPE_NAME. The same name prefixes the dotted
 * keys in MasterMixIngredientModel, so a rename must be carried there as well.
 */
@ExemplarDataTypeModel(dataTypeName = MasterMixInstructionsModel.DATA_TYPE_NAME)
public class MasterMixInstructionsModel extends AbstractRecordModelWrapper {
	/**
	 * The record model of MasterMixInstructionsModel.DATA_TYPE_NAME as named in Velox.
	 */
	public static final String DATA_TYPE_NAME = "MasterMixInstructions",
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
			 * Note: Instructions
			 */
			INSTRUCTIONS = "Instructions",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: RecordId
			 */
			RECORD_ID = "RecordId",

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
	 * Protected; instances wrap the given RecordModel through the base class.
	 */
	protected MasterMixInstructionsModel(RecordModel recordModel) {
		super(recordModel);
	}

	/**
	 * @return The String field CreatedBy of this record.
	 */
	public String getCreatedBy() {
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
	 * @return The String field Instructions of this record.
	 */
	public String getInstructions() {
		// Instructions is the only field with a setter here; every other field is read-only.
		return getField(INSTRUCTIONS);
	}

	/**
	 * Sets the String field Instructions of this record.
	 *
	 * @param instructions The field value to set.
	 */
	public void setInstructions(String instructions) {
		setField(INSTRUCTIONS, instructions);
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
