/*
 * Gives typed access to one record of the ExemplarConfig data type by wrapping a RecordModel
 * handed to the constructor. Each string constant names a field of that record, and each accessor
 * passes its constant to the inherited getField or setField. This class declares no instance
 * fields, so every read and write goes through the backing model. Getters cast the returned value
 * to the declared Java type (Boolean, String, Integer or Long) with no conversion or default, and
 * setters forward the value unchanged. Five system fields (creator, creation date, record name and
 * the two last-modified fields) have getters only, so this class offers no way to write them.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation takes its data type name from DATA_TYPE_NAME rather than from a second literal,
 * so the name in the annotation and the public constant cannot drift apart; editing the constant's
 * text changes both at once.
 */
@ExemplarDataTypeModel(dataTypeName=ExemplarConfigModel.DATA_TYPE_NAME)
public class ExemplarConfigModel extends AbstractRecordModelWrapper {
	/**
	 * Public so other code can refer to the data type name without repeating the literal; the
	 * class annotation reads the same value.
	 */
	public static final String DATA_TYPE_NAME = "ExemplarConfig";

	/**
	 * The constant's text, not its Java name, is the key passed to getField and setField. Editing
	 * a value still compiles, but the paired getter and setter then read and write a different
	 * field. The text follows the field's own spelling and case, so QCMAILING_LIST holds
	 * QCMailingList and S_3_ACCESS_KEY_ID holds S3AccessKeyId.
	 */
	public static final String ACTIVE_NOTEBOOKS_IN_WORK_QUEUE = "ActiveNotebooksInWorkQueue";
	public static final String ADD_ALL_USER_AS_CANDIDATE = "AddAllUserAsCandidate";
	/**
	 * Help fields are separate String fields beside their flag. Reading the Boolean stored under
	 * ADD_ALL_USER_AS_CANDIDATE never reads this text, and the two are set independently.
	 */
	public static final String ADD_ALL_USER_AS_CANDIDATE_HELP = "AddAllUserAsCandidateHelp";
	public static final String ADD_CONSUMABLES_TO_EXPERIMENTS = "AddConsumablesToExperiments";
	public static final String ADDITIONAL_INST_MAINT_EMAILS = "AdditionalInstMaintEmails";
	public static final String ADDITIONAL_NOTIFICATION_EMAILS = "AdditionalNotificationEmails";
	public static final String ADDITIONAL_QCMAILING_LIST = "AdditionalQCMailingList";
	public static final String ALWAYS_LAUNCH_INST_MAINT_WORKFLOW = "AlwaysLaunchInstMaintWorkflow";
	public static final String APPROVER_VISIBLE_ROLE_TYPE = "ApproverVisibleRoleType";
	public static final String ASSIGN_ROLE_NOTIFICATION_BUTTON = "AssignRoleNotificationButton";
	public static final String ASSIGN_TO_PROCESS_USER_GROUP_LIST = "AssignToProcessUserGroupList";
	public static final String AUTHENTICATION_REQUIRED = "AuthenticationRequired";
	public static final String BROADCAST_MAINT_ALERT = "BroadcastMaintAlert";
	public static final String BROADCAST_MAINT_USERS = "BroadcastMaintUsers";
	/**
	 * The Java name merges parts that the field name keeps apart by capitals, so this constant
	 * maps to CanModifyExistingVSMTPItems; search by the string value when tracing where a field
	 * is used.
	 */
	public static final String CAN_MODIFY_EXISTING_VSMTPITEMS = "CanModifyExistingVSMTPItems";
	public static final String CONFIGURE_INSTRUMENT_FILE_FIELD = "ConfigureInstrumentFileField";
	public static final String CONSUMABLE_DATA_TYPES = "ConsumableDataTypes";
	public static final String CONSUMABLE_DIRECTORIES = "ConsumableDirectories";
	public static final String CONSUMABLE_TRACKING_ATTRIBUTE = "ConsumableTrackingAttribute";
	public static final String CONSUMABLE_TYPE_MAX_TEMP = "ConsumableTypeMaxTemp";
	public static final String COOLING_STORAGE_UNIT_TYPES = "CoolingStorageUnitTypes";
	public static final String CREATE_IN_WORKFLOW = "CreateInWorkflow";
	/**
	 * CreatedBy, DataRecordName and DateCreated still need constants even with getters only,
	 * because those getters pass these names to getField.
	 */
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	/**
	 * DateCreated is read as Long, so the backing model must hold a Long here. An Integer value
	 * would make the cast throw ClassCastException even though both are numbers.
	 */
	public static final String DATE_CREATED = "DateCreated";
	public static final String DEFAULT_ELNEXPERIMENT_GROUP_ROLES = "DefaultELNExperimentGroupRoles";
	public static final String DEFAULT_ELNEXPERIMENT_ROLES = "DefaultELNExperimentRoles";
	public static final String DEFAULT_ELNEXPERIMENT_ROLES_HELP = "DefaultELNExperimentRolesHelp";
	public static final String DEFINE_CONSUMABLE_DATA_TYPES = "DefineConsumableDataTypes";
	public static final String DEFINE_CONSUMABLE_DIRECTORIES = "DefineConsumableDirectories";
	public static final String DELIMITER = "Delimiter";
	public static final String ELNCREATE_SMPL_EXTENTION_MULTI_SEL = "ELNCreateSmplExtentionMultiSel";
	public static final String ELNIMPORT_SAMPLES_OVERRIDE = "ELNImportSamplesOverride";
	/**
	 * Both accessors type this field as String, not Boolean, so callers receive and supply text
	 * and must decide for themselves which text counts as enabled.
	 */
	public static final String ENABLE_PROCESS_TAT_TRACKING = "EnableProcessTatTracking";
	public static final String ENOTEBOOK_SIGNOFF_GROUPS = "ENotebookSignoffGroups";
	public static final String ENOTEBOOK_SIGNOFF_GROUPS_HELP = "ENotebookSignoffGroupsHelp";
	public static final String EMAIL = "Email";
	public static final String ENABLE_AUTO_LOT_POPULATION = "EnableAutoLotPopulation";
	public static final String ENABLE_BASELINE_SAMPLE_REC = "EnableBaselineSampleRec";
	public static final String ENABLE_DND = "EnableDND";
	public static final String ENABLE_ELN_ROLE_CANDIDATES = "EnableElnRoleCandidates";
	public static final String ENABLE_MULTI_TENANT_DASHBOARDS = "EnableMultiTenantDashboards";
	public static final String ENFORCE_CONSUMABLE_DIRECTORY = "EnforceConsumableDirectory";
	public static final String ENFORCE_EXPIRATION = "EnforceExpiration";
	public static final String ENFORCE_SUFFICIENT_QUANTITY = "EnforceSufficientQuantity";
	public static final String ENUMERATE_STORAGE = "EnumerateStorage";
	public static final String ESIG_REQUIRE_ALL_AUTHOR = "EsigRequireAllAuthor";
	public static final String ESIG_REQUIRE_ALL_AUTHOR_HELP = "EsigRequireAllAuthorHelp";
	public static final String ESIGN_EMAIL_OWNER_NOTEBOOK_UNLOCK = "EsignEmailOwnerNotebookUnlock";
	public static final String ESIGN_SEND_EMAIL_ON_DECISION = "EsignSendEmailOnDecision";
	public static final String ESIGN_SEND_EMAIL_ON_ENTRY_UNLOCK = "EsignSendEmailOnEntryUnlock";
	public static final String ESIGN_SEND_EMAIL_ON_NOTEBOOK_UNLOCK = "EsignSendEmailOnNotebookUnlock";
	public static final String EXPORT_EXEMPLAR_CONFIG_BUTTON = "ExportExemplarConfigButton";
	public static final String EXPORT_FULL_CONFIG_BUTTON = "ExportFullConfigButton";
	public static final String EXPORT_SELECTED_CONFIG_BUTTON = "ExportSelectedConfigButton";
	public static final String EXPORT_STATIC_CONFIGURATIONS = "ExportStaticConfigurations";
	public static final String GENERATE_ITEM_BARCODE = "GenerateItemBarcode";
	public static final String IMPORT_BACKUP_CONFIG_BUTTON = "ImportBackupConfigButton";
	public static final String IMPORT_BASE_LINE_DESCRIPTION = "ImportBaseLineDescription";
	public static final String IMPORT_EXEMPLAR_CONFIG_BUTTON = "ImportExemplarConfigButton";
	public static final String IMPORT_EXPORT_EXEMPLAR_CONFIG_TEXT = "ImportExportExemplarConfigText";
	public static final String IMPORT_EXPORT_SYSTEM_CONFIGS_TEXT = "ImportExportSystemConfigsText";
	public static final String IMPORT_SYSTEM_CONFIG_BUTTON = "ImportSystemConfigButton";
	public static final String MAT_MAN_ENABLE_FEATURE_EXT = "MatManEnableFeatureExt";
	public static final String MM_SAMPLE_FIELDS_TO_DISPLAY = "MmSampleFieldsToDisplay";
	public static final String MULTI_LAYER_PLATE_POOL_IF_SAME_TYPE = "MultiLayerPlatePoolIfSameType";
	public static final String NEW_CONSUMABLE_DIR_NAME = "NewConsumableDirName";
	public static final String NOTIFICATION_USERS = "NotificationUsers";
	public static final String NOTIFY_MAINT_TECHNICIANS = "NotifyMaintTechnicians";
	public static final String OVERRIDE_GROUPS = "OverrideGroups";
	public static final String PLASMID_DATA_TYPE = "PlasmidDataType";
	public static final String PLATE_DESIGNER_PRIMARY_TYPES = "PlateDesignerPrimaryTypes";
	/**
	 * Port is the only field read as Integer. DateCreated, PreNotificationInterval,
	 * SaasMaxNumOfSamplesPerTrans, SaasMaxSamples and VeloxLastModifiedDate are read as Long, so
	 * mixing up the boxed types breaks the casts.
	 */
	public static final String PORT = "Port";
	public static final String PRE_NOTIFICATION_INTERVAL = "PreNotificationInterval";
	public static final String PRINT_CONSUMABLE_BARCODE = "PrintConsumableBarcode";
	public static final String QCMAILING_LIST = "QCMailingList";
	public static final String QUANTITY_TRACKING = "QuantityTracking";
	public static final String RECORD_ID = "RecordId";
	public static final String RECORD_REPORT_ACCESS_GROUPS = "RecordReportAccessGroups";
	public static final String RECORD_REPORT_DATA_TYPE_LIST = "RecordReportDataTypeList";
	public static final String RECORD_STORAGE_EVENTS = "RecordStorageEvents";
	public static final String REQ_PORTAL_MANIFEST_FIELD_NAMES = "ReqPortalManifestFieldNames";
	public static final String REQUIRE_ESIGNATURE = "RequireESignature";
	public static final String RESTRICT_ACCESS_BY_LOCATION = "RestrictAccessByLocation";
	public static final String REVIEWER_VISIBLE_ROLE_TYPE = "ReviewerVisibleRoleType";
	/**
	 * The two S3 fields are plain String fields to this class; their accessors pass the text
	 * through without any change of their own.
	 */
	public static final String S_3_ACCESS_KEY_ID = "S3AccessKeyId";
	public static final String S_3_SECRET_ACESS_KEY = "S3SecretAcessKey";
	public static final String SDMSROOT_PATH = "SDMSRootPath";
	public static final String SMTPSERVER = "SMTPServer";
	/**
	 * The two SaaS limits are Long and SaasMode is Boolean. Nothing in this class relates them, so
	 * a check such as a per-transaction count against the overall maximum is not made here.
	 */
	public static final String SAAS_MAX_NUM_OF_SAMPLES_PER_TRANS = "SaasMaxNumOfSamplesPerTrans";
	public static final String SAAS_MAX_SAMPLES = "SaasMaxSamples";
	public static final String SAAS_MODE = "SaasMode";
	public static final String SAMPLE_RECEIVING_EMAILS = "SampleReceivingEmails";
	public static final String SAMPLE_RECEIVING_USER_MENU = "SampleReceivingUserMenu";
	public static final String SAMPLE_TYPE_MAXIMUM_TEMPERATURE = "SampleTypeMaximumTemperature";
	/**
	 * SecureSocketLayer, TLSEnabled and TLSRequired are three separate Boolean fields. This class
	 * does not keep them consistent, and setting one does not touch the others here.
	 */
	public static final String SECURE_SOCKET_LAYER = "SecureSocketLayer";
	public static final String SEND_TEST_MAIL = "SendTestMail";
	public static final String SMTP_USERNAME = "SmtpUsername";
	public static final String STORAGE_UNIT_VIEWER_FILL_BY_CONFIG = "StorageUnitViewerFillByConfig";
	public static final String SYSTEM_PASSWORD = "SystemPassword";
	public static final String TLSENABLED = "TLSEnabled";
	public static final String TLSREQUIRED = "TLSRequired";
	public static final String TEMPERATURE_ENFORCEMENT = "TemperatureEnforcement";
	public static final String USE_REQUEST_DEFAULT_LAYOUT = "UseRequestDefaultLayout";
	/**
	 * The last-modified pair has getters only; the user comes back as String and the date as Long.
	 */
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	public static final String VERIFICATION_TYPES = "VerificationTypes";
	public static final String WITNESS_VISIBLE_ROLE_TYPE = "WitnessVisibleRoleType";
	public static final String WRITE_QCINPUT_FILE_TO_USER = "WriteQCInputFileToUser";

