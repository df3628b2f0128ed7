package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Binds this wrapper to the data type whose name is DATA_TYPE_NAME. The constant and the data type
 * definition must be spelled alike, or the wrapper maps to a different type or to none.
 */
@ExemplarDataTypeModel(dataTypeName = MaintenanceItemModel.DATA_TYPE_NAME)
public class MaintenanceItemModel extends AbstractRecordModelWrapper {
	/**
	 * The record model of MaintenanceItemModel.DATA_TYPE_NAME as named in Velox.
	 */
	public static final String DATA_TYPE_NAME = "MaintenanceItem",
			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: ActiveWorkflowId
			 */
			ACTIVE_WORKFLOW_ID = "ActiveWorkflowId",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: ActiveWorkflowName
			 */
			ACTIVE_WORKFLOW_NAME = "ActiveWorkflowName",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: AlertAdvanceNoticeInDays
			 */
			ALERT_ADVANCE_NOTICE_IN_DAYS = "AlertAdvanceNoticeInDays",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: CanPerformMaintenance
			 */
			CAN_PERFORM_MAINTENANCE = "CanPerformMaintenance",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: CreatedBy
			 */
			CREATED_BY = "CreatedBy",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: DataRecordName
			 */
			DATA_RECORD_NAME = "DataRecordName",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: DateCreated
			 */
			DATE_CREATED = "DateCreated",

			/**
			 * Boolean type attribute as named in Velox.
			 *
			 * Note: DeactivateIfPastDue
			 */
			DEACTIVATE_IF_PAST_DUE = "DeactivateIfPastDue",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: LastPerformedDate
			 */
			LAST_PERFORMED_DATE = "LastPerformedDate",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: MaintenanceComment
			 */
			MAINTENANCE_COMMENT = "MaintenanceComment",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: MaintenanceDate
			 */
			MAINTENANCE_DATE = "MaintenanceDate",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: MaintenanceGracePeriod
			 */
			MAINTENANCE_GRACE_PERIOD = "MaintenanceGracePeriod",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: MaintenanceReason
			 */
			MAINTENANCE_REASON = "MaintenanceReason",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: MaintenanceStatus
			 */
			MAINTENANCE_STATUS = "MaintenanceStatus",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: MaintenanceTechnician
			 */
			MAINTENANCE_TECHNICIAN = "MaintenanceTechnician",

			/**
			 * Integer type attribute as named in Velox.
			 *
			 * Note: MaxNotifications
			 */
			MAX_NOTIFICATIONS = "MaxNotifications",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: NextDueDate
			 */
			NEXT_DUE_DATE = "NextDueDate",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: NotificationUserGroupList
			 */
			NOTIFICATION_USER_GROUP_LIST = "NotificationUserGroupList",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: PreReceiptCount
			 */
			PRE_RECEIPT_COUNT = "PreReceiptCount",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: RecordId
			 */
			RECORD_ID = "RecordId",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: RepeatInstrumentMaintenance
			 */
			REPEAT_INSTRUMENT_MAINTENANCE = "RepeatInstrumentMaintenance",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: RepeatInterval
			 */
			REPEAT_INTERVAL = "RepeatInterval",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: RepeatIntervalTime
			 */
			REPEAT_INTERVAL_TIME = "RepeatIntervalTime",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: RequirementType
			 */
			REQUIREMENT_TYPE = "RequirementType",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: RequiresApproval
			 */
			REQUIRES_APPROVAL = "RequiresApproval",

			/**
			 * Boolean type attribute as named in Velox.
			 *
			 * Note: RequiresESignatures
			 */
			REQUIRES_ESIGNATURES = "RequiresESignatures",

			/**
			 * Integer type attribute as named in Velox.
			 *
			 * Note: SentNotifications
			 */
			SENT_NOTIFICATIONS = "SentNotifications",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: ServiceDescription
			 */
			SERVICE_DESCRIPTION = "ServiceDescription",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: VeloxLastModifiedBy
			 */
			VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: VeloxLastModifiedDate
			 */
			VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: WorkOrderNumber
			 */
			WORK_ORDER_NUMBER = "WorkOrderNumber"
			;

	/**
	 * Protected, so only this package and subclasses can build a wrapper directly. The RecordModel
	 * is handed to the base class, which backs every getField and setField call below.
	 */
	protected MaintenanceItemModel(RecordModel recordModel) {
		super(recordModel);
	}

	/**
	 * @return The Long field ActiveWorkflowId of this record.
	 */
	public Long getActiveWorkflowId() {
		// getField is generic and takes its type from this return statement. If the stored value
		// is not a Long, the cast the compiler inserts fails here with a ClassCastException rather
		// than at the caller. The same holds for every getter in this class with its own return
		// type.
		return getField(ACTIVE_WORKFLOW_ID);
	}

