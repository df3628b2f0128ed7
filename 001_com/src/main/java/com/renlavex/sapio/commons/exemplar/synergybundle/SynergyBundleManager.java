/*
 * Compares bundle configuration files (synergy .ssg resources packed in a bundle's jar) with what
 * the server currently holds, and installs process definitions and workflow templates from the
 * same jar. getConfigurationStatusFromSynergy sends each synergy path of a bundle through
 * getSynergyComparison and merges the results. Each comparison loads the file with
 * getSynergyDataByFullPath and checks pick lists, data types, fields, reports, workflows and
 * user-group permissions by name. The process import first parses zipped XML into a ProcessList;
 * QC config files must be parsed before process files, because those files look up
 * qcConfigIdToPath. It then imports each process and its QC configs, asking the user which
 * instruments to enable. The QC caches and the data type name cache are fields that keep their
 * contents across calls on the same instance.
 */
package com.renlavex.sapio.commons.exemplar.synergybundle;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.api.access.DataFieldAccess;
import com.renlavex.api.access.DataTypeAccess;
import com.renlavex.api.datafielddefinition.DataFieldDefinition;
import com.renlavex.api.datafielddefinition.DataFieldDefinitions;
import com.renlavex.api.datafielddefinition.EnbFieldSet;
import com.renlavex.api.datafielddefinition.LongFieldDefinition;
import com.renlavex.api.datafielddefinition.SelectionFieldDefinition;
import com.renlavex.api.datafielddefinition.StringFieldDefinition;
import com.renlavex.api.datarecord.AlreadyExists;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.InvalidValue;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.datatype.DataTypeChild;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.eln.notebookexperiment.TemplateExperiment;
import com.renlavex.api.plugin.PluginContainer;
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.report.CustomReportManager;
import com.renlavex.api.report.ReportColumn;
import com.renlavex.api.report.ReportTerm;
import com.renlavex.api.scripting.ScriptProject;
import com.renlavex.api.servermanager.DataFieldDefinitionManager;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.servermanager.PickListConfig;
import com.renlavex.api.servermanager.PickListManager;
import com.renlavex.api.synergy.SynergyData;
import com.renlavex.api.user.UserGroup;
import com.renlavex.api.user.UserGroupManager;
import com.renlavex.api.util.ClientCallbackRMI;
import com.renlavex.api.util.ServerException;
import com.renlavex.api.workflow.Task;
import com.renlavex.api.workflow.TaskEnabler;
import com.renlavex.api.workflow.TaskUsage;
import com.renlavex.api.workflow.Workflow;
import com.renlavex.api.workflow.WorkflowData;
import com.renlavex.api.workflowmanager.WorkflowManager;
import com.renlavex.sapio.commons.collection.map.CiMap;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.RecordModelRelationshipManager;
import com.renlavex.sapio.commons.exemplar.report.CustomReportUtil;
import com.renlavex.sapio.commons.exemplar.synergybundle.ProcessList.Process;
import com.renlavex.sapio.commons.exemplar.synergybundle.ProcessList.ProcessWorkflow;
import com.renlavex.sapio.commons.exemplar.synergybundle.ProcessSynergy.ProcessDefinitionType;
import com.renlavex.sapio.commons.io.ResourceLoader;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Relies on the user, dataMgmtServer, dataRecordManager, clientCallback and logger members
 * inherited from ManagerBase. All server calls run as that user.
 */
public class SynergyBundleManager extends ManagerBase {
	/**
	 * Fetched once in the constructor. It is shared with the WorkflowTaskUpgradeEntity inner
	 * class, which loads tasks by id through it.
	 */
	private WorkflowManager wm;
	/**
	 * Filled while QC_CONFIG files are parsed and read while PROCESS_DEF_WITH_QC files are parsed.
	 * It is never cleared, so ids found in earlier reads on this instance stay resolvable, and a
	 * later file with the same id replaces the stored path.
	 */
	private Map<String, String> qcConfigIdToPath = new HashMap<>();
	/**
	 * Cache of data type names per bundle, keyed through SynergyBundle's equals and hashCode. A
	 * bundle whose data type synergies define no types never gets a key, so its files are read
	 * again on every call.
	 */
	private HashMultimap<SynergyBundle, String> dataTypeNamesOfDataTypeSynergies = HashMultimap.create();
	private RecordModelManager recMan;
	private RecordModelInstanceManager instMan;
	private RecordModelRelationshipManager relationshipMan;
	/**
	 * Null when the context has no client callback. It is passed as is to storeAndCommit and to
	 * the synergy import.
	 */
	private ClientCallbackRMI callbackRMI;
	/**
	 * System preference whose value is a map of saved workflow builder templates. Each template is
	 * one entry of that map.
	 */
	public static final String WORKFLOW_BUILDER_SAVED_TEMPLATES_SYSTEM_PREF_KEY = "WorkflowBuilderSavedTemplates";
	/**
	 * Prefix joined to a component name to form the template's entry key. For component "Intake"
	 * the key is "ExemplarWorkflowBuilderTemplate:Intake".
	 */
	private static final String INTERNAL_WORKFLOW_TEMPLATE__PREFERENCES_KEY = "ExemplarWorkflowBuilderTemplate:";
	/**
	 * Chunk size of 2048 bytes used when copying a zip entry's content into memory.
	 */
	private static final int BUFFER_SIZE = 0x800;
	/**
	 * Lazily filled on the first importWorkflowProcessDefinition call. After that, each QC config
	 * id imported by this instance is added to it, so later workflows and processes in the same
	 * run do not import that id again.
	 */
	private Set<String> qcConfigIdsInSystem;
	/**
	 * Makes the "no instruments defined" warning appear at most once per manager instance, however
	 * many processes or workflows are imported.
	 */
	private boolean hasWarnedInstruments = false;
	
	/**
	 * Resource path resolved against this manager's own class by reloadPlugins, not against a
	 * bundle class.
	 */
	public static final String BLANK_SYNERGY_PATH_UNDER_THIS_JAR = "com/renlavex/sapio/commons/exemplar/synergybundle/Blank_Synergy.ssg";
	
	/**
	 * Checks the bundle's data type, group, list, report and workflow synergy files, in that
	 * order. Each file gets its own full comparison, which is folded into one status with
	 * mergeStatus. Each file is read from the jar and compared against the server separately, so
	 * the cost grows with the number of paths.
	 */
	public BundleConfigurationDetailedStatus getConfigurationStatusFromSynergy(SynergyBundle bundle)
			throws RemoteException, ServerException {
		
		// Starts as NA with an empty log. A bundle with no synergy paths at all returns it
		// unchanged.
		BundleConfigurationDetailedStatus status = new BundleConfigurationDetailedStatus(BundleConfigurationStatus.NA,
				new ArrayList<>());
		
		Set<String> dtSynergyPaths = bundle.getFullDataTypeSynergyPaths();
		for(String path : dtSynergyPaths) {
			status.mergeStatus(getSynergyComparison(bundle,path));
		}
		
		Set<String> groupSynergyPaths = bundle.getFullGroupSynergyPaths();
		for(String path : groupSynergyPaths) {
			status.mergeStatus(getSynergyComparison(bundle,path));
		}
		
		Set<String> listSynergyPaths = bundle.getFullListSynergyPaths();
		for(String path : listSynergyPaths) {
			status.mergeStatus(getSynergyComparison(bundle,path));
		}
		
		Set<String> reportSynergyPaths = bundle.getFullReportPaths();
		for(String path : reportSynergyPaths) {
			status.mergeStatus(getSynergyComparison(bundle,path));
		}
		
		Set<String> workflowSynergyPaths = bundle.getFullWorkflowSynergyPaths();
		// Workflow synergies listed as ignored are removed before the loop, so they add nothing to
		// the merged status.
		workflowSynergyPaths.removeAll(bundle.getFullWorkflowSynergyIgnorePaths());
		for(String path : workflowSynergyPaths) {
			status.mergeStatus(getSynergyComparison(bundle,path));
		}
		return status;
		
	}

	/**
	 * Parses every listed zip into a ProcessList, then imports the processes one by one; each
	 * import commits its own records. Finally it stores pending record model changes and commits
	 * once more before telling the user to log in again.
	 */
	public void importProcessesFromZipAndConfigs(
			Map<String, ProcessDefinitionType> filesToImportByProcessType,
			SynergyBundle bundle) throws ServerException, IOException, NotFound, IoError, AlreadyExists,
			InvalidValue, DocumentException {
		
		List<String> processNamesToImport = new ArrayList<String>();
		// Read the process list and import the definition of each process found.
		ProcessList processList = readProcessListFromZipsInJar(filesToImportByProcessType, bundle);
		// Processes come from the list built by readProcessListFromZipsInJar. The list must
		// already hold file paths set by the without-QC files, because
		// importWorkflowProcessDefinition reads each process's XML from that path.
		for (Process process : processList.getProcessList(new HashSet<String>())) {
			processNamesToImport.add(process.getProcessName());
			importWorkflowProcessDefinition(processList, bundle, process.getProcessName());
		}
		
		// Record model changes are stored before the commit so that they are part of the final
		// transaction.
		recMan.storeChanges();
		dataRecordManager.storeAndCommit("Added process definitions and related workflows.", callbackRMI, user);
		
		clientCallback.displayMessage("\n\n***Attention***\n"
				+ "New processes have been installed successfully.\n"
				+ "Please log out and back in to ensure changes take effect.");
		
	}

