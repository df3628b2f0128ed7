/*
 * Wraps one record of the SBA_AnalyteConcentration data type. It gives typed access to a
 * concentration value, the analyte and control names, an assay-analyte record id and a
 * percent-difference flag value. Every getter casts whatever the inherited getField returns under
 * its key constant, and every setter hands its argument to setField unchanged. The creation and
 * last-modified fields only have getters.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName="SBA_AnalyteConcentration")
public class AnalyteConcentrationModel extends AbstractRecordModelWrapper {

	protected AnalyteConcentrationModel(RecordModel recModel) {
		super(recModel);
	}

	/**
	 * The data type name and the ANALYTE_CONCENTRATION field key are the same string but play
	 * different roles: one names the type in the annotation, the other a field inside each record.
	 */
	public static final String DATA_TYPE_NAME = "SBA_AnalyteConcentration";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String RECORD_ID = "RecordId";
	public static final String ANALYTE_CONCENTRATION = "SBA_AnalyteConcentration";
	public static final String ANALYTE_NAME = "SBA_AnalyteName";
	public static final String ASSAY_ANALYTE_RECORD_ID = "SBA_AssayAnalyteRecordId";
	public static final String CONCENTRATION_UNIT = "SBA_ConcentrationUnit";
	public static final String CONTROL_NAME = "SBA_ControlName";
	public static final String FLAG_PCT_DIFF = "SBA_FlagPctDiff";

	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	public String getCreatedBy() {
		return (String) getField(CREATED_BY);

	}

	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME);

	}

	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED);

	}

	public Double getAnalyteConcentration() {
		return (Double) getField(ANALYTE_CONCENTRATION);

	}

	public void setAnalyteConcentration(Double analyteConcentration) {
		setField(ANALYTE_CONCENTRATION, analyteConcentration);

	}

	public String getAnalyteName() {
		return (String) getField(ANALYTE_NAME);

	}

	public void setAnalyteName(String analyteName) {
		setField(ANALYTE_NAME, analyteName);

	}

	/**
	 * Holds a record id as a plain Long; this class only stores the number and does not look up
	 * the record it refers to.
	 */
	public Long getAssayAnalyteRecordId() {
		return (Long) getField(ASSAY_ANALYTE_RECORD_ID);

	}

	public void setAssayAnalyteRecordId(Long assayAnalyteRecordId) {
		setField(ASSAY_ANALYTE_RECORD_ID, assayAnalyteRecordId);

	}

	public String getControlName() {
		return (String) getField(CONTROL_NAME);

	}

	public void setControlName(String controlName) {
		setField(CONTROL_NAME, controlName);

	}

	/**
	 * Returned as Double; a null stored value unboxed into a primitive double throws
	 * NullPointerException.
	 */
	public Double getFlagPctDiff() {
		return (Double) getField(FLAG_PCT_DIFF);

	}

	public void setFlagPctDiff(Double flagPctDiff) {
		setField(FLAG_PCT_DIFF, flagPctDiff);

	}

	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);

	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);

	}

}