	/**
	 * Being protected, this constructor can be called directly only from subclasses and from
	 * classes in this package. The backing model goes to the superclass, and because this class
	 * declares no instance fields, every accessor below works through that one model.
	 */
	protected ExemplarConfigModel(RecordModel backingModel) {
		super(backingModel);
	}
	
	/**
	 * Pattern shared by every getter: getField's result is cast to the declared type. A null
	 * result stays null through the cast, but assigning it to a primitive boolean unboxes it and
	 * throws NullPointerException. A value of another type throws ClassCastException at the cast.
	 */
	public Boolean getActiveNotebooksInWorkQueue() { return (Boolean) getField(ACTIVE_NOTEBOOKS_IN_WORK_QUEUE); }
	/**
	 * Pattern shared by every setter: the value, null included, goes straight to setField with no
	 * check or conversion in this class, so any validation has to happen in setField or in the
	 * caller.
	 */
	public void setActiveNotebooksInWorkQueue(Boolean value) { setField(ACTIVE_NOTEBOOKS_IN_WORK_QUEUE, value); }

	/**
	 * A caller writing if (getAddAllUserAsCandidate()) unboxes the result, so an unset field that
	 * yields null throws NullPointerException. Boolean.TRUE.equals(getAddAllUserAsCandidate())
	 * treats null as false instead.
	 */
	public Boolean getAddAllUserAsCandidate() { return (Boolean) getField(ADD_ALL_USER_AS_CANDIDATE); }
	public void setAddAllUserAsCandidate(Boolean value) { setField(ADD_ALL_USER_AS_CANDIDATE, value); }