	/**
	 * Opens the jar that contains the bundle class and reads every entry whose name is a key of
	 * the map. It holds each zip's first inner file in memory, grouped by definition type, and
	 * only then parses them. Parsing order is fixed: QC configs, then definitions with QC, then
	 * definitions without QC. The middle group resolves QC ids through qcConfigIdToPath, and the
	 * last group sets file paths on processes the middle group created.
	 */
	public ProcessList readProcessListFromZipsInJar(
			Map<String, ProcessDefinitionType> filesToImportByProcessType,
			SynergyBundle bundle) throws IOException, ServerException, DocumentException {
		
		String jarPath = ResourceLoader.getJarPath(bundle.getClass());
		ProcessList processList = new ProcessList();
		try (JarFile jarFile = new JarFile(new File(jarPath))) {
			Enumeration<JarEntry> enumeration = jarFile.entries();
			
			Map<String, byte[]> processDefinitionFilesWithQC = new HashMap<>();
			Map<String, byte[]> processDefinitionFilesNoQC = new HashMap<>();
			Map<String, byte[]> qcConfigPathToStream = new HashMap<>();
			while (enumeration.hasMoreElements()) {
				ZipEntry entry = enumeration.nextElement();
				String path = entry.getName();
				// Jar entries whose names are not keys of the map are skipped. Names must match
				// exactly, including directories.
				if (filesToImportByProcessType.keySet().contains(path)) {
					ProcessDefinitionType type = filesToImportByProcessType.get(path);
					// The entry's bytes are read through the resource loader for the bundle class
					// rather than from the open JarFile; the JarFile is used only to list names.
					InputStream zipFileAsStream = ResourceLoader.getResourceStream(bundle.getClass(), path);
					
					ZipInputStream zipInputStream = new ZipInputStream(zipFileAsStream);
					// Only the first file inside each zip is read. ZipInputStream.read returns -1
					// at the end of that entry, so any later entries are ignored.
					ZipEntry zipEntry = zipInputStream.getNextEntry();
					ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
					BufferedOutputStream bos = new BufferedOutputStream(byteOutputStream);
					int count;
					this.logInfo("Extracting: " + path + "/" + zipEntry.getName());
					byte[] data = new byte[BUFFER_SIZE];
					// Copies in chunks of up to BUFFER_SIZE bytes; count is how many bytes were
					// actually filled.
					while ((count = zipInputStream.read(data, 0, BUFFER_SIZE)) != -1) {
						bos.write(data, 0, count);
					}
					// The flush is needed because BufferedOutputStream holds the last chunk.
					// Without it, toByteArray could miss the tail of the file.
					bos.flush();
					byte[] fileArray = byteOutputStream.toByteArray();
					zipInputStream.closeEntry();
					zipInputStream.close();
					
					// Bytes are keyed by jar path. A second zip of the same type is a separate
					// entry, and only the three listed types are kept.
					switch (type) {
						case QC_CONFIG:
							qcConfigPathToStream.put(path, fileArray);
							break;
						case PROCESS_DEF_WITH_QC:
							processDefinitionFilesWithQC.put(path, fileArray);
							break;
						case PROCESS_DEF_WITHOUT_QC:
							processDefinitionFilesNoQC.put(path, fileArray);
							break;
					}
				}
			}
			// At least one definition with QC is required; otherwise the method fails before
			// parsing anything, including QC configs.
			if (processDefinitionFilesWithQC.isEmpty()) {
				throw new IllegalArgumentException("No process definition files with QC.");
			}
			// QC configs go first so that qcConfigIdToPath already holds every id the process
			// files reference. Iteration order within each group follows HashMap order and is
			// unspecified.
			for (String filePath : qcConfigPathToStream.keySet()) {
				byte[] fileBytes = qcConfigPathToStream.get(filePath);
				getProcessFromFile(processList, ProcessDefinitionType.QC_CONFIG, filePath, fileBytes);
			}
			for (String filePath : processDefinitionFilesWithQC.keySet()) {
				byte[] fileBytes = processDefinitionFilesWithQC.get(filePath);
				getProcessFromFile(processList, ProcessDefinitionType.PROCESS_DEF_WITH_QC, filePath, fileBytes);
			}
			// Without-QC files only attach a file path to a process added earlier by a with-QC
			// file of the same ProcessName.
			for (String filePath : processDefinitionFilesNoQC.keySet()) {
				byte[] fileBytes = processDefinitionFilesNoQC.get(filePath);
				getProcessFromFile(processList, ProcessDefinitionType.PROCESS_DEF_WITHOUT_QC, filePath, fileBytes);
			}
			
		}
		return processList;

	}
	

	/**
	 * Stores a template file from the bundle jar as one entry in the workflow builder template
	 * preferences. A null or empty path returns without any message or change.
	 */
	public void importWorkflowTemplates(SynergyBundle bundle, String workflowFilePathUnderBundleJar,
			String componentNameForTemplate, boolean overwrite) throws Exception {

		if (workflowFilePathUnderBundleJar == null || workflowFilePathUnderBundleJar.isEmpty()) {
			return;
		}

		this.displayInfo("Importing workflow templates for " + bundle.getName());

		// Null bytes mean the resource could not be found under the bundle class, which is
		// reported as an IOException naming the bundle.
		byte[] fileBytes = ResourceLoader.getResourceBytes(bundle.getClass(), workflowFilePathUnderBundleJar);

		if (fileBytes == null) {
			throw new IOException("File cannot be read or does not exist. Filename " + workflowFilePathUnderBundleJar
					+ " should be in bundle " + bundle.getName());
		}

		// The bytes are converted to UTF-8 and decoded as UTF-8.
		String fileData = new String(convertEncoding(fileBytes), StandardCharsets.UTF_8);
		// The whole template map is read, changed locally and written back as one value.
		Map<String, String> systemPrefs = dataMgmtServer.getSystemManager(user).getPreferences(
				2, WORKFLOW_BUILDER_SAVED_TEMPLATES_SYSTEM_PREF_KEY);

		// Make sure this entry doesn't already exist
		String preferenceKey = INTERNAL_WORKFLOW_TEMPLATE__PREFERENCES_KEY + componentNameForTemplate;
		// For an existing key, overwrite false warns and returns without writing; overwrite true
		// logs and replaces the entry.
		if (systemPrefs.containsKey(preferenceKey)) {
			if (!overwrite) {
				displayWarning(componentNameForTemplate
						+ " already exists in the system. The workflow template will not be overwritten as requested.");
				return;
			} else {
				displayInfo(componentNameForTemplate
						+ " workflow template in the system will be overwritten as requested.");
			}
		}

		// Add the workflow template to the system
		systemPrefs.put(preferenceKey, fileData);
		// The full map is written back, so templates stored under other component names stay in
		// place.
		dataMgmtServer.getSystemManager(user).setPreferences(
				2, WORKFLOW_BUILDER_SAVED_TEMPLATES_SYSTEM_PREF_KEY,
				systemPrefs);

	}

	/**
	 * Imports a workflow synergy and carries the named tasks into a new version of an older
	 * workflow. The target name must appear in both the bundle's required workflows and its
	 * required-workflows-to-skip sets. If the older workflow is absent, only the synergy import
	 * happens. Otherwise the merge creates a new version of the older workflow, adds the requested
	 * tasks at the given positions, and deletes the imported copy.
	 */
	public void preSynergyUpgradeSetTasksForWorkflow(String previousWorkflowName, SynergyBundle synergyBundle,
			String targetWorkflowBundleName, String targetWorkflowName, 
			Map<String, Integer> taskNameSetToOrder)
			throws RemoteException, ServerException {
		
		// Null or empty input returns before any checks or import happen.
		if (taskNameSetToOrder == null || taskNameSetToOrder.keySet().isEmpty()) {
			return;
		}
		if (!synergyBundle.getRequiredWorkflows().contains(targetWorkflowBundleName)) {
			throw new IllegalArgumentException ("Workflow synergy " + targetWorkflowBundleName + 
					" is not in required workflows set.");
		}
		if (!synergyBundle.getRequiredWorkflowsToSkip().contains(targetWorkflowBundleName)) {
			throw new IllegalArgumentException ("Workflow synergy " + targetWorkflowBundleName + 
					" is not in required workflows to skip set.");
		}
		displayInfo("Upgrading workflow " + previousWorkflowName + " to set the following tasks "
				+ "in synergy: "+ StringUtils.join(taskNameSetToOrder.keySet(),","));
		
		Set<String> workflowSynergyFullPaths = synergyBundle.getFullWorkflowSynergyPaths();
		String fullPath = null;
		for (String path : workflowSynergyFullPaths) {
			// Matches by file name with spaces removed, case-sensitively. For "Sample Intake" a
			// path ending in "SampleIntake.ssg" matches, and the first match in set order wins.
			if (path.endsWith(targetWorkflowBundleName.replace(" ","")+".ssg")) {
				fullPath = path;
				break;
			}
		}
		if (fullPath == null) {
			throw new IllegalArgumentException ("Cannot find any synergy with filename " + targetWorkflowBundleName);
		}
		// Looked up before the import, so when both names are the same this still finds the
		// version that existed beforehand.
		Long latestPrevWorkflowId = getLatestWorkflowIdByWorkflowName(previousWorkflowName);
		SynergyData synergyData = getSynergyDataByFullPath(synergyBundle, fullPath);
		// The import runs before the previous-workflow check, so it happens even when there is
		// nothing to merge into.
		synergyData.importSynergyData(user, callbackRMI, false);
		if (latestPrevWorkflowId == null) {
			this.displayWarning("The previous workflow " + previousWorkflowName + " does not exist in LIMS. Task merging"
					+ " against target workflow " + targetWorkflowName + " now becomes a workflow synergy import task.");
			return;
		}
		// Looked up after the import, so the latest version by that name is the one just imported.
		Long curWorkflowId = getLatestWorkflowIdByWorkflowName(targetWorkflowName);
		if (curWorkflowId == null) {
			throw new IllegalArgumentException("Cannot find current workflow " + targetWorkflowName);
		}

		Workflow workflowImported = wm.getWorkflow(user, curWorkflowId);

		ArrayList<String> taskDeleteList = new ArrayList<>(taskNameSetToOrder.keySet());
		
		Workflow previousWorkflow = wm.getWorkflow(user, latestPrevWorkflowId);
		// The constructor already creates and commits a new version of the previous workflow
		// before any task is merged.
		WorkflowTaskUpgradeEntity upgrader = new WorkflowTaskUpgradeEntity(previousWorkflow, workflowImported, taskDeleteList);
		Map<String, TaskUsageConfigurations> addMap = new HashMap<>();
		
		for (String taskName : taskNameSetToOrder.keySet()) {
			Integer order = taskNameSetToOrder.get(taskName);
			// Each requested task gets its requested order, no forced attach and no enablers. A
			// null order places the task after all ordered ones.
			TaskUsageConfigurations config = new TaskUsageConfigurations(order,false,new ArrayList<>());
			addMap.put(taskName,config);
		}
		
		upgrader.executeTaskAdd(addMap);
		// Only the merged new version of the previous workflow remains; the imported workflow is
		// deleted once its tasks have been copied across.
		wm.deleteWorkflow(user, workflowImported);
	}

	/**
	 * Private and marked to bypass access restriction. setExemplarContext runs before the
	 * inherited server, user and callback members are read below.
	 */
	@IgnoreAccessRestriction
	private SynergyBundleManager(ExemplarContext context) throws RemoteException, ServerException {
		this.setExemplarContext(context);

		wm = dataMgmtServer.getWorkflowManager(user);
		recMan = getInstance(RecordModelManager.class);
		instMan = recMan.getInstanceManager();
		relationshipMan = recMan.getRelationshipManager();
		callbackRMI = clientCallback == null ? null : clientCallback.getClientCallbackRMI();
	}

	/**
	 * Returns null when no workflow of that exact name exists, rather than throwing.
	 */
	private Long getLatestWorkflowIdByWorkflowName(String workflowName) throws RemoteException, ServerException {
		
		WorkflowData wd = getLatestWorkflowDataByWorkflowName(workflowName);
		if (wd == null) {
			return null;
		}
		return wd.getWorkflowId();
	
	}

	/**
	 * Scans the server's full workflow list and keeps the highest version whose name matches
	 * exactly and case-sensitively. Versions 1, 3 and 2 return the version 3 entry. Because the
	 * comparison is strict, equal versions keep the first one found. A null name throws, and no
	 * match returns null.
	 */
	private WorkflowData getLatestWorkflowDataByWorkflowName(String workflowName) throws RemoteException, ServerException {
		
		if (workflowName == null) {
			throw new UnsupportedOperationException("workflowName can't be null");
		}

		WorkflowData latestWfData = null;
		// Starting at Long.MIN_VALUE lets any real version, even a negative one, replace the
		// initial null.
		long latestWfDataVersion = Long.MIN_VALUE;

		List<WorkflowData> wData = wm.getWorkflowDataList(user);
		for (WorkflowData workflowData : wData) {
			if (!workflowName.equals(workflowData.getWorkflowName())) {
				continue;
			}
			long workflowVersion = workflowData.getVersion();

			if (latestWfDataVersion < workflowVersion) {
				latestWfData = workflowData;
				latestWfDataVersion = workflowVersion;
			}
		}
		return latestWfData;
	
	}

