/*
 * Gives typed access to one record of data type SBA_CurveFitterFunctionConfig. Each getter
 * forwards a field-name constant to the inherited getField and each setter to super.setField, so
 * the backing RecordModel holds all values. The function name, implementation class and config
 * data are all stored as plain Strings, and the default flag as a boxed Boolean; the audit fields
 * have getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * 
 * Record-Model wrapper class for DataType SBA_CurveFitterFunctionConfig
 * 
 */
@ExemplarDataTypeModel(dataTypeName = CurveFitterFunctionConfigModel.DATA_TYPE_NAME)
public class CurveFitterFunctionConfigModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "SBA_CurveFitterFunctionConfig";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String RECORD_ID = "RecordId";
	public static final String CONFIG_DATA = "SBA_ConfigData";
	public static final String FUNCTION_NAME = "SBA_FunctionName";
	public static final String IMPL_CLASS = "SBA_ImplClass";
	public static final String IS_DEFAULT_FUNCTION = "SBA_IsDefaultFunction";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * Protected, so only subclasses and code in this package can wrap a RecordModel directly.
	 */
	protected CurveFitterFunctionConfigModel(final RecordModel backingModel) {
		super(backingModel);
	}

	// BASIC_STRING_FIELD

	public String getCreatedBy() {
		return getField(CREATED_BY);
	}

	// BASIC_STRING_FIELD

	public String getDataRecordName() {
		return getField(DATA_RECORD_NAME);
	}

	// BASIC_DATE_FIELD

	public Long getDateCreated() {
		return getField(DATE_CREATED);
	}

	// BASIC_STRING_FIELD

	public String getConfigData() {
		return getField(CONFIG_DATA);
	}

	/**
	 * Takes the config payload as an opaque String; this class neither parses nor checks its
	 * format.
	 */
	public void setConfigData(final String ConfigData) {
		super.setField(CONFIG_DATA, ConfigData);
	}

	// BASIC_STRING_FIELD

	public String getFunctionName() {
		return getField(FUNCTION_NAME);
	}

	public void setFunctionName(final String FunctionName) {
		super.setField(FUNCTION_NAME, FunctionName);
	}

	// BASIC_STRING_FIELD

	public String getImplClass() {
		return getField(IMPL_CLASS);
	}

	/**
	 * The value is only stored as text; nothing in this class loads or resolves it.
	 */
	public void setImplClass(final String ImplClass) {
		super.setField(IMPL_CLASS, ImplClass);
	}

	// BASIC_BOOLEAN_FIELD

	public Boolean getIsDefaultFunction() {
		// Returns a boxed Boolean, so unboxing it straight into a boolean throws
		// NullPointerException when the field holds null.
		return getField(IS_DEFAULT_FUNCTION);
	}

	public void setIsDefaultFunction(final Boolean IsDefaultFunction) {
		super.setField(IS_DEFAULT_FUNCTION, IsDefaultFunction);
	}

	// BASIC_STRING_FIELD

	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	// BASIC_DATE_FIELD

	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}
}
