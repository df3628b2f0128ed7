/*
 * Wraps a RecordModel for one record of the ExemplarConfig data type and exposes each of its
 * fields as a typed getter and setter. Each getter passes a field-name constant to the inherited
 * getField and casts the result to the Java type declared for that field. Each setter hands its
 * argument and the same constant to the inherited setField. The class keeps no state of its own
 * beyond what the superclass holds, so every read and write goes straight through the backing
 * model. The annotation ties the class to DATA_TYPE_NAME, and the protected constructor limits
 * creation to subclasses and code in this package.
 */
package com.renlavex.sapio.commons.exemplar.synergybundle;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The model for a record of the 'ExemplarConfig' data type in Sapio.
 */
@ExemplarDataTypeModel(dataTypeName = ExemplarConfigModel.DATA_TYPE_NAME)
class ExemplarConfigModel extends AbstractRecordModelWrapper {

	/** The name of the Sapio data type. */
	public static final String DATA_TYPE_NAME = "ExemplarConfig";

	/** 
	 * The names of the Sapio fields with getters and setters in this class (they depend on Exemplar data type).
	 */
	public static final String DELIMITER = "Delimiter";
	/**
	 * The string values, not the Java constant names, are what getField and setField receive.
	 * Editing a value therefore redirects both the getter and the setter built on that constant,
	 * while callers that refer to the constant follow along.
	 */
	public static final String ENABLE_MULTI_TENANT_DASHBOARDS = "EnableMultiTenantDashboards";
	public static final String ASSIGN_TO_PROCESS_USER_GROUP_LIST = "AssignToProcessUserGroupList";
	public static final String ENOTEBOOK_SIGNOFF_GROUPS = "ENotebookSignoffGroups";
	public static final String RECORD_REPORT_ACCESS_GROUPS = "RecordReportAccessGroups";
	public static final String RECORD_REPORT_DATA_TYPE_LIST = "RecordReportDataTypeList";
	public static final String SAMPLE_RECEIVING_USER_MENU = "SampleReceivingUserMenu";
	public static final String SAMPLE_RECEIVING_EMAILS = "SampleReceivingEmails";
	public static final String ENABLE_DND = "EnableDND";
	public static final String STORAGE_UNIT_VIEWER_FILL_BY_CONFIG = "StorageUnitViewerFillByConfig";
	public static final String BROADCAST_MAINT_ALERT = "BroadcastMaintAlert";
	public static final String NOTIFY_MAINT_TECHNICIANS = "NotifyMaintTechnicians";
	public static final String BROADCAST_MAINT_USERS = "BroadcastMaintUsers";
	public static final String ADDITIONAL_INST_MAINT_EMAILS = "AdditionalInstMaintEmails";
	/**
	 * The constant name does not keep the field name's casing: CAN_MODIFY_EXISTING_VSMTPITEMS
	 * holds "CanModifyExistingVSMTPItems". Take field names from the values, never rebuild them
	 * from the constant names.
	 */
	public static final String CAN_MODIFY_EXISTING_VSMTPITEMS = "CanModifyExistingVSMTPItems";
	public static final String SAAS_MODE = "SaasMode";
	/**
	 * SAAS_MAX_SAMPLES, SAAS_MAX_NUM_OF_SAMPLES_PER_TRANS and PRE_NOTIFICATION_INTERVAL back Long
	 * accessors, so values stored under them must be boxed as Long for the getters' casts to
	 * succeed.
	 */
	public static final String SAAS_MAX_SAMPLES = "SaasMaxSamples";
	public static final String SAAS_MAX_NUM_OF_SAMPLES_PER_TRANS = "SaasMaxNumOfSamplesPerTrans";
	public static final String SMTPSERVER = "SMTPServer";
	/**
	 * PORT is the one field in this class read and written as Integer.
	 */
	public static final String PORT = "Port";
	public static final String AUTHENTICATION_REQUIRED = "AuthenticationRequired";
	public static final String SECURE_SOCKET_LAYER = "SecureSocketLayer";
	public static final String EMAIL = "Email";
	public static final String SYSTEM_PASSWORD = "SystemPassword";
	public static final String CONSUMABLE_TRACKING_ATTRIBUTE = "ConsumableTrackingAttribute";
	public static final String ENFORCE_EXPIRATION = "EnforceExpiration";
	public static final String ENABLE_AUTO_LOT_POPULATION = "EnableAutoLotPopulation";
	public static final String QUANTITY_TRACKING = "QuantityTracking";
	public static final String VERIFICATION_TYPES = "VerificationTypes";
	public static final String ADD_CONSUMABLES_TO_EXPERIMENTS = "AddConsumablesToExperiments";
	public static final String MAT_MAN_ENABLE_FEATURE_EXT = "MatManEnableFeatureExt";
	public static final String ENFORCE_CONSUMABLE_DIRECTORY = "EnforceConsumableDirectory";
	public static final String RECORD_STORAGE_EVENTS = "RecordStorageEvents";
	public static final String NEW_CONSUMABLE_DIR_NAME = "NewConsumableDirName";
	public static final String CREATE_IN_WORKFLOW = "CreateInWorkflow";
	public static final String PRINT_CONSUMABLE_BARCODE = "PrintConsumableBarcode";
	public static final String NOTIFICATION_USERS = "NotificationUsers";
	public static final String ADDITIONAL_NOTIFICATION_EMAILS = "AdditionalNotificationEmails";
	public static final String PRE_NOTIFICATION_INTERVAL = "PreNotificationInterval";
	public static final String TEMPERATURE_ENFORCEMENT = "TemperatureEnforcement";
	public static final String COOLING_STORAGE_UNIT_TYPES = "CoolingStorageUnitTypes";
	/**
	 * Both temperature constants back String accessors, so their getters return text and produce
	 * no numeric value.
	 */
	public static final String SAMPLE_TYPE_MAXIMUM_TEMPERATURE = "SampleTypeMaximumTemperature";
	public static final String CONSUMABLE_TYPE_MAX_TEMP = "ConsumableTypeMaxTemp";
	public static final String CONSUMABLE_DATA_TYPES = "ConsumableDataTypes";
	public static final String WRITE_QCINPUT_FILE_TO_USER = "WriteQCInputFileToUser";
	public static final String OVERRIDE_GROUPS = "OverrideGroups";
	public static final String REQUIRE_ESIGNATURE = "RequireESignature";
	public static final String QCMAILING_LIST = "QCMailingList";
	public static final String ADDITIONAL_QCMAILING_LIST = "AdditionalQCMailingList";
	public static final String IMPORT_BASE_LINE_DESCRIPTION = "ImportBaseLineDescription";