	/**
	 * Reads every data type synergy of the bundle once and caches the type names it defines. The
	 * result is Guava's HashMultimap.get view, a live set backed by the cache, which is empty when
	 * nothing was found.
	 */
	public Set<String> getDataTypeNamesOfAllRequiredDataTypeSynergies(SynergyBundle synergyBundle) throws RemoteException, ServerException {
		
		if (!this.dataTypeNamesOfDataTypeSynergies.containsKey(synergyBundle)) {
			Set<String> datatypePaths = synergyBundle.getFullDataTypeSynergyPaths();
			for (String dtPath : datatypePaths) {
				SynergyData synData = getSynergyDataByFullPath(synergyBundle,dtPath);
				List<DataTypeDefinition> dtDefs = synData.getDataTypeDefinitionList();
				for (DataTypeDefinition dtDef : dtDefs) {
					this.dataTypeNamesOfDataTypeSynergies.put(synergyBundle, dtDef.getDataTypeName());
				}
			}
		}
		return this.dataTypeNamesOfDataTypeSynergies.get(synergyBundle);
	
	}

	/**
	 * Loads one synergy file and compares it with the server section by section: pick lists, data
	 * types, data fields, reports, workflows and user-group permissions. Each mismatch appends a
	 * log line and raises the status to DIFFERENT, or to INCOMPATIBLE for case-only name clashes
	 * and unconvertible field types. Sections the file does not contain are skipped. Items only on
	 * the server are not reported, except report columns.
	 */
	public BundleConfigurationDetailedStatus getSynergyComparison(SynergyBundle bundle, String path)
			throws RemoteException, ServerException {

		SynergyData synergyData = getSynergyDataByFullPath(bundle, path);
		BundleConfigurationDetailedStatus status = new BundleConfigurationDetailedStatus(BundleConfigurationStatus.NA,
				new ArrayList<>());

		List<PickListConfig> listsInSynergy = synergyData.getPickListConfigList();
		// Lists are matched by exact name. A duplicate name inside the synergy keeps the last
		// config read.
		if (listsInSynergy != null && !listsInSynergy.isEmpty()) {
			PickListManager listMan = this.dataMgmtServer.getPickListManager(user);
			List<PickListConfig> listsInSys = listMan.getPickListConfigList();

			Map<String, PickListConfig> listsInSynergyByName = new HashMap<>();
			for (PickListConfig config : listsInSynergy) {
				listsInSynergyByName.put(config.getPickListName(), config);
			}

			Map<String, PickListConfig> listsInSysByName = new HashMap<>();
			for (PickListConfig config : listsInSys) {
				listsInSysByName.put(config.getPickListName(), config);
			}

			for (String pickListName : listsInSynergyByName.keySet()) {
				PickListConfig listSyn = listsInSynergyByName.get(pickListName);
				PickListConfig listSys = listsInSysByName.get(pickListName);

				if (listSys == null) {
					status.appendLog("System does not have picklist " + pickListName + ".");
					status.setStatus(BundleConfigurationStatus.DIFFERENT);
				} else {

					String descInSyn = listSyn.getDescription();
					String descInSys = listSys.getDescription();

					// The system description is the receiver of equals, and entries are compared
					// as ordered lists. The entries [A, B] versus [B, A] count as different.
					if (!descInSys.equals(descInSyn)) {
						status.appendLog("Description for picklist " + pickListName + " is different.");
						status.setStatus(BundleConfigurationStatus.DIFFERENT);
					}

					List<String> itemsInSyn = listSyn.getEntryList();
					List<String> itemsInSys = listSys.getEntryList();

					if (!(itemsInSys.equals(itemsInSyn))) {
						status.appendLog("Entries for picklist " + pickListName + " is different.");
						status.setStatus(BundleConfigurationStatus.DIFFERENT);
					}
				}
			}
		}

		// Filled while the synergy's field definitions are indexed. It limits the system-side
		// field fetch to the data types those fields belong to.
		Set<String> dataTypeNamesInSynergy = new HashSet<>();

		List<DataTypeDefinition> datatypesInSynergy = synergyData.getDataTypeDefinitionList();

		if (datatypesInSynergy != null && !datatypesInSynergy.isEmpty()) {

			DataTypeManager dataTypeMan = this.dataMgmtServer.getDataTypeManager(user);
			List<DataTypeDefinition> datatypesInSys = dataTypeMan.getDataTypeDefinitionList();

			Map<String, DataTypeDefinition> datatypesInSynergyByName = new HashMap<>();
			for (DataTypeDefinition def : datatypesInSynergy) {
				String dtName = def.getDataTypeName();
				datatypesInSynergyByName.put(dtName, def);
			}

			Map<String, DataTypeDefinition> datatypesInSystemByName = new HashMap<>();
			// Consulted only after an exact-name lookup fails, to tell a name that differs only in
			// case (INCOMPATIBLE) from a missing type (DIFFERENT).
			CiMap<DataTypeDefinition> datatypesInSystemByName_CI = CiMap.createHashMap();
			for (DataTypeDefinition def : datatypesInSys) {
				datatypesInSystemByName.put(def.getDataTypeName(), def);
				datatypesInSystemByName_CI.put(def.getDataTypeName(), def);
			}

			for (String dtName : datatypesInSynergyByName.keySet()) {
				DataTypeDefinition defSyn = datatypesInSynergyByName.get(dtName);
				DataTypeDefinition defSys = datatypesInSystemByName.get(dtName);

				if (defSys == null) {
					
					// Check for pre-existing datatype in system that differs
					// from bundle's datatype by case 
					DataTypeDefinition badDT = datatypesInSystemByName_CI.get(dtName);
					if (badDT != null) {
						//Can't import, nor easily over-write
						status.appendLog("System's datatype name " + badDT.getDataTypeName()
								+ " is different from bundle's datatype name " + dtName
								+ " only in case. To prevent issues with case-sensitive databases this feature cannot"
								+ " be auto-upgraded. Please manually change the datafield case before continuing.");
						status.setStatus(BundleConfigurationStatus.INCOMPATIBLE);
						
					} else {
						status.appendLog("System does not have datatype " + dtName + ".");
						status.setStatus(BundleConfigurationStatus.DIFFERENT);
					}
				} else {

					// Twelve boolean flags are compared. Any number of differing flags produces a
					// single log line for the type.
					if ((defSyn.isAddable() != defSys.isAddable()) || (defSyn.isAttachment() != defSys.isAttachment())
							|| (defSyn.isCommentable() != defSys.isCommentable())
							|| (defSyn.isDeletable() != defSys.isDeletable())
							|| (defSyn.isEnbDataType() != defSys.isEnbDataType())
							|| (defSyn.isGroupAddable() != defSys.isGroupAddable())
							|| (defSyn.isHighVolume() != defSys.isHighVolume())
							|| (defSyn.isImportable() != defSys.isImportable()) || (defSyn.isPseudo() != defSys.isPseudo())
							|| (defSyn.isShowSubTables() != defSys.isShowSubTables())
							|| (defSyn.isShowTabs() != defSys.isShowTabs())
							|| (defSyn.isUnderContainer() != defSys.isUnderContainer())) {
						status.appendLog("System have different datatype attirbutes for " + dtName + ".");
						status.setStatus(BundleConfigurationStatus.DIFFERENT);
					}

					if (!(defSyn.getDisplayName().equals(defSys.getDisplayName()))
							|| !(defSyn.getPluralDisplayName().equals((defSys.getPluralDisplayName())))) {
						status.appendLog("System have different datatype display name for " + dtName + ".");
						status.setStatus(BundleConfigurationStatus.DIFFERENT);
					}

					if (!(defSyn.getIconName().equals(defSys.getIconName()))) {
						status.appendLog("System have different datatype icon for " + dtName + ".");
						status.setStatus(BundleConfigurationStatus.DIFFERENT);
					}

					// The attachment type is checked only when the synergy sets one; a null in the
					// synergy skips the check.
					if (defSyn.getAttachmentType() != null
							&& !(defSyn.getAttachmentType().equals(defSys.getAttachmentType()))) {
						status.appendLog("System have different attachment type for " + dtName + ".");
						status.setStatus(BundleConfigurationStatus.DIFFERENT);
					}

					// Child relations are checked from the synergy side only, keyed by child type
					// name. For relations present on both sides, just the allowUnderMany flag is
					// compared.
					List<DataTypeChild> childrenTypesSyn = defSyn.getDataTypeChildList();
					List<DataTypeChild> childrenTypesSys = defSys.getDataTypeChildList();

					Map<String, DataTypeChild> childrenTypesSynByDTName = new HashMap<>();

					for (DataTypeChild dtc : childrenTypesSyn) {
						childrenTypesSynByDTName.put(dtc.getChildDataTypeName(), dtc);
					}

					Map<String, DataTypeChild> childrenTypesSysByDTName = new HashMap<>();

					for (DataTypeChild dtc : childrenTypesSys) {
						childrenTypesSysByDTName.put(dtc.getChildDataTypeName(), dtc);
					}

					for (String childDT : childrenTypesSynByDTName.keySet()) {
						DataTypeChild dtcSyn = childrenTypesSynByDTName.get(childDT);
						DataTypeChild dtcSys = childrenTypesSysByDTName.get(childDT);
						if (dtcSys == null) {
							status.appendLog("Synergy does not have datatype parent->child relation " + dtName + "->"
									+ childDT + ".");
							status.setStatus(BundleConfigurationStatus.DIFFERENT);
						} else {
							if ((dtcSyn.allowUnderMany() != dtcSys.allowUnderMany())) {
								status.appendLog("Synergy have different allow many configuration for " + dtName + "->"
										+ childDT + ".");
								status.setStatus(BundleConfigurationStatus.DIFFERENT);
							}
						}
					}
				}
			}
		}

		// Field keys have the form "Type.Field", for example "Sample.Volume". System fields are
		// fetched per data type named by the synergy's fields.
		List<DataFieldDefinition> datafieldsInSynergy = synergyData.getDataFieldDefinitionList();
		if (datafieldsInSynergy != null && !datafieldsInSynergy.isEmpty()) {
			DataFieldDefinitionManager dfMan = this.dataMgmtServer.getDataFieldDefManager(user);

			Map<String, DataFieldDefinition> datafieldsInSynergyByDTDF = new HashMap<>();
			for (DataFieldDefinition def : datafieldsInSynergy) {
				// CreatedBy, RecordId, DateCreated, DataRecordName and any field starting with
				// RelatedRecord are excluded. The same filter is applied to system fields below,
				// so these never show up as missing or different.
				if (!(def.dataFieldName.equals("CreatedBy")) && !(def.dataFieldName.startsWith("RelatedRecord"))
						&& !def.dataFieldName.equals("RecordId") && !def.dataFieldName.equals("DateCreated")
						&& !def.dataFieldName.equals("DataRecordName")) {

					String key = def.dataTypeName + "." + def.dataFieldName;
					dataTypeNamesInSynergy.add(def.dataTypeName);
					datafieldsInSynergyByDTDF.put(key, def);
				}
			}

			Map<String, DataFieldDefinition> datafieldsInSystemByDTDF = new HashMap<>();
			CiMap<DataFieldDefinition> datafieldsInSystemByDTDF_CI = CiMap.createHashMap();

			// One server call per data type named in the synergy. A null result means the system
			// has no such type, so each of its fields is later reported as missing.
			for (String dtName : dataTypeNamesInSynergy) {
				DataFieldDefinitions defs = dfMan.getDataFieldDefinitions(dtName);
				if (defs != null) {
					for (DataFieldDefinition def : defs.getDataFieldDefinitionList()) {
						if (!(def.dataFieldName.equals("CreatedBy")) && !(def.dataFieldName.startsWith("RelatedRecord"))
								&& !def.dataFieldName.equals("RecordId") && !def.dataFieldName.equals("DateCreated")
								&& !def.dataFieldName.equals("DataRecordName")) {
							String key = def.dataTypeName + "." + def.dataFieldName;
							datafieldsInSystemByDTDF.put(key, def);
							datafieldsInSystemByDTDF_CI.put(key, def);
						}
					}
				}
			}

			for (String key : datafieldsInSynergyByDTDF.keySet()) {
				DataFieldDefinition defSyn = datafieldsInSynergyByDTDF.get(key);
				DataFieldDefinition defSys = datafieldsInSystemByDTDF.get(key);

				if (defSys == null) {
					
					// Check for pre-existing datafield in system that differs
					// from bundle's datafield by case 

					DataFieldDefinition badDF = datafieldsInSystemByDTDF_CI.get(key);
					if (badDF != null) {
						//Can't import, nor easily over-write
						status.appendLog("System have " + badDF.dataTypeName + "."
								+ badDF.dataFieldName + " which differs with " + key
								+ " only in case. To prevent issues with case-sensitive databases this feature cannot"
								+ " be auto-upgraded. Please manually change the datafield case before continuing.");
						status.setStatus(BundleConfigurationStatus.INCOMPATIBLE);
						
					} else {
						status.appendLog("System does not have datafield " + key + ".");
						status.setStatus(BundleConfigurationStatus.DIFFERENT);
					}
				} else {
					// Seven per-field attributes are compared with !=. Any mismatch produces a
					// single log line for the field.
					if ((defSyn.approveEdit != defSys.approveEdit) || (defSyn.editable != defSys.editable)
							|| (defSyn.identifier != defSys.identifier) || (defSyn.required != defSys.required)
							|| (defSyn.sortKey != defSys.sortKey) || (defSyn.visible != defSys.visible)
							|| (defSyn.workflowOnlyEditing != defSys.workflowOnlyEditing)) {
						status.appendLog("System have different datafield attribute(s) for " + key + ".");
						status.setStatus(BundleConfigurationStatus.DIFFERENT);
					}

					// A type change is DIFFERENT only when both codes are in the set listed below.
					// For example, codes 6 and 13 give DIFFERENT, while 6 and any code outside the
					// set give INCOMPATIBLE.
					if (defSyn.dataFieldType != defSys.dataFieldType) {
						short defSynFieldType = defSyn.dataFieldType;
						short defSysFieldType = defSys.dataFieldType;	
						// Only these field type codes are treated as convertible into each other.
						if (!(defSynFieldType== 6 || defSynFieldType == 13 || defSynFieldType ==10 ||
								defSynFieldType == 8 || defSynFieldType == 14)
							  || !(defSysFieldType== 6 || defSysFieldType == 13 || defSysFieldType ==10 ||
								defSysFieldType == 8 || defSysFieldType == 14)) {
							status.appendLog("System have a datafield type for " + key
									+ " that is not database compatible."
									+ " You will have to manually delete this datafield since it contains incompatibile data.");
							status.setStatus(BundleConfigurationStatus.INCOMPATIBLE);
							
						} else {
						
							status.appendLog(
									"System have different but compatible field type for " + key);
							status.setStatus(BundleConfigurationStatus.DIFFERENT);
						}
					}

					if (!(defSyn.description.equals(defSys.description))) {
						status.appendLog("System have different descriptions for " + key + ".");
						status.setStatus(BundleConfigurationStatus.DIFFERENT);
					}

					if (!(defSyn.displayName.equals(defSys.displayName))) {
						status.appendLog("System have different display name for " + key + ".");
						status.setStatus(BundleConfigurationStatus.DIFFERENT);
					}

					// Form column, column span and order are compared together and reported in one
					// line.
					if (defSyn.formCol != defSys.formCol || defSyn.formColSpan != defSys.formColSpan
							|| defSyn.order != defSys.order) {
						status.appendLog("System have different form column/order configurations for " + key + ".");
						status.setStatus(BundleConfigurationStatus.DIFFERENT);
					}

					if (!(defSyn.formName.equals(defSys.formName))) {
						status.appendLog("System have different form name for " + key + ".");
						status.setStatus(BundleConfigurationStatus.DIFFERENT);
					}

					if (!(defSyn.tag.equals(defSys.tag))) {
						status.appendLog("System have different field tag for " + key + ".");
						status.setStatus(BundleConfigurationStatus.DIFFERENT);
					}

				}

			}

		}

		// Reports are matched by name against system and user reports combined.
		List<CustomReport> customReportsInSynergy = synergyData.getCustomReportList();

		if (customReportsInSynergy != null && !customReportsInSynergy.isEmpty()) {
			CustomReportManager reportMan = this.dataMgmtServer.getCustomReportManager(user);
			List<CustomReport> customReportsInSystem = reportMan.getSystemReportList(user);
			// User reports are appended after system reports. When names collide, the by-name map
			// below keeps the user report.
			customReportsInSystem.addAll(reportMan.getReportList(user));

			Map<String, CustomReport> customReportsInSynergyByName = new HashMap<>();
			for (CustomReport report : customReportsInSynergy) {
				customReportsInSynergyByName.put(report.getReportName(), report);
			}

			Map<String, CustomReport> customReportsInSystemByName = new HashMap<>();
			for (CustomReport report : customReportsInSystem) {
				customReportsInSystemByName.put(report.getReportName(), report);
			}

			for (String reportName : customReportsInSynergyByName.keySet()) {
				CustomReport rSyn = customReportsInSynergyByName.get(reportName);
				CustomReport rSys = customReportsInSystemByName.get(reportName);
				if (rSys == null) {
					status.appendLog("System does not have report " + reportName + ".");
					status.setStatus(BundleConfigurationStatus.DIFFERENT);

				} else {
					List<ReportColumn> synColumnList = rSyn.getColumnList();
					List<ReportColumn> sysColumnList = rSys.getColumnList();

					Map<String, ReportColumn> synColumnListByDTDF = new HashMap<>();
					for (ReportColumn rc : synColumnList) {
						String key = rc.getDataTypeName() + "." + rc.getDataFieldName();
						synColumnListByDTDF.put(key, rc);
					}

					Map<String, ReportColumn> sysColumnListByDTDF = new HashMap<>();
					for (ReportColumn rc : sysColumnList) {
						String key = rc.getDataTypeName() + "." + rc.getDataFieldName();
						sysColumnListByDTDF.put(key, rc);
					}

					// The union of both key sets lets one loop report columns present only on the
					// system and columns present only in the synergy. Columns match by type and
					// field, not by position.
					HashSet<String> allColumnKeys = new HashSet<>(synColumnListByDTDF.keySet());
					allColumnKeys.addAll(sysColumnListByDTDF.keySet());

					for (String key : allColumnKeys) {
						ReportColumn rcSyn = synColumnListByDTDF.get(key);
						if (rcSyn == null) {
							status.appendLog(
									"Report in system " + reportName + " has an extra column " + key + ".");
							status.setStatus(BundleConfigurationStatus.DIFFERENT);
						} else {
							ReportColumn rcSys = sysColumnListByDTDF.get(key);
							if (rcSys == null) {
								status.appendLog("System's current report " + reportName + "does not have column "
										+ key + ".");
								status.setStatus(BundleConfigurationStatus.DIFFERENT);
							}
						}
					}

					List<ReportTerm> synTermList = rSyn.getTermList();
					List<ReportTerm> sysTermList = rSys.getTermList();

					// Only the number of terms is compared.
					if (synTermList.size() != sysTermList.size()) {
						status.appendLog("System's current report " + reportName + " have different number of terms.");
						status.setStatus(BundleConfigurationStatus.DIFFERENT);
					}
				}
			}
		}

		// Each synergy workflow is compared with the latest server version of that name on
		// category, both descriptions and options. Tasks are not compared, which is why workflows
		// can only reach PROBABLY_IDENTICAL below.
		List<Workflow> workflowsInSynergy = synergyData.getWorkflowList();

		if (workflowsInSynergy != null && !workflowsInSynergy.isEmpty()) {

			WorkflowManager workflowMan = this.dataMgmtServer.getWorkflowManager(user);

			for (Workflow wSyn : workflowsInSynergy) {
				String wfName = wSyn.getWorkflowName();
				// Each lookup fetches the full workflow list again, so cost grows with the number
				// of workflows in the synergy.
				WorkflowData wSysData = getLatestWorkflowDataByWorkflowName(wfName);
				
				if (wSysData == null) {
					status.appendLog("System does not have workflow " + wfName + ".");
					status.setStatus(BundleConfigurationStatus.DIFFERENT);
					continue;
				}
				Workflow wSys = workflowMan.getWorkflow(user, wSysData.getWorkflowId());

				if (!(wSyn.getCategory().equals(wSys.getCategory()))) {
					status.appendLog("System have different category for workflow " + wfName + ".");
					status.setStatus(BundleConfigurationStatus.DIFFERENT);
				}

				if (!(wSyn.getShortDesc().equals(wSys.getShortDesc()))) {
					status.appendLog("System have different short description for workflow " + wfName + ".");
					status.setStatus(BundleConfigurationStatus.DIFFERENT);
				}

				if (!(wSyn.getLongDesc().equals(wSys.getLongDesc()))) {
					status.appendLog("System have different long description for workflow " + wfName + ".");
					status.setStatus(BundleConfigurationStatus.DIFFERENT);
				}

				if (!(wSyn.getWorkflowOptions().equals(wSys.getWorkflowOptions()))) {
					status.appendLog("System have different options for workflow " + wfName + ".");
					status.setStatus(BundleConfigurationStatus.DIFFERENT);
				}
			}
		}

		// These kinds are not compared with the server; they only decide between IDENTICAL and
		// PROBABLY_IDENTICAL at the end.
		List<EnbFieldSet> enbFielldSetsInSynergy = synergyData.getEnbFieldSetList();
		List<ScriptProject> scriptsInSynergy = synergyData.getScriptProjects();
		List<PluginContainer> pluginsInSynergy = synergyData.getPluginContainerList();
		List<TemplateExperiment> templateExperimentsInSynergy = synergyData.getTemplateExperimentList();

		// The bundle's data type names, cached per bundle, limit the permission checks to types
		// the bundle itself defines.
		Set<String> datatypesInBundle = getDataTypeNamesOfAllRequiredDataTypeSynergies(bundle);

		List<UserGroup> userGroupsInSynergy = synergyData.getUserGroupList();

		// Groups are matched by exact name. Groups on the system that are absent from the synergy
		// are ignored.
		if (userGroupsInSynergy != null && !userGroupsInSynergy.isEmpty()) {
			UserGroupManager usergroupMan = this.dataMgmtServer.getUserGroupManager(user);
			List<UserGroup> userGroups = usergroupMan.getUserGroupList(this.user);

			Map<String, UserGroup> userGroupInfosByGroupName = new HashMap<>();

			for (UserGroup ug : userGroups) {
				userGroupInfosByGroupName.put(ug.getGroupName(), ug);
			}

			for (UserGroup gSyn : userGroupsInSynergy) {
				String groupName = gSyn.getGroupName();
				UserGroup gSys = userGroupInfosByGroupName.get(groupName);
				if (gSys == null) {
					status.appendLog("System does not have usergroup " + groupName + ".");
					status.setStatus(BundleConfigurationStatus.DIFFERENT);
				} else {

					List<DataTypeAccess> dtAccessesInSynergy = gSyn.getDataTypeAccessList();
					List<DataTypeAccess> dtAccessesInSystem = gSys.getDataTypeAccessList();
					List<String> datatypesForUG = new ArrayList<>();
					// For each data type access in the synergy that belongs to the bundle, the
					// system access of the same type is found and every access type id is
					// compared. Each differing id adds its own log line, so one type can log
					// several lines.
					for (DataTypeAccess aSyn : dtAccessesInSynergy) {
						String dataType = aSyn.getDataTypeName();
						if (datatypesInBundle.contains(dataType)) {
							datatypesForUG.add(dataType);
							DataTypeAccess aSys = null;
							for (DataTypeAccess dtaIterator : dtAccessesInSystem) {
								if (dtaIterator.getDataTypeName().equals(dataType)) {
									for (int accessType : DataTypeAccess.getAccessTypeIdList()) {
										if (dtaIterator.hasAccess(accessType) != aSyn.hasAccess(accessType)) {
											status.appendLog("System's usergroup " + groupName
													+ " has different permissions for datatype "
													+ dtaIterator.getDataTypeName() + ".");
											status.setStatus(BundleConfigurationStatus.DIFFERENT);
										}
									}
									aSys = dtaIterator;
									break;
								}
							}
							if (aSys == null) {
								status.appendLog("System's usergroup " + groupName
										+ " has has no defined permissions for " + dataType + ".");
								status.setStatus(BundleConfigurationStatus.DIFFERENT);
							}
						}
					}
					
					// Field permissions are gathered only for the bundle types the synergy group
					// mentions, flattened from per-type lists and keyed "Type.Field".
					List<DataFieldAccess> dfAccessesInSynergy = gSyn.getDataFieldAccessLists(datatypesForUG)
							.stream().flatMap(l -> l.stream()).collect(Collectors.toList());
					List<DataFieldAccess> dfAccessesInSystem = gSys.getDataFieldAccessLists(datatypesForUG)
							.stream().flatMap(l -> l.stream()).collect(Collectors.toList());
					Map<String, DataFieldAccess> dfAccessesInSynergyByDTDF = new HashMap<>();
					Map<String, DataFieldAccess> dfAccessesInSystemByDTDF = new HashMap<>();
					
					for (DataFieldAccess dfa : dfAccessesInSynergy) {
						String key = dfa.getDataTypeName() + "."
								+ dfa.getDataFieldName();
						dfAccessesInSynergyByDTDF.put(key, dfa);
					}
					
					for (DataFieldAccess dfa : dfAccessesInSystem) {
						String key = dfa.getDataTypeName() + "."
								+ dfa.getDataFieldName();
						dfAccessesInSystemByDTDF.put(key, dfa);
					}
					
					// Only keys present in the synergy are checked. Extra field permissions on the
					// system are not reported.
					for (String key : dfAccessesInSynergyByDTDF.keySet()) {
						DataFieldAccess dfaSyn = dfAccessesInSynergyByDTDF.get(key);
						DataFieldAccess dfaSys = dfAccessesInSystemByDTDF.get(key);
						
						if (dfaSys == null) {
							status.appendLog("System's usergroup " + groupName + " has has no defined "
									+ "permissions for " + key + ".");
							status.setStatus(BundleConfigurationStatus.DIFFERENT);
						} else {
							for (int accessType : DataFieldAccess.getAccessTypeIdList()) {
								if (dfaSyn.hasAccess(accessType) != dfaSys.hasAccess(accessType)) {
									status.appendLog("System's usergroup " + groupName + " has different " + 
											"permissions for " + key + ".");
									status.setStatus(BundleConfigurationStatus.DIFFERENT);
								}
							}
						}
					}
				}
			}
		}

		// Reached with no DIFFERENT or INCOMPATIBLE found. Contents the checks above cannot compare lower the
		// result to PROBABLY_IDENTICAL; the first non-empty kind in this order picks the log
		// message.
		if (status.status != BundleConfigurationStatus.DIFFERENT
				&& status.status != BundleConfigurationStatus.INCOMPATIBLE) {
			// For example, a synergy holding both scripts and workflows, with no differences
			// found, logs only the scripts message and becomes PROBABLY_IDENTICAL.
			if (enbFielldSetsInSynergy != null && !enbFielldSetsInSynergy.isEmpty()) {
				status.appendLog("E-Notebook field sets may have untrackable changes.");
				status.status = BundleConfigurationStatus.PROBABLY_IDENTICAL;
			} else if (scriptsInSynergy != null && !scriptsInSynergy.isEmpty()) {
				status.appendLog("Scripts in this synergy may have untrackable changes.");
				status.status = BundleConfigurationStatus.PROBABLY_IDENTICAL;
			} else if (pluginsInSynergy != null && !pluginsInSynergy.isEmpty()) {
				status.appendLog("Plugins in this synergy may have untrackable changes.");
				status.status = BundleConfigurationStatus.PROBABLY_IDENTICAL;
			} else if (templateExperimentsInSynergy != null && !templateExperimentsInSynergy.isEmpty()) {
				status.appendLog("ELN template experiments may have untrackable changes");
				status.status = BundleConfigurationStatus.PROBABLY_IDENTICAL;
			} else if (workflowsInSynergy != null && !workflowsInSynergy.isEmpty()) {
				status.appendLog("Workflow tasks may have untrackable changes.");
				status.status = BundleConfigurationStatus.PROBABLY_IDENTICAL;
			} else {
				// Nothing untrackable in this synergy, so no differences means identical.
				status.status = BundleConfigurationStatus.IDENTICAL;
			}
		}

		return status;
	
	}