	/**
	 * Sets the Long field ActiveWorkflowId of this record.
	 *
	 * @param activeWorkflowId The field value to set.
	 */
	public void setActiveWorkflowId(Long activeWorkflowId) {
		// Passed to setField unchanged; null is not rejected here, and nothing in this class keeps
		// this id consistent with ActiveWorkflowName.
		setField(ACTIVE_WORKFLOW_ID, activeWorkflowId);
	}
	/**
	 * @return The String field ActiveWorkflowName of this record.
	 */
	public String getActiveWorkflowName() {
		return getField(ACTIVE_WORKFLOW_NAME);
	}

	/**
	 * Sets the String field ActiveWorkflowName of this record.
	 *
	 * @param activeWorkflowName The field value to set.
	 */
	public void setActiveWorkflowName(String activeWorkflowName) {
		setField(ACTIVE_WORKFLOW_NAME, activeWorkflowName);
	}
	/**
	 * @return The Long field AlertAdvanceNoticeInDays of this record.
	 */
	public Long getAlertAdvanceNoticeInDays() {
		// Returned as stored, with no bound and no unit conversion applied here, so a zero or
		// negative value reaches the caller unchanged.
		return getField(ALERT_ADVANCE_NOTICE_IN_DAYS);
	}

	/**
	 * Sets the Long field AlertAdvanceNoticeInDays of this record.
	 *
	 * @param alertAdvanceNoticeInDays The field value to set.
	 */
	public void setAlertAdvanceNoticeInDays(Long alertAdvanceNoticeInDays) {
		setField(ALERT_ADVANCE_NOTICE_IN_DAYS, alertAdvanceNoticeInDays);
	}
	/**
	 * @return The String field CanPerformMaintenance of this record.
	 */
	public String getCanPerformMaintenance() {
		// This flag-like field is a String, not a Boolean, so callers must compare text values.
		// DeactivateIfPastDue and RequiresESignatures, by contrast, are Boolean.
		return getField(CAN_PERFORM_MAINTENANCE);
	}

	/**
	 * Sets the String field CanPerformMaintenance of this record.
	 *
	 * @param canPerformMaintenance The field value to set.
	 */
	public void setCanPerformMaintenance(String canPerformMaintenance) {
		setField(CAN_PERFORM_MAINTENANCE, canPerformMaintenance);
	}
	/**
	 * @return The String field CreatedBy of this record.
	 */
	public String getCreatedBy() {
		// Read-only in this class: CreatedBy, DataRecordName, DateCreated, VeloxLastModifiedBy and
		// VeloxLastModifiedDate have getters but no setters. RecordId has a key constant but no
		// accessor at all.
		return getField(CREATED_BY);
	}

	/**
	 * @return The String field DataRecordName of this record.
	 */
	public String getDataRecordName() {
		return getField(DATA_RECORD_NAME);
	}

	/**
	 * @return The Long field DateCreated of this record.
	 */
	public Long getDateCreated() {
		return getField(DATE_CREATED);
	}

	/**
	 * @return The Boolean field DeactivateIfPastDue of this record.
	 */
	public Boolean getDeactivateIfPastDue() {
		// The return type is a boxed Boolean, so a caller that writes if
		// (getDeactivateIfPastDue()) throws NullPointerException when the field holds null.
		return getField(DEACTIVATE_IF_PAST_DUE);
	}

	/**
	 * Sets the Boolean field DeactivateIfPastDue of this record.
	 *
	 * @param deactivateIfPastDue The field value to set.
	 */
	public void setDeactivateIfPastDue(Boolean deactivateIfPastDue) {
		setField(DEACTIVATE_IF_PAST_DUE, deactivateIfPastDue);
	}
	/**
	 * @return The Long field LastPerformedDate of this record.
	 */
	public Long getLastPerformedDate() {
		return getField(LAST_PERFORMED_DATE);
	}

	/**
	 * Sets the Long field LastPerformedDate of this record.
	 *
	 * @param lastPerformedDate The field value to set.
	 */
	public void setLastPerformedDate(Long lastPerformedDate) {
		// Only this field is written; NextDueDate is a separate field and is not recomputed from
		// it here.
		setField(LAST_PERFORMED_DATE, lastPerformedDate);
	}
	/**
	 * @return The String field MaintenanceComment of this record.
	 */
	public String getMaintenanceComment() {
		return getField(MAINTENANCE_COMMENT);
	}

	/**
	 * Sets the String field MaintenanceComment of this record.
	 *
	 * @param maintenanceComment The field value to set.
	 */
	public void setMaintenanceComment(String maintenanceComment) {
		setField(MAINTENANCE_COMMENT, maintenanceComment);
	}
	/**
	 * @return The Long field MaintenanceDate of this record.
	 */
	public Long getMaintenanceDate() {
		return getField(MAINTENANCE_DATE);
	}

