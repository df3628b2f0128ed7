/*
 * Gives typed access to one record of the InstrumentMaintenanceReceipt data type through the
 * RecordModel it wraps. Each getter passes a field-name constant to the inherited getField and
 * casts the Object it returns. Each setter passes the same constant and the new value to setField.
 * The class keeps no state of its own beyond the backing model held by the superclass. CreatedBy,
 * DataRecordName, DateCreated and the two VeloxLastModified fields can only be read here, and
 * RecordId has a name constant but no accessor.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation takes its name from DATA_TYPE_NAME, so changing that constant changes which data
 * type this wrapper is tied to.
 */
@ExemplarDataTypeModel(dataTypeName = InstrumentMaintenanceReceiptModel.DATA_TYPE_NAME)
public class InstrumentMaintenanceReceiptModel extends AbstractRecordModelWrapper {

	/**
	 * These strings are passed unchanged to getField and setField, so each must match the stored
	 * field name exactly. Other code can also use them to refer to the same fields by name.
	 */
	public static final String DATA_TYPE_NAME = "InstrumentMaintenanceReceipt";
	public static final String ACTIVE_WORKFLOW_ID = "ActiveWorkflowId";
	public static final String ACTIVE_WORKFLOW_NAME = "ActiveWorkflowName";
	public static final String APPROVER_COMMENT = "ApproverComment";
	public static final String APPROVER_GROUP_NAME = "ApproverGroupName";
	public static final String APPROVER_NAME = "ApproverName";
	public static final String APPROVER_USERNAME = "ApproverUsername";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_APPROVED = "DateApproved";
	public static final String DATE_CREATED = "DateCreated";
	public static final String MAINTENANCE_COMMENTS = "MaintenanceComments";
	public static final String MAINTENANCE_PENDING_DATE = "MaintenancePendingDate";
	public static final String MAINTENANCE_PERFORMED_BY = "MaintenancePerformedBy";
	public static final String MAINTENANCE_PERFORMED_DATE = "MaintenancePerformedDate";
	public static final String MAINTENANCE_STATUS = "MaintenanceStatus";
	public static final String NEXT_DUE_DATE = "NextDueDate";
	public static final String RECORD_ID = "RecordId";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * The constructor is protected, so only subclasses or code in this package can build a wrapper
	 * directly. Every read and write below goes through the backingModel handed to the superclass.
	 */
	protected InstrumentMaintenanceReceiptModel(RecordModel backingModel) {
		super(backingModel);
	}

	/**
	 * The cast is checked only at run time. A field with no value comes back as null, while a
	 * stored value of another type throws ClassCastException inside this getter.
	 */
	public Long getActiveWorkflowId() {
		return (Long) getField(ACTIVE_WORKFLOW_ID);
	}

	public void setActiveWorkflowId(Long value) {
		setField(ACTIVE_WORKFLOW_ID, value);
	}

	public String getActiveWorkflowName() {
		return (String) getField(ACTIVE_WORKFLOW_NAME);
	}

	public void setActiveWorkflowName(String value) {
		setField(ACTIVE_WORKFLOW_NAME, value);
	}

	public String getApproverComment() {
		return (String) getField(APPROVER_COMMENT);
	}

	public void setApproverComment(String value) {
		setField(APPROVER_COMMENT, value);
	}

	public String getApproverGroupName() {
		return (String) getField(APPROVER_GROUP_NAME);
	}

	public void setApproverGroupName(String value) {
		setField(APPROVER_GROUP_NAME, value);
	}

	public String getApproverName() {
		return (String) getField(APPROVER_NAME);
	}

	public void setApproverName(String value) {
		setField(APPROVER_NAME, value);
	}

	public String getApproverUsername() {
		return (String) getField(APPROVER_USERNAME);
	}

	public void setApproverUsername(String value) {
		setField(APPROVER_USERNAME, value);
	}

	/**
	 * No setter exists for CreatedBy, DataRecordName or DateCreated, so users of this class can
	 * read these fields but not change them.
	 */
	public String getCreatedBy() {
		return (String) getField(CREATED_BY);
	}

	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME);
	}

	/**
	 * Date fields here are read and written as Long numbers rather than date objects. Callers must
	 * convert them themselves.
	 */
	public Long getDateApproved() {
		return (Long) getField(DATE_APPROVED);
	}

	public void setDateApproved(Long value) {
		setField(DATE_APPROVED, value);
	}

	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED);
	}

	public String getMaintenanceComments() {
		return (String) getField(MAINTENANCE_COMMENTS);
	}

	public void setMaintenanceComments(String value) {
		setField(MAINTENANCE_COMMENTS, value);
	}

	public Long getMaintenancePendingDate() {
		return (Long) getField(MAINTENANCE_PENDING_DATE);
	}

	public void setMaintenancePendingDate(Long value) {
		setField(MAINTENANCE_PENDING_DATE, value);
	}

	public String getMaintenancePerformedBy() {
		return (String) getField(MAINTENANCE_PERFORMED_BY);
	}

	public void setMaintenancePerformedBy(String value) {
		setField(MAINTENANCE_PERFORMED_BY, value);
	}

	public Long getMaintenancePerformedDate() {
		return (Long) getField(MAINTENANCE_PERFORMED_DATE);
	}

	public void setMaintenancePerformedDate(Long value) {
		setField(MAINTENANCE_PERFORMED_DATE, value);
	}

	public String getMaintenanceStatus() {
		return (String) getField(MAINTENANCE_STATUS);
	}

	public void setMaintenanceStatus(String value) {
		setField(MAINTENANCE_STATUS, value);
	}

	public Long getNextDueDate() {
		return (Long) getField(NEXT_DUE_DATE);
	}

	public void setNextDueDate(Long value) {
		setField(NEXT_DUE_DATE, value);
	}

	/**
	 * The VeloxLastModifiedBy and VeloxLastModifiedDate fields are exposed read-only, like the
	 * creation fields above.
	 */
	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);
	}

}