	public String getAddAllUserAsCandidateHelp() { return (String) getField(ADD_ALL_USER_AS_CANDIDATE_HELP); }
	public void setAddAllUserAsCandidateHelp(String value) { setField(ADD_ALL_USER_AS_CANDIDATE_HELP, value); }

	public Boolean getAddConsumablesToExperiments() { return (Boolean) getField(ADD_CONSUMABLES_TO_EXPERIMENTS); }
	public void setAddConsumablesToExperiments(Boolean value) { setField(ADD_CONSUMABLES_TO_EXPERIMENTS, value); }

	/**
	 * All the additional maintenance addresses sit in one String. This class does not split or
	 * check them, so the separator format is whatever the writer of the field used.
	 */
	public String getAdditionalInstMaintEmails() { return (String) getField(ADDITIONAL_INST_MAINT_EMAILS); }
	public void setAdditionalInstMaintEmails(String value) { setField(ADDITIONAL_INST_MAINT_EMAILS, value); }

	public String getAdditionalNotificationEmails() { return (String) getField(ADDITIONAL_NOTIFICATION_EMAILS); }
	public void setAdditionalNotificationEmails(String value) { setField(ADDITIONAL_NOTIFICATION_EMAILS, value); }

	public String getAdditionalQCMailingList() { return (String) getField(ADDITIONAL_QCMAILING_LIST); }
	public void setAdditionalQCMailingList(String value) { setField(ADDITIONAL_QCMAILING_LIST, value); }