	/** The names of the standard Sapio fields in this class that may be useful. */
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String RECORD_ID = "RecordId";
	/**
	 * Read back by getDateCreated as a raw Long, with no conversion to a date object.
	 */
	public static final String DATE_CREATED = "DateCreated";
	public static final String CREATED_BY = "CreatedBy";

	/**
	 * Creates a new instance out of the provided RecordModel, which is assumed to represent a
	 * record of this Exemplar data type.
	 *
	 * @param backingModel
	 *            The RecordModel for the data record.
	 */
	protected ExemplarConfigModel(RecordModel backingModel) {
		// Every accessor below reads and writes through the model passed here. Nothing here checks
		// that it really is an ExemplarConfig record, so that is a precondition on the caller.
		super(backingModel);
	}

	//Methods to handle field Delimiter
	public String getDelimiter() {
		// The cast is checked only at run time. A stored String is returned as is, a null from
		// getField passes the cast and comes back as null, and any other type throws
		// ClassCastException.
		return (String) this.getField(DELIMITER);
	}

	/**
	 * No length or content check is made here; an empty string or null goes to setField exactly as
	 * given.
	 */
	public void setDelimiter(String Delimiter) {
		this.setField(DELIMITER, Delimiter);
	}

	//Methods to handle field EnableMultiTenantDashboards
	public Boolean getEnableMultiTenantDashboards() {
		// Returns a boxed Boolean. If getField yields null, a caller that unboxes it directly, as
		// in if (model.getEnableMultiTenantDashboards()), throws NullPointerException.
		return (Boolean) this.getField(ENABLE_MULTI_TENANT_DASHBOARDS);
	}

