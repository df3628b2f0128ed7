/*
 * Wraps a PhasingPrephasingScore record so callers can read and write its fields through typed
 * methods, each passing one of the constants below to the inherited getField or setField. Lane is
 * handled as Long, the two scores as Double, and ColRead and LaneCol as String. The creation and
 * last-modified fields have getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * This literal and DATA_TYPE_NAME must keep the same text, because they are written separately.
 */
@ExemplarDataTypeModel(dataTypeName = "PhasingPrephasingScore")
public class PhasingPrephasingScoreModel extends AbstractRecordModelWrapper{

	public static final String DATA_TYPE_NAME = "PhasingPrephasingScore";

	/**
	 * Each constant is the key its accessors pass through; RECORD_ID has no accessor in this
	 * class.
	 */
	public static final String COL_READ = "ColRead";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String LANE = "Lane";
	public static final String LANE_COL = "LaneCol";
	public static final String RECORD_ID = "RecordId";
	public static final String SCORE_ONE = "ScoreOne";
	public static final String SCORE_TWO = "ScoreTwo";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * Protected, so direct construction is limited to this package and subclasses.
	 */
	protected PhasingPrephasingScoreModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getColRead() {
		return getField(COL_READ);
	}

	public void setColRead(String colRead) {
		setField(COL_READ, colRead);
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

	/**
	 * Returned as Long, not long, so unboxing a null value at the call site throws
	 * NullPointerException.
	 */
	public Long getLane() {
		return getField(LANE);
	}

	public void setLane(Long lane) {
		setField(LANE, lane);
	}

	/**
	 * LaneCol is stored apart from Lane, and nothing here keeps the two in step.
	 */
	public String getLaneCol() {
		return getField(LANE_COL);
	}

	public void setLaneCol(String laneCol) {
		setField(LANE_COL, laneCol);
	}

	/**
	 * ScoreOne and ScoreTwo are independent Doubles, and this class computes nothing from them.
	 */
	public Double getScoreOne() {
		return getField(SCORE_ONE);
	}

	public void setScoreOne(Double scoreOne) {
		setField(SCORE_ONE, scoreOne);
	}

	public Double getScoreTwo() {
		return getField(SCORE_TWO);
	}

	public void setScoreTwo(Double scoreTwo) {
		setField(SCORE_TWO, scoreTwo);
	}

	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}

}
