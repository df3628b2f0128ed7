/*
 * Maps a FlowCell record's fields onto typed accessors, each of which forwards to getField or
 * setField with its name constant. Besides FlowcellId, the record holds row and column positions,
 * a storage location barcode and a storage unit path. All of these are plain Strings, and this
 * class does not check them. The audit fields and DataRecordName can only be read.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = "FlowCell")
public class FlowCellModel extends AbstractRecordModelWrapper
{
    // constants
    public static final String  DATA_TYPE_NAME              = "FlowCell";

    /**
     * Both positions are keyed as String fields, so they are stored as text rather than numbers,
     * and comparing them as strings puts "10" before "2".
     */
    public static final String  COL_POSITION                = "ColPosition";
    public static final String  CREATED_BY                  = "CreatedBy";
    public static final String  DATA_RECORD_NAME            = "DataRecordName";
    public static final String  DATE_CREATED                = "DateCreated";
    public static final String  FLOWCELL_ID                 = "FlowcellId";
    public static final String  RECORD_ID                   = "RecordId";
    public static final String  ROW_POSITION                = "RowPosition";
    public static final String  STORAGE_LOCATION_BARCODE    = "StorageLocationBarcode";
    public static final String  STORAGE_UNIT_PATH           = "StorageUnitPath";
    public static final String  VELOX_LAST_MODIFIED_BY      = "VeloxLastModifiedBy";
    public static final String  VELOX_LAST_MODIFIED_DATE    = "VeloxLastModifiedDate";

    /**
     * The constructor is protected and only hands the backing model to the parent, so the wrapper
     * has no state of its own.
     */
    protected FlowCellModel(RecordModel backingModel)
    {
        super(backingModel);
    }

    public String getColPosition()
    {
        return (String) getField(COL_POSITION);
    }

    public void setColPosition(String value)
    {
        // The setters pass values to setField exactly as given, so null, empty or untrimmed
        // strings are not caught here.
        setField(COL_POSITION, value);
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

    public String getFlowcellId()
    {
        // The FlowcellId key is the same string that FlowCellLaneModel uses, which lets code read
        // a matching value from both record types.
        return (String) getField(FLOWCELL_ID);
    }

    public void setFlowcellId(String value)
    {
        setField(FLOWCELL_ID, value);
    }

    public String getRowPosition()
    {
        return (String) getField(ROW_POSITION);
    }

    public void setRowPosition(String value)
    {
        setField(ROW_POSITION, value);
    }

    public String getStorageLocationBarcode()
    {
        return (String) getField(STORAGE_LOCATION_BARCODE);
    }

    public void setStorageLocationBarcode(String value)
    {
        setField(STORAGE_LOCATION_BARCODE, value);
    }

    public String getStorageUnitPath()
    {
        // The path is returned as stored, and this class neither splits it nor checks it against
        // StorageLocationBarcode.
        return (String) getField(STORAGE_UNIT_PATH);
    }

    public void setStorageUnitPath(String value)
    {
        setField(STORAGE_UNIT_PATH, value);
    }

    public String getVeloxLastModifiedBy()
    {
        return (String) getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate()
    {
        // The date is read as a Long, like DateCreated, and a null result stays null.
        return (Long) getField(VELOX_LAST_MODIFIED_DATE);
    }
}