	/**
	 * Creates an empty SynergyData on the server and reads the jar resource into it under a
	 * component name taken from the file name. For example, "x/y/LabTypes.ssg" gives "LabTypes". A
	 * null resource throws IllegalArgumentException naming the bundle and path.
	 */
	public SynergyData getSynergyDataByFullPath(SynergyBundle bundle, String fullPath) throws RemoteException, ServerException {
		
		SynergyData synergyData = dataMgmtServer.getSystemManager(user).createSynergyData(user);

		byte[] synergyBytes = ResourceLoader.getResourceBytes(bundle.getClass(), fullPath);
		if (synergyBytes == null) {
			throw new IllegalArgumentException("Unable to fetch resource bytes for " + bundle.getName()
					+ ". Attempted path: " + fullPath);
		}
		String componentName = StringUtils.substringAfterLast(fullPath, "/");
		componentName = StringUtils.substringBefore(componentName, ".ssg");
		synergyData.read(user, synergyBytes, componentName, null);
		
		// Every plugin container's dependency list is replaced with an empty list before the data
		// is handed to callers, whether they compare or import it.
		for(PluginContainer container : synergyData.getPluginContainerList()) {
			container.setDependencyList(new ArrayList<>());
		}
		return synergyData;
	
	}

	/**
	 * Imports one process. Its XML goes under an ExemplarConfig record and is committed, then its
	 * ProcessWorkflow records are mapped by name and step. Next comes the user's instrument choice
	 * per QC config. Missing QC config XML is then imported under each workflow record, and datum
	 * types are applied to the QC config records. Everything ends with a commit. The process must
	 * be in processList with a file path, which comes from a without-QC definition file.
	 */
	public void importWorkflowProcessDefinition(ProcessList processList, SynergyBundle bundle, String processName)
			throws IOException, ServerException, NotFound, IoError, AlreadyExists, InvalidValue {
		
		String processFilePath = processList.getProcess(processName).getFilePath();
		byte[] xmlBytes = ResourceLoader.getResourceBytes(bundle.getClass(), processFilePath);
		DataRecord parentDataRecord;
		List<DataRecord> configRecs = dataRecordManager.queryDataRecords("ExemplarConfig", null, user);
		// The first existing ExemplarConfig record is reused. One is created only when none
		// exists.
		if (configRecs != null && !configRecs.isEmpty()) {
			parentDataRecord = configRecs.iterator().next();
		} else {
			parentDataRecord = dataRecordManager.addDataRecord("ExemplarConfig", user);
		}
		
		displayInfo("Importing from XML: " + processFilePath + " for process " + processName);
		dataMgmtServer.getDataManager(user).importFromXml(user, parentDataRecord, xmlBytes, processFilePath, false, clientCallback.getClientCallbackRMI());
		// The commit makes the imported Process record queryable by name just below.
		dataRecordManager.storeAndCommit("Added process definitions and related workflows.", callbackRMI, user);
		
		Map<String, DataRecord> processWfToRec = new HashMap<>();
		// Single quotes are doubled for the query, so "Day's Run" becomes 'Day''s Run'. The first
		// matching Process record is used.
		DataRecord processRecord = dataRecordManager.queryDataRecords("Process",
				"ProcessName = '" + StringUtils.replace(processName, "'", "''") + "'", user).get(0);
		List<DataRecord> processWorkflows = Arrays.asList(processRecord.getChildrenOfType("ProcessWorkflow", user));
		List<Map<String, Object>> processWorkflowFields = dataRecordManager.getFieldsForRecords(processWorkflows, user);
		
		// Relies on getFieldsForRecords returning field maps in the same order as the records. The
		// key joins name and step, so workflow "Extraction" at step 2 gives "Extraction2". The
		// same key is rebuilt later from the ProcessList workflow.
		for (int index = 0; index < processWorkflows.size(); index++) {
			Map<String, Object> fieldMap = processWorkflowFields.get(index);
			// Keyed by workflow name followed by the process step number.
			processWfToRec.put((String) fieldMap.get("WorkflowName") + fieldMap.get("ProcessStepNumber"), processWorkflows.get(index));
		}
		
		displayInfo("Updating QC Config for process " + processName);
		// Loaded once per manager instance; later calls reuse it and add to it.
		if (qcConfigIdsInSystem == null) {
			List<DataRecord> qcConfigRecordList = dataRecordManager.queryDataRecords("QCConfig", null, user);
			qcConfigIdsInSystem = new HashSet<>();
			if (qcConfigRecordList != null && !qcConfigRecordList.isEmpty()) {
				qcConfigIdsInSystem.addAll(dataRecordManager.getValueList(qcConfigRecordList, "QCConfigId", user));
			}
		}
		
		List<DataRecord> processWorkflowRecordList = new ArrayList<>();
		List<List<DataRecord>> qcConfigRecordListList = new ArrayList<>();
		// Used both to fill the instrument pick list shown in the dialog and to decide whether
		// datum types can be set at all.
		List<String> enabledInstrumentList = getEnabledInstrumentList();
		List<DataRecord> qcConfigRecordsToUpdate = new ArrayList<>();
		List<Map<String, Object>> qcFieldsToUpdate = new ArrayList<>();
		Map<String, Multimap<String, String>> workflowToEnabledInstrumentsPerQCConfig = new HashMap<>();
		
		List<Map<String, Object>> instrumentsToEnablePerWorkflows = new ArrayList<>();
		DataFieldDefinitions qcSelectionDefinitions = getDataFieldDefinitionsForQcSelection(enabledInstrumentList);
		
		for (ProcessList.ProcessWorkflow workflow : processList.getProcessWorkflows(processName)) {
			String workflowName = workflow.getWorkflowName();
			Integer stepNumber = workflow.getProcessStepNumber();
			List<String> qcConfigIds = workflow.getQCConfigIdList();
			
			// Adding an entry to this map to keep track of workflows 
			// that don't have QC configs defined in the system. 
			Multimap<String, String> emptyMultimap = ArrayListMultimap.create();
			workflowToEnabledInstrumentsPerQCConfig.put(workflowName + stepNumber, emptyMultimap);
			
			// Workflows without QC config ids produce no dialog rows, but their key in the map
			// above still exists.
			if (qcConfigIds.isEmpty()) {
				continue;
			}
			// One dialog row per workflow, step and QC config id. QCSelected is left empty for the
			// user to fill.
			for (String qcConfigId : qcConfigIds) {
				Map<String, Object> instrumentToEnablePerQcConfig = new HashMap<>();
				instrumentToEnablePerQcConfig.put("WorkflowName", workflowName);
				instrumentToEnablePerQcConfig.put("ProcessStepNumber", stepNumber);
				instrumentToEnablePerQcConfig.put("QCConfigId", qcConfigId);
				instrumentsToEnablePerWorkflows.add(instrumentToEnablePerQcConfig);
			}
		}
		// The rows returned by the dialog replace the prepared ones. A null result is turned into
		// an empty list, so no instruments are recorded for any config.
		instrumentsToEnablePerWorkflows = clientCallback.showTableEntryDialog("Enable QC Instruments", 
				"Select which instruments to enable per QC Configuration ID per process workflow in Process " + processName, 
				qcSelectionDefinitions, instrumentsToEnablePerWorkflows);
		
		if (instrumentsToEnablePerWorkflows == null) {
		    instrumentsToEnablePerWorkflows = new ArrayList<>();
        }

		for (Map<String, Object> instrumentsToEnablePerWorkflow : instrumentsToEnablePerWorkflows) {
			String workflowName =  (String) instrumentsToEnablePerWorkflow.get("WorkflowName");
			// The cast expects a Long, matching the step column's long field definition. Long 2
			// and Integer 2 both print as "2", so the key still matches.
			Long processStepNumber = (Long) instrumentsToEnablePerWorkflow.get("ProcessStepNumber");
			String qcConfigId =  (String) instrumentsToEnablePerWorkflow.get("QCConfigId");
			String instrumentsToEnableString = (String) instrumentsToEnablePerWorkflow.get("QCSelected");
			
			List<String> instrumentsToEnableList = new ArrayList<>();
			if (!StringUtils.isBlank(instrumentsToEnableString)) {
				// Splits on commas with any surrounding spaces, so "A , B,C" becomes [A, B, C]. A
				// blank selection leaves the list empty.
				instrumentsToEnableList = Arrays.asList(instrumentsToEnableString.split(" *, *"));
			}
			Multimap<String, String> qcConfigToInstrumentsEnabled = ArrayListMultimap.create();
			// Selections for the same workflow and step are collected into one multimap. putAll
			// appends, so repeated rows for one id add more instruments.
			if (workflowToEnabledInstrumentsPerQCConfig.containsKey(workflowName + processStepNumber)) {
				qcConfigToInstrumentsEnabled = workflowToEnabledInstrumentsPerQCConfig.get(workflowName + processStepNumber);
			}
			qcConfigToInstrumentsEnabled.putAll(qcConfigId, instrumentsToEnableList);
			
			workflowToEnabledInstrumentsPerQCConfig.put(workflowName + processStepNumber, qcConfigToInstrumentsEnabled);
		}
		
		// Second pass over the same workflows, now with the user's selections known, to import and
		// configure QC records.
		for (ProcessList.ProcessWorkflow workflow : processList.getProcessWorkflows(processName)) {
			DataRecord workflowRecord = processWfToRec.get(workflow.getWorkflowName() + workflow.getProcessStepNumber());
			
			// Workflows with no QC configs are skipped entirely: nothing is imported, updated or
			// queued for them.
			if (workflow.getQCConfigList().isEmpty()) {
				continue;
			}
			
			List<String> qcConfigIdsAddedHere = new ArrayList<>();
			
			// Each QC config XML of this workflow not yet in the system is imported under its
			// workflow record and committed before the records are read back.
			for (ProcessList.QCConfig qcConfig : workflow.getQCConfigList()) {
				// Ids already on the system, or imported earlier in this run, are not imported
				// again.
				if (qcConfigIdsInSystem.contains(qcConfig.getConfigId())) {
					continue;
				}
				// Recorded in both sets before the import, so a later workflow sharing this id
				// skips it and this workflow can tell new ids from existing ones.
				qcConfigIdsInSystem.add(qcConfig.getConfigId());
				qcConfigIdsAddedHere.add(qcConfig.getConfigId());
				this.logInfo("QC Config \"" + qcConfig.getConfigId() + "\" is not yet defined in the system. " + 
						"Loading from: " + qcConfig.getFilePath() + ".");
				
				byte[] qcBytes = ResourceLoader.getResourceBytes(bundle.getClass(), qcConfig.getFilePath());
				
				dataMgmtServer.getDataManager(user).importFromXml(user, workflowRecord, qcBytes, qcConfig.getFilePath(), false, clientCallback.getClientCallbackRMI());
			}
			
			// Committing before reading children makes the newly imported QCConfig records visible
			// to getChildrenOfType below.
			dataRecordManager.storeAndCommit("Committing any added QC Config records.", callbackRMI, user);
			
			// Create additional new records with the configuration found in the XML
			List<String> qcConfigsForThisWorkflow = workflow.getQCConfigIdList();
			// After removal, the list holds the ids this workflow references that were already
			// known before it. When any remain, the workflow's current QCConfig children are
			// queued for addChildren at the end.
			qcConfigsForThisWorkflow.removeAll(qcConfigIdsAddedHere);
			List<DataRecord> qcConfigRecordList = Arrays.asList(workflowRecord.getChildrenOfType("QCConfig", user));
			List<Map<String, Object>> qcConfigFieldMapList = dataRecordManager.getFieldsForRecords(qcConfigRecordList, user);
			
			// Datum types are set only when at least one instrument exists. The loop runs over the
			// QCConfig child records actually found under the workflow record.
			if (enabledInstrumentList.size() > 0) {
				List<Object> qcConfigIdList = dataRecordManager.getValueList(qcConfigRecordList, "QCConfigId", user);
				Map<String, Boolean> datumTypeToMolaritySupportMap = getMolaritySupportToDatumTypeMap();
				for (Object qcConfigId : qcConfigIdList) {
					List<String> results = new ArrayList<> (workflowToEnabledInstrumentsPerQCConfig.get(workflow.getWorkflowName() + workflow.getProcessStepNumber()).get((String) qcConfigId));
					// With no instruments selected for a config, its record is left as is and the
					// user is told to change it by hand.
					if (results == null || results.isEmpty()) {
						clientCallback.displayWarning("QC Config: " + qcConfigId + " will have to be modified manually.");
					} else {
						// indexOf returns the first record with this id. Values and field maps are
						// both in record order, so the index selects matching entries.
						int qcConfigIndex = qcConfigIdList.indexOf(qcConfigId);
						Object mapToConcentrationObject = qcConfigFieldMapList.get(qcConfigIndex).get("MapToConcentration");
						// A config counts as molarity when the text of its MapToConcentration
						// value contains "Molarity". A null value means not molarity.
						boolean isMolarityConfig = mapToConcentrationObject != null ? mapToConcentrationObject.toString().contains("Molarity") : false;
						// With several instruments selected, the first is applied to the existing
						// record, and each further one gets a new QCConfig child copying the
						// concentration mapping. For selections [A, B, C], the existing record
						// takes A and two new records take B and C.
						if (results.size() > 1) {
							Map<String, Object> qcConfigFieldsToCopy = qcConfigFieldMapList.get(qcConfigIndex);
							List<Map<String, Object>> listOfNewConfigMaps = new ArrayList<>();
							for (int i = 1; i < results.size(); i++) {
								Map<String, Object> newConfigFieldMap = new HashMap<>();
								newConfigFieldMap.put("DatumType", results.get(i));
								newConfigFieldMap.put("QCConfigId", qcConfigId);
								newConfigFieldMap.put("RequiresQC",true);
								newConfigFieldMap.put("RequiredResultsPerSample",0);
								newConfigFieldMap.put("RequiresConcentration", true);
								newConfigFieldMap.put("QCConfigId", qcConfigId);
								newConfigFieldMap.put("MapToConcentration", qcConfigFieldsToCopy.get("MapToConcentration"));
								newConfigFieldMap.put("MapToConcentrationUnits", qcConfigFieldsToCopy.get("MapToConcentrationUnits"));
								// PreferredExperiment is set on a new record only when the config
								// is molarity and the instrument supports molarity; otherwise the
								// field is left out.
								if (datumTypeToMolaritySupportMap.get(results.get(i)) && isMolarityConfig) {
									newConfigFieldMap.put("PreferredExperiment", true);
								}
								listOfNewConfigMaps.add(newConfigFieldMap);
							}
							// New sibling records are added right away through the workflow
							// record. Updates to existing records are batched and applied after
							// the loop.
							workflowRecord.addChildren("QCConfig", listOfNewConfigMaps, user);
						}
						Map<String, Object> fieldMap = new HashMap<>();
						fieldMap.put("DatumType", results.get(0));
						// Unlike the new records, the existing record always gets
						// PreferredExperiment set explicitly, to true or false.
						fieldMap.put("PreferredExperiment", isMolarityConfig && datumTypeToMolaritySupportMap.get(results.get(0)));
						//have to commit the changes at the end
						qcConfigRecordsToUpdate.add(qcConfigRecordList.get(qcConfigIndex));
						qcFieldsToUpdate.add(fieldMap);
					}
				}
			} else {
				// Without instruments, no datum types are changed. The warning appears once per
				// manager even across several processes.
				if (!hasWarnedInstruments) {
					this.clientCallback.displayWarning("No Quality Control instruments have been defined in the system.\n "
							+ "The Quality Control configurations must be manually configured using the \n"
							+ "\"Define/Alter Process Definitions\" step of this workflow.");
					hasWarnedInstruments = true;
				}
			}
			
			if (!qcConfigsForThisWorkflow.isEmpty()) {
				processWorkflowRecordList.add(workflowRecord);
				qcConfigRecordListList.add(qcConfigRecordList);
				this.logInfo("Adding " + qcConfigRecordList.size() + " QC Configs to Process Workflow \"" + workflow.getWorkflowName() + "\".");
			}	
		}
		
		// The two lists are parallel: the field map at index i belongs to the record at index i.
		dataRecordManager.setFieldsForRecords(qcConfigRecordsToUpdate, qcFieldsToUpdate, user);
		
		if (!processWorkflowRecordList.isEmpty()){
			dataRecordManager.addChildren(processWorkflowRecordList, qcConfigRecordListList, user);
		}
		// Final commit covering field updates, new QC records and queued children.
		dataRecordManager.storeAndCommit(null, callbackRMI, user);
	
	}

