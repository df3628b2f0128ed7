/*
 * Wraps an IllSeqRead record in typed accessors that forward to getField and setField using the
 * name constants below. A read carries a Number, a NumCycles value and an IsIndexedRead flag. The
 * first two are Integers and the flag is a Boolean. The audit fields and DataRecordName can only
 * be read here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = "IllSeqRead")
public class IllSeqReadModel extends AbstractRecordModelWrapper
{
    // constants
    public static final String  DATA_TYPE_NAME              = "IllSeqRead";

    public static final String  CREATED_BY                  = "CreatedBy";
    public static final String  DATA_RECORD_NAME            = "DataRecordName";
    public static final String  DATE_CREATED                = "DateCreated";
    public static final String  IS_INDEXED_READ             = "IsIndexedRead";
    public static final String  NUM_CYCLES                  = "NumCycles";
    public static final String  NUMBER                      = "Number";
    public static final String  RECORD_ID                   = "RecordId";
    public static final String  VELOX_LAST_MODIFIED_BY      = "VeloxLastModifiedBy";
    public static final String  VELOX_LAST_MODIFIED_DATE    = "VeloxLastModifiedDate";

    /**
     * The constructor is protected and keeps no state; the backing model goes to the parent
     * constructor.
     */
    protected IllSeqReadModel(RecordModel backingModel)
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

    public Boolean getIsIndexedRead()
    {
        // If getField yields null, the result is null, and using it directly in an if statement
        // unboxes it and throws NullPointerException, whereas Boolean.TRUE.equals(...) does not.
        return (Boolean) getField(IS_INDEXED_READ);
    }

    public void setIsIndexedRead(Boolean value)
    {
        setField(IS_INDEXED_READ, value);
    }

    public Integer getNumCycles()
    {
        // This is cast to Integer, unlike the Long counters in FlowCellLaneModel, so a stored Long
        // value throws ClassCastException.
        return (Integer) getField(NUM_CYCLES);
    }

    public void setNumCycles(Integer value)
    {
        // The setter accepts zero, negative or null cycle counts without any check.
        setField(NUM_CYCLES, value);
    }

    public Integer getNumber()
    {
        return (Integer) getField(NUMBER);
    }

    public void setNumber(Integer value)
    {
        // Nothing here checks Number for uniqueness or order, so two reads can be given the same
        // number.
        setField(NUMBER, value);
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
