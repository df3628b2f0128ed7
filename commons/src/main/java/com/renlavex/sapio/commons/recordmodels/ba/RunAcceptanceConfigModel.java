/*
 * Wraps a backing RecordModel for the SBA_RunAcceptanceConfig data type and gives typed access to
 * its fields. Each accessor hands one of the field-name constants below to the inherited getField
 * or setField. Getters cast the returned Object to the declared type. Only the configuration name
 * and the description have setters, so the creation and last-modified fields are read-only through
 * this class.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation and DATA_TYPE_NAME carry the same string; changing one without the other would
 * make them disagree.
 */
@ExemplarDataTypeModel(dataTypeName = "SBA_RunAcceptanceConfig")
public class RunAcceptanceConfigModel extends AbstractRecordModelWrapper {
	public final static String DATA_TYPE_NAME="SBA_RunAcceptanceConfig";
	public final static String CREATED_BY = "CreatedBy";
	public final static String DATA_RECORD_NAME = "DataRecordName";
	public final static String DATE_CREATED = "DateCreated";
	/**
	 * RECORD_ID is declared but has no getter or setter in this class.
	 */
	public final static String RECORD_ID = "RecordId";
	public final static String CONFIGURATION_NAME = "SBA_ConfigurationName";
	public final static String DESCRIPTION = "SBA_Description";
	public final static String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public final static String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * Protected, so instances can only be made by subclasses or by code in this package. The class
	 * adds no instance fields of its own.
	 */
	protected RunAcceptanceConfigModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getCreatedBy() {
		return (java.lang.String) this.getField(CREATED_BY);
	}

	public String getDataRecordName() {
		return (java.lang.String) this.getField(DATA_RECORD_NAME);
	}

	/**
	 * A null from getField passes the cast and reaches the caller as null, so assigning the result
	 * straight to a primitive long would throw NullPointerException.
	 */
	public java.lang.Long getDateCreated() {
		return (java.lang.Long) this.getField(DATE_CREATED);
	}

	public String getConfigurationName() {
		return (java.lang.String) this.getField(CONFIGURATION_NAME);
	}

	public void setConfigurationName(String value) {
		this.setField(CONFIGURATION_NAME, value);
	}

	public String getDescription() {
		return (java.lang.String) this.getField(DESCRIPTION);
	}

	public void setDescription(String value) {
		this.setField(DESCRIPTION, value);
	}

	public String getVeloxLastModifiedBy() {
		return (java.lang.String) this.getField(VELOX_LAST_MODIFIED_BY);
	}

	public java.lang.Long getVeloxLastModifiedDate() {
		return (java.lang.Long) this.getField(VELOX_LAST_MODIFIED_DATE);
	}
}