	/**
	 * Sets the Long field MaintenanceDate of this record.
	 *
	 * @param maintenanceDate The field value to set.
	 */
	public void setMaintenanceDate(Long maintenanceDate) {
		setField(MAINTENANCE_DATE, maintenanceDate);
	}
	/**
	 * @return The Long field MaintenanceGracePeriod of this record.
	 */
	public Long getMaintenanceGracePeriod() {
		// No unit is attached in this class; the grace period is stored and returned as a plain
		// Long, and no check relates it to NextDueDate.
		return getField(MAINTENANCE_GRACE_PERIOD);
	}

	/**
	 * Sets the Long field MaintenanceGracePeriod of this record.
	 *
	 * @param maintenanceGracePeriod The field value to set.
	 */
	public void setMaintenanceGracePeriod(Long maintenanceGracePeriod) {
		setField(MAINTENANCE_GRACE_PERIOD, maintenanceGracePeriod);
	}
	/**
	 * @return The String field MaintenanceReason of this record.
	 */
	public String getMaintenanceReason() {
		return getField(MAINTENANCE_REASON);
	}

	/**
	 * Sets the String field MaintenanceReason of this record.
	 *
	 * @param maintenanceReason The field value to set.
	 */
	public void setMaintenanceReason(String maintenanceReason) {
		setField(MAINTENANCE_REASON, maintenanceReason);
	}
	/**
	 * @return The String field MaintenanceStatus of this record.
	 */
	public String getMaintenanceStatus() {
		return getField(MAINTENANCE_STATUS);
	}

	/**
	 * Sets the String field MaintenanceStatus of this record.
	 *
	 * @param maintenanceStatus The field value to set.
	 */
	public void setMaintenanceStatus(String maintenanceStatus) {
		setField(MAINTENANCE_STATUS, maintenanceStatus);
	}
	/**
	 * @return The String field MaintenanceTechnician of this record.
	 */
	public String getMaintenanceTechnician() {
		return getField(MAINTENANCE_TECHNICIAN);
	}

	/**
	 * Sets the String field MaintenanceTechnician of this record.
	 *
	 * @param maintenanceTechnician The field value to set.
	 */
	public void setMaintenanceTechnician(String maintenanceTechnician) {
		setField(MAINTENANCE_TECHNICIAN, maintenanceTechnician);
	}
	/**
	 * @return The Integer field MaxNotifications of this record.
	 */
	public Integer getMaxNotifications() {
		// Integer, unlike the Long counters and dates in this class. If a Long is stored under
		// this key, the cast in this getter fails.
		return getField(MAX_NOTIFICATIONS);
	}

	/**
	 * Sets the Integer field MaxNotifications of this record.
	 *
	 * @param maxNotifications The field value to set.
	 */
	public void setMaxNotifications(Integer maxNotifications) {
		setField(MAX_NOTIFICATIONS, maxNotifications);
	}
	/**
	 * @return The Long field NextDueDate of this record.
	 */
	public Long getNextDueDate() {
		return getField(NEXT_DUE_DATE);
	}

	/**
	 * Sets the Long field NextDueDate of this record.
	 *
	 * @param nextDueDate The field value to set.
	 */
	public void setNextDueDate(Long nextDueDate) {
		// Stored as given; nothing here checks it against LastPerformedDate, RepeatInterval or
		// MaintenanceGracePeriod.
		setField(NEXT_DUE_DATE, nextDueDate);
	}
	/**
	 * @return The String field NotificationUserGroupList of this record.
	 */
	public String getNotificationUserGroupList() {
		// The whole group list is held in one String, and this class does no parsing of it.
		return getField(NOTIFICATION_USER_GROUP_LIST);
	}

	/**
	 * Sets the String field NotificationUserGroupList of this record.
	 *
	 * @param notificationUserGroupList The field value to set.
	 */
	public void setNotificationUserGroupList(String notificationUserGroupList) {
		setField(NOTIFICATION_USER_GROUP_LIST, notificationUserGroupList);
	}
	/**
	 * @return The Long field PreReceiptCount of this record.
	 */
	public Long getPreReceiptCount() {
		return getField(PRE_RECEIPT_COUNT);
	}

	/**
	 * Sets the Long field PreReceiptCount of this record.
	 *
	 * @param preReceiptCount The field value to set.
	 */
	public void setPreReceiptCount(Long preReceiptCount) {
		setField(PRE_RECEIPT_COUNT, preReceiptCount);
	}
	/**
	 * @return The String field RepeatInstrumentMaintenance of this record.
	 */
	public String getRepeatInstrumentMaintenance() {
		return getField(REPEAT_INSTRUMENT_MAINTENANCE);
	}

