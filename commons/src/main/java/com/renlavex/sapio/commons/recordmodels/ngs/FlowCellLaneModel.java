/*
 * Wraps a FlowCellLane record in typed getters and setters that forward to the inherited getField
 * and setField, using the name constants below. ExpRecId and LaneNum are held as Long and
 * FlowcellId as a String. CreatedBy, DataRecordName, DateCreated and the VeloxLastModified pair
 * can only be read through this class.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = "FlowCellLane")
public class FlowCellLaneModel extends AbstractRecordModelWrapper
{
    // constants
    public static final String  DATA_TYPE_NAME              = "FlowCellLane";

    public static final String  CREATED_BY                  = "CreatedBy";
    public static final String  DATA_RECORD_NAME            = "DataRecordName";
    public static final String  DATE_CREATED                = "DateCreated";
    public static final String  EXP_REC_ID                  = "ExpRecId";
    public static final String  FLOWCELL_ID                 = "FlowcellId";
    public static final String  LANE_NUM                    = "LaneNum";
    public static final String  RECORD_ID                   = "RecordId";
    public static final String  VELOX_LAST_MODIFIED_BY      = "VeloxLastModifiedBy";
    public static final String  VELOX_LAST_MODIFIED_DATE    = "VeloxLastModifiedDate";

    /**
     * The constructor is protected and stores nothing itself; the backing model goes straight to
     * the parent constructor.
     */
    protected FlowCellLaneModel(RecordModel backingModel)
    {
        super(backingModel);
    }

    public String getCreatedBy()
    {
        return (String) getField(CREATED_BY);
    }

    public String getDataRecordName()
    {
        return (String) getField(DATA_RECORD_NAME);
    }

    public Long getDateCreated()
    {
        return (Long) getField(DATE_CREATED);
    }

    public Long getExpRecId()
    {
        // The cast is to Long, so a stored Integer would throw ClassCastException instead of
        // widening.
        return (Long) getField(EXP_REC_ID);
    }

    public void setExpRecId(Long value)
    {
        // Null or any other Long is passed on as given, with no check here that it refers to an
        // existing record.
        setField(EXP_REC_ID, value);
    }

    public String getFlowcellId()
    {
        // FlowCellModel uses the same FlowcellId key string, but nothing in these wrappers links a
        // lane to its flow cell.
        return (String) getField(FLOWCELL_ID);
    }

    public void setFlowcellId(String value)
    {
        setField(FLOWCELL_ID, value);
    }

    public Long getLaneNum()
    {
        // LaneNum is a Long here, while HiSeqFirstBaseReportModel keeps its Lane as a String, so
        // matching the two needs a conversion.
        return (Long) getField(LANE_NUM);
    }

    public void setLaneNum(Long value)
    {
        setField(LANE_NUM, value);
    }

    public String getVeloxLastModifiedBy()
    {
        return (String) getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate()
    {
        return (Long) getField(VELOX_LAST_MODIFIED_DATE);
    }
}
