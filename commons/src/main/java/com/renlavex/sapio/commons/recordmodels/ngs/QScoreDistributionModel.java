/*
 * Wraps a RecordModel as the QScoreDistribution data type and gives typed access to its columns.
 * Every getter passes one of the column-name constants to the inherited getField and casts the
 * result to String, Long or Double. A null value passes through the cast, and a stored value of
 * another type throws ClassCastException. Setters exist only for ColRead, Lane, LaneCol and the
 * two percentage columns. CreatedBy, DataRecordName, DateCreated and the two VeloxLastModified
 * columns are only read here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * An ExemplarDataTypeModel. Represents the QScoreDistribution table. Retrieves
 * column values to the wrapped RecordModel.
 */
@ExemplarDataTypeModel(dataTypeName = "QScoreDistribution")
public class QScoreDistributionModel extends AbstractRecordModelWrapper {
	/**
	 * Holds the same text as the annotation's dataTypeName, but the two are separate literals, so
	 * renaming the type means changing both.
	 */
	public static final String DATA_TYPE_NAME = "QScoreDistribution";

	public static final String COL_READ = "ColRead";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String LANE = "Lane";
	public static final String LANE_COL = "LaneCol";
	public static final String PERCENT_GREAT_QTHIRTY = "PercentGreatQThirty";
	public static final String PERCENT_GREAT_QTWENTY = "PercentGreatQTwenty";
	public static final String RECORD_ID = "RecordId";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * The constructor is protected, so only subclasses and code in this package can create the
	 * wrapper. The backing model goes to the superclass, whose getField and setField all accessors
	 * here use.
	 */
	protected QScoreDistributionModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getColRead() {
		return (String) getField(COL_READ);
	}

	public void setColRead(String ColRead) {
		setField(COL_READ, ColRead);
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
	 * Lane is read as Long while LaneCol is read as String, so the two are separate keys with
	 * different stored types.
	 */
	public Long getLane() {
		return (Long) getField(LANE);
	}

	public void setLane(Long Lane) {
		setField(LANE, Lane);
	}

	public String getLaneCol() {
		return (String) getField(LANE_COL);
	}

	public void setLaneCol(String LaneCol) {
		setField(LANE_COL, LaneCol);
	}

	public Double getPercentGreatQThirty() {
		return (Double) getField(PERCENT_GREAT_QTHIRTY);
	}

	public void setPercentGreatQThirty(Double PercentGreatQThirty) {
		setField(PERCENT_GREAT_QTHIRTY, PercentGreatQThirty);
	}

	public Double getPercentGreatQTwenty() {
		return (Double) getField(PERCENT_GREAT_QTWENTY);
	}

	public void setPercentGreatQTwenty(Double PercentGreatQTwenty) {
		setField(PERCENT_GREAT_QTWENTY, PercentGreatQTwenty);
	}

	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);
	}

}