	/**
	 * Builds the four-column table used by the instrument dialog: workflow name, step number, QC
	 * config id and a multi-select instrument column. As a side effect it stores the instrument
	 * pick list that the selection column refers to by name.
	 */
	private DataFieldDefinitions getDataFieldDefinitionsForQcSelection(List<String> enabledInstrumentList) throws RemoteException, ServerException {
		
		DataFieldDefinitions qcSelectionDataFieldDefinitions = new DataFieldDefinitions("<!-- QC SELECTION -->");
		
		qcSelectionDataFieldDefinitions.set(TempFieldDefUtils.setDefFields(new StringFieldDefinition(), "WorkflowName",
										"Workflow Name              ", true, false));
		qcSelectionDataFieldDefinitions.set(TempFieldDefUtils.setDefFields(new LongFieldDefinition(), "ProcessStepNumber",
										   "Step #", true, false));
		qcSelectionDataFieldDefinitions.set(TempFieldDefUtils.setDefFields(new StringFieldDefinition(), "QCConfigId",
										   "QC Config ID          ", true, false));
		
		SelectionFieldDefinition qcSelectionFieldDefinition = TempFieldDefUtils.setDefFields(new SelectionFieldDefinition(), 
				"QCSelected", "Select QC Instruments", true, true);
		qcSelectionFieldDefinition.multiSelect = true;
		qcSelectionFieldDefinition.listMode = "[List]";
		// Stores the current instruments in the "Enabled QC Instruments" pick list before the
		// selection column is pointed at it.
		addQCInstrumentsList(enabledInstrumentList);
		
		qcSelectionFieldDefinition.setPickList("Enabled QC Instruments");
		qcSelectionDataFieldDefinitions.set(qcSelectionFieldDefinition);
		return qcSelectionDataFieldDefinitions;
	
	}

