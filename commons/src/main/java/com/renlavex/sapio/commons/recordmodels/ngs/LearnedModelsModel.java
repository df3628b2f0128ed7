/*
 * Gives typed access to a LearnedModels record through the RecordModel it wraps. Each getter
 * passes one field-name constant to the inherited getField and casts the result, and each setter
 * forwards the constant and value to setField. Besides the record's own fields, a group of
 * constants carries the prefix "AWSSageMakerClientConfig." and is read and written exactly like
 * the others. Creation, record-id and last-modified fields under that prefix have getters only.
 * The same holds for CreatedBy, DataRecordName, DateCreated and the two VeloxLastModified fields
 * of the record itself.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = LearnedModelsModel.DATA_TYPE_NAME)
public class LearnedModelsModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "LearnedModels";
	/**
	 * These names join a prefix and a field name with a dot. The whole dotted string is what gets
	 * passed to getField and setField, so the prefix must stay part of each constant.
	 */
	public static final String AWSSAGE_MAKER_CLIENT_CONFIG_ACCESS_KEY_ID = "AWSSageMakerClientConfig.AccessKeyId";
	public static final String AWSSAGE_MAKER_CLIENT_CONFIG_CREATED_BY = "AWSSageMakerClientConfig.CreatedBy";
	public static final String AWSSAGE_MAKER_CLIENT_CONFIG_DATA_RECORD_NAME = "AWSSageMakerClientConfig.DataRecordName";
	public static final String AWSSAGE_MAKER_CLIENT_CONFIG_DATE_CREATED = "AWSSageMakerClientConfig.DateCreated";
	public static final String AWSSAGE_MAKER_CLIENT_CONFIG_RECORD_ID = "AWSSageMakerClientConfig.RecordId";
	public static final String AWSSAGE_MAKER_CLIENT_CONFIG_REGION = "AWSSageMakerClientConfig.Region";
	public static final String AWSSAGE_MAKER_CLIENT_CONFIG_SECRET_KEY = "AWSSageMakerClientConfig.SecretKey";
	public static final String AWSSAGE_MAKER_CLIENT_CONFIG_VELOX_LAST_MODIFIED_BY = "AWSSageMakerClientConfig.VeloxLastModifiedBy";
	public static final String AWSSAGE_MAKER_CLIENT_CONFIG_VELOX_LAST_MODIFIED_DATE = "AWSSageMakerClientConfig.VeloxLastModifiedDate";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String FILE_PATH = "FilePath";
	public static final String FORMULA_NAME = "FormulaName";
	public static final String INDEPENDENT_VARIABLE_NAMES = "IndependentVariableNames";
	public static final String INDEPENDENT_VARIABLE_TYPES = "IndependentVariableTypes";
	public static final String MODEL_ID = "ModelId";
	public static final String MODEL_INPUT_TYPE = "ModelInputType";
	public static final String MODEL_TYPE = "ModelType";
	public static final String RECORD_ID = "RecordId";
	public static final String RESPONSE_VARIABLE_NAME = "ResponseVariableName";
	public static final String RESPONSE_VARIABLE_TYPE = "ResponseVariableType";
	public static final String SOFTWARE_SUITE = "SoftwareSuite";
	public static final String SOFTWARE_VERSION = "SoftwareVersion";
	public static final String VELOX_CHECK_OUT_USER = "VeloxCheckOutUser";
	public static final String VELOX_CURRENT_VERSION = "VeloxCurrentVersion";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * The constructor is protected, so only subclasses or same-package code can wrap a
	 * backingModel directly.
	 */
	protected LearnedModelsModel(RecordModel backingModel) {
		super(backingModel);
	}

	/**
	 * The getter casts to String. A missing value returns null, and a value of another type throws
	 * ClassCastException.
	 */
	public String getAWSSageMakerClientConfigAccessKeyId() {
		return (String) getField(AWSSAGE_MAKER_CLIENT_CONFIG_ACCESS_KEY_ID);
	}

	public void setAWSSageMakerClientConfigAccessKeyId(String value) {
		setField(AWSSAGE_MAKER_CLIENT_CONFIG_ACCESS_KEY_ID, value);
	}

	/**
	 * CreatedBy, DataRecordName, DateCreated, RecordId and the last-modified pair under the prefix
	 * have no setters. Of the prefixed fields, only AccessKeyId, Region and SecretKey can be
	 * written through this class.
	 */
	public String getAWSSageMakerClientConfigCreatedBy() {
		return (String) getField(AWSSAGE_MAKER_CLIENT_CONFIG_CREATED_BY);
	}

	public String getAWSSageMakerClientConfigDataRecordName() {
		return (String) getField(AWSSAGE_MAKER_CLIENT_CONFIG_DATA_RECORD_NAME);
	}

	public Long getAWSSageMakerClientConfigDateCreated() {
		return (Long) getField(AWSSAGE_MAKER_CLIENT_CONFIG_DATE_CREATED);
	}

	public Long getAWSSageMakerClientConfigRecordId() {
		return (Long) getField(AWSSAGE_MAKER_CLIENT_CONFIG_RECORD_ID);
	}

	public String getAWSSageMakerClientConfigRegion() {
		return (String) getField(AWSSAGE_MAKER_CLIENT_CONFIG_REGION);
	}

	public void setAWSSageMakerClientConfigRegion(String value) {
		setField(AWSSAGE_MAKER_CLIENT_CONFIG_REGION, value);
	}

	/**
	 * The value comes back as the plain String stored in the field. Nothing here transforms it on
	 * read or write.
	 */
	public String getAWSSageMakerClientConfigSecretKey() {
		return (String) getField(AWSSAGE_MAKER_CLIENT_CONFIG_SECRET_KEY);
	}

	public void setAWSSageMakerClientConfigSecretKey(String value) {
		setField(AWSSAGE_MAKER_CLIENT_CONFIG_SECRET_KEY, value);
	}

	public String getAWSSageMakerClientConfigVeloxLastModifiedBy() {
		return (String) getField(AWSSAGE_MAKER_CLIENT_CONFIG_VELOX_LAST_MODIFIED_BY);
	}

	public Long getAWSSageMakerClientConfigVeloxLastModifiedDate() {
		return (Long) getField(AWSSAGE_MAKER_CLIENT_CONFIG_VELOX_LAST_MODIFIED_DATE);
	}

	public String getCreatedBy() {
		return (String) getField(CREATED_BY);
	}

	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME);
	}

	/**
	 * DateCreated is read as a Long. Like CreatedBy and DataRecordName, it has no setter here.
	 */
	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED);
	}

	public String getFilePath() {
		return (String) getField(FILE_PATH);
	}

	public void setFilePath(String value) {
		setField(FILE_PATH, value);
	}

	public String getFormulaName() {
		return (String) getField(FORMULA_NAME);
	}

	public void setFormulaName(String value) {
		setField(FORMULA_NAME, value);
	}

	/**
	 * IndependentVariableNames and IndependentVariableTypes are each a single String. Any
	 * splitting of them, or pairing of a name with a type, is left to callers.
	 */
	public String getIndependentVariableNames() {
		return (String) getField(INDEPENDENT_VARIABLE_NAMES);
	}

	public void setIndependentVariableNames(String value) {
		setField(INDEPENDENT_VARIABLE_NAMES, value);
	}

	public String getIndependentVariableTypes() {
		return (String) getField(INDEPENDENT_VARIABLE_TYPES);
	}

	public void setIndependentVariableTypes(String value) {
		setField(INDEPENDENT_VARIABLE_TYPES, value);
	}

	/**
	 * ModelId is stored as a String, while the prefixed RecordId is read as a Long. The two follow
	 * different types.
	 */
	public String getModelId() {
		return (String) getField(MODEL_ID);
	}

	public void setModelId(String value) {
		setField(MODEL_ID, value);
	}

	public String getModelInputType() {
		return (String) getField(MODEL_INPUT_TYPE);
	}

	public void setModelInputType(String value) {
		setField(MODEL_INPUT_TYPE, value);
	}

	public String getModelType() {
		return (String) getField(MODEL_TYPE);
	}

	public void setModelType(String value) {
		setField(MODEL_TYPE, value);
	}

	public String getResponseVariableName() {
		return (String) getField(RESPONSE_VARIABLE_NAME);
	}

	public void setResponseVariableName(String value) {
		setField(RESPONSE_VARIABLE_NAME, value);
	}

	public String getResponseVariableType() {
		return (String) getField(RESPONSE_VARIABLE_TYPE);
	}

	public void setResponseVariableType(String value) {
		setField(RESPONSE_VARIABLE_TYPE, value);
	}

	public String getSoftwareSuite() {
		return (String) getField(SOFTWARE_SUITE);
	}

	public void setSoftwareSuite(String value) {
		setField(SOFTWARE_SUITE, value);
	}

	public String getSoftwareVersion() {
		return (String) getField(SOFTWARE_VERSION);
	}

	public void setSoftwareVersion(String value) {
		setField(SOFTWARE_VERSION, value);
	}

	/**
	 * VeloxCheckOutUser and VeloxCurrentVersion both have setters, unlike the VeloxLastModified
	 * fields, which are read-only.
	 */
	public String getVeloxCheckOutUser() {
		return (String) getField(VELOX_CHECK_OUT_USER);
	}

	public void setVeloxCheckOutUser(String value) {
		setField(VELOX_CHECK_OUT_USER, value);
	}

	/**
	 * VeloxCurrentVersion is cast to Integer. A stored value of another numeric type, such as
	 * Long, would throw ClassCastException.
	 */
	public Integer getVeloxCurrentVersion() {
		return (Integer) getField(VELOX_CURRENT_VERSION);
	}

	public void setVeloxCurrentVersion(Integer value) {
		setField(VELOX_CURRENT_VERSION, value);
	}

	/**
	 * The last-modified pair can only be read through this class.
	 */
	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);
	}

}