	public Boolean getAlwaysLaunchInstMaintWorkflow() { return (Boolean) getField(ALWAYS_LAUNCH_INST_MAINT_WORKFLOW); }
	public void setAlwaysLaunchInstMaintWorkflow(Boolean value) { setField(ALWAYS_LAUNCH_INST_MAINT_WORKFLOW, value); }

	/**
	 * Both accessors type this field as Boolean, so it holds a yes or no and not a role type
	 * value.
	 */
	public Boolean getApproverVisibleRoleType() { return (Boolean) getField(APPROVER_VISIBLE_ROLE_TYPE); }
	public void setApproverVisibleRoleType(Boolean value) { setField(APPROVER_VISIBLE_ROLE_TYPE, value); }

	/**
	 * A group list held as one String; no parsing happens here.
	 */
	public String getAssignToProcessUserGroupList() { return (String) getField(ASSIGN_TO_PROCESS_USER_GROUP_LIST); }
	public void setAssignToProcessUserGroupList(String value) { setField(ASSIGN_TO_PROCESS_USER_GROUP_LIST, value); }

	public Boolean getAuthenticationRequired() { return (Boolean) getField(AUTHENTICATION_REQUIRED); }
	public void setAuthenticationRequired(Boolean value) { setField(AUTHENTICATION_REQUIRED, value); }

	public Boolean getBroadcastMaintAlert() { return (Boolean) getField(BROADCAST_MAINT_ALERT); }
	public void setBroadcastMaintAlert(Boolean value) { setField(BROADCAST_MAINT_ALERT, value); }

	public String getBroadcastMaintUsers() { return (String) getField(BROADCAST_MAINT_USERS); }
	public void setBroadcastMaintUsers(String value) { setField(BROADCAST_MAINT_USERS, value); }

	public Boolean getCanModifyExistingVSMTPItems() { return (Boolean) getField(CAN_MODIFY_EXISTING_VSMTPITEMS); }
	public void setCanModifyExistingVSMTPItems(Boolean value) { setField(CAN_MODIFY_EXISTING_VSMTPITEMS, value); }

	public String getConsumableDataTypes() { return (String) getField(CONSUMABLE_DATA_TYPES); }
	public void setConsumableDataTypes(String value) { setField(CONSUMABLE_DATA_TYPES, value); }

	public String getConsumableDirectories() { return (String) getField(CONSUMABLE_DIRECTORIES); }
	public void setConsumableDirectories(String value) { setField(CONSUMABLE_DIRECTORIES, value); }

	public String getConsumableTrackingAttribute() { return (String) getField(CONSUMABLE_TRACKING_ATTRIBUTE); }
	public void setConsumableTrackingAttribute(String value) { setField(CONSUMABLE_TRACKING_ATTRIBUTE, value); }

	/**
	 * The temperature limit is held as a String, so a numeric comparison requires the caller to
	 * parse it. Stored text "-20", for example, must become a number before it can be compared
	 * with a reading.
	 */
	public String getConsumableTypeMaxTemp() { return (String) getField(CONSUMABLE_TYPE_MAX_TEMP); }
	public void setConsumableTypeMaxTemp(String value) { setField(CONSUMABLE_TYPE_MAX_TEMP, value); }

	public String getCoolingStorageUnitTypes() { return (String) getField(COOLING_STORAGE_UNIT_TYPES); }
	public void setCoolingStorageUnitTypes(String value) { setField(COOLING_STORAGE_UNIT_TYPES, value); }

	public Boolean getCreateInWorkflow() { return (Boolean) getField(CREATE_IN_WORKFLOW); }
	public void setCreateInWorkflow(Boolean value) { setField(CREATE_IN_WORKFLOW, value); }

	/**
	 * Returns the creator as stored, cast to String. It sits beside getDateCreated, which returns
	 * a Long, and beside getDataRecordName, which is also a String.
	 */
	public String getCreatedBy() { return (String) getField(CREATED_BY); }
	// No setter for VelOX Created By, Created Date

	public String getDataRecordName() { return (String) getField(DATA_RECORD_NAME); }
	// No setter for DataRecordName
	public Long getDateCreated() { return (Long) getField(DATE_CREATED); }
	// No setter for DateCreated