	/**
	 * Runs an ad hoc report over InstrumentConfig records that returns only configuration names. A
	 * set removes duplicates, so the returned order is unspecified, and a missing name becomes the
	 * text "null".
	 */
	public List<String> getEnabledInstrumentList() throws RemoteException, ServerException {
		
		CustomReport instrumentReport = new CustomReport();
		instrumentReport.addTerm("InstrumentConfig", "RecordId", 0, "0"); // Add a dummy term to wrap up the report query
		instrumentReport.addColumn("InstrumentConfig", "InstrumentConfigurationName");
		
		List<Map<String, Object>> resultMap = CustomReportUtil.getResultFieldNameListView(this.dataMgmtServer.getCustomReportManager(user)
				.runCustomReport(user, instrumentReport));
		Set<String> enabledInstrumentList = new HashSet<>();
		for (Map<String, Object> map : resultMap) {
			enabledInstrumentList.add(String.valueOf(map.get("InstrumentConfigurationName")));
		}
		return new ArrayList<>(enabledInstrumentList);
		
	}

	/**
	 * Reads the blank synergy bundled next to this class with overwrite mode on and imports it. A
	 * missing resource throws before anything is sent to the server.
	 */
	public void reloadPlugins() throws Exception {
		String fullResourcePath = BLANK_SYNERGY_PATH_UNDER_THIS_JAR;

		byte[] synergyBytes = ResourceLoader.getResourceBytes(this.getClass(), fullResourcePath);
		if (synergyBytes == null) {
			throw new Exception("Unable to fetch resource bytes for " + fullResourcePath);
		}

		SynergyData synergyData = dataMgmtServer.getSystemManager(user).createSynergyData(user);
		synergyData.setOverwriteMode(true);
		synergyData.read(user, synergyBytes, fullResourcePath, this.clientCallback.getClientCallbackRMI());
		synergyData.importSynergyData(user, null, true);
		
	}