	/**
	 * Accepts null as well as true and false, so three states can be written. A primitive boolean
	 * argument is autoboxed.
	 */
	public void setEnableMultiTenantDashboards(Boolean EnableMultiTenantDashboards) {
		this.setField(ENABLE_MULTI_TENANT_DASHBOARDS, EnableMultiTenantDashboards);
	}

	//Methods to handle field AssignToProcessUserGroupList
	public String getAssignToProcessUserGroupList() {
		// Returned as a single String. This class does no splitting, so separating several group
		// names, if the field holds them, is up to callers.
		return (String) this.getField(ASSIGN_TO_PROCESS_USER_GROUP_LIST);
	}

	/**
	 * Replaces the whole value at once. There is no per-item setter, so adding one entry means
	 * reading, editing and writing back the full String.
	 */
	public void setAssignToProcessUserGroupList(String AssignToProcessUserGroupList) {
		this.setField(ASSIGN_TO_PROCESS_USER_GROUP_LIST, AssignToProcessUserGroupList);
	}

	//Methods to handle field ENotebookSignoffGroups
	public String getENotebookSignoffGroups() {
		return (String) this.getField(ENOTEBOOK_SIGNOFF_GROUPS);
	}

	public void setENotebookSignoffGroups(String ENotebookSignoffGroups) {
		this.setField(ENOTEBOOK_SIGNOFF_GROUPS, ENotebookSignoffGroups);
	}

	//Methods to handle field RecordReportAccessGroups
	public String getRecordReportAccessGroups() {
		return (String) this.getField(RECORD_REPORT_ACCESS_GROUPS);
	}

	public void setRecordReportAccessGroups(String RecordReportAccessGroups) {
		this.setField(RECORD_REPORT_ACCESS_GROUPS, RecordReportAccessGroups);
	}

	//Methods to handle field RecordReportDataTypeList
	public String getRecordReportDataTypeList() {
		return (String) this.getField(RECORD_REPORT_DATA_TYPE_LIST);
	}

	public void setRecordReportDataTypeList(String RecordReportDataTypeList) {
		this.setField(RECORD_REPORT_DATA_TYPE_LIST, RecordReportDataTypeList);
	}

	//Methods to handle field SampleReceivingUserMenu
	public String getSampleReceivingUserMenu() {
		return (String) this.getField(SAMPLE_RECEIVING_USER_MENU);
	}

	public void setSampleReceivingUserMenu(String SampleReceivingUserMenu) {
		this.setField(SAMPLE_RECEIVING_USER_MENU, SampleReceivingUserMenu);
	}

	//Methods to handle field SampleReceivingEmails
	public String getSampleReceivingEmails() {
		// Returned as stored; nothing here checks that the text is a valid address or list of
		// addresses.
		return (String) this.getField(SAMPLE_RECEIVING_EMAILS);
	}

	public void setSampleReceivingEmails(String SampleReceivingEmails) {
		this.setField(SAMPLE_RECEIVING_EMAILS, SampleReceivingEmails);
	}

	//Methods to handle field EnableDND
	public Boolean getEnableDND() {
		// Callers must choose their own default for null. For example,
		// Boolean.TRUE.equals(getEnableDND()) treats null as false, while a bare unboxing throws.
		return (Boolean) this.getField(ENABLE_DND);
	}

	public void setEnableDND(Boolean EnableDND) {
		this.setField(ENABLE_DND, EnableDND);
	}

	//Methods to handle field StorageUnitViewerFillByConfig
	public String getStorageUnitViewerFillByConfig() {
		// Typed String, unlike the Boolean flags around it, so its content is handed back without
		// any interpretation here.
		return (String) this.getField(STORAGE_UNIT_VIEWER_FILL_BY_CONFIG);
	}

	public void setStorageUnitViewerFillByConfig(String StorageUnitViewerFillByConfig) {
		this.setField(STORAGE_UNIT_VIEWER_FILL_BY_CONFIG, StorageUnitViewerFillByConfig);
	}

	//Methods to handle field BroadcastMaintAlert
	public Boolean getBroadcastMaintAlert() {
		return (Boolean) this.getField(BROADCAST_MAINT_ALERT);
	}

	public void setBroadcastMaintAlert(Boolean BroadcastMaintAlert) {
		this.setField(BROADCAST_MAINT_ALERT, BroadcastMaintAlert);
	}

