/*
 * Gives typed access to a VeloxDepartment record: the department's name and whether it inherits
 * roles from its parent. Each accessor forwards a field-name constant to the inherited getField or
 * setField and casts the result. The creator, record name, creation date and last-modified fields
 * have getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation takes its type name from DATA_TYPE_NAME.
 */
@ExemplarDataTypeModel(dataTypeName = VeloxDepartmentModel.DATA_TYPE_NAME)
public class VeloxDepartmentModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "VeloxDepartment";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String DEPARTMENT_NAME = "DepartmentName";
    public static final String INHERIT_ROLES_FROM_PARENT = "InheritRolesFromParent";
    public static final String RECORD_ID = "RecordId";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * Protected; the backing model is handed to the superclass.
     */
    protected VeloxDepartmentModel(RecordModel backingModel) {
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

    public String getDepartmentName() {
        return (String) getField(DEPARTMENT_NAME);
    }

    public void setDepartmentName(String value) {
        setField(DEPARTMENT_NAME, value);
    }

    public Boolean getInheritRolesFromParent() {
        // A Boolean wrapper, so the result may be null, and a caller that unboxes it to a
        // primitive boolean gets a NullPointerException when it is null.
        return (Boolean) getField(INHERIT_ROLES_FROM_PARENT);
    }

    public void setInheritRolesFromParent(Boolean value) {
        // Passing null stores a null flag rather than false.
        setField(INHERIT_ROLES_FROM_PARENT, value);
    }

    public String getVeloxLastModifiedBy() {
        return (String) getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        // Read-only, like the other audit fields.
        return (Long) getField(VELOX_LAST_MODIFIED_DATE);
    }

}