	/**
	 * Fetches the "Enabled QC Instruments" pick list, or creates it when absent, replaces all its
	 * entries with the given names, and stores it.
	 */
	private void addQCInstrumentsList(List<String> enabledInstrumentList) throws RemoteException, ServerException {
		
		PickListConfig pickListConfig = dataMgmtServer.getPickListManager(user)
				.getPickListConfig("Enabled QC Instruments");
		if (pickListConfig == null) {
			pickListConfig = new PickListConfig("Enabled QC Instruments", null);
		}
		pickListConfig.setEntryList(enabledInstrumentList);

		dataMgmtServer.getPickListManager(user).storePickListConfig(user, pickListConfig);
	
	}

	/**
	 * Maps each instrument configuration name to whether it supports molarity. Only a Boolean TRUE
	 * gives true; null or any other value gives false. For example, a row with SupportsMolarity
	 * TRUE and name "X" maps "X" to true.
	 */
	private Map<String, Boolean> getMolaritySupportToDatumTypeMap() throws RemoteException, ServerException {
		
		CustomReport report = new CustomReport();
		report.addTerm("InstrumentConfig", "RecordId", 0, "0");	// Add a dummy term to wrap up the report query
		report.addColumn("InstrumentConfig", "SupportsMolarity");
		report.addColumn("InstrumentConfig", "InstrumentConfigurationName");
		
		List<Map<String, Object>> fieldMapList = CustomReportUtil.getResultFieldNameListView(this.dataMgmtServer
				.getCustomReportManager(user).runCustomReport(user, report));
		Map<String, Boolean> datumTypeToSupportMolarityBoolean = new HashMap<>();
		for (Map<String, Object> map : fieldMapList) {
			datumTypeToSupportMolarityBoolean.put(String.valueOf(map.get("InstrumentConfigurationName")),
					map.get("SupportsMolarity") != null ? Boolean.TRUE.equals(map.get("SupportsMolarity")) : false);
		}
		return datumTypeToSupportMolarityBoolean;
		
	}

	/**
	 * Parses one XML file in the record export shape: a root with a DataRecord holding
	 * DataTypeName, DataField pairs of DataFieldName and Value, and nested DataRecord children.
	 * Results are recorded in processList or qcConfigIdToPath. Only PROCESS_DEF_WITH_QC returns
	 * the created Process; the other types, and any skipped file, return null.
	 */
	private com.renlavex.sapio.commons.exemplar.synergybundle.ProcessList.Process getProcessFromFile(
			ProcessList processList, ProcessDefinitionType pDefType, String filePath, byte[] fileBytes)
			throws IOException, ServerException, DocumentException {
		SAXReader reader = new SAXReader();
		// Bytes are re-encoded to UTF-8 before parsing, whatever encoding was detected.
		byte[] convertedToUTF8 = convertEncoding(fileBytes);
		switch (pDefType) {
			case QC_CONFIG:
				try (InputStream inputStream = new ByteArrayInputStream(convertedToUTF8)) {
					Document document = reader.read(inputStream);
					Element root = document.getRootElement();
					Element processRecord = root.element("DataRecord");
					// A QC file whose top record is not a QCConfig is skipped with a log line
					// instead of failing.
					if (!"QCConfig".equals(processRecord.element("DataTypeName").getStringValue())) {
						this.logInfo("File \"" + filePath + "\" does not define a Process data record. Skipping ...");
						return null;
					}

					String qcConfigId = null;
					// The first QCConfigId field found wins; a file without one adds nothing to
					// qcConfigIdToPath.
					for (Element dataField : processRecord.elements("DataField")) {
						String fieldName = dataField.element("DataFieldName").getStringValue();
						String fieldValue = dataField.element("Value").getStringValue();

						if ("QCConfigId".equals(fieldName)) {
							qcConfigId = (String) fieldValue;
							break;
						}
					}
					if (qcConfigId != null) {
						qcConfigIdToPath.put(qcConfigId, filePath);
						this.logInfo("Found QC Config \"" + qcConfigId + "\" defined in: " + filePath);
					}
				}
				break;
			case PROCESS_DEF_WITH_QC:
				try (InputStream inputStream = new ByteArrayInputStream(convertedToUTF8)) {
					Document document = reader.read(inputStream);
					Element root = document.getRootElement();
					Element processRecord = root.element("DataRecord");
					if (!"Process".equals(processRecord.element("DataTypeName").getStringValue())) {
						this.logInfo("File \"" + filePath + "\" does not define a Process data record. Skipping ...");
						return null;
					}

					String processName = null;
					String processDescription = null;
					// If a field repeats, its last value wins. A missing ProcessName leaves the
					// name null when the process is added.
					for (Element dataField : processRecord.elements("DataField")) {
						String fieldName = dataField.element("DataFieldName").getStringValue();
						String fieldValue = dataField.element("Value").getStringValue();

						if ("ProcessName".equals(fieldName)) {
							processName = (String) fieldValue;
						} else if ("ProcessDescription".equals(fieldName)) {
							processDescription = (String) fieldValue;
						}
					}

					Process process = processList.addProcess(processName, processDescription);
					// Only direct children of type ProcessWorkflow become workflows; other child
					// records are ignored.
					for (Element workflowRecord : processRecord.elements("DataRecord")) {
						if (!"ProcessWorkflow".equals(workflowRecord.element("DataTypeName").getStringValue())) {
							continue;
						}

						String workflowName = null;
						String workflowDescription = null;
						Integer processStepNumber = null;
						for (Element dataField : workflowRecord.elements("DataField")) {
							String fieldName = dataField.element("DataFieldName").getStringValue();
							String fieldValue = dataField.element("Value").getStringValue();

							if ("WorkflowName".equals(fieldName)) {
								workflowName = (String) fieldValue;
							} else if ("WorkflowDescription".equals(fieldName)) {
								workflowDescription = (String) fieldValue;
							} else if ("ProcessStepNumber".equals(fieldName)) {
								// An empty or unparsable step leaves processStepNumber null; "3"
								// gives 3 and "x" gives null.
								String value = fieldValue;
								if (value != null && !value.isEmpty()) {
									try {
										processStepNumber = Integer.parseInt(value);
									} catch (Exception e) {
										processStepNumber = null;
									}
								}
							} 
						}

						ProcessWorkflow workflow = process.addWorkflow(workflowName, workflowDescription, processStepNumber);
						
						// QC configs are the workflow record's own DataRecord children of type
						// QCConfig.
						List<Element> qcRecords = workflowRecord.elements("DataRecord");
						if ((qcRecords == null || qcRecords.isEmpty())) {
							continue;
						}
						for (Element qcRecord : qcRecords) {
							if (!"QCConfig".equals(qcRecord.element("DataTypeName").getStringValue())) {
								continue;
							}

							String qcConfigId = null;
							for (Element dataField : qcRecord.elements("DataField")) {
								String fieldName = dataField.element("DataFieldName").getStringValue();
								String fieldValue = dataField.element("Value").getStringValue();

								if ("QCConfigId".equals(fieldName)) {
									qcConfigId = (String) fieldValue;
									break;
								}
							}

							// A blank id aborts the whole read with IllegalArgumentException, so
							// no partial ProcessList is returned.
							if (StringUtils.isBlank(qcConfigId)) {
								throw new IllegalArgumentException(
										"One of the QC Config records for workflow " + workflow.getWorkflowName()
												+ " is missing a value in the QC Config Id field.");
							}
							// Every referenced id must have been found in a QC config file parsed
							// earlier in this run or in a previous run on this instance.
							if (!qcConfigIdToPath.containsKey(qcConfigId)) {
								throw new IllegalArgumentException(
										"A resource for QC Config \"" + qcConfigId + "\" is missing.");
							}
							workflow.addQCConfig(qcConfigId, qcConfigIdToPath.get(qcConfigId));
						}
					}
					this.logInfo("\nProcess Definition Created:\n" + process.getProcessName());
					return process;
				}
			// Only the ProcessName is read. The file's path is stored on the process of that name,
			// and importWorkflowProcessDefinition later imports the XML from that path.
			case PROCESS_DEF_WITHOUT_QC:
				try (InputStream inputStream = new ByteArrayInputStream(convertedToUTF8)) {
					Document document = reader.read(inputStream);
					Element root = document.getRootElement();
					Element processRecord = root.element("DataRecord");
					if (!"Process".equals(processRecord.element("DataTypeName").getStringValue())) {
						this.logInfo("File \"" + filePath + "\" does not define a Process data record. Skipping ...");
						return null;
					}
					String processName = null;
					for (Element dataField : processRecord.elements("DataField")) {
						String fieldName = dataField.element("DataFieldName").getStringValue();
						String fieldValue = dataField.element("Value").getStringValue();

						if ("ProcessName".equals(fieldName)) {
							processName = (String) fieldValue;
						}
					}

					processList.getProcess(processName).setFilePath(filePath);
					break;
				}
		}
		return null;
	
	}

