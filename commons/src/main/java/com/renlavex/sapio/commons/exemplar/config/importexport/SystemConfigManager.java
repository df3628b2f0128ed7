/*
 * Moves system configuration between servers as a zip bundle. Export writes the configuration
 * records as JSON files into a temporary directory, together with a synergy file of data
 * structures, scheduled plugins, optional client pick lists and field ACLs, and a spreadsheet
 * report, then zips the directory. Import unpacks a bundle, or takes a single file, and replays
 * it: it locks other users, ends or waits out their sessions, runs custom initial actions, loads
 * data structures, purges and recreates configuration records parents-first, imports scheduled
 * plugins and runs post actions. It then unlocks users and deletes the temporary files. Per-run
 * state such as visited IDs, source-to-target ID maps, counters and the temp directory lives in
 * instance fields.
 */
package com.renlavex.sapio.commons.exemplar.config.importexport;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.google.common.io.ByteSource;
import com.renlavex.api.access.DataFieldAccess;
import com.renlavex.api.access.DataRecordACL;
import com.renlavex.api.access.DataRecordAccess;
import com.renlavex.api.charts.DashboardDefinition;
import com.renlavex.api.charts.DashboardManager;
import com.renlavex.api.charts.DashboardScope;
import com.renlavex.api.datafielddefinition.EnbFieldSet;
import com.renlavex.api.datafielddefinition.EnbFieldSetInfo;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.DataTypeHierarchy;
import com.renlavex.api.datatype.datatypelayout.DataFormComponent;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayoutComponent;
import com.renlavex.api.datatype.fielddefinition.FieldDefinitionPosition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.eln.notebookexperiment.AccessLevel;
import com.renlavex.api.eln.notebookexperiment.TemplateExperiment;
import com.renlavex.api.eln.notebookexperiment.TemplateExperimentInfo;
import com.renlavex.api.eln.notebookmanager.NotebookExperimentManager;
import com.renlavex.api.homepage.layout.HomepageLayout;
import com.renlavex.api.icon.VeloxIcon;
import com.renlavex.api.icon.VeloxIconInfo;
import com.renlavex.api.icon.VeloxIconManager;
import com.renlavex.api.plugin.Schedule;
import com.renlavex.api.plugin.ScheduledPluginDetail;
import com.renlavex.api.plugin.ServerPluginDescriptor;
import com.renlavex.api.plugin.ServerPluginManager;
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.report.CustomReportManager;
import com.renlavex.api.report.ReportTerm;
import com.renlavex.api.reportbuilder.RbTemplateManager;
import com.renlavex.api.reportbuilder.shared.RbTemplate;
import com.renlavex.api.reportbuilder.shared.RbTemplateInfo;
import com.renlavex.api.rulesengine.VeloxOnSaveRule;
import com.renlavex.api.scripting.ScriptManager;
import com.renlavex.api.scripting.ScriptProject;
import com.renlavex.api.scripting.ScriptProjectData;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.servermanager.EnbPredefinedFieldManager;
import com.renlavex.api.servermanager.PickListConfig;
import com.renlavex.api.servermanager.PickListManager;
import com.renlavex.api.session.SessionInfo;
import com.renlavex.api.session.SessionManager;
import com.renlavex.api.synergy.SynergyData;
import com.renlavex.api.system.SystemPrivilege;
import com.renlavex.api.system.VeloxPrefType;
import com.renlavex.api.theming.SystemTheme;
import com.renlavex.api.user.User;
import com.renlavex.api.user.UserGroup;
import com.renlavex.api.user.UserGroupFunction;
import com.renlavex.api.user.UserGroupManager;
import com.renlavex.api.user.UserInfo;
import com.renlavex.api.user.VeloxUserManager;
import com.renlavex.api.util.ClientCallbackRMI;
import com.renlavex.api.util.ServerException;
import com.renlavex.api.webhook.VeloxWebhook;
import com.renlavex.api.workflow.Workflow;
import com.renlavex.api.workflowmanager.WorkflowManager;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.exemplar.config.importexport.pojo.ConfigRecord;
import com.renlavex.sapio.commons.exemplar.config.importexport.pojo.DataStructure;
import com.renlavex.sapio.commons.exemplar.config.importexport.pojo.FieldAclPojo;
import com.renlavex.sapio.commons.exemplar.config.importexport.pojo.PickListPojo;
import com.renlavex.sapio.commons.exemplar.config.importexport.pojo.ScheduledPluginPojo;
import com.renlavex.sapio.commons.exemplar.config.importexport.pojo.ScheduledPluginPojoList;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.definition.field.FieldDefinitionHelper;
import com.renlavex.sapio.commons.exemplar.eln.enums.ElnBaseDataType;
import com.renlavex.sapio.commons.exemplar.pref.SystemPrefFunctions;
import com.renlavex.sapio.commons.exemplar.recordmodel.attachment.AttachmentData;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.path.RecordModelPath;
import com.renlavex.sapio.commons.exemplar.recordmodel.path.RecordModelPathUtil;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Child;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Children;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Parents;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.RecordModelRelationshipManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelTransactionManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;
import com.renlavex.sapio.commons.string.StringUtil;
import com.renlavex.sapio.commons.utils.excel.ExcelSpreadsheetBuilder;
import com.renlavex.sapio.commons.utils.excel.ExcelSpreadsheetData;
import com.renlavex.sapio.commons.utils.excel.ExcelSpreadsheetUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.utils.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Abstract only so a subclass can name the versioned and permanent action classes to run; export,
 * import and the bundle layout all live here, on top of the server handles ManagerBase provides
 * (dataMgmtServer, dataRecordManager, user, clientCallback, logger).
 */
public abstract class SystemConfigManager extends ManagerBase {

	/**
	 * These three data type names get their own matching rules in createOrUpdateRecord;
	 * ExemplarConfig and ClientConfigurations are also exported first as single records.
	 */
	private static final String DIRECTORY = "Directory";
	private static final String EXEMPLAR_CONFIG = "ExemplarConfig";
	private static final String CLIENT_CONFIGURATIONS = "ClientConfigurations";
	private static final String JSON_EXT = ".json";
	/**
	 * Every paged query fetches this many records; the paging loops stop once a page returns
	 * fewer, so a type with exactly 200 records costs a third, empty query.
	 */
	private static final int PAGE_SIZE = 100;
	/**
	 * Bundle entries that are JSON but not ConfigRecord files; they are listed in
	 * FILES_TO_IGNORE_FOR_RECORD_LOAD so getRecPointers does not parse them as records.
	 */
	private static final String SCHEDULED_PLUGIN_FILE = "scheduled_plugins.json";
	private static final String TEMPLATE_TABLE_COLUMNS_FILE = "template_table_columns.json";
	private static final String DATA_FIELD_GROUP_ACCESS_FILE = "data_fields_group_access.json";
	/**
	 * Used both as the classpath template for the report and as the entry name the filled report
	 * gets in the bundle; it is not .json, so import never reads it as a record.
	 */
	private static final String CONFIGURATION_REPORT = "configuration_report.xlsx";
	/**
	 * Classpath resource imported by commitDataStructureChanges after the data type definitions
	 * are stored.
	 */
	private static final String EMPTY_SYNERGY = "EmptySynergy.ssg";
	private static final String CLIENT_MANAGED_PICKLISTS_FILE = "client_managed_picklists.json";
	/**
	 * Column headers of the user-group-to-button spreadsheet read by
	 * updateUserGroupToobarButtonSettings.
	 */
	private static final String USER_GROUP_BUTTON_HEADER_SELECTED = "Selected";
	private static final String USER_GROUP_BUTTON_HEADER_BUTTON_NAME = "Button Name";
	private static final String USER_GROUP_BUTTON_HEADER_BUTTON_TYPE = "Button Type";
	private static final String USER_GROUP_BUTTON_HEADER_EXPECTED_LAB = "Expected Lab";

	private static final String USER_GROUP_BUTTON_HEADER_CATEGORY_ID = "Category ID";

	private static final String USER_GROUP_BUTTON_HEADER_FUNCTION_ID = "Function ID";

	private static final String FIELD_SELECT = "Select";
	private static final String FIELD_DATA_TYPE_DISPLAY = "DisplayName";
	private static final String FIELD_DATA_TYPE_NAME = "DataTypeName";
	private static final String DATATYPE_NAME = "Data Type Name";
	/**
	 * Column key for field names on the two configuration-field sheets of the generated report.
	 */
	private static final String DATAFIELD_NAME = "Data Field Name";
	/**
	 * Labels that getAccessTypeName returns for access types 0 and 1 when ACL changes are logged.
	 */
	private static final String READ = "Read";
	private static final String WRITE = "Write";

	/**
	 * 30,000 ms; checkForLoggedInUsers polls every 10 seconds, so other users get about three
	 * polling rounds to log out before the import decides.
	 */
	private static final long LOGOUT_WAIT_TIME = TimeUnit.SECONDS.toMillis(30);
	/**
	 * IDs of records already written during export. exportRecords skips any ID found here, so a
	 * parent shared by many children is written once and cycles in the parent graph end. The
	 * config singletons, the root directory and attachments without data are added up front or on
	 * skip; cleanup replaces the set.
	 */
	private Set<Long> visitedRecordIds = new HashSet<>();
	/**
	 * The acting user's root directory, resolved once in the constructor. On import, root config
	 * records map onto it and a parent ID of -1 links to it; on export, a parent equal to it is
	 * written as -1.
	 */
	private RecordModel rootDir;
	private boolean runCustomActions = true;

	/**
	 * When true, sessions still open after the wait are killed without asking anyone.
	 */
	private boolean kickLoggedInUsers = false;

	/**
	 * Record-model managers from the same RecordModelManager; changes made through instMan and
	 * relationshipMan reach the server only when transMan.storeChanges is followed by
	 * dataRecordManager.storeAndCommit.
	 */
	private final RecordModelManager recMan;
	private final RecordModelInstanceManager instMan;
	private final RecordModelRelationshipManager relationshipMan;
	private final RecordModelTransactionManager transMan;

	/**
	 * With both delete flags false, processDeletedDataTypesAndFields only reports how many types
	 * and fields could go.
	 */
	private boolean deleteDataTypes = false;
	private boolean deleteDataFields = false;
	private boolean cleanTemplates = false;
	/**
	 * Only gates info messages sent to the client in displayInfo; errors and logs are unaffected.
	 */
	private boolean shouldDisplay = true;

	/**
	 * Type names never deleted even when deleteDataTypes is on; only consulted in that case.
	 */
	private List<String> excludedDataTypesToDelete = new ArrayList<>();

	/**
	 * Per data type, field names never removed when deleteDataFields is on;
	 * processDeletedDataTypesAndFields inserts an empty list here for every type it checks.
	 */
	private Map<String, List<String>> excludedDataFieldsToDelete = new HashMap<>();

	/**
	 * Maps a record ID from the bundle's source system to the ID the record got here, filled after
	 * each record commits. It resolves a child's parent, and lets a record reached again under a
	 * second parent reuse the record created the first time instead of adding a copy.
	 */
	private Map<Long, Long> sourceIdToRecId = new HashMap<>();

	/**
	 * Source record ID to data type, needed because querySystemForRecord takes the type along with
	 * the translated ID.
	 */
	private Map<Long, String> idToDataType = new HashMap<>();

	// set of data types that we are replacing all the records present in the
	// system with whatever was present in the import (records may be different, some
	// may be added, some may be deleted)
	private Set<String> replaceableDataTypes;

	/**
	 * totalRecCount counts pointers including every nesting level; processedCount rises once per
	 * processed pointer; their ratio drives the progress bar in getProgress.
	 */
	private int totalRecCount = 0;
	private int processedCount = 0;

	/**
	 * Data types of all record files found in the bundle, filled by getRecPointers; only these
	 * types can be purged before the load.
	 */
	private Set<String> loadedDataTypes = new HashSet<>();
	/**
	 * Copy of the export's type-to-replaceable map; a type not mapped to true must have key fields
	 * or exportRecords throws.
	 */
	private Map<String, Boolean> configDataTypeToReplaceable;
	/**
	 * Records of these types are exported with their Attachment children, which carry file bytes.
	 */
	private static final Set<String> DATATYPES_WITH_ATTACHMENT = new HashSet<>(Arrays.asList("WorkQueueButtonConfiguration", "WorkQueueTaskConfiguration", "WorkQueueTabConfiguration"));

	/**
	 * Cache of parent type names per data type for export, so each definition's hierarchy is read
	 * once.
	 */
	private Map<String, List<String>> dataTypeToParentDataTypes = new HashMap<>();

	/**
	 * Directory that contains temp files.
	 */
	private File tempDir;
	/**
	 * Compared by exact file name in getRecPointers, while the import steps find these files by
	 * name suffix.
	 */
	private static final Set<String>  FILES_TO_IGNORE_FOR_RECORD_LOAD = new HashSet<>(Arrays.asList(TEMPLATE_TABLE_COLUMNS_FILE, SCHEDULED_PLUGIN_FILE, CLIENT_MANAGED_PICKLISTS_FILE, DATA_FIELD_GROUP_ACCESS_FILE));
	/**
	 * ELN types that getTypesAndFieldsToDelete never offers for deletion, even when absent from
	 * the synergy file.
	 */
	private static final Set<String> SYSTEM_DATATYPES = new HashSet<>(Arrays.asList("ELNExperiment", "ELNExperimentDetail", "ELNSampleDetail"));

	/**
	 * Resolves the record managers and wraps the user's root directory as a RecordModel; a remote
	 * or server failure there becomes an UnsupportedOperationException, since nothing else can run
	 * without the root.
	 */
	public SystemConfigManager(ExemplarContext exemplarContext) throws Exception {
		// The context is set before any manager or instance is requested from it.
		setExemplarContext(exemplarContext);
		recMan = getInstance(RecordModelManager.class);
		instMan = recMan.getInstanceManager();
		relationshipMan = recMan.getRelationshipManager();
		transMan = recMan.getTransactionManager();
		try {
			rootDir = instMan.addExistingRecord(user.getRootDirectory());
		} catch (RemoteException | ServerException e) {
			//not much we can do, something major went wrong if this is thrown
			throw new UnsupportedOperationException("Failed to get a root data record.", e);
		}
	}

	/**
	 * Set whether to run {@link CustomConfigAction} for the import. Default is true.
	 * 
	 * @param runCustomActions
	 */
	public void setRunCustomActions(boolean runCustomActions) {
		this.runCustomActions = runCustomActions;
	}

	public void setDeleteDataTypes(boolean deleteDataTypes) {
		this.deleteDataTypes = deleteDataTypes;
	}

	public void setDeleteDataFields(boolean deleteDataFields) {
		this.deleteDataFields = deleteDataFields;
	}

	public void setCleanTemplates(boolean cleanTemplates) {
		this.cleanTemplates = cleanTemplates;
	}

	public boolean shouldDisplay() {
		return shouldDisplay;
	}

	public void setShouldDisplay(boolean shouldDisplay) {
		this.shouldDisplay = shouldDisplay;
	}

	public void setKickLoggedInUsers(boolean kickLoggedInUsers) {
		this.kickLoggedInUsers = kickLoggedInUsers;
	}

