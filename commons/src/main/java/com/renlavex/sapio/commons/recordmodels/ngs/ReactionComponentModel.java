/*
 * Wraps a RecordModel as the ReactionComponent data type and gives typed access to its columns.
 * Each getter passes a column-name constant to the inherited getField and casts the result to
 * String, Long, Boolean or Double. A null value passes through the cast, and a value of another
 * type throws ClassCastException. Only LimitingReactant, Name, ReactionCoefficient and Role can be
 * set here. DataRecordName and the creation and last-modified columns are only read.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * An ExemplarDataTypeModel. Represents the ReactionComponent table. Retrieves
 * column values to the wrapped RecordModel.
 */
@ExemplarDataTypeModel(dataTypeName = "ReactionComponent")
public class ReactionComponentModel extends AbstractRecordModelWrapper {
	/**
	 * Holds the same text as the annotation's dataTypeName, but the two are separate literals, so
	 * renaming the type means changing both.
	 */
	public static final String DATA_TYPE_NAME = "ReactionComponent";

	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String LIMITING_REACTANT = "LimitingReactant";
	public static final String NAME = "Name";
	public static final String REACTION_COEFFICIENT = "ReactionCoefficient";
	public static final String RECORD_ID = "RecordId";
	public static final String ROLE = "Role";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * The constructor is protected, so only subclasses and code in this package can build the
	 * wrapper. The backing model is handed to the superclass, whose getField and setField every
	 * accessor below calls.
	 */
	protected ReactionComponentModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getCreatedBy() {
		return (String) getField(CREATED_BY);
	}

	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME);
	}

	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED);
	}

	/**
	 * Returns a Boolean object rather than a primitive. If the field holds null, unboxing the
	 * result into a boolean throws NullPointerException.
	 */
	public Boolean getLimitingReactant() {
		return (Boolean) getField(LIMITING_REACTANT);
	}

	public void setLimitingReactant(Boolean LimitingReactant) {
		setField(LIMITING_REACTANT, LimitingReactant);
	}

	public String getName() {
		return (String) getField(NAME);
	}

	public void setName(String Name) {
		setField(NAME, Name);
	}

	/**
	 * Read as Double here, whereas ReactionModel casts both of its ReactionCoefficient keys to
	 * Integer, so the two kinds of value are not interchangeable.
	 */
	public Double getReactionCoefficient() {
		return (Double) getField(REACTION_COEFFICIENT);
	}

	public void setReactionCoefficient(Double ReactionCoefficient) {
		setField(REACTION_COEFFICIENT, ReactionCoefficient);
	}

	public String getRole() {
		return (String) getField(ROLE);
	}

	public void setRole(String Role) {
		setField(ROLE, Role);
	}

	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);
	}

}