	/**
	 * Sets the String field RepeatInstrumentMaintenance of this record.
	 *
	 * @param repeatInstrumentMaintenance The field value to set.
	 */
	public void setRepeatInstrumentMaintenance(String repeatInstrumentMaintenance) {
		setField(REPEAT_INSTRUMENT_MAINTENANCE, repeatInstrumentMaintenance);
	}
	/**
	 * @return The Long field RepeatInterval of this record.
	 */
	public Long getRepeatInterval() {
		// RepeatInterval is a number and RepeatIntervalTime is a separate String. Neither setter
		// touches the other field, so the pair changes only when both are set.
		return getField(REPEAT_INTERVAL);
	}

	/**
	 * Sets the Long field RepeatInterval of this record.
	 *
	 * @param repeatInterval The field value to set.
	 */
	public void setRepeatInterval(Long repeatInterval) {
		setField(REPEAT_INTERVAL, repeatInterval);
	}
	/**
	 * @return The String field RepeatIntervalTime of this record.
	 */
	public String getRepeatIntervalTime() {
		return getField(REPEAT_INTERVAL_TIME);
	}

	/**
	 * Sets the String field RepeatIntervalTime of this record.
	 *
	 * @param repeatIntervalTime The field value to set.
	 */
	public void setRepeatIntervalTime(String repeatIntervalTime) {
		setField(REPEAT_INTERVAL_TIME, repeatIntervalTime);
	}
	/**
	 * @return The String field RequirementType of this record.
	 */
	public String getRequirementType() {
		return getField(REQUIREMENT_TYPE);
	}

	/**
	 * Sets the String field RequirementType of this record.
	 *
	 * @param requirementType The field value to set.
	 */
	public void setRequirementType(String requirementType) {
		setField(REQUIREMENT_TYPE, requirementType);
	}
	/**
	 * @return The String field RequiresApproval of this record.
	 */
	public String getRequiresApproval() {
		// A String, like CanPerformMaintenance, while RequiresESignatures is a Boolean. Callers
		// must not treat the two kinds alike.
		return getField(REQUIRES_APPROVAL);
	}

	/**
	 * Sets the String field RequiresApproval of this record.
	 *
	 * @param requiresApproval The field value to set.
	 */
	public void setRequiresApproval(String requiresApproval) {
		setField(REQUIRES_APPROVAL, requiresApproval);
	}
	/**
	 * @return The Boolean field RequiresESignatures of this record.
	 */
	public Boolean getRequiresESignatures() {
		return getField(REQUIRES_ESIGNATURES);
	}

	/**
	 * Sets the Boolean field RequiresESignatures of this record.
	 *
	 * @param requiresESignatures The field value to set.
	 */
	public void setRequiresESignatures(Boolean requiresESignatures) {
		setField(REQUIRES_ESIGNATURES, requiresESignatures);
	}
	/**
	 * @return The Integer field SentNotifications of this record.
	 */
	public Integer getSentNotifications() {
		return getField(SENT_NOTIFICATIONS);
	}

	/**
	 * Sets the Integer field SentNotifications of this record.
	 *
	 * @param sentNotifications The field value to set.
	 */
	public void setSentNotifications(Integer sentNotifications) {
		// Written as given; no check here keeps it at or below MaxNotifications, and no counter is
		// incremented by this class.
		setField(SENT_NOTIFICATIONS, sentNotifications);
	}
	/**
	 * @return The String field ServiceDescription of this record.
	 */
	public String getServiceDescription() {
		return getField(SERVICE_DESCRIPTION);
	}

	/**
	 * Sets the String field ServiceDescription of this record.
	 *
	 * @param serviceDescription The field value to set.
	 */
	public void setServiceDescription(String serviceDescription) {
		setField(SERVICE_DESCRIPTION, serviceDescription);
	}
	/**
	 * @return The String field VeloxLastModifiedBy of this record.
	 */
	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	/**
	 * @return The Long field VeloxLastModifiedDate of this record.
	 */
	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}

	/**
	 * @return The String field WorkOrderNumber of this record.
	 */
	public String getWorkOrderNumber() {
		// Unlike CreatedBy and the other audit fields above, WorkOrderNumber also has a setter.
		return getField(WORK_ORDER_NUMBER);
	}

	/**
	 * Sets the String field WorkOrderNumber of this record.
	 *
	 * @param workOrderNumber The field value to set.
	 */
	public void setWorkOrderNumber(String workOrderNumber) {
		setField(WORK_ORDER_NUMBER, workOrderNumber);
	}
}
