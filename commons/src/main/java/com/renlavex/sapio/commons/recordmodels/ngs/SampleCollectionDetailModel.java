/*
 * Exposes one "SampleCollectionDetail" record as typed properties over a backing RecordModel.
 * Getters fetch a field by its name constant through getField and cast it, and setters hand values
 * to setField unchanged. The sample id, receipt status, sample type and time point are writable.
 * Creation and last-modified fields are read-only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation value and DATA_TYPE_NAME are separate literals that must stay equal.
 */
@ExemplarDataTypeModel(dataTypeName = "SampleCollectionDetail")
public class SampleCollectionDetailModel extends AbstractRecordModelWrapper {
	public static final String DATA_TYPE_NAME = "SampleCollectionDetail";

	/**
	 * Each constant is the exact stored field name that getField and setField use as a key.
	 */
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String RECORD_ID = "RecordId";
	public static final String SAMPLE_ID = "SampleId";
	public static final String SAMPLE_RECEIPT_STATUS = "SampleReceiptStatus";
	public static final String SAMPLE_TYPE = "SampleType";
	public static final String TIME_POINT = "TimePoint";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	protected SampleCollectionDetailModel(RecordModel backingModel) {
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

	public String getSampleId() {
		return (String) getField(SAMPLE_ID);
	}

	public void setSampleId(final String value) {
		setField(SAMPLE_ID, value);
	}

	/**
	 * The receipt status is free text; this class defines no allowed values and accepts null.
	 */
	public String getSampleReceiptStatus() {
		return (String) getField(SAMPLE_RECEIPT_STATUS);
	}

	public void setSampleReceiptStatus(final String value) {
		setField(SAMPLE_RECEIPT_STATUS, value);
	}

	public String getSampleType() {
		return (String) getField(SAMPLE_TYPE);
	}

	public void setSampleType(final String value) {
		setField(SAMPLE_TYPE, value);
	}

	/**
	 * Time point is a Double, so the setter takes setTimePoint(2.5) or setTimePoint(2.0), but
	 * setTimePoint(2) does not compile because int boxes only to Integer. A stored Integer or Long
	 * throws ClassCastException on reading.
	 */
	public Double getTimePoint() {
		return (Double) getField(TIME_POINT);
	}

	public void setTimePoint(final Double value) {
		setField(TIME_POINT, value);
	}

	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);
	}
}
