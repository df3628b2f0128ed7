/*
 * Gives typed access to a record of the "ErrorMetric" data type. Getters fetch a named field
 * through the inherited getField and cast it, and setters pass values to setField under the same
 * name. No state is kept beyond the RecordModel handed to the constructor. CreatedBy,
 * DataRecordName, DateCreated and the VeloxLastModified fields can only be read here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = "ErrorMetric")
public class ErrorMetricModel extends AbstractRecordModelWrapper {
    public static final String DATA_TYPE_NAME = "ErrorMetric";
    /**
     * These constants are for callers; the accessors use their own copies of the strings, so the
     * two must change together.
     */
    public static final String COL_READ = "ColRead";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String ERROR_RATE = "ErrorRate";
    public static final String LANE = "Lane";
    public static final String LANE_COL = "LaneCol";
    public static final String PLUS_MINUS = "PlusMinus";
    public static final String RECORD_ID = "RecordId";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * Protected constructor; the backing model is passed straight to the base class.
     */
    protected ErrorMetricModel(RecordModel backingModel) {
        super(backingModel);
    }

    public String getColRead() {
        return (String)getField("ColRead");
    }

    public void setColRead(String ColRead) {
        setField("ColRead", ColRead);
    }

    public String getCreatedBy() {
        return (String)getField("CreatedBy");
    }

    public String getDataRecordName() {
        return (String)getField("DataRecordName");
    }

    public Long getDateCreated() {
        return (Long)getField("DateCreated");
    }

    /**
     * ErrorRate and PlusMinus are cast to Double, so a stored value of another boxed type fails
     * with ClassCastException instead of converting.
     */
    public Double getErrorRate() {
        return (Double)getField("ErrorRate");
    }

    public void setErrorRate(Double ErrorRate) {
        setField("ErrorRate", ErrorRate);
    }

    /**
     * Lane is a Long, while LaneCol and ColRead are Strings; each setter writes only its own
     * field, and nothing here derives one from another.
     */
    public Long getLane() {
        return (Long)getField("Lane");
    }

    public void setLane(Long Lane) {
        setField("Lane", Lane);
    }

    public String getLaneCol() {
        return (String)getField("LaneCol");
    }

    public void setLaneCol(String LaneCol) {
        setField("LaneCol", LaneCol);
    }

    public Double getPlusMinus() {
        return (Double)getField("PlusMinus");
    }

    public void setPlusMinus(Double PlusMinus) {
        setField("PlusMinus", PlusMinus);
    }

    public String getVeloxLastModifiedBy() {
        return (String)getField("VeloxLastModifiedBy");
    }

    public Long getVeloxLastModifiedDate() {
        return (Long)getField("VeloxLastModifiedDate");
    }
}