	//Methods to handle field NotifyMaintTechnicians
	public Boolean getNotifyMaintTechnicians() {
		// Independent of BroadcastMaintAlert. Each getter reads only its own field, so any rule
		// combining the two flags lives in callers.
		return (Boolean) this.getField(NOTIFY_MAINT_TECHNICIANS);
	}

	public void setNotifyMaintTechnicians(Boolean NotifyMaintTechnicians) {
		this.setField(NOTIFY_MAINT_TECHNICIANS, NotifyMaintTechnicians);
	}

	//Methods to handle field BroadcastMaintUsers
	public String getBroadcastMaintUsers() {
		// Unlike the two flags above it, this field is a String and is returned exactly as stored.
		return (String) this.getField(BROADCAST_MAINT_USERS);
	}

	public void setBroadcastMaintUsers(String BroadcastMaintUsers) {
		this.setField(BROADCAST_MAINT_USERS, BroadcastMaintUsers);
	}

	//Methods to handle field AdditionalInstMaintEmails
	public String getAdditionalInstMaintEmails() {
		return (String) this.getField(ADDITIONAL_INST_MAINT_EMAILS);
	}

	public void setAdditionalInstMaintEmails(String AdditionalInstMaintEmails) {
		this.setField(ADDITIONAL_INST_MAINT_EMAILS, AdditionalInstMaintEmails);
	}

	//Methods to handle field CanModifyExistingVSMTPItems
	public Boolean getCanModifyExistingVSMTPItems() {
		// Another Boolean flag; the same null-unboxing caution as the other Boolean getters
		// applies.
		return (Boolean) this.getField(CAN_MODIFY_EXISTING_VSMTPITEMS);
	}

	public void setCanModifyExistingVSMTPItems(Boolean CanModifyExistingVSMTPItems) {
		this.setField(CAN_MODIFY_EXISTING_VSMTPITEMS, CanModifyExistingVSMTPItems);
	}

	//Methods to handle field SaasMode
	public Boolean getSaasMode() {
		return (Boolean) this.getField(SAAS_MODE);
	}

	public void setSaasMode(Boolean SaasMode) {
		this.setField(SAAS_MODE, SaasMode);
	}

	//Methods to handle field SaasMaxSamples
	public Long getSaasMaxSamples() {
		// The cast needs a stored Long. A stored Integer such as 100 would throw
		// ClassCastException here, because a boxed Integer is never converted to Long.
		return (Long) this.getField(SAAS_MAX_SAMPLES);
	}

	/**
	 * Takes Long, so setSaasMaxSamples(100) does not compile. An int must be boxed explicitly, as
	 * in setSaasMaxSamples(100L) or Long.valueOf(100).
	 */
	public void setSaasMaxSamples(Long SaasMaxSamples) {
		this.setField(SAAS_MAX_SAMPLES, SaasMaxSamples);
	}

	//Methods to handle field SaasMaxNumOfSamplesPerTrans
	public Long getSaasMaxNumOfSamplesPerTrans() {
		return (Long) this.getField(SAAS_MAX_NUM_OF_SAMPLES_PER_TRANS);
	}

	/**
	 * The two Saas limits are stored independently. Nothing here relates this value to
	 * getSaasMaxSamples, and zero or negative values pass straight to setField.
	 */
	public void setSaasMaxNumOfSamplesPerTrans(Long SaasMaxNumOfSamplesPerTrans) {
		this.setField(SAAS_MAX_NUM_OF_SAMPLES_PER_TRANS, SaasMaxNumOfSamplesPerTrans);
	}

	//Methods to handle field SMTPServer
	public String getSMTPServer() {
		// Returned as the raw String from the record; no trimming or host validation happens here.
		return (String) this.getField(SMTPSERVER);
	}

	public void setSMTPServer(String SMTPServer) {
		this.setField(SMTPSERVER, SMTPServer);
	}

	//Methods to handle field Port
	public Integer getPort() {
		// Requires a stored Integer. A Long such as 25L would throw ClassCastException, because
		// boxed numeric types are not converted by a cast.
		return (Integer) this.getField(PORT);
	}