	/**
	 * Imports the configurations contained in the given file
	 * 
	 * @param fileName
	 * @param configFile
	 * 
	 * @throws Throwable
	 */
	public void importConfigurations(String fileName, byte[] configFile) throws Throwable {
		// lock all users
		List<String> lockedUsers = lockAllUsers();
		// lockAllUsers runs before the try because it already unlocks what it locked if it fails;
		// from here on the finally block unlocks and deletes temp files whatever happens.
		try {

			// Check if there are any other logged in users
			boolean allClear = checkForLoggedInUsers();
			// Users are unlocked here and again in finally; the second pass changes nothing
			// because unlockUsers only unlocks accounts that are still locked.
			if (!allClear) {
				unlockUsers(lockedUsers);
				return;
			}
			Collection<File> files = getFiles(fileName, configFile);
			if (runCustomActions) {
				runCustomImportInitialActions();
			}
			// Data structures are loaded first because the records created next need their types
			// and fields to exist; the arguments are starting points of the progress bar in
			// percent.
			importDataStructures(files, 10.0);
			importConfigurationData(files, 20.0);
			importOtherSettings(files, 60.0);
			if (runCustomActions) {
				runCustomImportPostActions();
			}
			updateStatus("Done", 100.0);
			// The success message names the number of pointers counted, including those reached
			// through several parents.
			if (totalRecCount > 0) {
				displayInfo("Succesfully created / updated " + totalRecCount + " configuration records");
			}
		} catch (Throwable t) {
			// Rethrown unchanged; the finally block still runs.
			throw t;
		} finally {
			// unlock users locked at beginning of process
			try {
				// An unlock failure is reported but not rethrown, so cleanup still runs and an
				// earlier exception is not replaced.
				unlockUsers(lockedUsers);
			} catch (Throwable t) {
				displayError("Failed to unlock users.", t);
			}
			cleanup();
		}
	}

	/**
	 * @param fileName  the name of the uploaded file (or bundle file)
	 * @param fileBytes actual bytes of the uploaded file(or bundle file)
	 * @return a collection containing all of the files contained in the
	 *         bundle/actual file
	 * @throws Throwable
	 */
	protected Collection<File> getFiles(String fileName, byte[] fileBytes) throws Throwable {
		// parseFileName drops any directory part, so "C:\\in\\cfg.bundle" becomes "cfg.bundle",
		// which ends with "bundle" and is unzipped; "cfg.json" is instead written as the only temp
		// file.
		Collection<File> files = null;
		String parsedFileName = parseFileName(fileName);
		if (parsedFileName.endsWith("bundle")) {
			updateStatus("Extracting bundle contents ...", 5.0);
			files = unzipFiles(fileBytes);
			displayInfo("Contents successfully extracted");
		} else {
			updateStatus("Loading configuration file: " + parsedFileName, 5.0);
			files = new ArrayList<>(Arrays.asList(addFileToTemp(parsedFileName, fileBytes)));
		}
		return files;
	}

	/**
	 * Versioned actions newer than the stored version run first, in version order, then every
	 * permanent initial action in run order; each action's messages go to the user.
	 */
	protected void runCustomImportInitialActions() throws Throwable {
		List<CustomConfigAction> actions = getCustomActionInstances();
		for (CustomConfigAction action : actions) {
			displayResults(action.runInitialActions());
		}
		List<CustomConfigPermanentAction> permanentActions = getPermanentActionInstances(true);
		for (CustomConfigPermanentAction action : permanentActions) {
			// The result of run() goes through Arrays.asList so it passes the same blank filter as
			// the versioned actions' lists.
			displayResults(Arrays.asList(action.run()));
		}
	}

	/**
	 * A null list counts as empty and blank messages are dropped.
	 */
	private void displayResults(List<String> results) throws Exception {
		for (String result : (results == null ? new ArrayList<String>() : results)) {
			if (StringUtils.isNotBlank(result)) {
				displayInfo(result);
			}
		}
	}

	/**
	 * The highest version is saved only after every versioned post action returns; if one throws,
	 * nothing is saved and the same actions run again on the next import.
	 */
	protected void runCustomImportPostActions() throws Throwable {
		List<CustomConfigAction> actions = getCustomActionInstances();
		for (CustomConfigAction action : actions) {
			displayResults(action.runPostActions());
		}
		saveCustomActionMaxVersion(actions);
		List<CustomConfigPermanentAction> permanentActions = getPermanentActionInstances(false);
		for (CustomConfigPermanentAction action : permanentActions) {
			displayResults(Arrays.asList(action.run()));
		}
	}

	/**
	 * Stores the largest version among the actions run this time, under a preference keyed by the
	 * concrete subclass name. For versions 1.0, 1.2 and 1.1 it stores 1.2; with no actions the
	 * stored version stays as it was.
	 */
	protected void saveCustomActionMaxVersion(List<CustomConfigAction> actions) throws Throwable {
		Optional<CustomConfigAction> max = actions.stream().max(new Comparator<CustomConfigAction>() {

			@Override
			public int compare(CustomConfigAction o1, CustomConfigAction o2) {
				return Double.compare(o1.getVersion(), o2.getVersion());
			}
		});
		if (max.isPresent()) {
			SystemPreference.GENERIC.setPreference(getClass().getName(), new Double(max.get().getVersion()), exemplarContext);
		}
	}

	/**
	 * Classes must have an accessible no-argument constructor, since instances are made with
	 * newInstance; null or empty means no actions.
	 */
	public abstract Collection<Class<? extends CustomConfigPermanentAction>> getPermanentInitialActions() throws Throwable;

	public abstract Collection<Class<? extends CustomConfigPermanentAction>> getPermanentPostActions() throws Throwable;

	/**
	 * Permanent actions are not version-filtered: every one returned runs on every import, sorted
	 * by getRunOrder ascending.
	 */
	private List<CustomConfigPermanentAction> getPermanentActionInstances(boolean initialActions) throws Throwable {
		Collection<Class<? extends CustomConfigPermanentAction>> actionClasses = initialActions ? getPermanentInitialActions() : getPermanentPostActions();
		if (actionClasses == null || actionClasses.isEmpty()) {
			return new ArrayList<>();
		}
		List<CustomConfigPermanentAction> actions = new ArrayList<>(actionClasses.size());
		for (Class<? extends CustomConfigPermanentAction> actionClass : actionClasses) {
			CustomConfigPermanentAction action = actionClass.newInstance();
			action.setContext(exemplarContext);
			actions.add(action);
		}
		actions.sort(Comparator.comparingInt(CustomConfigPermanentAction::getRunOrder));
		return actions;
	}

	public abstract Collection<Class<? extends CustomConfigAction>> getCustomActions() throws Throwable;

	/**
	 * Instantiates every class but keeps only actions whose version is above the stored one,
	 * sorted ascending. With a stored 2.0 and actions at 1.5, 2.0 and 2.5, only 2.5 runs; equal
	 * versions are skipped.
	 */
	private List<CustomConfigAction> getCustomActionInstances() throws Throwable {
		// this returns the list of classes
		Collection<Class<? extends CustomConfigAction>> customActionClasses = getCustomActions();
		if (customActionClasses == null || customActionClasses.isEmpty()) {
			return new ArrayList<>();
		}
		// -1 when the preference is unset, so on a first import any action with a version above -1
		// runs.
		double currentVersion = getCustomConfigVersion();
		List<CustomConfigAction> actions = new ArrayList<>(customActionClasses.size());
		for (Class<? extends CustomConfigAction> taskClass : customActionClasses) {
			CustomConfigAction action = taskClass.newInstance();
			// we only are creating instances of code changes that are higher than our
			// previous version as those custom tasks have been applied in the past
			if (action.getVersion() > currentVersion) {
				action.setContext(exemplarContext);
				actions.add(action);
			}
		}
		if (!actions.isEmpty()) {
			Collections.sort(actions, new Comparator<CustomConfigAction>() {

				@Override
				public int compare(CustomConfigAction o1, CustomConfigAction o2) {
					return Double.compare(o1.getVersion(), o2.getVersion());
				}
			});
		}
		return actions;
	}

	/**
	 * Read from the same preference and key that saveCustomActionMaxVersion writes, so each
	 * subclass keeps its own version.
	 */
	protected double getCustomConfigVersion() throws Exception {
		Number customConfigVersion = SystemPreference.GENERIC.getPreference(getClass().getName(), Number.class, exemplarContext);
		return customConfigVersion == null ? -1 : customConfigVersion.doubleValue();
	}

	/**
	 * @return true if all users are logged out or the user who started the
	 *         configuration import(if admin) intends to log them out
	 * @throws Throwable
	 */
	private boolean checkForLoggedInUsers() throws Throwable {
		// Reads the acting user's own UserInfo and tests SYSADMIN; a null at any step of the
		// Optional chain yields false. Only an administrator is offered the log-out dialog.
		boolean isSysAdmin = Optional.of(dataMgmtServer.getVeloxUserManager(user)).map(IterableUtil.throwingFunctionWrapper(manager -> manager.getUserInfo(user, user.getUsername()))).map(UserInfo::getSystemPrivileges)
				.map(priv -> priv.hasPrivilege(SystemPrivilege.SYSADMIN)).orElse(false);
		// Polls every 10 seconds until no other session remains or LOGOUT_WAIT_TIME has passed; an
		// aborted client callback ends the wait with false.
		long startTime = System.currentTimeMillis();
		List<String> loggedInUsers = getLoggedInUsers();
		// fail out the import if users do not log out in expected user time
		while (!loggedInUsers.isEmpty() && System.currentTimeMillis() - startTime < LOGOUT_WAIT_TIME) {
			// check to make sure user did not cancel dialog while waiting for
			// users to log out on their own
			if (clientCallback != null && clientCallback.isAborted()) {
				return false;
			}
			displayInfo("Waiting for following users to log out: " + StringUtils.join(loggedInUsers, ", "));
			Thread.sleep(TimeUnit.SECONDS.toMillis(10));
			loggedInUsers = getLoggedInUsers();
		}
		// if there are still users logged in the import failed
		if (!loggedInUsers.isEmpty()) {
			// Checked in order: kickLoggedInUsers ends sessions without asking, an administrator
			// with a client is asked, and otherwise the import stops with an error.
			if (kickLoggedInUsers) {
				logOutUsers(loggedInUsers);
			} else if (isSysAdmin && clientCallback != null && clientCallback.showYesNoDialog("Log Out Users?", "Following users are still logged in: " + StringUtils.join(loggedInUsers, ", ")
					+ "\n\nWould you like to log them out?", true)) {
				logOutUsers(loggedInUsers);
			} else {
				displayError("Configuration upload failed! Following users are still logged in: " + StringUtils.join(loggedInUsers, ", "));
				return false;
			}
		}
		return true;
	}

	/**
	 * Ends sessions by user name through SessionManager.killSession, acting as the importing user,
	 * with one message per name.
	 */
	private void logOutUsers(List<String> loggedInUsers) throws Throwable {
		displayInfo("Following users will be logged out: " + StringUtils.join(loggedInUsers, ", "));
		dataMgmtServer.getVeloxUserManager(user);
		SessionManager sessionManager = dataMgmtServer.getSessionManager();
		for (String loggedInUser : loggedInUsers) {
			sessionManager.killSession(user, loggedInUser);
			displayInfo("User " + loggedInUser + " has been logged out.");
		}
	}

	/**
	 * One entry per open session, so a user with two sessions appears twice; the acting user's
	 * sessions are filtered out. getUsername is wrapped because the lambda cannot throw checked
	 * exceptions.
	 */
	private List<String> getLoggedInUsers() throws Throwable {
		return dataMgmtServer.getSessionManager().getSessionInfoList(user).stream().map(SessionInfo::getUserName).filter(x -> {
			try {
				return !x.equals(user.getUsername());
			} catch (Throwable t) {
				throw new RuntimeException(t);
			}
		}).collect(Collectors.toList());
	}

	/**
	 * Unlocks all users locked due to config import
	 * 
	 * @param lockedUsers
	 * @throws Throwable
	 */
	private void unlockUsers(List<String> lockedUsers) throws Throwable {
		// Only touches the names this run locked, and skips accounts already unlocked.
		displayInfo("Unlocking all users locked during import");
		VeloxUserManager userMan = dataMgmtServer.getVeloxUserManager(user);
		for (String username : lockedUsers) {
			// The loop variable shadows the field; this.user is the acting user that performs the
			// unlock.
			User user = userMan.getUser(this.user, username);
			if (user.isAccountLocked()) {
				user.unlockAccount(this.user);
			}
		}
	}

	/**
	 * Locks all users except the user currently using the plugin
	 * 
	 * @return
	 * @throws Throwable
	 */
	private List<String> lockAllUsers() throws Throwable {
		// Skips the acting user and accounts already locked, so users locked before the import are
		// not in the list and stay locked afterwards.
		displayInfo("Locking all users to avoid interruptions");
		VeloxUserManager userMan = dataMgmtServer.getVeloxUserManager(user);
		List<String> lockedUsers = new ArrayList<>();
		try {
			for (User user : userMan.getUserList(this.user)) {
				// make sure we dont lock the user we use for this task
				if (!user.getUsername().equals(this.user.getUsername()) && !user.isAccountLocked()) {
					user.lockAccount(this.user);
					lockedUsers.add(user.getUsername());
				}
			}
		} catch (Throwable t) {
			try {
				unlockUsers(lockedUsers);
			} catch (Throwable u) {
				t.addSuppressed(u);
			}
			throw t;
		}
		return lockedUsers;
	}

	/**
	 * Retrieves all data structures (data types, fields, etc) from the imported
	 * data and moves any unimported matching data structures from the system.
	 * 
	 * 
	 * @param files         all files included in the import
	 * @param progressStart a double indicating the status of the progress bar (0.0
	 *                      to 100.0)
	 * 
	 * @throws Throwable
	 */
	private void importDataStructures(Collection<File> files, double progressStart) throws Throwable {
		// Each step looks for its file by name and takes the first match; a bundle without a given
		// file skips that step. Structure changes are committed once at the end.
		File synergyFile = getSynergyFile(files);
		if (synergyFile != null) {
			updateStatus("Loading synergy ...", progressStart);
			loadSynergy(synergyFile);
			cleanupDataStructures();
			// Runs after loading and cleanup so the system's types can be compared against the
			// types in the synergy file.
			processDeletedDataTypesAndFields(synergyFile);
			displayInfo("Synergy with configuration data structures successfully loaded");
		}
		File clientManagedPickListFile = files.stream().filter(x -> x.getName().endsWith(CLIENT_MANAGED_PICKLISTS_FILE)).findFirst().orElse(null);
		if (clientManagedPickListFile != null) {
			updateMessage("Importing client managed pick lists ...");
			importClientManagedPicklists(clientManagedPickListFile);
			displayInfo("Completed importing client managed pick lists.");
		}
		// Matched by substring of the name rather than suffix, so any extension is accepted; the
		// file is read as a spreadsheet.
		File userGroupToButtonMappingFile = files.stream().filter(x -> x.getName().contains("user_group_to_button_mapping")).findFirst().orElse(null);
		if (userGroupToButtonMappingFile != null) {
			updateMessage("Importing user group to button settings ...");
			updateUserGroupToobarButtonSettings(userGroupToButtonMappingFile);
			displayInfo("Completed importing user group to button settings.");
		}
		File fieldAccessFile = files.stream().filter(x -> x.getName().endsWith(DATA_FIELD_GROUP_ACCESS_FILE)).findFirst().orElse(null);
		if (fieldAccessFile != null) {
			updateMessage("Importing field access settings by group ...");
			updateFieldsGroupAccess(fieldAccessFile);
			displayInfo("Completed importing field access settings by group.");
		}
		commitDataStructureChanges();
	}