	public String getDefaultELNExperimentGroupRoles() { return (String) getField(DEFAULT_ELNEXPERIMENT_GROUP_ROLES); }
	/**
	 * Group roles and user roles are separate String fields. Setting this one leaves
	 * DefaultELNExperimentRoles as it was in this class.
	 */
	public void setDefaultELNExperimentGroupRoles(String value) { setField(DEFAULT_ELNEXPERIMENT_GROUP_ROLES, value); }

	public String getDefaultELNExperimentRoles() { return (String) getField(DEFAULT_ELNEXPERIMENT_ROLES); }
	public void setDefaultELNExperimentRoles(String value) { setField(DEFAULT_ELNEXPERIMENT_ROLES, value); }

	public String getDefaultELNExperimentRolesHelp() { return (String) getField(DEFAULT_ELNEXPERIMENT_ROLES_HELP); }
	public void setDefaultELNExperimentRolesHelp(String value) { setField(DEFAULT_ELNEXPERIMENT_ROLES_HELP, value); }

	/**
	 * No default delimiter is applied here. If getField yields null for an empty field, a caller
	 * that splits on the result must handle null itself.
	 */
	public String getDelimiter() { return (String) getField(DELIMITER); }
	public void setDelimiter(String value) { setField(DELIMITER, value); }

	public Boolean getELNCreateSmplExtentionMultiSel() { return (Boolean) getField(ELNCREATE_SMPL_EXTENTION_MULTI_SEL); }
	public void setELNCreateSmplExtentionMultiSel(Boolean value) { setField(ELNCREATE_SMPL_EXTENTION_MULTI_SEL, value); }

	public String getELNImportSamplesOverride() { return (String) getField(ELNIMPORT_SAMPLES_OVERRIDE); }
	public void setELNImportSamplesOverride(String value) { setField(ELNIMPORT_SAMPLES_OVERRIDE, value); }

	/**
	 * The parameter is String, so passing a Boolean to this setter does not compile; callers must
	 * supply the text form.
	 */
	public String getEnableProcessTatTracking() { return (String) getField(ENABLE_PROCESS_TAT_TRACKING); }
	public void setEnableProcessTatTracking(String value) { setField(ENABLE_PROCESS_TAT_TRACKING, value); }

	public String getENotebookSignoffGroups() { return (String) getField(ENOTEBOOK_SIGNOFF_GROUPS); }
	public void setENotebookSignoffGroups(String value) { setField(ENOTEBOOK_SIGNOFF_GROUPS, value); }

	public String getENotebookSignoffGroupsHelp() { return (String) getField(ENOTEBOOK_SIGNOFF_GROUPS_HELP); }
	public void setENotebookSignoffGroupsHelp(String value) { setField(ENOTEBOOK_SIGNOFF_GROUPS_HELP, value); }

	public String getEmail() { return (String) getField(EMAIL); }
	/**
	 * Any String is accepted; this class makes no address format check.
	 */
	public void setEmail(String value) { setField(EMAIL, value); }

	public Boolean getEnableAutoLotPopulation() { return (Boolean) getField(ENABLE_AUTO_LOT_POPULATION); }
	public void setEnableAutoLotPopulation(Boolean value) { setField(ENABLE_AUTO_LOT_POPULATION, value); }

	public Boolean getEnableBaselineSampleRec() { return (Boolean) getField(ENABLE_BASELINE_SAMPLE_REC); }
	public void setEnableBaselineSampleRec(Boolean value) { setField(ENABLE_BASELINE_SAMPLE_REC, value); }

	public Boolean getEnableDND() { return (Boolean) getField(ENABLE_DND); }
	public void setEnableDND(Boolean value) { setField(ENABLE_DND, value); }

	/**
	 * EnableElnRoleCandidates and AddAllUserAsCandidate are separate flags. This class applies no
	 * rule between them, so either can be true while the other is false or null.
	 */
	public Boolean getEnableElnRoleCandidates() { return (Boolean) getField(ENABLE_ELN_ROLE_CANDIDATES); }
	public void setEnableElnRoleCandidates(Boolean value) { setField(ENABLE_ELN_ROLE_CANDIDATES, value); }

	public Boolean getEnableMultiTenantDashboards() { return (Boolean) getField(ENABLE_MULTI_TENANT_DASHBOARDS); }
	public void setEnableMultiTenantDashboards(Boolean value) { setField(ENABLE_MULTI_TENANT_DASHBOARDS, value); }

	public Boolean getEnforceConsumableDirectory() { return (Boolean) getField(ENFORCE_CONSUMABLE_DIRECTORY); }
	public void setEnforceConsumableDirectory(Boolean value) { setField(ENFORCE_CONSUMABLE_DIRECTORY, value); }

	public Boolean getEnforceExpiration() { return (Boolean) getField(ENFORCE_EXPIRATION); }
	public void setEnforceExpiration(Boolean value) { setField(ENFORCE_EXPIRATION, value); }

	public Boolean getEnforceSufficientQuantity() { return (Boolean) getField(ENFORCE_SUFFICIENT_QUANTITY); }
	public void setEnforceSufficientQuantity(Boolean value) { setField(ENFORCE_SUFFICIENT_QUANTITY, value); }