	/**
	 * No range check: a value such as 70000 or -1 is written to the record as given.
	 */
	public void setPort(Integer Port) {
		this.setField(PORT, Port);
	}

	//Methods to handle field AuthenticationRequired
	public Boolean getAuthenticationRequired() {
		// Read separately from SecureSocketLayer. Each of the two Booleans may be null
		// independently of the other.
		return (Boolean) this.getField(AUTHENTICATION_REQUIRED);
	}

	public void setAuthenticationRequired(Boolean AuthenticationRequired) {
		this.setField(AUTHENTICATION_REQUIRED, AuthenticationRequired);
	}

	//Methods to handle field SecureSocketLayer
	public Boolean getSecureSocketLayer() {
		return (Boolean) this.getField(SECURE_SOCKET_LAYER);
	}

	public void setSecureSocketLayer(Boolean SecureSocketLayer) {
		this.setField(SECURE_SOCKET_LAYER, SecureSocketLayer);
	}

	//Methods to handle field Email
	public String getEmail() {
		// Returns the stored String with no format check.
		return (String) this.getField(EMAIL);
	}

	public void setEmail(String Email) {
		this.setField(EMAIL, Email);
	}

	//Methods to handle field SystemPassword
	public String getSystemPassword() {
		// Returned as the String getField holds; nothing in this class transforms the value on the
		// way out.
		return (String) this.getField(SYSTEM_PASSWORD);
	}

	/**
	 * Written through setField as given; nothing in this class transforms the value on the way in.
	 */
	public void setSystemPassword(String SystemPassword) {
		this.setField(SYSTEM_PASSWORD, SystemPassword);
	}

	//Methods to handle field ConsumableTrackingAttribute
	public String getConsumableTrackingAttribute() {
		return (String) this.getField(CONSUMABLE_TRACKING_ATTRIBUTE);
	}

	public void setConsumableTrackingAttribute(String ConsumableTrackingAttribute) {
		this.setField(CONSUMABLE_TRACKING_ATTRIBUTE, ConsumableTrackingAttribute);
	}

	//Methods to handle field EnforceExpiration
	public Boolean getEnforceExpiration() {
		// Boolean flag that may come back null if getField yields null, like every Boolean getter
		// here.
		return (Boolean) this.getField(ENFORCE_EXPIRATION);
	}

	public void setEnforceExpiration(Boolean EnforceExpiration) {
		this.setField(ENFORCE_EXPIRATION, EnforceExpiration);
	}

	//Methods to handle field EnableAutoLotPopulation
	public Boolean getEnableAutoLotPopulation() {
		return (Boolean) this.getField(ENABLE_AUTO_LOT_POPULATION);
	}

	public void setEnableAutoLotPopulation(Boolean EnableAutoLotPopulation) {
		this.setField(ENABLE_AUTO_LOT_POPULATION, EnableAutoLotPopulation);
	}

	//Methods to handle field QuantityTracking
	public Boolean getQuantityTracking() {
		return (Boolean) this.getField(QUANTITY_TRACKING);
	}

	public void setQuantityTracking(Boolean QuantityTracking) {
		this.setField(QUANTITY_TRACKING, QuantityTracking);
	}

	//Methods to handle field VerificationTypes
	public String getVerificationTypes() {
		// A single String; any list structure inside it is not parsed here.
		return (String) this.getField(VERIFICATION_TYPES);
	}

	public void setVerificationTypes(String VerificationTypes) {
		this.setField(VERIFICATION_TYPES, VerificationTypes);
	}

	//Methods to handle field AddConsumablesToExperiments
	public Boolean getAddConsumablesToExperiments() {
		return (Boolean) this.getField(ADD_CONSUMABLES_TO_EXPERIMENTS);
	}

	public void setAddConsumablesToExperiments(Boolean AddConsumablesToExperiments) {
		this.setField(ADD_CONSUMABLES_TO_EXPERIMENTS, AddConsumablesToExperiments);
	}

	//Methods to handle field MatManEnableFeatureExt
	public Boolean getMatManEnableFeatureExt() {
		return (Boolean) this.getField(MAT_MAN_ENABLE_FEATURE_EXT);
	}