	/**
	 * First .ssg file found, or null when the bundle has none, in which case structures are not
	 * loaded or compared.
	 */
	protected File getSynergyFile(Collection<File> files) {
		return files.stream().filter(x -> x.getName().endsWith(".ssg")).findFirst().orElse(null);
	}

	/**
	 * Reads a JSON array of pick list names and descriptions. A name that already exists is left
	 * as it is, not updated; others are created from name and description.
	 */
	private void importClientManagedPicklists(File clientManagedPickListFile) throws Throwable {
		ObjectMapper mapper = new ObjectMapper();

		CollectionType collectionType = mapper.getTypeFactory().constructCollectionType(List.class, PickListPojo.class);
		List<PickListPojo> pickListPojos = mapper.readValue(clientManagedPickListFile, collectionType);
		PickListManager pickListManager = dataMgmtServer.getPickListManager(user);
		Set<String> existingPickLists = pickListManager.getPickListConfigList().stream().map(PickListConfig::getPickListName).collect(Collectors.toSet());
		for (PickListPojo pickListPojo : pickListPojos) {
			if (existingPickLists.contains(pickListPojo.getName())) {
				displayInfo("Client managed picklist '" + pickListPojo.getName() + "' already exists. Skipping.");
			} else {
				PickListConfig pickList = new PickListConfig(pickListPojo.getName(), pickListPojo.getDescription());
				pickListManager.storePickListConfig(user, pickList);
				displayInfo("Added a client managed picklist: " + pickList.getPickListName());
			}
		}

	}

	/**
	 * Imports additional configuration settings
	 * 
	 * @param files
	 * @param progressStart
	 * @throws Throwable
	 */
	private void importOtherSettings(Collection<File> files, double progressStart) throws Throwable {
		// Only scheduled plugins are handled here; the file is optional.
		File scheduledPluginFile = files.stream().filter(x -> x.getName().endsWith(SCHEDULED_PLUGIN_FILE)).findFirst().orElse(null);
		if (scheduledPluginFile != null) {
			updateStatus("Importing scheduled plugins ...", progressStart);
			importScheduledPlugins(scheduledPluginFile);
			displayInfo("Completed importing scheduled plugins.");
		}
	}

	/**
	 * Imports all of the configuration data records
	 * 
	 * @param files
	 * @param progressStart
	 * @throws Throwable
	 */
	private void importConfigurationData(Collection<File> files, double progressStart) throws Throwable {
		// Builds the record tree, counts it, purges replaceable types, then creates or updates
		// records from each root down. With progressStart 20, records move the bar from 60 to 100.
		updateStatus("Loading configurations: identifying hierarchies", progressStart);
		List<RecordPointer> recPointers = getRecPointers(files);
		updateTotalRecCount(recPointers);
		displayInfo("Found " + totalRecCount + " records to create / update");
		updateStatus("Deleting previous configurations ...", progressStart + 10.0);
		// Replaceability comes from this system's data type definitions as they stand after the
		// synergy load, not from the bundle.
		replaceableDataTypes = new HashSet<>(getReplaceableDataTypesForImport());
		// A type is purged only if it is both replaceable and present in the bundle; replaceable
		// types missing from the bundle keep their records.
		for (String dataType : loadedDataTypes) {
			if (replaceableDataTypes.contains(dataType) && loadedDataTypes.contains(dataType)) {
				int retrievedCount = 0;
				int page = 0;
				int totalCount = 0;
				// Always reads page 0 because the previous batch was deleted; 250 records come
				// back as 100, 100 and 50, and the short page ends the loop with totalCount 250.
				// The page counter only feeds the message.
				do {
					updateMessage("Deleting previous configurations: " + dataType + " page " + page++);
					Collection<RecordModel> records = getRecords(dataType, 0);
					retrievedCount = records.size();
					// note the page doesnt need to be incremented, since the total count is
					// reduced
					totalCount += retrievedCount;
					for (RecordModel record : records) {
						record.delete();
					}
					// Each batch is pushed and committed before the next query so the deleted
					// records no longer come back.
					transMan.storeChanges();
					dataRecordManager.storeAndCommit("Deleted records prior to loading in records from a stored bundle.", getClientCallbackRMI(), user);
				} while (retrievedCount >= PAGE_SIZE);
				if (totalCount > 0) {
					displayInfo("Deleted " + totalCount + " " + dataType + " records");
				}
			}
		}
		updateStatus("Loading configurations: creating / updating records", progressStart + 40.0);
		// Each root call recurses through its children, so parents are committed before the
		// children that link to them.
		for (RecordPointer pointer : recPointers) {
			processPointer(pointer, null, progressStart + 40.0, 40.0);
		}
	}

	/**
	 * Each sheet describes one group: cell (0,0) holds the group name, unknown names are skipped,
	 * and the table headers sit in row 2. A function is granted only when its Selected cell
	 * contains an X in any case, so "x" grants and "Yes" does not.
	 */
	private void updateUserGroupToobarButtonSettings(File userGroupToButtonMappingFile) throws Throwable {
		byte[] fileBytes = Files.readAllBytes(userGroupToButtonMappingFile.toPath());
		List<ExcelSpreadsheetData> spreadSheetDataPages = ExcelSpreadsheetUtil.readSpreadsheet(fileBytes);
		// Collectors.toMap throws on duplicate group names.
		Map<String, UserGroup> nameToGroup = dataMgmtServer.getUserGroupManager(user).getUserGroupList(user).stream().collect(Collectors.toMap(IterableUtil.throwingFunctionWrapper(x -> x.getGroupName()), x -> x));
		for (ExcelSpreadsheetData spreadsheetData : spreadSheetDataPages) {
			// value at 0,0 is assumed to be the value of the group name
			String groupName = (String) spreadsheetData.getValueAt(0, 0);
			UserGroup group = nameToGroup.get(groupName);
			if (group == null) {
				continue;
			}
			// headers are in row 2 for this tables
			List<Map<String, Object>> table = spreadsheetData.getTable(2);
			Map<String, Boolean> functionToAccess = new HashMap<>();
			for (Map<String, Object> row : table) {
				String selectedValue = (String) row.get(USER_GROUP_BUTTON_HEADER_SELECTED);
				boolean isSelected = StringUtils.isNotBlank(selectedValue) && selectedValue.toUpperCase().contains("X");
				String functionId = (String) row.get(USER_GROUP_BUTTON_HEADER_FUNCTION_ID);
				String category = (String) row.get(USER_GROUP_BUTTON_HEADER_CATEGORY_ID);
				// Function ID and category are joined into one key so the same function ID under
				// different categories stays distinct.
				functionToAccess.put(generateKey(functionId, category), isSelected);
			}

			List<UserGroupFunction> functions = group.getFunctionList();
			Set<String> processedFunctions = new HashSet<>();
			for (UserGroupFunction function : functions) {
				String key = generateKey(function.getFunctionId(), function.getCategoryId());
				// A function the group already has but the sheet does not list loses access,
				// because a missing key reads as false.
				function.setAccess(Boolean.TRUE.equals(functionToAccess.get(key)));
				processedFunctions.add(key);
			}
			// Rows naming functions the group lacks become new functions carrying the row's
			// selection.
			for (String functionKey : functionToAccess.keySet()) {
				if (processedFunctions.contains(functionKey)) {
					continue;
				} else {
					List<String> functionVals = deconstructKey(functionKey);
					String functionId = functionVals.get(0);
					String category = functionVals.get(1);
					boolean isSelected = functionToAccess.get(functionKey);
					UserGroupFunction function = new UserGroupFunction(group.getGroupId(), category, functionId, isSelected);
					functions.add(function);
				}
			}
			// The whole function list is written back and committed per group.
			group.setUserGroupFunctionList(user, functions);
			dataMgmtServer.getUserGroupManager(user).commitChanges(group, user);
		}

	}

	/**
	 * The JSON maps group name to data type to field to a pair of 0/1 flags. Groups and types
	 * absent from the file, or unknown here, keep their settings. For each listed type, listed
	 * non-system fields take the file's flags and the remaining non-system fields get both flags
	 * set.
	 */
	private void updateFieldsGroupAccess(File fieldGroupAccessFile) throws Exception {
		UserGroupManager groupManager = dataMgmtServer.getUserGroupManager(user);
		byte[] fileBytes = Files.readAllBytes(fieldGroupAccessFile.toPath());
		FieldAclPojo pojo = new ObjectMapper().readValue(fileBytes, FieldAclPojo.class);
		// tryOrThrow lets getDataTypeName, which throws a checked exception, serve as a key
		// mapper; duplicate names would make toMap throw.
		Map<String, DataTypeDefinition> nameToDataTypeDef = dataMgmtServer.getDataTypeManager(user).getDataTypeDefinitionList().stream().collect(Collectors.toMap(x -> tryOrThrow(x::getDataTypeName), x -> x));
		for (UserGroup userGroup : groupManager.getUserGroupList(user)) {
			Map<String, Map<String, Integer[]>> dataTypeToAcl = pojo.getGroupAclMap().get(userGroup.getGroupName());
			if (dataTypeToAcl == null) {
				continue;
			}
			for (String dataType : dataTypeToAcl.keySet()) {
				DataTypeDefinition dataTypeDef = nameToDataTypeDef.get(dataType);
				if (dataTypeDef == null) {
					continue;
				}
				Set<String> dataFields = dataTypeDef.getVeloxFieldDefinitionMap(user).entrySet().stream().filter(defPair -> !defPair.getValue().isSystemField()).map(defPair -> defPair.getKey())
						.collect(Collectors.toSet());
				List<DataFieldAccess> accessList = new ArrayList<>();
				for (Map.Entry<String, Integer[]> fieldAccess : dataTypeToAcl.get(dataType).entrySet()) {
					String fieldName = fieldAccess.getKey();
					// remove both tests existence and takes the field out, so what remains
					// afterwards is exactly the non-system fields the file did not list; system
					// fields and unknown names are skipped.
					boolean fieldExists = dataFields.remove(fieldName);
					if (!fieldExists) {
						continue;
					}
					DataFieldAccess accessDef = new DataFieldAccess(userGroup.getGroupId(), dataType, fieldName);
					// Index 0 and 1 of the array feed access 0 and 1: [1,0] gives true then false,
					// [1] gives true then false, and a null array gives false for both.
					accessDef.setAccess(0, getTrueFalseFromArrayNumValue(fieldAccess.getValue(), 0));
					accessDef.setAccess(1, getTrueFalseFromArrayNumValue(fieldAccess.getValue(), 1));
					accessList.add(accessDef);
				}
				// if field was not in the import for all of the groups, assume we want them to
				// have read and write access to this field
				for (String remainingField : dataFields) {
					DataFieldAccess accessDef = new DataFieldAccess(userGroup.getGroupId(), dataType, remainingField);
					accessDef.setAccess(0, true);
					accessDef.setAccess(1, true);
					accessList.add(accessDef);
				}
				// Stored per data type; the group is committed once after all its types.
				groupManager.storeDataFieldAccess(userGroup, dataType, accessList, user);
			}
			groupManager.commitChanges(userGroup, user);
		}

	}