	public Boolean getEnumerateStorage() { return (Boolean) getField(ENUMERATE_STORAGE); }
	public void setEnumerateStorage(Boolean value) { setField(ENUMERATE_STORAGE, value); }

	/**
	 * EsigRequireAllAuthor is read independently of RequireESignature; neither accessor consults
	 * the other field.
	 */
	public Boolean getEsigRequireAllAuthor() { return (Boolean) getField(ESIG_REQUIRE_ALL_AUTHOR); }
	public void setEsigRequireAllAuthor(Boolean value) { setField(ESIG_REQUIRE_ALL_AUTHOR, value); }

	public String getEsigRequireAllAuthorHelp() { return (String) getField(ESIG_REQUIRE_ALL_AUTHOR_HELP); }
	public void setEsigRequireAllAuthorHelp(String value) { setField(ESIG_REQUIRE_ALL_AUTHOR_HELP, value); }

	/**
	 * The four e-signature email flags from here down each map to their own Boolean field; turning
	 * one on does not change the others in this class.
	 */
	public Boolean getEsignEmailOwnerNotebookUnlock() { return (Boolean) getField(ESIGN_EMAIL_OWNER_NOTEBOOK_UNLOCK); }
	public void setEsignEmailOwnerNotebookUnlock(Boolean value) { setField(ESIGN_EMAIL_OWNER_NOTEBOOK_UNLOCK, value); }

	public Boolean getEsignSendEmailOnDecision() { return (Boolean) getField(ESIGN_SEND_EMAIL_ON_DECISION); }
	public void setEsignSendEmailOnDecision(Boolean value) { setField(ESIGN_SEND_EMAIL_ON_DECISION, value); }

	public Boolean getEsignSendEmailOnEntryUnlock() { return (Boolean) getField(ESIGN_SEND_EMAIL_ON_ENTRY_UNLOCK); }
	public void setEsignSendEmailOnEntryUnlock(Boolean value) { setField(ESIGN_SEND_EMAIL_ON_ENTRY_UNLOCK, value); }

	public Boolean getEsignSendEmailOnNotebookUnlock() { return (Boolean) getField(ESIGN_SEND_EMAIL_ON_NOTEBOOK_UNLOCK); }
	public void setEsignSendEmailOnNotebookUnlock(Boolean value) { setField(ESIGN_SEND_EMAIL_ON_NOTEBOOK_UNLOCK, value); }

	public Boolean getGenerateItemBarcode() { return (Boolean) getField(GENERATE_ITEM_BARCODE); }
	public void setGenerateItemBarcode(Boolean value) { setField(GENERATE_ITEM_BARCODE, value); }

	/**
	 * The description is held as plain text and returned as cast, with no trimming or defaulting.
	 */
	public String getImportBaseLineDescription() { return (String) getField(IMPORT_BASE_LINE_DESCRIPTION); }
	public void setImportBaseLineDescription(String value) { setField(IMPORT_BASE_LINE_DESCRIPTION, value); }

	public String getImportExportExemplarConfigText() { return (String) getField(IMPORT_EXPORT_EXEMPLAR_CONFIG_TEXT); }
	public void setImportExportExemplarConfigText(String value) { setField(IMPORT_EXPORT_EXEMPLAR_CONFIG_TEXT, value); }

	public String getImportExportSystemConfigsText() { return (String) getField(IMPORT_EXPORT_SYSTEM_CONFIGS_TEXT); }
	public void setImportExportSystemConfigsText(String value) { setField(IMPORT_EXPORT_SYSTEM_CONFIGS_TEXT, value); }

	public Boolean getMatManEnableFeatureExt() { return (Boolean) getField(MAT_MAN_ENABLE_FEATURE_EXT); }
	public void setMatManEnableFeatureExt(Boolean value) { setField(MAT_MAN_ENABLE_FEATURE_EXT, value); }

	public String getMmSampleFieldsToDisplay() { return (String) getField(MM_SAMPLE_FIELDS_TO_DISPLAY); }
	public void setMmSampleFieldsToDisplay(String value) { setField(MM_SAMPLE_FIELDS_TO_DISPLAY, value); }

	public Boolean getMultiLayerPlatePoolIfSameType() { return (Boolean) getField(MULTI_LAYER_PLATE_POOL_IF_SAME_TYPE); }
	public void setMultiLayerPlatePoolIfSameType(Boolean value) { setField(MULTI_LAYER_PLATE_POOL_IF_SAME_TYPE, value); }

	/**
	 * NewConsumableDirName is a single String kept apart from ConsumableDirectories. Writing a
	 * name here does not add it to that field.
	 */
	public String getNewConsumableDirName() { return (String) getField(NEW_CONSUMABLE_DIR_NAME); }
	public void setNewConsumableDirName(String value) { setField(NEW_CONSUMABLE_DIR_NAME, value); }

	public String getNotificationUsers() { return (String) getField(NOTIFICATION_USERS); }
	public void setNotificationUsers(String value) { setField(NOTIFICATION_USERS, value); }

	public Boolean getNotifyMaintTechnicians() { return (Boolean) getField(NOTIFY_MAINT_TECHNICIANS); }
	public void setNotifyMaintTechnicians(Boolean value) { setField(NOTIFY_MAINT_TECHNICIANS, value); }

