package com.renlavex.sapio.commons.exemplar.synergybundle;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The model for a record of the 'ProcessConfigDisplay' data type in Sapio.
 */
@ExemplarDataTypeModel(dataTypeName = ProcessConfigDisplayModel.DATA_TYPE_NAME)
class ProcessConfigDisplayModel extends AbstractRecordModelWrapper
{
    /** The name of the Sapio data type. */
    public static final String DATA_TYPE_NAME = "ProcessConfigDisplay";

    /**
     * The names of the Sapio fields with getters and setters in this class (they depend on Exemplar data type).
     */
    public static final String PROCESS_NAME = "ProcessName";
    /**
     * These keys must equal the ProcessConfigDisplay field names, case included, since getField
     * and setField use them as given.
     */
    public static final String PROCESS_DESCRIPTION = "ProcessDescription";
    public static final String IMPORTED = "Imported";

    /** The names of the standard Sapio fields in this class that may be useful. */
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String RECORD_ID = "RecordId";
    public static final String DATE_CREATED = "DateCreated";
    public static final String CREATED_BY = "CreatedBy";

    /**
     * Creates a new instance out of the provided RecordModel, which is assumed to represent a
     * record of this Exemplar data type.
     *
     * @param backingModel
     *            The RecordModel for the data record.
     */
    protected ProcessConfigDisplayModel(RecordModel backingModel)
    {
        // Nothing in this constructor checks that backingModel is a ProcessConfigDisplay record;
        // the caller must ensure it.
        super(backingModel);
    }

    //Methods to handle field ProcessName
    public String getProcessName()
    {
        // A non-String value under ProcessName throws ClassCastException at this cast.
        return (String) this.getField(PROCESS_NAME);
    }

    public void setProcessName(String ProcessName)
    {
        this.setField(PROCESS_NAME, ProcessName);
    }

    //Methods to handle field ProcessDescription
    public String getProcessDescription()
    {
        return (String) this.getField(PROCESS_DESCRIPTION);
    }

    public void setProcessDescription(String ProcessDescription)
    {
        this.setField(PROCESS_DESCRIPTION, ProcessDescription);
    }

    //Methods to handle field Imported
    public Boolean getImported()
    {
        // Boxed Boolean; unboxing a null result throws NullPointerException, so test with
        // Boolean.TRUE.equals(...).
        return (Boolean) this.getField(IMPORTED);
    }

    public void setImported(Boolean imported)
    {
        this.setField(IMPORTED, imported);
    }

    //Methods to retrieve the standard Sapio DataRecord fields that may be useful
    public String getDataRecordName()
    {
        return (String) this.getField(DATA_RECORD_NAME);
    }

    public Long getDateCreated()
    {
        // A non-Long value under DateCreated throws ClassCastException here.
        return (Long) this.getField(DATE_CREATED);
    }

    public String getCreatedBy()
    {
        return (String) this.getField(CREATED_BY);
    }
}