	/**
	 * Turns checked exceptions into RuntimeException so Callable-style method references fit in
	 * stream collectors.
	 */
	private static <V> V tryOrThrow(Callable<V> callable) {
		try {
			return callable.call();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * True only when the position exists and holds exactly 1; a null array, a negative or
	 * out-of-range position, a null element, or a value such as 2 gives false.
	 */
	private boolean getTrueFalseFromArrayNumValue(Integer[] array, int pos) {
		if (array == null) {
			return false;
		}
		if (array.length <= pos) {
			return false;
		}
		if (pos < 0) {
			return false;
		}
		if (array[pos] == null) {
			return false;
		}
		return array[pos].equals(1);
	}

	/**
	 * Stores the edited definitions, then imports the empty synergy resource in overwrite mode to
	 * finish the commit, as the next comment says.
	 */
	private void commitDataStructureChanges() throws Exception {
		dataMgmtServer.getDataTypeManager(user).storeDataTypeDefinitions(user);
		// load synergy with no data structures in it to complete commit, for whatever
		// reason if
		// calling store on a data type definition or field definition is not enough
		byte[] synergyBytes = getResource(EMPTY_SYNERGY);
		com.renlavex.api.synergy.SynergyData synergyData = dataMgmtServer.getSystemManager(user).createSynergyData(user);
		synergyData.read(user, synergyBytes, EMPTY_SYNERGY, getClientCallbackRMI());
		synergyData.setOverwriteMode(true);
		synergyData.importSynergyData(user, getClientCallbackRMI(), true);
	}

	/**
	 * With a delete flag off, only counts are shown. With it on, types are deleted unless
	 * excluded, and fields are removed per type unless excluded, followed by one store of all
	 * definitions.
	 */
	private void processDeletedDataTypesAndFields(File synergyFile) throws Throwable {
		Pair<List<DataTypeDefinition>, Multimap<DataTypeDefinition, VeloxFieldDefinition<?>>> typesAndFieldsToDelete = getTypesAndFieldsToDelete(synergyFile);
		List<DataTypeDefinition> dataTypesToDelete = typesAndFieldsToDelete.getLeft();
		Multimap<DataTypeDefinition, VeloxFieldDefinition<?>> fieldsToDelete = typesAndFieldsToDelete.getRight();
		if (!dataTypesToDelete.isEmpty()) {
			if (deleteDataTypes) {
				for (DataTypeDefinition dataTypeDef : dataTypesToDelete) {
					String dataTypeName = dataTypeDef.getDataTypeName();
					if (!excludedDataTypesToDelete.contains(dataTypeName)) {
						dataMgmtServer.getDataTypeManager(user).deleteDataTypeDefinition(user, dataTypeDef);
						displayInfo("Deleted data type: " + dataTypeName);
					}
				}
			} else {
				displayInfo("Found " + dataTypesToDelete.size() + "data types that can be deleted.");
			}
		}
		if (!fieldsToDelete.isEmpty()) {
			if (deleteDataFields) {
				for (DataTypeDefinition dataTypeDef : fieldsToDelete.keySet()) {
					// computeIfAbsent leaves an empty list in the shared map for each type
					// checked, visible afterwards through getExcludedDataFieldsToDelete.
					List<String> excludedDataFieldsForDataType = excludedDataFieldsToDelete.computeIfAbsent(dataTypeDef.getDataTypeName(), (k) -> new ArrayList<>());
					for (VeloxFieldDefinition<?> field : fieldsToDelete.get(dataTypeDef)) {
						if (!excludedDataFieldsForDataType.contains(field.getDataFieldName())) {
							displayInfo("Removing field " + dataTypeDef.getDataTypeName() + "." + field.getDataFieldName());
							dataTypeDef.removeVeloxFieldDefinition(field.getDataFieldName(), user);
						}
					}
				}
				dataMgmtServer.getDataTypeManager(user).storeDataTypeDefinitions(user);
				displayInfo("Finished removing all extra fields.");
			} else {
				displayInfo("Found " + fieldsToDelete.values().size() + " fields that may be deleted.");
			}
		}

	}

	/**
	 * Compares this system with the synergy file: a type missing from the file is a deletion
	 * candidate, and for shared types each field missing from the file is one. A file with no
	 * types yields nothing to delete, and ELN types in SYSTEM_DATATYPES are never listed.
	 */
	protected Pair<List<DataTypeDefinition>, Multimap<DataTypeDefinition, VeloxFieldDefinition<?>>> getTypesAndFieldsToDelete(File synergyFile) throws IOException, ServerException {
		SynergyData synergyData = getSynergyData(synergyFile);
		List<DataTypeDefinition> synergyDataTypes = synergyData.getDataTypeDefinitionList();
		if (synergyDataTypes == null || synergyDataTypes.isEmpty()) {
			return Pair.of(new ArrayList<>(), HashMultimap.create());
		}
		// toMap throws if the file holds two types with the same name.
		Map<String, DataTypeDefinition> dataTypeNameToDef = synergyData.getDataTypeDefinitionList().stream()
				.collect(Collectors.toMap(IterableUtil.throwingFunctionWrapper(DataTypeDefinition::getDataTypeName), x -> x));
		Multimap<DataTypeDefinition, VeloxFieldDefinition<?>> fieldsToDelete = HashMultimap.create();
		List<DataTypeDefinition> dataTypesToDelete = new ArrayList<>();
		for (DataTypeDefinition systemDataType : dataMgmtServer.getDataTypeManager(user).getDataTypeDefinitionList()) {
			if (SYSTEM_DATATYPES.contains(systemDataType.getDataTypeName())) {
				continue;
			}
			if (!dataTypeNameToDef.containsKey(systemDataType.getDataTypeName())) {
				dataTypesToDelete.add(systemDataType);
				displayInfo("Following data type is not part of the import and can be deleted: " + systemDataType.getDataTypeName());
			} else {
				DataTypeDefinition synergyDataType = dataTypeNameToDef.get(systemDataType.getDataTypeName());
				Set<String> synergyFields = synergyDataType.getVeloxFieldDefinitionMap(user).values().stream().map(x -> x.getDataFieldName()).collect(Collectors.toSet());
				for (VeloxFieldDefinition<?> systemField : systemDataType.getVeloxFieldDefinitionMap(user).values()) {
					String fieldName = systemField.getDataFieldName();
					// Substring match, so any field whose name contains one of these markers is
					// kept, as are system fields.
					if (fieldName.contains("RelatedRecord") || fieldName.contains("MultiParentLink") || fieldName.contains("RelatedNotebookExperiment") || fieldName.contains("RelatedChild")
							|| fieldName.contains("RelatedParent") || systemField.isSystemField()) {

					} else if (!synergyFields.contains(systemField.getDataFieldName())) {
						// if the field isnt system and its not in the synergy, mark it as potential
						// delete
						systemField.setVisible(false);
						fieldsToDelete.put(systemDataType, systemField);
						displayInfo("Following field is safe to delete: " + systemField.getDataTypeName() + "." + systemField.getDataFieldName());
					}
				}
			}
		}
		return Pair.of(dataTypesToDelete, fieldsToDelete);
	}

	/**
	 * Reads the file into a new server-side SynergyData; an import reads the same file twice, once
	 * to load and once to compare.
	 */
	protected SynergyData getSynergyData(File synergyFile) throws IOException, ServerException {
		byte[] synergyBytes = Files.readAllBytes(synergyFile.toPath());
		com.renlavex.api.synergy.SynergyData synergyData = dataMgmtServer.getSystemManager(user).createSynergyData(user);
		synergyData.read(user, synergyBytes, synergyFile.getName(), getClientCallbackRMI());
		return synergyData;
	}

	// other cleanup for data structures that may be needed.
	private void cleanupDataStructures() throws Throwable {
		cleanupUserSearches();
		cleanupDataTypes();
		if (cleanTemplates) {
			cleanupNotebookTemplates();
		}
	}

	/**
	 * helper to reset data type layout component sizes.
	 * 
	 * @throws Throwable
	 */
	private void cleanupDataTypes() throws Throwable {
		DataTypeManager dataTypeMan = dataMgmtServer.getDataTypeManager(user);
		for (DataTypeDefinition dataTypeDef : dataTypeMan.getDataTypeDefinitionList()) {
			for (DataTypeLayout layout : dataTypeDef.getDataTypeLayoutList(user)) {
				for (DataTypeLayoutComponent component : layout.getDataTypeLayoutComponentList()) {
					if (component instanceof DataFormComponent) {
						component.setHeight(10);
					}
				}
				dataTypeDef.setDataTypeLayout(layout, user);
			}
		}
	}

	/**
	 * Keeps the first report seen for each name in list order and deletes later ones; for reports
	 * named A, B, A, the second A goes.
	 */
	private void cleanupUserSearches() throws Throwable {
		CustomReportManager reportManager = dataMgmtServer.getCustomReportManager(user);
		Set<String> reportNames = new HashSet<String>();
		for (CustomReport report : reportManager.getReportList(user)) {
			if (reportNames.contains(report.getReportName())) {
				reportManager.deleteCustomReport(report.getCustomReportId(), user);
			} else {
				reportNames.add(report.getReportName());
			}
		}
	}

	/**
	 * Clean up notebook templates, deleting every version of a template except
	 * the newest one.
	 * 
	 * @throws Throwable
	 */
	private void cleanupNotebookTemplates() throws Throwable {
		NotebookExperimentManager notebookMan = exemplarContext.getInstance(NotebookExperimentManager.class);
		List<TemplateExperimentInfo> latestTemplateExperimentInfo = notebookMan.getTemplateExperimentInfoList(user);
		Map<String, Integer> templateNameToNewestVersion = new HashMap<>();
		Map<String, TemplateExperimentInfo> templateNameToTemplate = new HashMap<>();
		List<TemplateExperimentInfo> templatesToDelete = new ArrayList<>();
		for (TemplateExperimentInfo template : latestTemplateExperimentInfo) {
			String name = template.getTemplateName();
			if (!templateNameToNewestVersion.containsKey(name)) {
				templateNameToNewestVersion.put(name, template.getTemplateVersion());
				templateNameToTemplate.put(name, template);
			} else if (templateNameToNewestVersion.get(name) < template.getTemplateVersion()) {
				templatesToDelete.add(templateNameToTemplate.get(name));
				templateNameToNewestVersion.put(name, template.getTemplateVersion());
				templateNameToTemplate.put(name, template);
			} else {
				templatesToDelete.add(template);
			}
		}
		for (TemplateExperimentInfo template : templatesToDelete) {
			displayInfo("Deleting version " + template.getTemplateVersion() + " of template: " + template.getTemplateName());
			TemplateExperiment templateExperiment = notebookMan.getTemplateExperiment(template.getTemplateId(), user);
			if (templateExperiment != null) {
				notebookMan.deleteTemplateExperiment(templateExperiment, user);
			}
		}
		displayInfo("Successfully cleaned up old workflow template versions.");
	}

	/**
	 * Maps overall record progress into this step's band: 50 of 200 records with initialStart 60
	 * and maxProgress 40 gives 25%, then 10, so 70. totalRecCount is at least 1 whenever a pointer
	 * is processed.
	 */
	private double getProgress(double initialStart, double maxProgress) {
		double updateProgress = (((double) processedCount / (double) totalRecCount) * 100.0);
		// updateProgress is already in terms of how progress will be from start to
		// finish in terms of %, so we will convert it to fit in increment based on
		// maxProgress, then we update the progress based on the initial start for this
		// task
		double relativeProgress = (updateProgress * maxProgress) / 100.0;
		return initialStart + relativeProgress;
	}

	/**
	 * Counts each pointer and, recursively, its children; a record under two parents sits in two
	 * child sets and is counted twice, matching the two visits processPointer makes.
	 */
	private void updateTotalRecCount(Iterable<RecordPointer> pointers) {
		for (RecordPointer pointer : pointers) {
			totalRecCount++;
			updateTotalRecCount(pointer.childPointers);
		}
	}

	/**
	 * Processes pointer as a record, processes all children and adds the record in
	 * relation to its parent (or past parent / child relationship if applicable)
	 * 
	 * @param pointer       a record representation
	 * @param parentId      id of a parent record, may be null
	 * @param progressStart initial progress of job
	 * @param maxProgress   max complete progress of this single job task
	 * @throws Throwable
	 */
	private void processPointer(RecordPointer pointer, Long parentId, double progressStart, double maxProgress) throws Throwable {
		// Rereads the record's JSON file, then picks the record: the root maps to rootDir; an ID
		// seen before reuses its record; a replaceable type is created fresh because its old
		// records were purged; anything else goes through createOrUpdateRecord.
		ConfigRecord recPojo = new ObjectMapper().readValue(pointer.file, ConfigRecord.class);
		logInfo("Processing record pointer: " + recPojo);
		RecordModel record;
		if (recPojo.isRoot()) {
			logInfo("Record " + recPojo + " is a root directory");
			record = rootDir;
		} else if (sourceIdToRecId.containsKey(recPojo.getId())) {
			logInfo("Record " + recPojo + " already exists under record ID: " + sourceIdToRecId.get(recPojo.getId()));
			record = instMan.addExistingRecord(dataRecordManager.querySystemForRecord(sourceIdToRecId.get(recPojo.getId()), recPojo.getDataType(), user));
			record.setFields(recPojo.getFields());
		} else if (replaceableDataTypes.contains(recPojo.getDataType())) {
			logInfo("Adding a new instance for record: " + recPojo);
			Map<String, Object> fields = recPojo.getFields();
			// Null and blank values are removed from the pojo's own map before creation, so
			// {Name:"A", Note:" ", Count:null} creates a record with only Name set.
			fields.values().removeIf(v -> Objects.isNull(v) || (v instanceof String ? StringUtils.isBlank((String) v) : false));
			record = instMan.addNewRecord(recPojo.getDataType(), fields);
		} else {
			logInfo("Adding or updating an instance of: " + recPojo);
			record = createOrUpdateRecord(recPojo);
		}
		// Attachment-type records get their file bytes from the pojo.
		if (dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition(record.getDataTypeName()).isAttachment(user)) {
			logInfo("Adding attachment data to record: " + recPojo);
			record.set(AttachmentData.bytes(recPojo.getAttachmentBytes()));
		}

		// Runs before parent linking; it commits first so the new record exists when its ACL is
		// read.
		updateAclOnRecord(record, recPojo);

		// parentId is a source-system ID; it resolves here because the parent stored its mapping
		// before its children were processed.
		if (parentId != null) {
			String parentDataType = idToDataType.get(parentId);
			Long recId = sourceIdToRecId.get(parentId);
			RecordModel parent = instMan.addExistingRecord(dataRecordManager.querySystemForRecord(recId, parentDataType, user));
			logInfo("Found a following parent for record " + recPojo + ": " + parent.getDataTypeName() + "_" + parentId);
			parent.add(Child.ref(record));
		}
		// Set when the record's parent list included -1, the marker for the source root directory.
		if (!recPojo.isRoot() && pointer.addToRoot) {
			logInfo("Adding record " + recPojo + " to root");
			rootDir.add(Child.ref(record));
		}

		// store record, so we can create children from them
		logInfo("Committing changes for record: " + recPojo);
		// Committed per record so the children processed next can link to it.
		transMan.storeChanges();
		dataRecordManager.storeAndCommit("Added record via stored bundle.", getClientCallbackRMI(), user);

		// update importer of progress
		processedCount++;
		// The bar is updated every 10 records rather than on each one.
		if (processedCount % 10 == 0) {
			updatePercentComplete(getProgress(progressStart, maxProgress));
		}

		// process all children for this parent
		sourceIdToRecId.put(recPojo.getId(), record.getRecordId());
		idToDataType.put(recPojo.getId(), recPojo.getDataType());
		logInfo("Record " + recPojo + " contains " + pointer.childPointers.size() + " child records");
		for (RecordPointer child : pointer.childPointers) {
			logInfo("Processing child pointer file: " + child.file.getName());
			processPointer(child, recPojo.getId(), progressStart, maxProgress);
		}
	}

	/**
	 * Commits pending work, then for each group already present in the record's ACL whose name
	 * appears in the pojo, sets every listed access ID to whether the pojo grants it. If anything
	 * was granted the ACL is saved; otherwise an owned ACL on a non-root record is reverted.
	 * Failures are reported and the import continues.
	 */
	private void updateAclOnRecord(RecordModel record, ConfigRecord recPojo) throws Exception {
		transMan.storeChanges();
		dataRecordManager.storeAndCommit("Committing prior to setting ACL to ensure record exists.", getClientCallbackRMI(), user);
		logInfo("Setting ACL on " + record.getDataTypeName() + " [" + record.getRecordId() + "]");
		try {
			Map<String, List<Integer>> groupAcl = recPojo.getGroupAcl();

			DataRecordACL dataRecordACL = record.getDataRecord().getDataRecordACL(user);
			Map<Integer, DataRecordAccess> groupAccessMap = dataRecordACL.getGroupAccessMap();
			boolean groupAclSet = false;
			for (Map.Entry<Integer, DataRecordAccess> accessEntry : groupAccessMap.entrySet()) {
				// Group IDs in the ACL are turned into names because the pojo keys its access
				// lists by group name.
				String groupName = exemplarContext.getDataMgmtServer().getUserGroupManager(exemplarContext.getUser()).getUserGroup(accessEntry.getKey()).getGroupName();
				StringBuilder accessTypes = new StringBuilder();
				if (!groupAcl.containsKey(groupName)) {
					continue;
				} else {
					Set<Integer> accessToSet = new HashSet<>(groupAcl.get(groupName));
					for (Integer i : accessEntry.getValue().getAccessIdList()) {
						Integer accessType = i;
						// Only a grant counts; with the pojo granting [0,1] and the entry holding
						// access IDs 0, 1 and 2, access 0 and 1 are set true and 2 false, the log
						// shows "Read, Write", and the ACL is saved.
						groupAclSet = accessToSet.contains(accessType) || groupAclSet;
						dataRecordACL.setGroupAccess(accessEntry.getKey(), accessType, accessToSet.contains(accessType));
						if (accessToSet.contains(accessType)) {
							if (accessTypes.length() > 0) {
								accessTypes.append(", ");
							}
							accessTypes.append(getAccessTypeName(accessType));
						}
					}
					if (accessTypes.length() > 0) {
						logInfo("Group: " + groupName + " [" + accessTypes.toString() + "]");
					}
				}
			}
			if (groupAclSet) {
				record.getDataRecord().setDataRecordACL(dataRecordACL, user);
				logInfo("Updated ACL on a configuration record via configuration import.");
				dataRecordManager.storeAndCommit("Updated ACL on a configuration record via configuration import.", getClientCallbackRMI(), user);
			} else if (!rootDir.equals(record) && isAclStateOwned(record)) {
				// if the acl state is owned we want to revert it and commit
				record.getDataRecord().revertDataRecordACL(user);
				dataRecordManager.storeAndCommit("Reverted ACL state from Owned.", getClientCallbackRMI(), user);
				logInfo("Reverted ACL state from Owned to " + getAclSate(record) + ".");
			} else {
				logInfo("ACL remains unchanged in its original state of: " + getAclSate(record));
			}
		} catch (Exception e) {
			displayError("Failed to set ACL on: " + record.getDataTypeName() + " [" + record.getRecordId() + "]\nError: " + e.getMessage(), e);
		}
	}

	/**
	 * Labels for log lines only; any other number logs as "UNKNOWN".
	 */
	private String getAccessTypeName(int accessType) {
		switch (accessType) {
		case 0:
			return READ;
		case 1:
			return WRITE;
		case 2:
			return "Delete";
		case 3:
			return "Report";
		case 4:
			return "Create";
		case 5:
			return "Owner";
		case 6:
			return "ACL Management";
		case 7:
			return "Relation Management";
		default:
			return "UNKNOWN";
		}
	}

	private boolean isAclStateOwned(RecordModel record) throws Exception {
		return "Own".equals(getAclSate(record));
	}

	/**
	 * An ACL ID of 0 or -1 reads as "Default", an ACL whose base record is this record as "Own",
	 * and anything else as "Inherited".
	 */
	private String getAclSate(RecordModel record) throws Exception {
		DataRecordACL dataRecordACL = record.getDataRecord().getDataRecordACL(exemplarContext.getUser());
		if (dataRecordACL.getAclId() == 0L || dataRecordACL.getAclId() == -1L) {
			return "Default";
		} else if (dataRecordACL.getBaseRecordId().equals(record.getRecordId())) {

			return "Own";
		} else {
			return "Inherited";
		}
	}

	/**
	 * Builds the record forest whatever order the files come in. A child read before its parent
	 * waits in parentToChild until the parent's file is read; a parent read first gets the child
	 * at once. Records with no parents, or only the -1 root marker, become the top-level pointers.
	 */
	private List<RecordPointer> getRecPointers(Collection<File> files) throws Throwable {
		Map<Long, RecordPointer> idToPointer = new HashMap<>();
		Multimap<Long, RecordPointer> parentToChild = HashMultimap.create();
		List<RecordPointer> result = new ArrayList<>();
		for (File file : files) {
			// Only .json files that are not one of the special settings files are parsed as
			// records.
			if (file.getName().endsWith(JSON_EXT) && !FILES_TO_IGNORE_FOR_RECORD_LOAD.contains(file.getName())) {
				ConfigRecord recPojo = new ObjectMapper().readValue(file, ConfigRecord.class);

				RecordPointer pointer = new RecordPointer();
				pointer.file = file;
				idToPointer.put(recPojo.getId(), pointer);
				loadedDataTypes.add(recPojo.getDataType());
				// Collects children that arrived before this parent; a record is reached only
				// through a top-level pointer or a parent found in the bundle.
				if (parentToChild.containsKey(recPojo.getId())) {
					pointer.childPointers.addAll(parentToChild.get(recPojo.getId()));
				}
				// a parent ID of -1 marks the root directory
				if (recPojo.getParentIds().isEmpty() || (recPojo.getParentIds().size() == 1 && recPojo.getParentIds().contains(-1L))) {
					result.add(pointer);
					if (recPojo.getParentIds().contains(-1L)) {
						pointer.addToRoot = true;
					}
				} else {
					// With both -1 and real parents, the record is linked to root and nested under
					// each parent, but is not a top-level pointer.
					for (Long id : recPojo.getParentIds()) {
						if (id.equals(-1L)) {
							pointer.addToRoot = true;
						} else if (idToPointer.containsKey(id)) {
							idToPointer.get(id).childPointers.add(pointer);
						} else {
							parentToChild.put(id, pointer);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Existing fields whose type differs are converted first; the overwrite import then applies
	 * the rest of the synergy file.
	 */
	private void loadSynergy(File synergyFile) throws Throwable {
		SynergyData synergyData = getSynergyData(synergyFile);
		convertFieldTypesToMatchImport(synergyData);
		synergyData.setOverwriteMode(true);
		synergyData.importSynergyData(user, getClientCallbackRMI(), true);
	}

	/**
	 * Types or fields that do not exist here yet are skipped, since they are created by the import
	 * rather than converted.
	 */
	private void convertFieldTypesToMatchImport(SynergyData synergyData) throws Throwable {
		DataTypeManager dataTypeMan = dataMgmtServer.getDataTypeManager(user);
		FieldDefinitionHelper fieldDefHelper = getInstance(FieldDefinitionHelper.class);
		for (DataTypeDefinition dataTypeDefinition : synergyData.getDataTypeDefinitionList()) {
			DataTypeDefinition existingDataTypeDef = dataTypeMan.getDataTypeDefinition(dataTypeDefinition.getDataTypeName());
			if (existingDataTypeDef == null) {
				continue;
			}
			for (VeloxFieldDefinition<?> fieldDefinition : dataTypeDefinition.getVeloxFieldDefinitionMap(user).values()) {
				VeloxFieldDefinition<?> existingFieldDefinition = existingDataTypeDef.getVeloxFieldDefinition(fieldDefinition.getDataFieldName(), user);
				if (existingFieldDefinition == null || existingFieldDefinition.getDataFieldType().equals(fieldDefinition.getDataFieldType())) {
					// if field doesnt exist or field types are the same , we dont need to convert
					// it
					continue;
				}
				displayInfo("Converting " + dataTypeDefinition.getDataTypeName() + "." + fieldDefinition.getDataFieldName() + " field type from " + existingFieldDefinition.getDataFieldType().getDisplayName()
						+ " to " + fieldDefinition.getDataFieldType().getDisplayName());
				fieldDefHelper.convertFieldType(dataTypeDefinition.getDataTypeName(), fieldDefinition.getDataFieldName(), fieldDefinition.getDataFieldType());
				displayInfo("Successfully converted field " + dataTypeDefinition.getDataTypeName() + "." + fieldDefinition.getDataFieldName());
			}
		}

	}

	/**
	 * Adds a file to a temp directory
	 * 
	 * @param fileName
	 * @param fileData
	 * @return
	 * @throws Throwable
	 */
	private File addFileToTemp(String fileName, byte[] fileData) throws Throwable {
		// Writes the bytes under the given name in the temp directory; an existing file of that
		// name is overwritten.
		File temp = getTempDir();
		File file = new File(temp, fileName);
		file.createNewFile();
		try (FileOutputStream fos = new FileOutputStream(file); BufferedOutputStream out = new BufferedOutputStream(fos)) {
			out.write(fileData);
		}
		return file;
	}

	/**
	 * unzips files from a zipped bundle file
	 * 
	 * @param configFile
	 * @return
	 * @throws Throwable
	 */
	@SuppressWarnings("resource")
	private Collection<File> unzipFiles(byte[] configFile) throws Throwable {
		// The bundle bytes are first written as tmpZip.zip in the same directory; that file is not
		// added to the returned list.
		File temp = getTempDir();
		final File zipFile = addFileToTemp("tmpZip.zip", configFile);
		List<File> unzippedFiles = new ArrayList<>();
		try (ZipFile zip = new ZipFile(zipFile)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File file = new File(temp, entry.getName());
				// skip entries that would be written outside of the temp directory
				if (!file.getCanonicalPath().startsWith(temp.getCanonicalPath() + File.separator)) {
					continue;
				}
				file.createNewFile();
				try (InputStream in = zip.getInputStream(entry); FileOutputStream out = new FileOutputStream(file)) {
					IOUtils.copy(in, out);
				}
				unzippedFiles.add(file);
			}
		}
		return unzippedFiles;
	}

	/**
	 * Finds the record an incoming pojo should update. Directories match by DirectoryName and
	 * display path to root; ExemplarConfig and ClientConfigurations update the first existing
	 * record; other types search by all key fields. With no match, or no key fields, a new record
	 * is added.
	 */
	private RecordModel createOrUpdateRecord(ConfigRecord recPojo) throws Throwable {
		// special handling for directories
		if (DIRECTORY.equals(recPojo.getDataType())) {
			String pathToRoot = recPojo.getPathToRoot();
			if (StringUtils.isBlank(pathToRoot)) {
				logInfo("Adding a new instance for record: " + recPojo);
				return instMan.addNewRecord(recPojo.getDataType(), recPojo.getFields());
			} else {
				// Candidates share the directory name; the first whose display path equals the
				// exported path is reused, and with none a new directory is created.
				List<DataRecord> directories = dataRecordManager.queryDataRecords(DIRECTORY, "DirectoryName", Arrays.asList(recPojo.getFields().get("DirectoryName")), user);
				if (directories.isEmpty()) {
					logInfo("Adding a new instance for record: " + recPojo);
					return instMan.addNewRecord(recPojo.getDataType(), recPojo.getFields());
				}
				List<RecordModel> dirModels = instMan.addExistingRecords(directories);
				for (RecordModel dir : dirModels) {
					RecordModelPath existingPath = RecordModelPathUtil.getPathToRoot(dir, exemplarContext);
					if (existingPath != null && StringUtils.equals(pathToRoot, existingPath.getDisplayPath())) {
						logInfo("Found a matching instance for record " + recPojo + " under record ID: " + dir.getRecordId());
						return dir;
					}
				}
				logInfo("Adding new instance for record: " + recPojo);
				return instMan.addNewRecord(recPojo.getDataType(), recPojo.getFields());
			}
		}
		if (EXEMPLAR_CONFIG.equals(recPojo.getDataType())) {
			List<DataRecord> exemplarConfigRecords = dataRecordManager.queryDataRecords(EXEMPLAR_CONFIG, null, user);
			if (!exemplarConfigRecords.isEmpty()) {
				RecordModel existingRec = instMan.addExistingRecord(exemplarConfigRecords.iterator().next());
				existingRec.setFields(recPojo.getFields());
				logInfo("Found a matching instance for record " + recPojo + " under record ID: " + existingRec.getRecordId());
				return existingRec;
			}
			logInfo("Adding a new instance for record: " + recPojo);
			return instMan.addNewRecord(recPojo.getDataType(), recPojo.getFields());
		}
		if (CLIENT_CONFIGURATIONS.equals(recPojo.getDataType())) {
			List<DataRecord> clientConfigRecords = dataRecordManager.queryDataRecords(CLIENT_CONFIGURATIONS, null, user);
			if (!clientConfigRecords.isEmpty()) {
				RecordModel existingRec = instMan.addExistingRecord(clientConfigRecords.iterator().next());
				existingRec.setFields(recPojo.getFields());
				logInfo("Found a matching instance for record " + recPojo + " under record ID: " + existingRec.getRecordId());
				return existingRec;
			}
			logInfo("Adding a new instance for record: " + recPojo);
			return instMan.addNewRecord(recPojo.getDataType(), recPojo.getFields());
		}
		// add new by default
		Collection<String> keyFields = getKeyFields(recPojo.getDataType());
		if (keyFields.isEmpty()) {
			logInfo("Adding a new instance for record: " + recPojo);
			return instMan.addNewRecord(recPojo.getDataType(), recPojo.getFields());
		} else {
			CustomReportManager reportMan = dataMgmtServer.getCustomReportManager(user);
			CustomReport report = reportMan.addAllDataFields(recPojo.getDataType(), new CustomReport());
			ReportTerm term2 = null;
			for (String keyField : keyFields) {
				Object val = recPojo.getFields().get(keyField);
				// A missing key value is searched as an empty string; each new term is combined
				// with the terms built so far.
				val = val == null ? "" : val.toString();
				ReportTerm term1 = report.addTerm(recPojo.getDataType(), keyField, 2, (String) val);
				term2 = term2 == null ? term1 : report.combineTerms(term1, 4, term2);
			}
			// With several matches the first returned record is updated.
			List<DataRecord> result = reportMan.runCustomReportForRecords(report, user);
			if (result.isEmpty()) {
				logInfo("Adding a new instance for record: " + recPojo);
				return instMan.addNewRecord(recPojo.getDataType(), recPojo.getFields());
			}
			RecordModel existingRec = instMan.addExistingRecord(result.iterator().next());
			existingRec.setFields(recPojo.getFields());
			logInfo("Found a matching instance for record " + recPojo + " under record ID: " + existingRec.getRecordId());
			return existingRec;
		}
	}

	/**
	 * Key, unique-value and identifier fields all count as identifying a record.
	 */
	private Collection<String> getKeyFields(String dataType) throws Throwable {
		List<String> keyFields = new ArrayList<>();
		for (VeloxFieldDefinition<?> field : dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition(dataType).getVeloxFieldDefinitionMap(user).values()) {
			if (field.isKeyField() || field.isUniqueValue().equals(Boolean.TRUE) || field.isIdentifier()) {
				keyFields.add(field.getDataFieldName());
			}
		}
		return keyFields;
	}

	/**
	 * Writes the two config records, the root directory, every record of the chosen types with
	 * their parents and some attachments, then the report, synergy file and plugins, optional pick
	 * lists and field ACLs, and zips the temp directory. The temp files are deleted on every exit.
	 */
	public byte[] exportConfigurations(Map<String, Boolean> configDataTypes, Iterable<String> exemplarConfigFields, Iterable<String> clientConfigFields, boolean staticOnly) throws Throwable {
		try {
			configDataTypeToReplaceable = new HashMap<>(configDataTypes);
			Set<String> referencedDataTypes = new HashSet<>(configDataTypes.keySet());
			ConfigRecord exemplarConfig = processExemplarConfig(exemplarConfigFields);
			referencedDataTypes.add(EXEMPLAR_CONFIG);
			processClientConfig(clientConfigFields, exemplarConfig);
			referencedDataTypes.add(CLIENT_CONFIGURATIONS);
			exportRootDir();
			referencedDataTypes.add(DIRECTORY);
			for (String dataType : configDataTypes.keySet()) {
				int page = 0;
				int retrievedCount = 0;
				// Pages advance here because nothing is deleted: 230 records come back as 100, 100
				// and 30.
				do {
					Collection<RecordModel> records = getRecords(dataType, page++);
					retrievedCount = records.size();
					referencedDataTypes.addAll(exportRecords(records));
				} while (retrievedCount >= PAGE_SIZE);
			}
			// generate readme
			generateConfigReport();

			// add the synergy file that the data belongs to
			exportSynergy(staticOnly);
			exportScheduledPlugins();
			// The synergy file of a static export leaves out environment-specific pick lists, so
			// their names travel in a separate file and import creates any that are missing.
			if (staticOnly) {
				exportClientPickLists();
			}
			if (shouldExportFieldLevelGroupAcl()) {
				exportDataFieldGroupAccess();
			}

			return writeFilesToZip();
		} catch (Throwable t) {
			throw t;
		} finally {
			cleanup();
		}
	}

	/**
	 * Subclasses return true to add data_fields_group_access.json to the bundle.
	 */
	protected boolean shouldExportFieldLevelGroupAcl() {
		return false;
	}

	/**
	 * Writes all client specific pick lists to the bundle.
	 * @throws Throwable
	 */
	private void exportClientPickLists() throws Throwable {
		List<PickListPojo> pickListPojos = new ArrayList<>();
		Collection<DataStructure> dataStructures = getPickListStructures();
		Set<String> clientPicklists = dataStructures.stream().filter(DataStructure::isEnvironmentSpecific).map(DataStructure::getName).collect(Collectors.toSet());
		PickListManager pickListManager = dataMgmtServer.getPickListManager(user);
		for (PickListConfig pickListConfig : pickListManager.getPickListConfigList()) {
			if (clientPicklists.contains(pickListConfig.getPickListName())) {
				PickListPojo pickListPojo = new PickListPojo().setName(pickListConfig.getPickListName()).setDescription(pickListConfig.getDescription());
				pickListPojos.add(pickListPojo);
			}
		}
		if (!pickListPojos.isEmpty()) {
			writePojoToFile(CLIENT_MANAGED_PICKLISTS_FILE, pickListPojos);
		}

	}

	/**
	 * Exports scheduled plugins to the bundle
	 * 
	 * @throws Throwable
	 */
	private void exportScheduledPlugins() throws Throwable {
		ScheduledPluginPojoList pojoList = new ScheduledPluginPojoList();
		dataMgmtServer.getServerPluginManager(user).getCurrentScheduledPlugins(user).stream().forEach(x -> pojoList.addPlugin(x));
		writePojoToFile(SCHEDULED_PLUGIN_FILE, pojoList);
	}

	/**
	 * Imports all scheduled plugins
	 * 
	 * @param scheduledPluginFile
	 * @throws Throwable
	 */
	private void importScheduledPlugins(File scheduledPluginFile) throws Throwable {
		ScheduledPluginPojoList pojoList = new ObjectMapper().readValue(scheduledPluginFile, ScheduledPluginPojoList.class);
		ServerPluginManager serverPluginMan = dataMgmtServer.getServerPluginManager(user);
		// Scheduled plugins without a descriptor are left out; two sharing a class name would make
		// toMap throw.
		Map<String, ScheduledPluginDetail> pluginNameToPlugin = serverPluginMan.getCurrentScheduledPlugins(user).stream().filter(x -> x.getServerPluginDescriptor() != null)
				.collect(Collectors.toMap(x -> x.getServerPluginDescriptor().getClassName(), x -> x));
		for (ScheduledPluginPojo pluginPojo : pojoList.getScheduledPluginPojos()) {
			ScheduledPluginDetail plugin = pluginNameToPlugin.get(pluginPojo.getClassName());
			boolean newPlugin = false;
			if (plugin == null) {
				newPlugin = true;
				ServerPluginDescriptor pluginDesc = serverPluginMan.getPluginDescriptor(pluginPojo.getClassName());
				if (pluginDesc == null) {
					displayWarning("Scheduled plugin '" + pluginPojo.getClassName() + "' is not registered on the server! Skipping.");
					continue;
				}
				plugin = new ScheduledPluginDetail("UNDEFINED", pluginDesc);
			}
			plugin.setRetryInterval(pluginPojo.getRetryInterval());
			plugin.setRetryOnFailure(pluginPojo.isRetry());
			plugin.setNumberOfFailureAttempts(pluginPojo.getRetryAttemptCount());
			Set<Schedule.Month> months = new HashSet<Schedule.Month>(12);
			Set<Integer> monthNumeric = pluginPojo.getMonths();
			if (monthNumeric != null) {
				for (Schedule.Month month : Schedule.Month.values()) {
					// Months and weekdays come from their calendar numbers; a null set gives an
					// empty set of that part.
					if (monthNumeric.contains(month.getCalendarNumber())) {
						months.add(month);
					}
				}
			}
			Set<Schedule.DayOfWeek> daysOfWeek = new HashSet<Schedule.DayOfWeek>(7);
			Set<Integer> daysOfWeek_Numeric = pluginPojo.getDaysOfWeek();
			if (daysOfWeek_Numeric != null) {
				for (Schedule.DayOfWeek day : Schedule.DayOfWeek.values()) {
					if (daysOfWeek_Numeric.contains(day.getCalendarNumber())) {
						daysOfWeek.add(day);
					}
				}
			}
			Schedule schedule = new Schedule(pluginPojo.getMinutes(), pluginPojo.getHours(), pluginPojo.getDaysOfMonth(), months, daysOfWeek);
			plugin.setSchedule(schedule);
			if (newPlugin) {
				plugin = serverPluginMan.startScheduledPlugin(plugin, user);
			} else {
				serverPluginMan.updateScheduledPlugin(plugin, user);
			}
			// A new plugin was started above; an existing one is started here unless it runs.
			if ("Enabled".equals(pluginPojo.getStatus())) {
				// For a new plugin this checks the detail returned by the start call above; an
				// existing one is started only if not already running.
				if (plugin.getPluginStatus() != ScheduledPluginDetail.PluginStatus.RUNNING) {
					serverPluginMan.startScheduledPlugin(plugin, user);
				}
			} else {
				// Any status other than "Enabled" pauses the plugin by its scheduled plugin ID.
				serverPluginMan.pauseScheduledPlugin(plugin.getScheduledPluginId(), user);
			}
		}
	}

	/**
	 * Gets all records that exist for a data type. The result may be paged. The max
	 * records returned by this method is defined by PAGE_SIZE
	 * 
	 * @param dataType
	 * @param page
	 * @return
	 * @throws Throwable
	 */
	private Collection<RecordModel> getRecords(String dataType, int page) throws Throwable {
		CustomReportManager reportMan = dataMgmtServer.getCustomReportManager(user);
		CustomReport report = reportMan.addAllDataFields(dataType, new CustomReport());
		report.setPageNumber(page);
		report.setPageSize(PAGE_SIZE);
		report.addTerm(dataType, "RecordId", 3, "0");
		return instMan.addExistingRecords(reportMan.runCustomReportForRecords(report, user));
	}

	/**
	 * helper method to load parents and children for all data types in the provided
	 * collection of records.
	 * 
	 * @param records
	 * @throws Throwable
	 */
	private Collection<String> exportRecords(Collection<RecordModel> records) throws Throwable {
		Multimap<String, RecordModel> dataTypeToRecords = RecordModelUtil.multimapByDataTypeName(records);
		Set<String> referencedDataTypes = new HashSet<>();
		for (String dataType : dataTypeToRecords.keySet()) {
			referencedDataTypes.addAll(exportRecords(dataTypeToRecords.get(dataType), getParentDataTypes(dataType)));
		}
		return referencedDataTypes;
	}

	/**
	 * Saves the records to files as pojos that can be imported later. Parents of
	 * the records within parentDataTypes are exported in the bundle as well.
	 * 
	 * Throws an exception if a non replaceable data type has no key fields to
	 * identify existing records during an import.
	 * 
	 * @param records
	 * @param parentDataTypes
	 * @return
	 * 
	 * @throws Throwable
	 */
	private Collection<String> exportRecords(Collection<RecordModel> records, Iterable<String> parentDataTypes) throws Throwable {
		relationshipMan.loadAllParents(records);
		List<RecordModel> parents = new ArrayList<>();
		Set<String> referencedDataTypes = new HashSet<>(Arrays.asList(records.iterator().next().getDataTypeName()));
		for (RecordModel record : records) {
			// if we already visited the record, we will skip it. Doesnt matter which
			// set of parents they have left or if we are in new batch part
			if (visitedRecordIds.contains(record.getRecordId())) {
				continue;
			}
			List<Long> parentIds = new ArrayList<>();
			for (String parentDataType : parentDataTypes) {
				// ELN and VeloxUser parents are neither recorded nor exported.
				if (ElnBaseDataType.isELNDataType(parentDataType) || "VeloxUser".equals(parentDataType)) {
					// skip ELN and velox user data types
				} else {
					for (RecordModel parent : record.get(Parents.ofType(parentDataType))) {
						// -1 stands for the source root; import's getRecPointers reads it back to
						// link the record to the target root.
						if (parent.getRecordId().equals(rootDir.getRecordId())) {
							// add temp ID to flag that parent was root
							parentIds.add(-1L);
						} else {
							parents.add(parent);
							parentIds.add(parent.getRecordId());
						}
					}
				}
			}
			if(!EXEMPLAR_CONFIG.equals(record.getDataTypeName()) && !CLIENT_CONFIGURATIONS.equals(record.getDataTypeName())) {
				// Without key fields a non-replaceable record could not be matched on import, so
				// the export fails instead.
				if(!Boolean.TRUE.equals(configDataTypeToReplaceable.get(record.getDataTypeName())) && getKeyFields(record.getDataTypeName()).isEmpty()) {
					throw new IllegalArgumentException(StringUtil.formatDisplayMessage("Failed to export configurations! Data type '" + record.getDataTypeName() +"' does not contain any key fields, which is required to identify existing records during an import.", 70));
				}
			}

			ConfigRecord configPojo = new ConfigRecord(record, parentIds);
			configPojo.setAclToMatchRecord(record, exemplarContext);
			if (DIRECTORY.equals(record.getDataTypeName())) {
				RecordModelPath pathToRoot = RecordModelPathUtil.getPathToRoot(record, exemplarContext);
				if (pathToRoot != null) {
					configPojo.setPathToRoot(pathToRoot.getDisplayPath());
				}
			}
			if (dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition(record.getDataTypeName()).isAttachment(user)) {
				byte[] data = record.get(AttachmentData.bytes());
				// Records with no attachment data are marked visited and left out, so they are not
				// retried later in the run.
				if (data == null) {
					displayError("Attachment data for attachment with record ID " + record.getRecordId() + " is empty! Excluding it from the bundle.");
					visitedRecordIds.add(record.getRecordId());
					continue;
				}
				configPojo.setAttachmentBytes(data);
			}
			// set visited markers as completed, the pojo is exported
			visitedRecordIds.add(record.getRecordId());
			// Example name: a Directory record with ID 42 becomes Directory_42.json.
			writePojoToFile(configPojo.getDataType() + "_" + configPojo.getId(), configPojo);
		}

		// Parents can repeat or be visited already; the visited check in the recursive call writes
		// each once.
		if (!parents.isEmpty()) {
			referencedDataTypes.addAll(exportRecords(parents));
		}
		if (DATATYPES_WITH_ATTACHMENT.contains(records.iterator().next().getDataTypeName()) ) {
			relationshipMan.loadChildren(records, "Attachment");
			List<RecordModel> attachments = new ArrayList<>();
			records.forEach(x -> attachments.addAll(x.get(Children.ofType("Attachment"))));
			if (!attachments.isEmpty()) {
				referencedDataTypes.addAll(exportRecords(attachments));
			}
		}
		return referencedDataTypes;
	}

	/**
	 * Exports the root directory as a config record
	 * 
	 * @throws Throwable
	 */
	private void exportRootDir() throws Throwable {
		// Written with no parent IDs and the root flag, so import maps it onto the target root
		// instead of creating a directory.
		ConfigRecord configPojo = new ConfigRecord(rootDir,null);
		configPojo.setRoot(true);
		visitedRecordIds.add(rootDir.getRecordId());
		writePojoToFile(configPojo.getDataType() + "_" + configPojo.getId(), configPojo);
	}

	/**
	 * Gets all parent data types that the given data type has.
	 * 
	 * @param dataType
	 * @return
	 * @throws Throwable
	 */
	private Iterable<String> getParentDataTypes(String dataType) throws Throwable {
		if (!dataTypeToParentDataTypes.containsKey(dataType)) {
			dataTypeToParentDataTypes.put(dataType, dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition(dataType).getParentDataTypeHierarchyList(user).stream().map(DataTypeHierarchy::getParentDataTypeName)
					.collect(Collectors.toList()));
		}
		return dataTypeToParentDataTypes.get(dataType);
	}

	/**
	 * Exports the read / write access of every user group to all non system data
	 * fields.
	 * 
	 * @throws Throwable
	 */
	private void exportDataFieldGroupAccess() throws Throwable {
		List<String> dataTypeNames = dataMgmtServer.getDataTypeManager(user).getDataTypeNameList();
		Map<String, DataTypeDefinition> nameToDataTypeDef = dataMgmtServer.getDataTypeManager(user).getDataTypeDefinitionList().stream()
				.collect(Collectors.toMap(x -> tryOrThrow(x::getDataTypeName), x -> x));
		Map<String, Map<String, Map<String, Integer[]>>> groupAclMap = new HashMap<>();
		for (UserGroup userGroup : dataMgmtServer.getUserGroupManager(user).getUserGroupList(user)) {
			Map<String, Map<String, Integer[]>> dataTypeToAccess = new HashMap<>();
			groupAclMap.put(userGroup.getGroupName(), dataTypeToAccess);
			for (String dataTypeName : dataTypeNames) {
				Map<String, Integer[]> fieldNameToAccess = new HashMap<>();
				Map<String, VeloxFieldDefinition<?>> fieldDefMap = nameToDataTypeDef.get(dataTypeName).getVeloxFieldDefinitionMap(user);
				for (DataFieldAccess dataFieldAccess : userGroup.getDataFieldAccessList(dataTypeName)) {
					String dataFieldName = dataFieldAccess.getDataFieldName();
					VeloxFieldDefinition<?> fieldDef = fieldDefMap.get(dataFieldName);
					if (fieldDef == null || fieldDef.isSystemField()) {
						continue;
					}
					// A field with access 0 but not 1 is written as [1,0].
					fieldNameToAccess.put(dataFieldName, new Integer[] { dataFieldAccess.hasAccess(0) ? 1 : 0, dataFieldAccess.hasAccess(1) ? 1 : 0 });
				}
				if (!fieldNameToAccess.isEmpty()) {
					dataTypeToAccess.put(dataTypeName, fieldNameToAccess);
				}
			}
		}
		FieldAclPojo pojo = new FieldAclPojo();
		pojo.setGroupAclMap(groupAclMap);
		byte[] aclFileBytes = new ObjectMapper().writeValueAsString(pojo).getBytes(StandardCharsets.UTF_8);
		addFileToTemp(DATA_FIELD_GROUP_ACCESS_FILE, aclFileBytes);
	}

	/**
	 * Processes the client configuration record. Only includes fields provided in
	 * clientConfigfields.
	 * 
	 * @param clientConfigFields
	 * @param exemplarConfig
	 * @throws Throwable
	 */
	private void processClientConfig(Iterable<String> clientConfigFields, ConfigRecord exemplarConfig) throws Throwable {
		List<DataRecord> clientConfigRecords = dataRecordManager.queryDataRecords(CLIENT_CONFIGURATIONS, null, user);
		if (clientConfigRecords.isEmpty()) {
			throw new IllegalStateException("Failed to export Client configurations! The Client Configurations record does not exist in the system.");
		}
		RecordModel clientConfigRec = instMan.addExistingRecord(clientConfigRecords.iterator().next());
		ConfigRecord recPojo = new ConfigRecord(clientConfigRec, null);
		recPojo.setParentIds(Arrays.asList(exemplarConfig.getId()));
		recPojo.setAclToMatchRecord(clientConfigRec, exemplarContext);
		Map<String, Object> fields = new HashMap<>();
		for (String fieldName : clientConfigFields) {
			fields.put(fieldName, recPojo.getFields().get(fieldName));
		}
		recPojo.setFields(fields);
		visitedRecordIds.add(recPojo.getId());
		writePojoToFile(recPojo.getDataType() + "_" + recPojo.getId(), recPojo);
	}

	/**
	 * Processes the single Exemplar configuration record. Only includes fields
	 * provided in the exemplarConfigFields.
	 * 
	 * @param exemplarConfigFields
	 * @throws Throwable
	 */
	private ConfigRecord processExemplarConfig(Iterable<String> exemplarConfigFields) throws Throwable {
		List<DataRecord> exemplarConfigRecords = dataRecordManager.queryDataRecords(EXEMPLAR_CONFIG, null, user);
		if (exemplarConfigRecords.isEmpty()) {
			throw new IllegalStateException("Failed to export Sapio configurations! The Sapio Configurations record does not exist in the system.");
		}
		RecordModel exemplarConfigRec = instMan.addExistingRecord(exemplarConfigRecords.iterator().next());
		ConfigRecord recPojo = new ConfigRecord(exemplarConfigRec, null);
		recPojo.setAclToMatchRecord(exemplarConfigRec, exemplarContext);

		Map<String, Object> fields = new HashMap<>();
		for (String fieldName : exemplarConfigFields) {
			fields.put(fieldName, recPojo.getFields().get(fieldName));
		}
		recPojo.setFields(fields);
		visitedRecordIds.add(recPojo.getId());
		writePojoToFile(recPojo.getDataType() + "_" + recPojo.getId(), recPojo);
		return recPojo;
	}

	/**
	 * get all data types that may be included in the config
	 * 
	 * @return
	 * @throws Throwable
	 */
	public Collection<String> getStoredConfigDataTypesForImport() throws Throwable {
		// Every configuration-tagged type name, replaceable or not.
		List<Pair<String, Boolean>> configDataTypes = getConfigDataTypesForImport();
		return configDataTypes.stream().map(Pair::getKey).collect(Collectors.toList());
	}

	/**
	 * get all config and stored config data types
	 * 
	 * @param staticOnly
	 * @return
	 * @throws Throwable
	 */
	public Collection<String> getStoredConfigDataTypesForExport(boolean staticOnly) throws Throwable {
		List<Pair<String, Boolean>> configDataTypes = getConfigDataTypesForExport(staticOnly);
		return configDataTypes.stream().map(Pair::getKey).collect(Collectors.toList());
	}

	/**
	 * 
	 * @return all replaceable data types
	 * @throws Throwable
	 */
	public Collection<String> getReplaceableDataTypesForImport() throws Throwable {
		// Import uses this set to decide which types are purged and then recreated without
		// matching.
		List<Pair<String, Boolean>> configDataTypes = getConfigDataTypesForImport();
		return configDataTypes.stream().filter(Pair::getValue).map(Pair::getKey).collect(Collectors.toList());
	}

	/**
	 * 
	 * @param staticOnly
	 * @return all replaceable data types
	 * @throws Throwable
	 */
	public Collection<String> getReplaceableDataTypesForExport(boolean staticOnly) throws Throwable {
		List<Pair<String, Boolean>> configDataTypes = getConfigDataTypesForExport(staticOnly);
		return configDataTypes.stream().filter(Pair::getValue).map(Pair::getKey).collect(Collectors.toList());
	}

	/**
	 * 
	 * @param staticOnly
	 * @return all data field names that may be included in exemplar configuration
	 * @throws Throwable
	 */
	public Collection<String> getExemplarConfigFields(boolean staticOnly) throws Throwable {
		return getConfigFields(staticOnly, EXEMPLAR_CONFIG);
	}

	/**
	 * 
	 * @param staticOnly
	 * @return all data field names that may be included in client configuration
	 * @throws Throwable
	 */
	public Collection<String> getClientConfigFields(boolean staticOnly) throws Throwable {
		return getConfigFields(staticOnly, CLIENT_CONFIGURATIONS);
	}

	/**
	 * Resources are read from a fixed package path on the classpath.
	 */
	private byte[] getResource(String name) throws Exception {
		return getResourceBytes(this.getClass(), "com/renlavex/sapio/commons/configmanager/" + name);
	}

	/**
	 * Takes the template and generates the configuration report that contains
	 * details about all of the configuration related data structures
	 * 
	 * @throws Throwable
	 */
	private void generateConfigReport() throws Throwable {
		// Fills four sheets of the template workbook, each sorted, with its data starting at
		// template row 2, and writes it as configuration_report.xlsx in the bundle.
		byte[] resourceFile = getResource(CONFIGURATION_REPORT);
		ExcelSpreadsheetBuilder spreadsheetManager = new ExcelSpreadsheetBuilder(resourceFile);
		List<Map<String, String>> configRecords = new ArrayList<>();
		Collection<DataStructure> dataTypeStructures = getConfigDataTypeStructures().stream().sorted().collect(Collectors.toList());
		for (DataStructure dataStructure : dataTypeStructures) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("Replace?", dataStructure.isReplaceable() ? "X" : "");
			map.put("Data Type", dataStructure.getName());
			map.put("Display Name", dataStructure.getDisplayName());
			map.put("Configuration Type", dataStructure.isEnvironmentSpecific() ? "Environment" : "Static");
			map.put("Summary", dataStructure.getDescription());
			configRecords.add(map);
		}

		spreadsheetManager.addSheetOfDataUsingTemplate(2, "Data Records", configRecords, "Data Records");

		List<Map<String, String>> exemplarConfigFields = new ArrayList<>();
		Collection<DataStructure> exemplarConfigFieldStructures = getConfigDataFieldStructures(EXEMPLAR_CONFIG).stream().sorted().collect(Collectors.toList());
		for (DataStructure dataStructure : exemplarConfigFieldStructures) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(DATAFIELD_NAME, dataStructure.getName());
			map.put("Display Name", dataStructure.getDisplayName());
			map.put("Contained in Form", dataStructure.getGrouping());
			map.put("Configuration Type", dataStructure.isEnvironmentSpecific() ? "Environment" : "Static");
			map.put("Summary", dataStructure.getDescription());
			exemplarConfigFields.add(map);
		}
		spreadsheetManager.addSheetOfDataUsingTemplate(2, "Exemplar Configuration Fields", exemplarConfigFields, "Exemplar Configuration Fields");

		List<Map<String, String>> clientConfigFields = new ArrayList<>();
		Collection<DataStructure> clientConfigurationFieldStructures = getConfigDataFieldStructures(CLIENT_CONFIGURATIONS).stream().sorted().collect(Collectors.toList());
		for (DataStructure dataStructure : clientConfigurationFieldStructures) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(DATAFIELD_NAME, dataStructure.getName());
			map.put("Display Name", dataStructure.getDisplayName());
			map.put("Contained in Form", dataStructure.getGrouping());
			map.put("Configuration Type", dataStructure.isEnvironmentSpecific() ? "Environment" : "Static");
			map.put("Summary", dataStructure.getDescription());
			clientConfigFields.add(map);
		}
		spreadsheetManager.addSheetOfDataUsingTemplate(2, "Client Configuration Fields", clientConfigFields, "Client Configuration Fields");

		List<Map<String, String>> picklists = new ArrayList<>();
		Collection<DataStructure> pickListStructures = getPickListStructures().stream().sorted().collect(Collectors.toList());
		for (DataStructure dataStructure : pickListStructures) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("Picklist Name", dataStructure.getName());
			map.put("Configuration Type", dataStructure.isEnvironmentSpecific() ? "Environment" : "Static");
			map.put("Summary", dataStructure.getDescription());
			picklists.add(map);
		}
		spreadsheetManager.addSheetOfDataUsingTemplate(2, "Pick Lists", picklists, "Pick Lists");

		addFileToTemp(CONFIGURATION_REPORT, spreadsheetManager.buildWorkbookAsBytes());
	}

	/**
	 * A static-only request drops environment-specific pick lists.
	 */
	private List<String> getPickLists(boolean staticOnly) throws Throwable {
		Collection<DataStructure> dataStructures = getPickListStructures();
		return dataStructures.stream().filter(x -> !staticOnly || !x.isEnvironmentSpecific()).map(x -> x.getName()).collect(Collectors.toList());
	}

	/**
	 * Lists every pick list, without the isConfig filter the type and field variants apply.
	 */
	private Collection<DataStructure> getPickListStructures() throws Throwable {
		List<DataStructure> result = new ArrayList<>();
		for (PickListConfig pickList : dataMgmtServer.getPickListManager(user).getPickListConfigList()) {
			DataStructure dataStructure = new DataStructure(pickList.getPickListName(), pickList.getDescription());
			dataStructure.setDescription(pickList.getDescription()).setDisplayName(pickList.getPickListName());
			result.add(dataStructure);
		}
		return result;
	}

	private List<String> getConfigFields(boolean staticOnly, String dataType) throws Throwable {
		Collection<DataStructure> dataStructures = getConfigDataFieldStructures(dataType);
		return dataStructures.stream().filter(x -> !staticOnly || !x.isEnvironmentSpecific()).map(x -> x.getName()).collect(Collectors.toList());
	}

	/**
	 * Builds a DataStructure from each field's tag and keeps those reporting isConfig; the
	 * grouping is the form name from the default layout, when one is set.
	 */
	private Collection<DataStructure> getConfigDataFieldStructures(String dataType) throws Throwable {
		List<DataStructure> result = new ArrayList<>();
		DataTypeDefinition dataTypeDef = dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition(dataType);
		DataTypeLayout layout = dataTypeDef.getDefaultDataTypeLayout(user);
		Collection<VeloxFieldDefinition<?>> fields = dataTypeDef.getVeloxFieldDefinitionMap(user).values();
		for (VeloxFieldDefinition<?> field : fields) {
			DataStructure dataStructure = new DataStructure(field.getDataFieldName(), field.getTag());
			if (!dataStructure.isConfig()) {
				continue;
			}
			dataStructure.setDescription(field.getDescription()).setDisplayName(field.getDisplayName());
			FieldDefinitionPosition position = layout.getFieldDefinitionPosition(field.getDataFieldName());
			if (position != null && StringUtils.isNotBlank(position.getFormName())) {
				dataStructure.setGrouping(position.getFormName());
			}
			result.add(dataStructure);
		}
		return result;
	}

	/**
	 * A static-only export keeps types not marked environment-specific; each name is paired with
	 * its replaceable flag.
	 */
	private List<Pair<String, Boolean>> getConfigDataTypesForExport(boolean isStaticOnly) throws Throwable {
		Collection<DataStructure> dataStructures = getConfigDataTypeStructures();
		return dataStructures.stream().filter(x -> !isStaticOnly || !x.isEnvironmentSpecific()).map(x -> Pair.of(x.getName(), x.isReplaceable())).collect(Collectors.toList());
	}

	private List<Pair<String, Boolean>> getConfigDataTypesForImport() throws Throwable {
		Collection<DataStructure> dataStructures = getConfigDataTypeStructures();
		return dataStructures.stream().map(x -> Pair.of(x.getName(), x.isReplaceable())).collect(Collectors.toList());
	}

	/**
	 * Reads configuration flags from each data type's description and keeps the types reporting
	 * isConfig.
	 */
	private Collection<DataStructure> getConfigDataTypeStructures() throws Throwable {
		List<DataStructure> result = new ArrayList<>();
		for (DataTypeDefinition dataTypeDef : dataMgmtServer.getDataTypeManager(user).getDataTypeDefinitionList()) {
			DataStructure dataStructure = new DataStructure(dataTypeDef.getDataTypeName(), dataTypeDef.getDescription(user));
			if (!dataStructure.isConfig()) {
				continue;
			}
			dataStructure.setDescription(dataTypeDef.getDescription(user)).setDisplayName(dataTypeDef.getDisplayName(user));
			result.add(dataStructure);
		}
		return result;
	}

	/**
	 * Deletes the temp directory and resets the visited set.
	 */
	private void cleanup() throws Throwable {
		deleteFile(getTempDir());
		visitedRecordIds = new HashSet<>();

	}

	/**
	 * Children are deleted before their directory, which must be empty to delete.
	 */
	private void deleteFile(File file) {
		if (file.isDirectory()) {
			for (File fileInDir : file.listFiles()) {
				deleteFile(fileInDir);
			}
		}
		file.delete();
	}

	/**
	 * Zips all files in the temp directory and returns the bytes of the zip file.
	 * 
	 * @return the bytes of the zipped bundle
	 * @throws Throwable
	 */
	private byte[] writeFilesToZip() throws Throwable {
		File tempDir = getTempDir();
		File[] files = tempDir.listFiles();
		File zipFile = new File(tempDir, "temp.zip");
		try (FileOutputStream zipFileStream = new FileOutputStream(zipFile); BufferedOutputStream bfos = new BufferedOutputStream(zipFileStream); ZipOutputStream zipOutStream = new ZipOutputStream(bfos)) {
			for (File file : files) {
				byte[] fileBytes = Files.readAllBytes(file.toPath());
				zipOutStream.putNextEntry(new ZipEntry(file.getName()));
				zipOutStream.write(fileBytes);
				zipOutStream.closeEntry();
			}
		}

		return Files.readAllBytes(zipFile.toPath());
	}

	/**
	 * Assembles the synergy file from the system's structures; notebook templates, field sets and
	 * predefined fields are added only when notebooks are licensed. The file name carries a
	 * yyyy-MM-dd_HH-mm-ss timestamp.
	 */
	private void exportSynergy(boolean staticOnly) throws Throwable {
		SynergyData synergyData = dataMgmtServer.getSystemManager(user).createSynergyData(user);
		synergyData.setHomepageLayoutList(user, getHomepageLayoutsForSynergy());
		synergyData.setDataTypeLayoutList(user, getDataTypeLayoutsForSynergy());
		synergyData.setDataTypeDefinitionList(user, getDataTypeDefinitionsForSynergy());
		synergyData.setCustomReportList(getReportsForSynergy());
		synergyData.setUserGroupList(getUserGroupsForSynergy());
		synergyData.setRbTemplateList(user, getReportBuilderTemplates());
		if (dataMgmtServer.getNotebookExperimentManager(user).isENotebookLicensed()) {
			synergyData.setTemplateExperimentList(user, getTemplateExperimentsForSynergy());
			synergyData.setEnbFieldSetList(user, getFieldSetsForSynergy());
			synergyData.setPredefinedVeloxFieldList(getPredefinedFieldsForSynergy(), user);
		}
		synergyData.setDashboardDefinitionList(user, getDashboardDefinitionsForSynergy());
		synergyData.setWorkflowList(user, getWorkflowsForSynergy());
		synergyData.setVeloxIconList(user, getVeloxIconsForSynergy());
		synergyData.setSystemThemeList(user, getSystemThemesForSynergy());
		synergyData.setVeloxOnSaveRuleList(user, getOnSaveRulesForSynergy());
		synergyData.setVeloxWebhookList(user, getWebhooksForSynergy());
		synergyData.setScriptProjects(user, getScriptProjectsForSynergy());
		synergyData.setPickListConfigList(getPickListsForSynergy(staticOnly));
		String synergyFileName = "synergy_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(System.currentTimeMillis())) + ".ssg";
		addFileToTemp(synergyFileName, synergyData.export(user, synergyFileName, getClientCallbackRMI()));
	}

	private List<VeloxOnSaveRule> getOnSaveRulesForSynergy() throws Throwable {
		return dataMgmtServer.getVeloxRuleManager(user).getVeloxRules(user);
	}

	private List<VeloxWebhook> getWebhooksForSynergy() throws Throwable {
		return dataMgmtServer.getVeloxWebhookManager(user).getWebhooks();
	}

	/**
	 * The project list holds summaries, so each full project is fetched by its GUID.
	 */
	private List<ScriptProject> getScriptProjectsForSynergy() throws Throwable {
		ScriptManager scriptMan = dataMgmtServer.getScriptManager(user);
		List<ScriptProjectData> datas = scriptMan.getScriptProjectDataList(user);
		List<ScriptProject> projects = new ArrayList<>();
		for (ScriptProjectData data : datas) {
			projects.add(scriptMan.getProject(data.getGuid(), user));
		}
		return projects;
	}

	private List<VeloxIcon> getVeloxIconsForSynergy() throws Throwable {
		VeloxIconManager iconMan = dataMgmtServer.getVeloxIconManager(user);
		List<String> iconIds = iconMan.getAllIconInfos(user).stream().map(VeloxIconInfo::getId).collect(Collectors.toList());
		// With no icons, getIconsById is not called.
		if (IterableUtil.isBlank(iconIds)) {
			return new ArrayList<>();
		}
		return new ArrayList<>(iconMan.getIconsById(iconIds, user).values());
	}

	private List<SystemTheme> getSystemThemesForSynergy() throws Throwable {
		return dataMgmtServer.getThemeManager(user).getSystemThemeList(user);
	}

	/**
	 * An unlicensed workflow manager contributes no workflows.
	 */
	private List<Workflow> getWorkflowsForSynergy() throws Throwable {
		WorkflowManager workflowMan = dataMgmtServer.getWorkflowManager(user);
		if (workflowMan.isWorkflowManagerLicensed()) {
			return workflowMan.getLatestWorkflowList(user);
		} else {
			return new ArrayList<>();
		}
	}

	private List<DashboardDefinition> getDashboardDefinitionsForSynergy() throws Throwable {
		DashboardManager dashboardMan = dataMgmtServer.getDashboardManager(user);
		return dashboardMan.getDashboards(EnumSet.of(DashboardScope.PUBLIC, DashboardScope.SYSTEM, DashboardScope.REPORT_BUILDER_ENTRY), user);
	}

	/**
	 * Info entries are summaries; each full template is fetched by ID.
	 */
	private List<RbTemplate> getReportBuilderTemplates() throws Throwable {
		dataMgmtServer.getContentBuilderManager(user);
		RbTemplateManager rbTemplateManager = dataMgmtServer.getRbTemplateManager(user);
		List<RbTemplate> result = new ArrayList<>();
		for (RbTemplateInfo rbTemplateInfo : rbTemplateManager.getRbTemplateInfoList(user)) {
			result.add(rbTemplateManager.getRbTemplate(rbTemplateInfo.getTemplateId(), user));
		}
		return result;
	}

	private List<DataTypeLayout> getDataTypeLayoutsForSynergy() throws Throwable {
		List<DataTypeLayout> result = new ArrayList<>();
		for (DataTypeDefinition dataTypeDef : getDataTypeDefinitionsForSynergy()) {
			result.addAll(dataTypeDef.getDataTypeLayoutList(user));
		}
		return result;
	}

	private List<UserGroup> getUserGroupsForSynergy() throws Throwable {
		UserGroupManager userGroupMan = dataMgmtServer.getUserGroupManager(user);
		return userGroupMan.getUserGroupList(user);
	}

	/**
	 * Returns all the report definitions on the system at the time of export. Also
	 * filters out all private reports as these are probably user development
	 * reports
	 * 
	 * @return
	 * @throws Throwable
	 */
	private List<CustomReport> getReportsForSynergy() throws Throwable {
		CustomReportManager reportMan = dataMgmtServer.getCustomReportManager(user);
		List<CustomReport> customReportList = new ArrayList<>();
		customReportList.addAll(reportMan.getReportList(user));
		customReportList.addAll(reportMan.getSystemReportList(user));
		customReportList.removeIf(CustomReport::isPrivateReport);
		return customReportList;
	}

	/**
	 * Full configs are fetched by name after the static-only filter.
	 */
	private List<PickListConfig> getPickListsForSynergy(boolean staticOnly) throws Throwable {
		List<PickListConfig> result = new ArrayList<>();
		PickListManager picklistMan = dataMgmtServer.getPickListManager(user);
		for (String picklistName : getPickLists(staticOnly)) {
			result.add(picklistMan.getPickListConfig(picklistName));
		}
		return result;
	}

	/**
	 * Predefined fields are gathered for the three ELN types in turn.
	 */
	private List<VeloxFieldDefinition<?>> getPredefinedFieldsForSynergy() throws Throwable {
		List<VeloxFieldDefinition<?>> result = new ArrayList<>();
		EnbPredefinedFieldManager elnFieldMan = dataMgmtServer.getEnbPredefinedFieldManager(user);
		String[] types = { "ELNExperimentDetail", "ELNExperiment", "ELNSampleDetail" };
		for (String type : types) {
			result.addAll(elnFieldMan.getEnbPredefinedFieldsForType(type, user));
		}
		return result;
	}

	private List<EnbFieldSet> getFieldSetsForSynergy() throws Throwable {
		List<EnbFieldSet> result = new ArrayList<>();
		EnbPredefinedFieldManager elnFieldMan = dataMgmtServer.getEnbPredefinedFieldManager(user);
		for (EnbFieldSetInfo fieldInfo : elnFieldMan.getEnbFieldSetInfoList(user)) {
			EnbFieldSet enbFieldSet = elnFieldMan.getEnbFieldSet(fieldInfo.getFieldSetId(), user);
			result.add(enbFieldSet);
		}
		return result;
	}

	private List<HomepageLayout> getHomepageLayoutsForSynergy() throws Throwable {
		return dataMgmtServer.getHomepageManager(user).getHomepageLayoutList(user);
	}

	/**
	 * Gets all public template experiments that exist on the system. Only exports
	 * the latest versions of these templates.
	 * 
	 * @return
	 * @throws Throwable
	 */
	private List<TemplateExperiment> getTemplateExperimentsForSynergy() throws Throwable {
		Map<String, Pair<Long, Integer>> templateNameToIdAndVersion = new HashMap<>();
		NotebookExperimentManager elnMan = dataMgmtServer.getNotebookExperimentManager(user);
		for (TemplateExperimentInfo templateInfo : elnMan.getTemplateExperimentInfoList(user)) {
			String name = templateInfo.getTemplateName();
			Long id = templateInfo.getTemplateId();
			Integer version = templateInfo.getTemplateVersion();
			if (templateNameToIdAndVersion.containsKey(name)) {
				if (version > templateNameToIdAndVersion.get(name).getValue()) {
					templateNameToIdAndVersion.put(name, Pair.of(id, version));
				}
			} else {
				templateNameToIdAndVersion.put(name, Pair.of(id, version));
			}
		}
		List<TemplateExperiment> result = new ArrayList<>(templateNameToIdAndVersion.size());
		for (Map.Entry<String, Pair<Long, Integer>> templateInfo : templateNameToIdAndVersion.entrySet()) {
			TemplateExperiment templateExperiment = elnMan.getTemplateExperiment(templateInfo.getValue().getKey(), user);
			AccessLevel accessLevel = templateExperiment == null ? null : templateExperiment.getAccessLevel();
			boolean isPublic = accessLevel != null && accessLevel.equals(AccessLevel.Public);
			if (templateExperiment != null && isPublic) {
				result.add(templateExperiment);
			}

		}
		return result;
	}

	private List<DataTypeDefinition> getDataTypeDefinitionsForSynergy() throws Throwable {
		return dataMgmtServer.getDataTypeManager(user).getDataTypeDefinitionList();
	}

	/**
	 * Generates a temporary directory to be used for storing files exported by this
	 * class. The directory is generated lazily, if a useful file does not get
	 * generated, the directory will not be generated. Directory is deleted after
	 * the bundle file is created. This class relies on that the caller of the
	 * exportConfigurations method will save the returned bytes to a file if the
	 * user wishes to keep this data
	 * 
	 * @return a directory that is used as temp storage for exported configurations
	 * @throws Throwable
	 */
	private File getTempDir() throws Throwable {
		if (tempDir == null) {
			tempDir = Files.createTempDirectory("exemplar_config_").toFile();
		}
		return tempDir;
	}

	/**
	 * Writes pojo as JSON to a file in the temp directory, adding .json to the
	 * name of the file if it is missing
	 * 
	 * @param fileName
	 * @param pojo
	 * @throws Throwable
	 */
	private void writePojoToFile(String fileName, Object pojo) throws Throwable {
		File temp = getTempDir();
		File resultFile = new File(temp, fileName + (fileName.endsWith(JSON_EXT) ? "" : JSON_EXT));
		resultFile.createNewFile();
		new ObjectMapper().writeValue(resultFile, pojo);
	}

	/**
	 * Returns a new set on each call, so callers may change it freely.
	 */
	public static final Set<String> getDataTypesToFilter() {
		return new HashSet<>(Arrays.asList("AssignedProcess", "Attachment", "Batch", "Directory", "ELNExperiment", "ELNExperimentDetail", "ELNSampleDetail", "EnbAttachmentThumbnail",
				"ExemplarLabNotebookPDF", "ConsumableLotUsage", "FailedSampleDetails", "FlowCell", "FlowCellLane", "IndexBarcode", "InstrumentConsumableDatum", "Plate", "Project", "QCDatum",
				"Request", "ReturnPoint", "Sample", "StorageEvent", "Study", EXEMPLAR_CONFIG, CLIENT_CONFIGURATIONS));
	}

	/**
	 * Updates import status for this plugin. Logs the message if there is no
	 * client callback
	 * 
	 * @param msg
	 * @param progress
	 * @throws ServerException
	 * @throws RemoteException
	 */
	private void updateStatus(final String msg, final double progress) throws ServerException, RemoteException {
		if (clientCallback != null) {
			clientCallback.updateStatus(msg, progress);
		} else {
			logger.info(msg);
		}
	}

	/**
	 * Updates import message progress
	 * 
	 * @param msg
	 * @throws ServerException
	 * @throws RemoteException
	 */
	private void updateMessage(String msg) throws ServerException, RemoteException {
		if (clientCallback != null) {
			clientCallback.updateMessage(msg);
		} else {
			logger.info(msg);
		}
	}

	/**
	 * Updates import progress without updating the status message
	 * 
	 * @param progress
	 * @throws ServerException
	 * @throws RemoteException
	 */
	private void updatePercentComplete(double progress) throws ServerException, RemoteException {
		// Without a client callback nothing is shown or logged.
		if (clientCallback != null) {
			clientCallback.updatePercentComplete(progress);
		}
	}

	/**
	 * Displays information to the user
	 * 
	 * @param msg
	 * @throws ServerException
	 * @throws RemoteException
	 */
	@Override
	public void displayInfo(String msg) throws ServerException, RemoteException {
		if (shouldDisplay() && clientCallback != null) {
			clientCallback.displayInfo(msg);
		}
		logger.info(msg);
	}

	/**
	 * Displays error message to user and logs it
	 * 
	 * @param msg
	 * @param t
	 * @throws ServerException
	 * @throws RemoteException
	 */
	@Override
	public void displayError(String msg, Throwable t) throws ServerException, RemoteException {
		if (clientCallback != null) {
			clientCallback.displayError(msg);
		}
		logger.error(msg, t);
	}

	/**
	 * Null when running without a client; callers pass it straight to server calls.
	 */
	private ClientCallbackRMI getClientCallbackRMI() throws RemoteException {
		if (clientCallback != null) {
			return clientCallback.getClientCallbackRMI();
		}
		return null;
	}

	private String getUserGroupName() throws Exception {
		return user.getUserGroup() == null ? "" : user.getUserGroup().getGroupName();
	}

	/**
	 * Returns the file name given a full path
	 * 
	 * @param filePath
	 * @return
	 */
	private static String parseFileName(String filePath) {
		String[] splitFileName = filePath.split("[\\\\/]");
		return splitFileName[splitFileName.length - 1];
	}

	/**
	 * Joins the values with ":--+--:"; a null becomes "NULL" and a blank value an empty string.
	 * ("F1", "C2") gives "F1:--+--:C2".
	 */
	private static String generateKey(@SuppressWarnings("rawtypes") Object... values) {
		return generateKeyFromList(Arrays.asList(values));
	}

	private static String generateKeyFromList(List<?> values) {
		StringBuilder sb = new StringBuilder();
		for (Object val : values) {
			if (sb.length() > 0) {
				sb.append(":--+--:");
			}
			sb.append(val == null ? "NULL" : StringUtils.isBlank(val.toString()) ? "" : val.toString());
		}
		return sb.toString();
	}

	/**
	 * Splits on the separator generateKey uses: "F1:--+--:C2" gives ["F1", "C2"].
	 */
	private static List<String> deconstructKey(String key) {
		return Arrays.asList(key.split("\\:\\-\\-\\+\\-\\-\\:"));
	}

	/**
	 * One record file plus the pointers of its children; addToRoot marks a record that also hangs
	 * under the root directory. Sets compare pointers by identity.
	 */
	private class RecordPointer {
		File file;
		
		Set<RecordPointer> childPointers = new HashSet<>();
		boolean addToRoot = false;
	}

	/**
	 * Loads the resource through the class's loader and reads its whole stream with Guava's
	 * ByteSource.
	 */
	public static byte[] getResourceBytes(Class classFromResourceJar, String resourceName) throws IOException {
		final InputStream resourceAsStream = classFromResourceJar.getClassLoader().getResourceAsStream(resourceName);
		ByteSource byteSource = new ByteSource() {
			public InputStream openStream() throws IOException {
				return resourceAsStream;
			}
		};
		return byteSource.read();
	}

	public List<String> getExcludedDataTypesToDelete() {
		return excludedDataTypesToDelete;
	}

	public void setExcludedDataTypesToDelete(List<String> excludedDataTypesToDelete) {
		this.excludedDataTypesToDelete = excludedDataTypesToDelete;
	}

	public Map<String, List<String>> getExcludedDataFieldsToDelete() {
		return excludedDataFieldsToDelete;
	}

	public void setExcludedDataFieldsToDelete(Map<String, List<String>> excludedDataFieldsToDelete) {
		this.excludedDataFieldsToDelete = excludedDataFieldsToDelete;
	}

	/**
	 * One system-level preference, "Generic", with preference ID "0"; saveCustomActionMaxVersion
	 * and getCustomConfigVersion store each subclass's action version in it under the subclass
	 * name.
	 */
	private enum SystemPreference implements SystemPrefFunctions {
		GENERIC("Generic");

		private String preferenceKey;

		private SystemPreference(String key) {
			this.preferenceKey = key;
		}

		@Override
		public String getKey() {
			return preferenceKey;
		}

		@Override
		public VeloxPrefType getPrefType() {
			return VeloxPrefType.System;
		}

		@Override
		public String getPrefId(ExemplarContext exemplarContext) {
			return "0";
		}

	}
}
