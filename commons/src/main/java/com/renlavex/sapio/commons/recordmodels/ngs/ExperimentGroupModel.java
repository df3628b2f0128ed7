/*
 * Gives typed access to a record of the "ExperimentGroup" data type, which holds a month and a
 * year. Getters read named fields through the inherited getField and cast them, and setters write
 * through setField. All state stays in the RecordModel passed to the constructor, and only
 * GroupMonth and GroupYear can be set here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * This name has to stay equal to DATA_TYPE_NAME.
 */
@ExemplarDataTypeModel(dataTypeName = "ExperimentGroup")
public class ExperimentGroupModel extends AbstractRecordModelWrapper {
    public static final String DATA_TYPE_NAME = "ExperimentGroup";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String GROUP_MONTH = "GroupMonth";
    public static final String GROUP_YEAR = "GroupYear";
    public static final String RECORD_ID = "RecordId";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    protected ExperimentGroupModel(RecordModel backingModel) {
        super(backingModel);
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
     * GroupMonth is a free String, and this class checks no format or range.
     */
    public String getGroupMonth() {
        return (String)getField("GroupMonth");
    }

    public void setGroupMonth(String GroupMonth) {
        setField("GroupMonth", GroupMonth);
    }

    /**
     * GroupYear is cast to Short, so a stored Integer fails with ClassCastException, and callers
     * have to pass a Short to the setter.
     */
    public Short getGroupYear() {
        return (Short)getField("GroupYear");
    }

    public void setGroupYear(Short GroupYear) {
        setField("GroupYear", GroupYear);
    }

    public String getVeloxLastModifiedBy() {
        return (String)getField("VeloxLastModifiedBy");
    }

    public Long getVeloxLastModifiedDate() {
        return (Long)getField("VeloxLastModifiedDate");
    }
}