	public void setMatManEnableFeatureExt(Boolean MatManEnableFeatureExt) {
		this.setField(MAT_MAN_ENABLE_FEATURE_EXT, MatManEnableFeatureExt);
	}

	//Methods to handle field EnforceConsumableDirectory
	public Boolean getEnforceConsumableDirectory() {
		return (Boolean) this.getField(ENFORCE_CONSUMABLE_DIRECTORY);
	}

	public void setEnforceConsumableDirectory(Boolean EnforceConsumableDirectory) {
		this.setField(ENFORCE_CONSUMABLE_DIRECTORY, EnforceConsumableDirectory);
	}

	//Methods to handle field RecordStorageEvents
	public Boolean getRecordStorageEvents() {
		return (Boolean) this.getField(RECORD_STORAGE_EVENTS);
	}

	public void setRecordStorageEvents(Boolean RecordStorageEvents) {
		this.setField(RECORD_STORAGE_EVENTS, RecordStorageEvents);
	}

	//Methods to handle field NewConsumableDirName
	public String getNewConsumableDirName() {
		// Returned as stored; no path or name checks are applied.
		return (String) this.getField(NEW_CONSUMABLE_DIR_NAME);
	}

	public void setNewConsumableDirName(String NewConsumableDirName) {
		this.setField(NEW_CONSUMABLE_DIR_NAME, NewConsumableDirName);
	}

	//Methods to handle field CreateInWorkflow
	public Boolean getCreateInWorkflow() {
		return (Boolean) this.getField(CREATE_IN_WORKFLOW);
	}

	public void setCreateInWorkflow(Boolean CreateInWorkflow) {
		this.setField(CREATE_IN_WORKFLOW, CreateInWorkflow);
	}

	//Methods to handle field PrintConsumableBarcode
	public Boolean getPrintConsumableBarcode() {
		return (Boolean) this.getField(PRINT_CONSUMABLE_BARCODE);
	}

	public void setPrintConsumableBarcode(Boolean PrintConsumableBarcode) {
		this.setField(PRINT_CONSUMABLE_BARCODE, PrintConsumableBarcode);
	}

	//Methods to handle field NotificationUsers
	public String getNotificationUsers() {
		return (String) this.getField(NOTIFICATION_USERS);
	}

	public void setNotificationUsers(String NotificationUsers) {
		this.setField(NOTIFICATION_USERS, NotificationUsers);
	}

	//Methods to handle field AdditionalNotificationEmails
	public String getAdditionalNotificationEmails() {
		return (String) this.getField(ADDITIONAL_NOTIFICATION_EMAILS);
	}

	public void setAdditionalNotificationEmails(String AdditionalNotificationEmails) {
		this.setField(ADDITIONAL_NOTIFICATION_EMAILS, AdditionalNotificationEmails);
	}

	//Methods to handle field PreNotificationInterval
	public Long getPreNotificationInterval() {
		// Returned as a raw Long. No unit is defined or converted in this class, so callers must
		// agree on it.
		return (Long) this.getField(PRE_NOTIFICATION_INTERVAL);
	}

	/**
	 * Accepts null and any Long, including zero and negatives, without checks.
	 */
	public void setPreNotificationInterval(Long PreNotificationInterval) {
		this.setField(PRE_NOTIFICATION_INTERVAL, PreNotificationInterval);
	}

	//Methods to handle field TemperatureEnforcement
	public String getTemperatureEnforcement() {
		// Typed String rather than Boolean, so the enforcement setting comes back as text for
		// callers to interpret.
		return (String) this.getField(TEMPERATURE_ENFORCEMENT);
	}

	public void setTemperatureEnforcement(String TemperatureEnforcement) {
		this.setField(TEMPERATURE_ENFORCEMENT, TemperatureEnforcement);
	}

	//Methods to handle field CoolingStorageUnitTypes
	public String getCoolingStorageUnitTypes() {
		return (String) this.getField(COOLING_STORAGE_UNIT_TYPES);
	}

	public void setCoolingStorageUnitTypes(String CoolingStorageUnitTypes) {
		this.setField(COOLING_STORAGE_UNIT_TYPES, CoolingStorageUnitTypes);
	}