	/**
	 * Uses FileManager's detection and falls back to the JVM default charset when nothing is
	 * detected.
	 */
	private String getEncoding(byte[] fileBytes) throws IOException, ServerException {
		
		String encoding = null;

		encoding = FileManager.determineEncoding(fileBytes);

		if (encoding == null) {
			encoding = Charset.defaultCharset().name();
		}
		return encoding;
	
	}

	/**
	 * Decodes with the detected encoding and re-encodes as UTF-8 when the detected name is not
	 * UTF-8, compared case-insensitively. UTF-8 input is returned as the same array, with no copy.
	 */
	private byte[] convertEncoding(byte[] fileBytes) throws IOException, ServerException {
		
		String currentEncoding = getEncoding(fileBytes);
		if (currentEncoding != null && !currentEncoding.equalsIgnoreCase("UTF-8")) {
			String unconvertedString = new String(fileBytes, currentEncoding);
			return unconvertedString.getBytes("UTF-8");
		} else {
			return fileBytes;
		}
	
	}

	/**
	 * Maps access type ids 0 to 3 to display names. Any other id gives "Unknown".
	 */
	public String getDataTypeAccessTypeDisplayName(int accessType) {
		
		switch (accessType) {
			case 0:
				return "Read";
			case 1:
				return "Write";
			case 2:
				return "Delete";
			case 3:
				return "Report";
			default:
				return "Unknown";
		}
	
	}

	/**
	 * Same mapping as the data type variant: ids 0 to 3 get names, anything else gives "Unknown".
	 */
	public String getDataFieldAccessTypeDisplayName(int accessType) {
		
		switch (accessType) {
			case 0:
				return "Read";
			case 1:
				return "Write";
			case 2:
				return "Delete";
			case 3:
				return "Report";
			default:
				return "Unknown";
		}
	
	}

	/**
	 * Desired placement of one task usage: order, forced attach and enablers. Instances are
	 * ordered by taskOrderInWorkflow. compareTo unboxes both orders, so callers with possibly null
	 * orders must handle null first, as the name sort in executeTaskAdd does. As an inner class,
	 * equality and hashing also include the owning manager.
	 */
	public class TaskUsageConfigurations implements Comparable<TaskUsageConfigurations>{
		
		/**
		 * Mutable on purpose: executeTaskAdd overwrites it with the final consecutive position of
		 * each usage.
		 */
		Integer taskOrderInWorkflow;
		Boolean isForceAttach;
		List<TaskEnabler> taskEnablers;

		public TaskUsageConfigurations(Integer taskOrderInWorkflow, Boolean isForceAttach,
				List<TaskEnabler> taskEnablers) {
			this.taskOrderInWorkflow = taskOrderInWorkflow;
			this.isForceAttach = isForceAttach;
			this.taskEnablers = taskEnablers;
		}

		/**
		 * Combines the outer instance with all three fields, matching the fields equals compares,
		 * so equal objects hash alike.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((isForceAttach == null) ? 0 : isForceAttach.hashCode());
			result = prime * result + ((taskEnablers == null) ? 0 : taskEnablers.hashCode());
			result = prime * result + ((taskOrderInWorkflow == null) ? 0 : taskOrderInWorkflow.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			TaskUsageConfigurations other = (TaskUsageConfigurations) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (isForceAttach == null) {
				if (other.isForceAttach != null)
					return false;
			} else if (!isForceAttach.equals(other.isForceAttach))
				return false;
			if (taskEnablers == null) {
				if (other.taskEnablers != null)
					return false;
			} else if (!taskEnablers.equals(other.taskEnablers))
				return false;
			if (taskOrderInWorkflow == null) {
				if (other.taskOrderInWorkflow != null)
					return false;
			} else if (!taskOrderInWorkflow.equals(other.taskOrderInWorkflow))
				return false;
			return true;
		}

		private SynergyBundleManager getOuterType() {
			return SynergyBundleManager.this;
		}

		@Override
		public int compareTo(TaskUsageConfigurations o) {
			return this.taskOrderInWorkflow.compareTo(o.taskOrderInWorkflow);
		}
		
	}
	
	/**
	 * Holds the workflow being upgraded, the workflow supplying new tasks and the new version
	 * built from the former. Construction creates and commits that new version. executeTaskAdd
	 * then rebuilds its task usages from the old ones plus the added tasks.
	 */
	public class WorkflowTaskUpgradeEntity {
		
		String mergedWorkflowName;
		Workflow previousWorkflow; 
		Workflow workflowToAddFrom;
		Workflow newWorkflow;

		public WorkflowTaskUpgradeEntity(Workflow previousWorkflow, Workflow curWorkflow, 
				List<String> taskRemoveList) throws RemoteException, ServerException
				 {
			this.previousWorkflow = previousWorkflow;
			this.workflowToAddFrom = curWorkflow;
			this.mergedWorkflowName = workflowToAddFrom.getWorkflowName();
			// The new version is created from the previous workflow and committed at once, before
			// any task usages are changed.
			this.newWorkflow = previousWorkflow.createInstance(SynergyBundleManager.this.user, true, true);
			newWorkflow.commitChanges(user);
			logger.info("Created new version of workflow " + this.mergedWorkflowName);
		}

		/**
		 * Builds the final task order. Old usages whose task names are not being added are kept in
		 * their old order. Each added task is then inserted at its requested index, and all
		 * positions are renumbered from 0. For old usages X(0), Y(1), Z(2) and task T at order 1,
		 * the result is X, T, Y, Z at 0 to 3. A negative order goes first, an order beyond the
		 * list size goes last, and a null order is appended.
		 */
		public void executeTaskAdd(Map<String, TaskUsageConfigurations> taskNameAddSetToTaskNameOrder) 
				throws RemoteException, ServerException {
			
			List<Task> newTasks = workflowToAddFrom.getTaskList(user);
			Map<String, Task> taskNameToTaskAddMap = new HashMap<>(); 
			for (Task t : newTasks) {
				String taskName = t.getTaskName();
				// Only tasks of the source workflow whose names were requested are added.
				// Requested names missing from that workflow are silently ignored.
				if (taskNameAddSetToTaskNameOrder.keySet().contains(taskName)) {
					taskNameToTaskAddMap.put(taskName,t);
				}
			}
			
			//Merge 
			Map<Long, TaskUsageConfigurations> taskIdToConfigurations = new HashMap<>();
			List<TaskUsage> previousTaskUsage = newWorkflow.getTaskUsageList();
			logger.info("Before merge workflow " + mergedWorkflowName + " has " + 
					previousTaskUsage.size() + " task usages.");
			List<TaskUsageConfigurations> taskUsageConfigsInOrder = new ArrayList<>();
			for (TaskUsage tu : previousTaskUsage) {
				Task t = tu.getTask();
				String taskName = t.getTaskName();
				// An old usage whose task has the same name as an added task is dropped, so the
				// added task takes its place rather than appearing twice.
				if (!taskNameToTaskAddMap.keySet().contains(taskName)) {
					logger.info("Found old task usage " + taskName);
					
					int order = tu.getOrder();
					boolean isForceAttach = tu.isForceAttach();
					List<TaskEnabler> enablers = tu.getTaskEnablerList();
					TaskUsageConfigurations tuConfig = new TaskUsageConfigurations(order, isForceAttach, 
							enablers);
					taskIdToConfigurations.put(tu.getTaskId(),tuConfig);
					taskUsageConfigsInOrder.add(tuConfig);
				}
			}
			
			// Sorting by old order gives the base list that requested indexes refer to.
			Collections.sort(taskUsageConfigsInOrder);
			
			// Added tasks are inserted in ascending requested order, with null orders last. Tasks
			// ordered 3, null and 1 are inserted as 1, 3, null, so earlier insertions shift later
			// indexes as expected.
			List<String> taskNameAddList = taskNameToTaskAddMap.keySet().stream().sorted((tn1, tn2) -> {
					TaskUsageConfigurations conf1 = taskNameAddSetToTaskNameOrder.get(tn1);
					TaskUsageConfigurations conf2 = taskNameAddSetToTaskNameOrder.get(tn2);
					if (conf1.taskOrderInWorkflow == null || conf2.taskOrderInWorkflow == null) {
						return conf1.taskOrderInWorkflow == null ? (conf2.taskOrderInWorkflow == null ? 0 : 1) : -1;
					}
					return conf1.compareTo(conf2);
				}).collect(Collectors.toList());
			
			for (String taskName : taskNameAddList) {
				Task newTask = taskNameToTaskAddMap.get(taskName);
				TaskUsageConfigurations taskConfig = taskNameAddSetToTaskNameOrder.get(taskName);
				if (newTask.getTaskName().equals(taskName)) {
					taskIdToConfigurations.put(newTask.getTaskId(), taskConfig);
					if (taskConfig.taskOrderInWorkflow != null) {
						// Insertion indexes refer to the list as it grows. An order equal to the
						// current size appends, and an order greater than it also appends.
						if (taskConfig.taskOrderInWorkflow< 0) {
							taskUsageConfigsInOrder.add(0, taskConfig);
						} else if (taskConfig.taskOrderInWorkflow > taskUsageConfigsInOrder.size()) {
							taskUsageConfigsInOrder.add(taskConfig);
						} else {
							taskUsageConfigsInOrder.add(taskConfig.taskOrderInWorkflow, taskConfig);
						}
					} else {
						taskUsageConfigsInOrder.add(taskConfig);
					}
				}
			}
			//Redo orderings.
			for (int newOrder = 0; newOrder < taskUsageConfigsInOrder.size(); newOrder++) {
				// Renumbering changes the same objects stored in taskIdToConfigurations, so the id
				// sort below sees the final positions.
				TaskUsageConfigurations config = taskUsageConfigsInOrder.get(newOrder);
				config.taskOrderInWorkflow = newOrder;
			}
			
			logger.info("Refreshing task usages. Deleting all previous task usages.");
			// Every usage is removed and then recreated. Old enablers and force flags survive only
			// because they were copied into the configurations above.
			newWorkflow.removeAllTaskUsages();
			// Task ids are sorted by final position, so usages are added in workflow order.
			List<Long> taskIdAddList = taskIdToConfigurations.keySet().stream().sorted((tId1,tId2) -> {
				TaskUsageConfigurations conf1 = taskIdToConfigurations.get(tId1);
				TaskUsageConfigurations conf2 = taskIdToConfigurations.get(tId2);	
				return conf1.compareTo(conf2);
			}).collect(Collectors.toList());
			
			for (Long taskId : taskIdAddList) {
				TaskUsageConfigurations tuConfig = taskIdToConfigurations.get(taskId);
				// Tasks are loaded by id through the manager's workflow manager, including tasks
				// taken from the imported workflow.
				Task task = wm.getTask(user, taskId);
				TaskUsage usage = newWorkflow.addTaskUsage(task, tuConfig.taskOrderInWorkflow, tuConfig.isForceAttach, user);
				// Enablers are re-attached by id. Newly added tasks have an empty list, so they
				// get none.
				for (TaskEnabler te : tuConfig.taskEnablers) {
					usage.addTaskEnabler(te.getTaskEnablerId());
				}
				logger.info("Added task usage " + this.mergedWorkflowName + "." + tuConfig.taskOrderInWorkflow + "=" + task.getTaskName());
			}
			
			// One commit at the end saves all recreated usages of the new version together.
			newWorkflow.commitChanges(user);
		
		}
	}

}