	public String getOverrideGroups() { return (String) getField(OVERRIDE_GROUPS); }
	public void setOverrideGroups(String value) { setField(OVERRIDE_GROUPS, value); }

	public String getPlasmidDataType() { return (String) getField(PLASMID_DATA_TYPE); }
	public void setPlasmidDataType(String value) { setField(PLASMID_DATA_TYPE, value); }

	public String getPlateDesignerPrimaryTypes() { return (String) getField(PLATE_DESIGNER_PRIMARY_TYPES); }
	public void setPlateDesignerPrimaryTypes(String value) { setField(PLATE_DESIGNER_PRIMARY_TYPES, value); }

	/**
	 * If the backing model holds Integer 25, this returns 25. If it holds Long 25L, the cast
	 * throws ClassCastException, because a boxed Long is not an Integer.
	 */
	public Integer getPort() { return (Integer) getField(PORT); }
	public void setPort(Integer value) { setField(PORT, value); }

	/**
	 * The interval is a Long with no unit attached in this class, so readers and writers must
	 * agree on the unit themselves.
	 */
	public Long getPreNotificationInterval() { return (Long) getField(PRE_NOTIFICATION_INTERVAL); }
	public void setPreNotificationInterval(Long value) { setField(PRE_NOTIFICATION_INTERVAL, value); }

	public Boolean getPrintConsumableBarcode() { return (Boolean) getField(PRINT_CONSUMABLE_BARCODE); }
	public void setPrintConsumableBarcode(Boolean value) { setField(PRINT_CONSUMABLE_BARCODE, value); }

	/**
	 * QCMailingList and AdditionalQCMailingList are two independent String fields. Reading one
	 * never merges in the other.
	 */
	public String getQCMailingList() { return (String) getField(QCMAILING_LIST); }
	public void setQCMailingList(String value) { setField(QCMAILING_LIST, value); }

	public Boolean getQuantityTracking() { return (Boolean) getField(QUANTITY_TRACKING); }
	public void setQuantityTracking(Boolean value) { setField(QUANTITY_TRACKING, value); }

	public String getRecordReportAccessGroups() { return (String) getField(RECORD_REPORT_ACCESS_GROUPS); }
	public void setRecordReportAccessGroups(String value) { setField(RECORD_REPORT_ACCESS_GROUPS, value); }

	public String getRecordReportDataTypeList() { return (String) getField(RECORD_REPORT_DATA_TYPE_LIST); }
	public void setRecordReportDataTypeList(String value) { setField(RECORD_REPORT_DATA_TYPE_LIST, value); }

	public Boolean getRecordStorageEvents() { return (Boolean) getField(RECORD_STORAGE_EVENTS); }
	public void setRecordStorageEvents(Boolean value) { setField(RECORD_STORAGE_EVENTS, value); }

	public String getReqPortalManifestFieldNames() { return (String) getField(REQ_PORTAL_MANIFEST_FIELD_NAMES); }
	public void setReqPortalManifestFieldNames(String value) { setField(REQ_PORTAL_MANIFEST_FIELD_NAMES, value); }

	/**
	 * Boolean flag. Unboxing a null result throws, so callers that treat an unset value as off
	 * should test with Boolean.TRUE.equals.
	 */
	public Boolean getRequireESignature() { return (Boolean) getField(REQUIRE_ESIGNATURE); }
	public void setRequireESignature(Boolean value) { setField(REQUIRE_ESIGNATURE, value); }

	public Boolean getRestrictAccessByLocation() { return (Boolean) getField(RESTRICT_ACCESS_BY_LOCATION); }
	public void setRestrictAccessByLocation(Boolean value) { setField(RESTRICT_ACCESS_BY_LOCATION, value); }

	public Boolean getReviewerVisibleRoleType() { return (Boolean) getField(REVIEWER_VISIBLE_ROLE_TYPE); }
	public void setReviewerVisibleRoleType(Boolean value) { setField(REVIEWER_VISIBLE_ROLE_TYPE, value); }

	/**
	 * Returned as the String the backing model holds; the secret key field beside it works the
	 * same way.
	 */
	public String getS3AccessKeyId() { return (String) getField(S_3_ACCESS_KEY_ID); }
	public void setS3AccessKeyId(String value) { setField(S_3_ACCESS_KEY_ID, value); }

	public String getS3SecretAcessKey() { return (String) getField(S_3_SECRET_ACESS_KEY); }
	public void setS3SecretAcessKey(String value) { setField(S_3_SECRET_ACESS_KEY, value); }

	public String getSDMSRootPath() { return (String) getField(SDMSROOT_PATH); }
	public void setSDMSRootPath(String value) { setField(SDMSROOT_PATH, value); }

	/**
	 * SMTPServer, Port and SmtpUsername are separate fields (String, Integer and String). This
	 * class does not combine them, so a caller building a mail connection reads each one.
	 */
	public String getSMTPServer() { return (String) getField(SMTPSERVER); }
	public void setSMTPServer(String value) { setField(SMTPSERVER, value); }