	//Methods to handle field SampleTypeMaximumTemperature
	public String getSampleTypeMaximumTemperature() {
		return (String) this.getField(SAMPLE_TYPE_MAXIMUM_TEMPERATURE);
	}

	public void setSampleTypeMaximumTemperature(String SampleTypeMaximumTemperature) {
		this.setField(SAMPLE_TYPE_MAXIMUM_TEMPERATURE, SampleTypeMaximumTemperature);
	}

	//Methods to handle field ConsumableTypeMaxTemp
	public String getConsumableTypeMaxTemp() {
		return (String) this.getField(CONSUMABLE_TYPE_MAX_TEMP);
	}

	public void setConsumableTypeMaxTemp(String ConsumableTypeMaxTemp) {
		this.setField(CONSUMABLE_TYPE_MAX_TEMP, ConsumableTypeMaxTemp);
	}

	//Methods to handle field ConsumableDataTypes
	public String getConsumableDataTypes() {
		// One String holding whatever the record stores; no splitting into individual data type
		// names happens here.
		return (String) this.getField(CONSUMABLE_DATA_TYPES);
	}

	public void setConsumableDataTypes(String ConsumableDataTypes) {
		this.setField(CONSUMABLE_DATA_TYPES, ConsumableDataTypes);
	}

	//Methods to handle field WriteQCInputFileToUser
	public Boolean getWriteQCInputFileToUser() {
		return (Boolean) this.getField(WRITE_QCINPUT_FILE_TO_USER);
	}

	public void setWriteQCInputFileToUser(Boolean WriteQCInputFileToUser) {
		this.setField(WRITE_QCINPUT_FILE_TO_USER, WriteQCInputFileToUser);
	}

	//Methods to handle field OverrideGroups
	public String getOverrideGroups() {
		// Returned as one String; any separator in it is interpreted by callers, not here.
		return (String) this.getField(OVERRIDE_GROUPS);
	}

	public void setOverrideGroups(String OverrideGroups) {
		this.setField(OVERRIDE_GROUPS, OverrideGroups);
	}

	//Methods to handle field RequireESignature
	public Boolean getRequireESignature() {
		// A null here is distinct from false. Callers decide whether a missing value means the
		// signature is required.
		return (Boolean) this.getField(REQUIRE_ESIGNATURE);
	}

	public void setRequireESignature(Boolean RequireESignature) {
		this.setField(REQUIRE_ESIGNATURE, RequireESignature);
	}

	//Methods to handle field QCMailingList
	public String getQCMailingList() {
		return (String) this.getField(QCMAILING_LIST);
	}

	public void setQCMailingList(String QCMailingList) {
		this.setField(QCMAILING_LIST, QCMailingList);
	}

	//Methods to handle field AdditionalQCMailingList
	public String getAdditionalQCMailingList() {
		// A separate field from QCMailingList. Each setter writes only its own field, so combining
		// the two lists is left to callers.
		return (String) this.getField(ADDITIONAL_QCMAILING_LIST);
	}

	public void setAdditionalQCMailingList(String AdditionalQCMailingList) {
		this.setField(ADDITIONAL_QCMAILING_LIST, AdditionalQCMailingList);
	}

	//Methods to handle field ImportBaseLineDescription
	public String getImportBaseLineDescription() {
		// Returns the stored description as a String, or null if getField yields null.
		return (String) this.getField(IMPORT_BASE_LINE_DESCRIPTION);
	}

	public void setImportBaseLineDescription(String ImportBaseLineDescription) {
		this.setField(IMPORT_BASE_LINE_DESCRIPTION, ImportBaseLineDescription);
	}


	//Methods to retrieve the standard Sapio DataRecord fields that may be useful
	public String getDataRecordName() {
		// Read-only: the class defines no setters for DataRecordName, DateCreated or CreatedBy, so
		// these values can only be read through this wrapper.
		return (String) this.getField(DATA_RECORD_NAME);
	}
	
	/**
	 * A stored value of any type other than Long makes this cast throw ClassCastException.
	 */
	public Long getDateCreated() {
		return (Long) this.getField(DATE_CREATED);
	}
	
	/**
	 * Returned as stored; no lookup of a user object is performed.
	 */
	public String getCreatedBy() {
		return (String) this.getField(CREATED_BY);
	}
}
