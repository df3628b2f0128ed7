/*
 * Wraps one record of the SBA_AssayAnalyte data type. It gives typed access to an analyte's name,
 * internal standard, ISR difference percent limit, LLOQ and ULOQ bounds, and a reference to a
 * related record given by data type name and record id. Each getter casts the inherited getField
 * result under its key constant, and each setter passes its argument to setField unchanged. The
 * creation and last-modified fields are read-only here.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName="SBA_AssayAnalyte")
public class AssayAnalyteModel extends AbstractRecordModelWrapper {

	protected AssayAnalyteModel(RecordModel recModel) {
		super(recModel);
	}

	public static final String DATA_TYPE_NAME = "SBA_AssayAnalyte";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String RECORD_ID = "RecordId";
	public static final String ANALYTE_NAME = "SBA_AnalyteName";
	public static final String INTERNAL_STANDARD = "SBA_InternalStandard";
	public static final String ISR_DIFF_PERCENT_LIMIT = "SBA_IsrDiffPercentLimit";
	/**
	 * LLOQ and ULOQ are separate Double fields; nothing in this class compares them, so a caller
	 * can store a lower bound above the upper one.
	 */
	public static final String LLOQ = "SBA_LLOQ";
	public static final String RELATED_ANALYTE_DATA_TYPE_NAME = "SBA_RelatedAnalyteDataTypeName";
	public static final String RELATED_ANALYTE_RECORD_ID = "SBA_RelatedAnalyteRecordId";
	public static final String ULOQ = "SBA_ULOQ";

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

	public String getAnalyteName() {
		return (String) getField(ANALYTE_NAME);

	}

	public void setAnalyteName(String analyteName) {
		setField(ANALYTE_NAME, analyteName);

	}

	public String getInternalStandard() {
		return (String) getField(INTERNAL_STANDARD);

	}

	public void setInternalStandard(String internalStandard) {
		setField(INTERNAL_STANDARD, internalStandard);

	}

	/**
	 * Cast to Double, so an Integer stored under this key throws ClassCastException rather than
	 * widening.
	 */
	public Double getIsrDiffPercentLimit() {
		return (Double) getField(ISR_DIFF_PERCENT_LIMIT);

	}

	public void setIsrDiffPercentLimit(Double isrDiffPercentLimit) {
		setField(ISR_DIFF_PERCENT_LIMIT, isrDiffPercentLimit);

	}

	public Double getLLOQ() {
		return (Double) getField(LLOQ);

	}

	public void setLLOQ(Double lLOQ) {
		setField(LLOQ, lLOQ);

	}

	/**
	 * The related record is named by this data type name together with the record id below; the
	 * two are set independently, so changing one leaves the other as it was.
	 */
	public String getRelatedAnalyteDataTypeName() {
		return (String) getField(RELATED_ANALYTE_DATA_TYPE_NAME);

	}

	public void setRelatedAnalyteDataTypeName(String relatedAnalyteDataTypeName) {
		setField(RELATED_ANALYTE_DATA_TYPE_NAME, relatedAnalyteDataTypeName);

	}

	public Long getRelatedAnalyteRecordId() {
		return (Long) getField(RELATED_ANALYTE_RECORD_ID);

	}

	public void setRelatedAnalyteRecordId(Long relatedAnalyteRecordId) {
		setField(RELATED_ANALYTE_RECORD_ID, relatedAnalyteRecordId);

	}

	public Double getULOQ() {
		return (Double) getField(ULOQ);

	}

	public void setULOQ(Double uLOQ) {
		setField(ULOQ, uLOQ);

	}

	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);

	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);

	}

}