	/**
	 * Returned as a boxed Long. Comparing it with an int count, as in count >
	 * getSaasMaxNumOfSamplesPerTrans(), unboxes it, so an unset field that yields null throws
	 * NullPointerException.
	 */
	public Long getSaasMaxNumOfSamplesPerTrans() { return (Long) getField(SAAS_MAX_NUM_OF_SAMPLES_PER_TRANS); }
	public void setSaasMaxNumOfSamplesPerTrans(Long value) { setField(SAAS_MAX_NUM_OF_SAMPLES_PER_TRANS, value); }

	public Long getSaasMaxSamples() { return (Long) getField(SAAS_MAX_SAMPLES); }
	public void setSaasMaxSamples(Long value) { setField(SAAS_MAX_SAMPLES, value); }

	public Boolean getSaasMode() { return (Boolean) getField(SAAS_MODE); }
	public void setSaasMode(Boolean value) { setField(SAAS_MODE, value); }

	public String getSampleReceivingEmails() { return (String) getField(SAMPLE_RECEIVING_EMAILS); }
	public void setSampleReceivingEmails(String value) { setField(SAMPLE_RECEIVING_EMAILS, value); }

	public String getSampleReceivingUserMenu() { return (String) getField(SAMPLE_RECEIVING_USER_MENU); }
	public void setSampleReceivingUserMenu(String value) { setField(SAMPLE_RECEIVING_USER_MENU, value); }

	/**
	 * Same String handling as ConsumableTypeMaxTemp: any number in the text must be parsed by the
	 * caller before it is compared.
	 */
	public String getSampleTypeMaximumTemperature() { return (String) getField(SAMPLE_TYPE_MAXIMUM_TEMPERATURE); }
	public void setSampleTypeMaximumTemperature(String value) { setField(SAMPLE_TYPE_MAXIMUM_TEMPERATURE, value); }

	public Boolean getSecureSocketLayer() { return (Boolean) getField(SECURE_SOCKET_LAYER); }
	public void setSecureSocketLayer(Boolean value) { setField(SECURE_SOCKET_LAYER, value); }

	public String getSmtpUsername() { return (String) getField(SMTP_USERNAME); }
	public void setSmtpUsername(String value) { setField(SMTP_USERNAME, value); }

	public String getStorageUnitViewerFillByConfig() { return (String) getField(STORAGE_UNIT_VIEWER_FILL_BY_CONFIG); }
	public void setStorageUnitViewerFillByConfig(String value) { setField(STORAGE_UNIT_VIEWER_FILL_BY_CONFIG, value); }

	public String getSystemPassword() { return (String) getField(SYSTEM_PASSWORD); }
	public void setSystemPassword(String value) { setField(SYSTEM_PASSWORD, value); }

	/**
	 * TLSEnabled and TLSRequired are read separately. A caller that needs both must call both
	 * getters, since neither implies the other here.
	 */
	public Boolean getTLSEnabled() { return (Boolean) getField(TLSENABLED); }
	public void setTLSEnabled(Boolean value) { setField(TLSENABLED, value); }

	public Boolean getTLSRequired() { return (Boolean) getField(TLSREQUIRED); }
	public void setTLSRequired(Boolean value) { setField(TLSREQUIRED, value); }

	/**
	 * Held as a String, so callers match on text rather than on a Boolean or an enum.
	 */
	public String getTemperatureEnforcement() { return (String) getField(TEMPERATURE_ENFORCEMENT); }
	public void setTemperatureEnforcement(String value) { setField(TEMPERATURE_ENFORCEMENT, value); }

	public Boolean getUseRequestDefaultLayout() { return (Boolean) getField(USE_REQUEST_DEFAULT_LAYOUT); }
	public void setUseRequestDefaultLayout(Boolean value) { setField(USE_REQUEST_DEFAULT_LAYOUT, value); }

	/**
	 * Read-only like the creator fields. The user comes back as String and the date below as Long.
	 */
	public String getVeloxLastModifiedBy() { return (String) getField(VELOX_LAST_MODIFIED_BY); }
	// No setter for Last Modified By
	public Long getVeloxLastModifiedDate() { return (Long) getField(VELOX_LAST_MODIFIED_DATE); }
	// No setter for Last Modified Date

	public String getVerificationTypes() { return (String) getField(VERIFICATION_TYPES); }
	/**
	 * The whole value is stored as one String through setField.
	 */
	public void setVerificationTypes(String value) { setField(VERIFICATION_TYPES, value); }

	/**
	 * Witness, approver and reviewer visibility are three separate Boolean fields with matching
	 * accessor pairs; none of them reads another.
	 */
	public Boolean getWitnessVisibleRoleType() { return (Boolean) getField(WITNESS_VISIBLE_ROLE_TYPE); }
	public void setWitnessVisibleRoleType(Boolean value) { setField(WITNESS_VISIBLE_ROLE_TYPE, value); }

	/**
	 * Boolean flag read with the same cast as the rest, so an unset field can come back null.
	 */
	public Boolean getWriteQCInputFileToUser() { return (Boolean) getField(WRITE_QCINPUT_FILE_TO_USER); }
	/**
	 * The last setter in the class. Like the others, it forwards the value straight to setField
	 * under its constant.
	 */
	public void setWriteQCInputFileToUser(Boolean value) { setField(WRITE_QCINPUT_FILE_TO_USER, value); }

}
