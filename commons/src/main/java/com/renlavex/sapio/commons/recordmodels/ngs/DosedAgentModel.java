/*
 * Wraps a DosedAgent record, giving typed getters and setters for the agent's identity, dose and
 * administration details. Each accessor passes one field-name constant to the inherited getField
 * or setField. Fields are handled one at a time, with no cross-field checks. The creator, record
 * name, creation date and last-modified fields can only be read here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The type name here and DATA_TYPE_NAME are two literals holding the same string.
 */
@ExemplarDataTypeModel(dataTypeName = "DosedAgent")
public class DosedAgentModel extends AbstractRecordModelWrapper {
	public static final String	DATA_TYPE_NAME				= "DosedAgent";

	/**
	 * AgentId is read and written as a String, and is a different field from RecordId, which has
	 * no accessor here.
	 */
	public static final String	AGENT_ID					= "AgentId";
	public static final String	AGENT_NAME					= "AgentName";
	public static final String	AGENT_TYPE					= "AgentType";
	public static final String	CREATED_BY					= "CreatedBy";
	public static final String	DATA_RECORD_NAME			= "DataRecordName";
	public static final String	DATE_CREATED				= "DateCreated";
	/**
	 * DoseAmounts is one Double field and DoseUnit a separate String field; the class never
	 * combines or converts them, so callers must pair the amount with its unit themselves.
	 */
	public static final String	DOSE_AMOUNTS				= "DoseAmounts";
	public static final String	DOSE_UNIT					= "DoseUnit";
	public static final String	FORMULATION					= "Formulation";
	public static final String	PLACEBO						= "Placebo";
	public static final String	RECORD_ID					= "RecordId";
	public static final String	ROUTE_OF_ADMINISTRATION		= "RouteOfAdministration";
	public static final String	VELOX_LAST_MODIFIED_BY		= "VeloxLastModifiedBy";
	public static final String	VELOX_LAST_MODIFIED_DATE	= "VeloxLastModifiedDate";

	protected DosedAgentModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getAgentId() {
		return getField(AGENT_ID);
	}

	public void setAgentId(String agentId) {
		setField(AGENT_ID, agentId);
	}

	public String getAgentName() {
		return getField(AGENT_NAME);
	}

	public void setAgentName(String agentName) {
		setField(AGENT_NAME, agentName);
	}

	public String getAgentType() {
		return getField(AGENT_TYPE);
	}

	public void setAgentType(String agentType) {
		setField(AGENT_TYPE, agentType);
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

	public Double getDoseAmounts() {
		return getField(DOSE_AMOUNTS);
	}

	public void setDoseAmounts(Double doseAmounts) {
		setField(DOSE_AMOUNTS, doseAmounts);
	}

	public String getDoseUnit() {
		return getField(DOSE_UNIT);
	}

	public void setDoseUnit(String doseUnit) {
		setField(DOSE_UNIT, doseUnit);
	}

	public String getFormulation() {
		return getField(FORMULATION);
	}

	public void setFormulation(String formulation) {
		setField(FORMULATION, formulation);
	}

	/**
	 * Returns a Boolean object, so a null result unboxed directly into a boolean would throw
	 * NullPointerException.
	 */
	public Boolean getPlacebo() {
		return getField(PLACEBO);
	}

	public void setPlacebo(Boolean placebo) {
		setField(PLACEBO, placebo);
	}

	public String getRouteOfAdministration() {
		return getField(ROUTE_OF_ADMINISTRATION);
	}

	public void setRouteOfAdministration(String routeOfAdministration) {
		setField(ROUTE_OF_ADMINISTRATION, routeOfAdministration);
	}

	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}
}
