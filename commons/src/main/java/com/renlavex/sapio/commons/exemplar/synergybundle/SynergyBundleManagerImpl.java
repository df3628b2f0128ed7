/*
 * Compares a bundle's packaged configuration files with the live server, imports process
 * definitions and workflow templates from the bundle's JAR, and merges tasks from an imported
 * workflow into an older one. getConfigurationStatusFromSynergy loads each of the bundle's synergy
 * files through getSynergyDataByFullPath and folds every getSynergyComparison result into one
 * status. Process import has two phases: readProcessListFromZipsInJar unzips the listed resources
 * and parses them with getProcessFromFile, QC configs first so qcConfigIdToPath is filled; then
 * importWorkflowProcessDefinition writes records, asks the user for instruments and creates QC
 * config records. The inner classes rebuild a workflow version's task usages.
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
import com.renlavex.api.plugin.ServerPluginManager;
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
import org.xml.sax.SAXException;

class SynergyBundleManagerImpl extends ManagerBase implements SynergyBundleManager {

        /**
         * Workflow manager fetched once in the constructor; it serves the latest-version lookups,
         * getWorkflow, deleteWorkflow and, inside WorkflowTaskUpgradeEntity, the getTask calls
         * that re-add task usages by id.
         */
        private WorkflowManager wm;
        /**
         * Maps a QC config id to the JAR resource path of the file that defines it.
         * getProcessFromFile fills it in the QC_CONFIG pass and reads it in the
         * PROCESS_DEF_WITH_QC pass, where an id with no entry aborts parsing. A later file that
         * defines the same id replaces the earlier path.
         */
        private Map<String, String> qcConfigIdToPath = new HashMap<>();
        /**
         * Cache of data type names per bundle, filled by
         * getDataTypeNamesOfAllRequiredDataTypeSynergies on the first call for a bundle. Lookups
         * depend on SynergyBundle's equals and hashCode. A bundle whose data-type synergies define
         * no types never gets a key, so its files are parsed again on every call.
         */
        private HashMultimap<SynergyBundle, String> dataTypeNamesOfDataTypeSynergies = HashMultimap.create();

        /**
         * Record model manager resolved through getInstance in the constructor;
         * importProcessesFromZipAndConfigs flushes its pending changes with storeChanges before
         * the data record manager commits.
         */
        private RecordModelManager recMan;
        private RecordModelInstanceManager instMan;
        private RecordModelRelationshipManager relationshipMan;

        /**
         * Remote form of the client callback, passed to commits, synergy imports and plugin
         * reloads. It is null when the context has no client callback, and those calls then
         * receive null.
         */
        private ClientCallbackRMI callbackRMI;
        /**
         * System preference key whose value is a map of saved workflow builder templates;
         * importWorkflowTemplates reads the whole map, adds one entry and writes the whole map
         * back.
         */
        public static final String WORKFLOW_BUILDER_SAVED_TEMPLATES_SYSTEM_PREF_KEY = "WorkflowBuilderSavedTemplates";
        /**
         * Prefix for the key of one template inside that map; a component name "Intake" gives the
         * key "ExemplarWorkflowBuilderTemplate:Intake".
         */
        private static final String INTERNAL_WORKFLOW_TEMPLATE__PREFERENCES_KEY = "ExemplarWorkflowBuilderTemplate:";
        /**
         * Chunk size in bytes for copying a zipped entry into memory; a 5000-byte entry takes at
         * least three reads, for example 2048, 2048 and 904 bytes.
         */
        private static final int BUFFER_SIZE = 2048;
        /**
         * QCConfigId values known to exist on the server. It stays null until the first
         * importWorkflowProcessDefinition call queries all QCConfig records once; after that only
         * that method's own imports add to it, so a QC config shared by several processes is
         * imported only the first time.
         */
        private Set<String> qcConfigIdsInSystem;

        /**
         * Builds one combined status for the whole bundle, starting from NA with an empty log.
         * Each synergy path is compared on its own by getSynergyComparison, which loads and parses
         * that file again, and the result is folded in with mergeStatus. Categories run in a fixed
         * order: data types, groups, lists, reports, then workflows.
         */
        @Override
        public BundleConfigurationDetailedStatus getConfigurationStatusFromSynergy(SynergyBundle bundle)
                        throws ServerException, IOException {
                BundleConfigurationDetailedStatus status = new BundleConfigurationDetailedStatus(
                                BundleConfigurationStatus.NA, new ArrayList<>());
                Set<String> dtSynergyPaths = bundle.getFullDataTypeSynergyPaths();
                for (String path : dtSynergyPaths) {
                        status.mergeStatus(getSynergyComparison(bundle, path));
                }

                Set<String> groupSynergyPaths = bundle.getFullGroupSynergyPaths();
                for (String path : groupSynergyPaths) {
                        status.mergeStatus(getSynergyComparison(bundle, path));
                }

                Set<String> listSynergyPaths = bundle.getFullListSynergyPaths();
                for (String path : listSynergyPaths) {
                        status.mergeStatus(getSynergyComparison(bundle, path));
                }

                Set<String> reportSynergyPaths = bundle.getFullReportPaths();
                for (String path : reportSynergyPaths) {
                        status.mergeStatus(getSynergyComparison(bundle, path));
                }

                Set<String> workflowSynergyPaths = bundle.getFullWorkflowSynergyPaths();
                // Ignored workflow synergy paths are taken out of the set returned by the bundle
                // before the loop, so those files are never loaded or compared and add nothing to
                // the status.
                workflowSynergyPaths.removeAll(bundle.getFullWorkflowSynergyIgnorePaths());
                for (String path : workflowSynergyPaths) {
                        status.mergeStatus(getSynergyComparison(bundle, path));
                }

                return status;
        }

        /**
         * Imports every process found in the bundle's zipped process files, then shows a re-login
         * notice. importWorkflowProcessDefinition commits its own records for each process, so if
         * a later process throws, the processes before it stay stored and the final commit and
         * message are skipped.
         */
        @Override
        public void importProcessesFromZipAndConfigs(
                        Map<String, ProcessSynergy.ProcessDefinitionType> filesToImportByProcessType,
                        SynergyBundle bundle)
                        throws ServerException, IOException, NotFound, IoError, AlreadyExists, InvalidValue, DocumentException {

                List<String> processNamesToImport = new ArrayList<>();

                // Read JAR file and create process objects for each process workflow
                ProcessList processList = readProcessListFromZipsInJar(filesToImportByProcessType, bundle);
                // The process list is requested with a fresh empty set argument; each process it
                // returns is imported by name, and the names are also collected in
                // processNamesToImport.
                for (ProcessList.Process process : processList.getProcessList(new HashSet<>())) {
                        processNamesToImport.add(process.getProcessName());
                        importWorkflowProcessDefinition(processList, bundle, process.getProcessName());
                }

                // Record-model changes are stored first and the data record manager commits
                // afterwards with a fixed message, so both layers' changes reach the server before
                // the user is told to log in again.
                recMan.storeChanges();
                dataRecordManager.storeAndCommit("Added process definitions and related workflows.", callbackRMI, user);
                // Reached only when every process imported without an exception, because any
                // exception from the loop or the commits propagates before this line.
                clientCallback.displayMessage(
                                "\n\n***Attention***\nNew processes have been installed successfully.\n"
                                 + "Please log out and back in to ensure changes take effect.");

        }

        /**
         * Reads the listed resources from the JAR that holds the bundle's class. Each key of
         * filesToImportByProcessType is the path of a JAR entry that is itself a zip archive; only
         * the first entry inside each archive is read, fully into memory. The bytes are sorted by
         * declared type and then parsed in three passes into one ProcessList. Keys that match no
         * JAR entry are skipped without notice.
         */
        @Override
        public ProcessList readProcessListFromZipsInJar(
                        Map<String, ProcessSynergy.ProcessDefinitionType> filesToImportByProcessType,
                        SynergyBundle bundle) throws IOException, ServerException, DocumentException {
                String jarPath = ResourceLoader.getJarPath(bundle.getClass());

                // Read JAR file for workflow process definition and configuration files
                ProcessList processList = new ProcessList();

                // try-with-resources closes the JAR on every path out of this block, including the
                // IllegalArgumentException thrown when no process definition with QC was found.
                try (JarFile jarFile = new JarFile(new File(jarPath))) {
                        final Enumeration<JarEntry> enumeration = jarFile.entries();

                        Map<String, byte[]> processDefinitionFilesWithQC = new HashMap<>();
                        Map<String, byte[]> processDefinitionFilesNoQC = new HashMap<>();
                        Map<String, byte[]> qcConfigPathToStream = new HashMap<>();

                        while (enumeration.hasMoreElements()) {
                                ZipEntry entry = enumeration.nextElement();
                                String path = entry.getName();

                                // Entries whose path is not a key of the map are ignored; the
                                // JarFile is used only to list entry names, and the bytes
                                // themselves are read through ResourceLoader from the bundle's
                                // class.
                                if (filesToImportByProcessType.keySet().contains(path)) {
                                        ProcessSynergy.ProcessDefinitionType type = filesToImportByProcessType.get(path);

                                        // Read from the file inside the jar as a byte stream
                                        InputStream zipFileAsStream = ResourceLoader
                                                        .getResourceStream(bundle.getClass(), path);
                                        ZipInputStream zipInputStream = new ZipInputStream(zipFileAsStream);
                                        // Only this first entry of the inner archive is copied;
                                        // further entries are never read. An inner archive with no
                                        // entries makes getNextEntry return null, and the log call
                                        // below then throws a NullPointerException.
                                        ZipEntry zipEntry = zipInputStream.getNextEntry();

                                        // Read the ZipInputStream entry as a ByteArrayOutputStream,
                                        // not to be written to disk
                                        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                                        // The buffered stream sits in front of the in-memory
                                        // stream, so the flush below is required before
                                        // toByteArray; without it the last bytes still held in the
                                        // buffer would be missing from fileArray.
                                        BufferedOutputStream bos = new BufferedOutputStream(byteOutputStream);
                                        logInfo("Extracting: " + path + "/" + zipEntry.getName());
                                        int count;
                                        byte[] data = new byte[BUFFER_SIZE];
                                        // read returns at most BUFFER_SIZE bytes per call and -1
                                        // at the end of the current zip entry; only count bytes
                                        // are written each time because the last read is usually
                                        // shorter than the buffer.
                                        while ((count = zipInputStream.read(data, 0, BUFFER_SIZE)) != -1) {
                                                bos.write(data, 0, count);
                                        }
                                        bos.flush();

                                        byte[] fileArray = byteOutputStream.toByteArray();

                                        zipInputStream.closeEntry();
                                        // Closing the zip stream also closes the resource stream
                                        // it wraps.
                                        zipInputStream.close();

                                        // The bytes are only stored here; parsing waits until
                                        // every entry has been read so the three types can be
                                        // processed in a fixed order whatever order the JAR lists
                                        // its entries in.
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
                                                default:
                                                        break;
                                        }
                                }
                        }

                        // At least one process definition with QC is required; a bundle that
                        // supplies only QC configs or only definitions without QC is rejected
                        // before any parsing.
                        if (processDefinitionFilesWithQC.isEmpty()) {
                                throw new IllegalArgumentException(
                                                "No process definition files with QC.");
                        }

                        // QC configs must be parsed first: the PROCESS_DEF_WITH_QC pass resolves
                        // each QC config id through qcConfigIdToPath and throws when an id has no
                        // file. Within each pass the HashMap gives no defined file order.
                        for (String filePath : qcConfigPathToStream.keySet()) {
                                byte[] fileBytes = qcConfigPathToStream.get(filePath);
                                getProcessFromFile(processList, ProcessSynergy.ProcessDefinitionType.QC_CONFIG, filePath,
                                                fileBytes);
                        }
                        // This pass creates the Process entries and their workflows; the next pass
                        // only attaches a file path to a process that must already exist, so the
                        // two passes cannot be swapped.
                        for (String filePath : processDefinitionFilesWithQC.keySet()) {
                                byte[] fileBytes = processDefinitionFilesWithQC.get(filePath);
                                getProcessFromFile(processList, ProcessSynergy.ProcessDefinitionType.PROCESS_DEF_WITH_QC,
                                                filePath, fileBytes);
                        }
                        // Files without QC only set the file path on the process of the same
                        // ProcessName; importWorkflowProcessDefinition later imports the XML found
                        // at that path.
                        for (String filePath : processDefinitionFilesNoQC.keySet()) {
                                byte[] fileBytes = processDefinitionFilesNoQC.get(filePath);
                                getProcessFromFile(processList,
                                                ProcessSynergy.ProcessDefinitionType.PROCESS_DEF_WITHOUT_QC, filePath,
                                                fileBytes);
                        }
                }
                return processList;
        }

        /**
         * Stores one workflow template from the bundle's JAR in the shared system preference map.
         * A null or empty path returns without any message; a missing resource raises an
         * IOException. An existing entry for the same component is replaced only when overwrite is
         * true, otherwise a warning is shown and nothing is written.
         */
        @Override
        public void importWorkflowTemplates(SynergyBundle bundle, String workflowFilePathUnderBundleJar,
                        String componentNameForTemplate, boolean overwrite) throws Exception {
                if (workflowFilePathUnderBundleJar == null || workflowFilePathUnderBundleJar.isEmpty()) {
                        return;
                }
                displayInfo("Importing workflow templates for " + bundle.getName());
                byte[] fileBytes = ResourceLoader.getResourceBytes(bundle.getClass(), workflowFilePathUnderBundleJar);

                if (fileBytes == null) {
                        throw new IOException("File cannot be read or does not exist. Filename "
                                        + workflowFilePathUnderBundleJar
                                        + " should be in bundle " + bundle.getName());
                }

                // The bytes are converted to UTF-8 and decoded as UTF-8.
                String fileData = new String(convertEncoding(fileBytes), StandardCharsets.UTF_8);

                // The same scope argument, 2, and key are passed to getPreferences and
                // setPreferences, so the map read here is the one written back below.
                Map<String, String> systemPrefs = dataMgmtServer.getSystemManager(user)
                                .getPreferences(2,
                                                WORKFLOW_BUILDER_SAVED_TEMPLATES_SYSTEM_PREF_KEY);
                String preferenceKey = INTERNAL_WORKFLOW_TEMPLATE__PREFERENCES_KEY + componentNameForTemplate;

                if (systemPrefs.containsKey(preferenceKey)) {
                        if (overwrite) {
                                displayInfo(componentNameForTemplate
                                                + " workflow template in the system will be overwritten as requested.");
                        } else {
                                displayWarning(componentNameForTemplate
                                                + " already exists in the system. The workflow template will not be overwritten as requested.");
                                return;
                        }
                }

                // The whole map, including every other saved template, is written back; entries
                // not touched here keep the values read above.
                systemPrefs.put(preferenceKey, fileData);
                dataMgmtServer.getSystemManager(user).setPreferences(2,
                                WORKFLOW_BUILDER_SAVED_TEMPLATES_SYSTEM_PREF_KEY, systemPrefs);
        }

        /**
         * Rebuilds an older workflow so it also contains the named tasks from a workflow synergy.
         * The previous workflow's latest id is taken before the synergy import, then the target
         * workflow is imported; if the previous workflow does not exist the import alone remains.
         * Otherwise a new version of the previous workflow receives the listed tasks from the
         * imported workflow at the given orders, and the imported workflow is deleted afterwards.
         */
        @Override
        public void preSynergyUpgradeSetTasksForWorkflow(String previousWorkflowName,
                        SynergyBundle synergyBundle,
                        String targetWorkflowBundleName,
                        String targetWorkflowName, Map<String, Integer> taskNameSetToOrder)
                        throws ServerException, IOException {
                // A null or empty task map does nothing: no checks, no import and no message.
                if (taskNameSetToOrder == null || taskNameSetToOrder.keySet().isEmpty()) {
                        return;
                }
                // The target must appear both among the bundle's required workflows and among the
                // required workflows to skip; missing from either set raises
                // IllegalArgumentException before anything is imported.
                if (!synergyBundle.getRequiredWorkflows().contains(targetWorkflowBundleName)) {
                        throw new IllegalArgumentException("Workflow synergy " + targetWorkflowBundleName
                                        + " is not in required workflows set.");
                }
                if (!synergyBundle.getRequiredWorkflowsToSkip().contains(targetWorkflowBundleName)) {
                        throw new IllegalArgumentException("Workflow synergy " + targetWorkflowBundleName
                                        + " is not in required workflows to skip set.");
                }
                displayInfo("Upgrading workflow " + previousWorkflowName
                                + " to set the following tasks in synergy: "
                                + StringUtils.join(taskNameSetToOrder.keySet(), ","));

                Set<String> workflowSynergyFullPaths = synergyBundle.getFullWorkflowSynergyPaths();
                String fullPath = null;
                // The file is found by suffix: "Sample Intake" becomes "SampleIntake.ssg". Any
                // path ending with that text matches, so "PreSampleIntake.ssg" would too, and the
                // first match in the set's iteration order wins.
                for (String path : workflowSynergyFullPaths) {
                        if (path.endsWith(targetWorkflowBundleName.replace(" ", "") + ".ssg")) {
                                fullPath = path;
                                break;
                        }
                }
                if (fullPath == null) {
                        throw new IllegalArgumentException(
                                        "Cannot find any synergy with filename " + targetWorkflowBundleName);
                }

                // This lookup must come before the synergy import below, which adds a workflow;
                // taken afterwards, and with the same name for both workflows, it could return the
                // freshly imported version instead of the previous one.
                Long latestPrevWorkflowId = getLatestWorkflowIdByWorkflowName(previousWorkflowName);
                SynergyData synergyData = getSynergyDataByFullPath(synergyBundle, fullPath);
                synergyData.importSynergyData(user, callbackRMI, false);

                // With no previous workflow there is nothing to merge into, so the imported
                // synergy workflow is left as the result and no tasks are moved.
                if (latestPrevWorkflowId == null) {
                        displayWarning("The previous workflow " + previousWorkflowName
                                        + " does not exist in LIMS. Task merging against target workflow "
                                        + targetWorkflowName
                                        + " now becomes a workflow synergy import task.");
                        return;
                }

                // Merge previous workflow into new workflow
                Long curWorkflowId = getLatestWorkflowIdByWorkflowName(targetWorkflowName);

                if (curWorkflowId == null) {
                        throw new IllegalArgumentException("Cannot find current workflow " + targetWorkflowName);
                }

                Workflow workflowImported = wm.getWorkflow(user, curWorkflowId);

                // The task names are handed to the upgrade entity together with both workflows;
                // the tasks with these names are the ones taken from the imported workflow.
                ArrayList<String> taskDeleteList = new ArrayList<>(taskNameSetToOrder.keySet());
                Workflow previousWorkflow = wm.getWorkflow(user, latestPrevWorkflowId);

                WorkflowTaskUpgradeEntity upgrader = new WorkflowTaskUpgradeEntity(previousWorkflow,
                                workflowImported,
                                taskDeleteList);

                // Each task gets its requested order (null means append at the end), isForceAttach
                // false and no task enablers, so added tasks carry no enablers into the merged
                // version.
                Map<String, TaskUsageConfigurations> addMap = new HashMap<>();
                for (String taskName : taskNameSetToOrder.keySet()) {
                        Integer order = taskNameSetToOrder.get(taskName);
                        TaskUsageConfigurations config = new TaskUsageConfigurations(order, false,
                                        new ArrayList<>());
                        addMap.put(taskName, config);
                }

                upgrader.executeTaskAdd(addMap);
                // The imported workflow is deleted only after executeTaskAdd has read its tasks
                // and committed the merged version of the previous workflow.
                wm.deleteWorkflow(user, workflowImported);
        }

        @IgnoreAccessRestriction
        private SynergyBundleManagerImpl(ExemplarContext context) throws RemoteException, ServerException {
                // The context is attached before any inherited field such as dataMgmtServer, user
                // or clientCallback is read below.
                setExemplarContext(context);
                this.wm = dataMgmtServer.getWorkflowManager(user);

                // The relationship and instance managers are taken from the same record model
                // manager, so they share its state.
                recMan = getInstance(RecordModelManager.class);
                instMan = recMan.getInstanceManager();
                relationshipMan = recMan.getRelationshipManager();

                this.callbackRMI = clientCallback == null ? null : clientCallback.getClientCallbackRMI();
        }

        /**
         * Determine the latest WorkflowId with the given workflow name
         */
        private Long getLatestWorkflowIdByWorkflowName(String workflowName) throws RemoteException, ServerException {
                WorkflowData wd = getLatestWorkflowDataByWorkflowName(workflowName);
                if (wd == null) {
                        // could not find corresponding workflow
                        return null;
                }
                return wd.getWorkflowId();
        }

        /**
         * Get the latest workflow data with the given workflow name. Null if the
         * workflow doesn't exist.
         */
        private WorkflowData getLatestWorkflowDataByWorkflowName(String workflowName)
                        throws RemoteException, ServerException {
                if (workflowName == null) {
                        throw new UnsupportedOperationException("workflowName can't be null");
                }
                WorkflowData latestWfData = null;
                long latestWfDataVersion = Long.MIN_VALUE;
                List<WorkflowData> wData = wm.getWorkflowDataList(user);
                for (WorkflowData workflowData : wData) {
                        if (!workflowName.equals(workflowData.getWorkflowName())) {
                                continue;
                        }
                        long workflowVersion = workflowData.getVersion();
                        if (latestWfDataVersion >= workflowVersion) {
                                continue;
                        }
                        // this is the later version
                        latestWfData = workflowData;
                        latestWfDataVersion = workflowVersion;
                }
                return latestWfData;
        }

        /**
         * Get a set of the datatype names that are in required datatype synergies.
         */
        @Override
        public Set<String> getDataTypeNamesOfAllRequiredDataTypeSynergies(SynergyBundle synergyBundle)
                        throws ServerException, IOException {
                if (!dataTypeNamesOfDataTypeSynergies.containsKey(synergyBundle)) {
                        Set<String> datatypePaths = synergyBundle.getFullDataTypeSynergyPaths();

                        for (String dtPath : datatypePaths) {
                                SynergyData synData = getSynergyDataByFullPath(synergyBundle, dtPath);

                                List<DataTypeDefinition> dtDefs = synData.getDataTypeDefinitionList();
                                for (DataTypeDefinition dtDef : dtDefs) {
                                        dataTypeNamesOfDataTypeSynergies.put(synergyBundle, dtDef.getDataTypeName());
                                }
                        }
                }
                return dataTypeNamesOfDataTypeSynergies.get(synergyBundle);
        }

        /**
         * Compare the details of all synergy elements between the bundle's synergy and
         * the system
         * that are of type:
         * ELN Field Set, List, Data Type, Data Field, Custom Report, Workflow,
         * Usergroup
         */
        @Override
        public BundleConfigurationDetailedStatus getSynergyComparison(SynergyBundle bundle, String path)
                        throws ServerException, IOException {
                SynergyData synergyData = getSynergyDataByFullPath(bundle, path);
                BundleConfigurationDetailedStatus status = new BundleConfigurationDetailedStatus(
                                BundleConfigurationStatus.NA, new ArrayList<>());

                // get picklist info for synergy
                // compare picklist for all items in synergy
                List<PickListConfig> listsInSynergy = synergyData.getPickListConfigList();
                // Lists are matched by name; if the same name appears twice, the last one wins the
                // map entry.
                if (listsInSynergy != null && !listsInSynergy.isEmpty()) {
                        PickListManager listMan = dataMgmtServer.getPickListManager(user);
                        List<PickListConfig> listsInSys = listMan.getPickListConfigList();

                        Map<String, PickListConfig> listsInSynergyByName = new HashMap<>();
                        for (PickListConfig config : listsInSynergy) {
                                listsInSynergyByName.put(config.getPickListName(), config);
                        }

                        Map<String, PickListConfig> listsInSysByName = new HashMap<>();
                        for (PickListConfig config : listsInSys) {
                                listsInSysByName.put(config.getPickListName(), config);
                        }

                        // now do the actual comparison: one by one
                        for (String pickListName : listsInSynergyByName.keySet()) {
                                PickListConfig listSyn = listsInSynergyByName.get(pickListName);
                                PickListConfig listSys = listsInSysByName.get(pickListName);

                                if (listSys == null) {
                                        status.appendLog("System does not have picklist " + pickListName + ".");
                                        status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                        continue;
                                }

                                // get description and compare
                                String descInSyn = listSyn.getDescription();
                                String descInSys = listSys.getDescription();
                                // Description and entries are checked separately, so one list can
                                // add two log lines.
                                if (!descInSys.equals(descInSyn)) {
                                        status.appendLog("Description for picklist " + pickListName + " is different.");
                                        status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                }

                                // get items and compare
                                List<String> itemsInSyn = listSyn.getEntryList();
                                List<String> itemsInSys = listSys.getEntryList();
                                // List.equals is order-sensitive: entries ["A","B"] in the synergy
                                // and ["B","A"] on the server count as different.
                                if (!itemsInSys.equals(itemsInSyn)) {
                                        status.appendLog("Entries for picklist " + pickListName + " is different.");
                                        status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                }
                        }
                }

                Set<String> dataTypeNamesInSynergy = new HashSet<>();

                // get datatype info for synergy
                // compare datatype for all items in synergy vs system
                List<DataTypeDefinition> datatypesInSynergy = synergyData.getDataTypeDefinitionList();
                // Types missing from the server are remembered so their fields are skipped later;
                // a missing type then yields one log line instead of one per field.
                Set<String> dtNotInSystem = new HashSet<>();
                if (datatypesInSynergy != null && !datatypesInSynergy.isEmpty()) {
                        DataTypeManager dataTypeMan = dataMgmtServer.getDataTypeManager(user);
                        List<DataTypeDefinition> datatypesInSys = dataTypeMan.getDataTypeDefinitionList();

                        Map<String, DataTypeDefinition> datatypesInSynergyByName = new HashMap<>();
                        for (DataTypeDefinition def : datatypesInSynergy) {
                                String dtName = def.getDataTypeName();
                                datatypesInSynergyByName.put(dtName, def);
                        }

                        Map<String, DataTypeDefinition> datatypesInSystemByName = new HashMap<>();
                        // Two system maps are built: the exact map decides a match, and the CiMap
                        // is consulted only after an exact miss, when a hit is logged as a name
                        // that differs only in case.
                        CiMap<DataTypeDefinition> datatypesInSystemByName_CI = CiMap.createHashMap();
                        for (DataTypeDefinition def : datatypesInSys) {
                                datatypesInSystemByName.put(def.getDataTypeName(), def);
                                datatypesInSystemByName_CI.put(def.getDataTypeName(), def);
                        }

                        // now do the actual comparison: one by one
                        for (String dtName : datatypesInSynergyByName.keySet()) {
                                DataTypeDefinition defSyn = datatypesInSynergyByName.get(dtName);
                                DataTypeDefinition defSys = datatypesInSystemByName.get(dtName);

                                // A type absent under its exact name is either INCOMPATIBLE, when
                                // the CiMap still finds it, or DIFFERENT and added to
                                // dtNotInSystem; either way its properties are not compared.
                                if (defSys == null) {
                                        DataTypeDefinition badDT = datatypesInSystemByName_CI.get(dtName);
                                        if (badDT != null) {
                                                status.appendLog("System's datatype name " + badDT.getDataTypeName()
                                                                + " is different from bundle's datatype name " + dtName
                                                                + " only in case. To prevent issues with case-sensitive databases this feature cannot be auto-upgraded. Please manually change the datafield case before continuing.");
                                                status.setStatus(BundleConfigurationStatus.INCOMPATIBLE);
                                        } else {
                                                status.appendLog("System does not have datatype " + dtName + ".");
                                                dtNotInSystem.add(dtName); // remember to not get data fields of this
                                                                           // dt
                                                status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                        }

                                        continue;
                                }

                                // compare all datatype properties
                                if (defSyn.isAddable() != defSys.isAddable()
                                                || defSyn.isAttachment() != defSys.isAttachment()
                                                || defSyn.isCommentable() != defSys.isCommentable()
                                                || defSyn.isDeletable() != defSys.isDeletable()
                                                || defSyn.isEnbDataType() != defSys.isEnbDataType()
                                                || defSyn.isGroupAddable() != defSys.isGroupAddable()
                                                || defSyn.isHighVolume() != defSys.isHighVolume()
                                                || defSyn.isImportable() != defSys.isImportable()
                                                || defSyn.isPseudo() != defSys.isPseudo()
                                                || defSyn.isShowSubTables() != defSys.isShowSubTables()
                                                || defSyn.isShowTabs() != defSys.isShowTabs()
                                                || defSyn.isUnderContainer() != defSys.isUnderContainer()) {
                                        status.appendLog("System have different datatype attirbutes for " + dtName
                                                        + ".");
                                        status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                }

                                if (!defSyn.getDisplayName().equals(defSys.getDisplayName())
                                                || !defSyn.getPluralDisplayName().equals(defSys.getPluralDisplayName())) {
                                        status.appendLog(
                                                        "System have different datatype display name for " + dtName
                                                                        + ".");
                                        status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                }

                                if (!defSyn.getIconName().equals(defSys.getIconName())) {
                                        status.appendLog("System have different datatype icon for " + dtName + ".");
                                        status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                }

                                // The attachment type is compared only when the synergy sets one;
                                // a server type with an attachment type that the synergy leaves
                                // null is not reported.
                                if (defSyn.getAttachmentType() != null
                                                && !defSyn.getAttachmentType().equals(defSys.getAttachmentType())) {
                                        status.appendLog(
                                                        "System have different attachment type for " + dtName + ".");
                                        status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                }

                                // compare parent->child relationships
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
                                                status.appendLog("Synergy does not have datatype parent->child relation "
                                                                + dtName + "->" + childDT + ".");
                                                status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                                continue;
                                        }
                                        if (dtcSyn.allowUnderMany() != dtcSys.allowUnderMany()) {
                                                status.appendLog(
                                                                "Synergy have different allow many configuration for "
                                                                                + dtName + "->" + childDT + ".");
                                                status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                        }
                                }

                        }
                }

                // get datafield info for synergy
                // compare datafields for all items in synergy vs system
                List<DataFieldDefinition> datafieldsInSynergy = synergyData.getDataFieldDefinitionList();
                // Data fields are keyed as "Type.Field", for example "Sample.Volume". Fields named
                // CreatedBy, RecordId, DateCreated or DataRecordName, and any field starting with
                // RelatedRecord, are skipped on both sides, so they never affect the result.
                if (datafieldsInSynergy != null && !datafieldsInSynergy.isEmpty()) {
                        DataFieldDefinitionManager dfMan = dataMgmtServer.getDataFieldDefManager(user);

                        Map<String, DataFieldDefinition> datafieldsInSynergyByDTDF = new HashMap<>();
                        for (DataFieldDefinition def : datafieldsInSynergy) {
                                if (def.dataFieldName.equals("CreatedBy")
                                                || def.dataFieldName.startsWith("RelatedRecord")
                                                || def.dataFieldName.equals("RecordId")
                                                || def.dataFieldName.equals("DateCreated")
                                                || def.dataFieldName.equals("DataRecordName")) {
                                        continue;
                                }
                                String key = def.dataTypeName + "." + def.dataFieldName;
                                // Fields of types already reported missing are left out;
                                // dataTypeNamesInSynergy then holds only the types whose fields
                                // are fetched from the server below.
                                if (dtNotInSystem.contains(def.dataTypeName)) { // don't add to the datatypes
                                                                                // we use to query data fields
                                        continue;
                                }
                                dataTypeNamesInSynergy.add(def.dataTypeName);
                                datafieldsInSynergyByDTDF.put(key, def);
                        }

                        Map<String, DataFieldDefinition> datafieldsInSystemByDTDF = new HashMap<>();
                        CiMap<DataFieldDefinition> datafieldsInSystemByDTDF_CI = CiMap.createHashMap();
                        for (String dtName : dataTypeNamesInSynergy) {
                                DataFieldDefinitions defs = dfMan.getDataFieldDefinitions(dtName);
                                // A null definition set means the server has no such type; its
                                // synergy fields then fall through to the missing-field report
                                // below. This happens when the synergy file lists fields but no
                                // type definitions, since dtNotInSystem is then empty.
                                if (defs == null) {
                                        continue; // not in system.
                                }
                                for (DataFieldDefinition def : defs.getDataFieldDefinitionList()) {
                                        if (def.dataFieldName.equals("CreatedBy")
                                                        || def.dataFieldName.startsWith("RelatedRecord")
                                                        || def.dataFieldName.equals("RecordId")
                                                        || def.dataFieldName.equals("DateCreated")
                                                        || def.dataFieldName.equals("DataRecordName")) {
                                                continue;
                                        }
                                        String key = def.dataTypeName + "." + def.dataFieldName;
                                        datafieldsInSystemByDTDF.put(key, def);
                                        datafieldsInSystemByDTDF_CI.put(key, def);
                                }
                        }

                        // now do the actual comparison: one by one
                        for (String key : datafieldsInSynergyByDTDF.keySet()) {
                                DataFieldDefinition defSyn = datafieldsInSynergyByDTDF.get(key);
                                DataFieldDefinition defSys = datafieldsInSystemByDTDF.get(key);

                                // As with types, a field missing under its exact key is
                                // INCOMPATIBLE when the CiMap lookup on the full "Type.Field" key
                                // finds it, otherwise DIFFERENT; its attributes are not compared.
                                if (defSys == null) {
                                        DataFieldDefinition badDF = datafieldsInSystemByDTDF_CI.get(key);
                                        if (badDF != null) {
                                                status.appendLog(
                                                                "System have " + badDF.dataTypeName + "."
                                                                                + badDF.dataFieldName
                                                                                + " which differs with " + key
                                                                                + " only in case. To prevent issues with case-sensitive databases this feature cannot be auto-upgraded. Please manually change the datafield case before continuing.");
                                                status.setStatus(BundleConfigurationStatus.INCOMPATIBLE);
                                        } else {
                                                status.appendLog("System does not have datafield " + key + ".");
                                                status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                        }
                                        continue;
                                }

                                // compare all datafield properties
                                if (defSyn.approveEdit != defSys.approveEdit
                                                || defSyn.editable != defSys.editable
                                                || defSyn.identifier != defSys.identifier
                                                || defSyn.required != defSys.required
                                                || defSyn.sortKey != defSys.sortKey
                                                || defSyn.visible != defSys.visible
                                                || defSyn.workflowOnlyEditing != defSys.workflowOnlyEditing) {
                                        status.appendLog(
                                                        "System have different datafield attribute(s) for " + key + ".");
                                        status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                }

                                // Differing type codes are graded by whether both codes belong to
                                // the set 6, 13, 10, 8 and 14. Synergy 6 against server 13 gives
                                // DIFFERENT; synergy 6 against server 3, or synergy 3 against
                                // server 6, gives INCOMPATIBLE. The synergy code is tested first,
                                // but both outcomes produce the same message.
                                if (defSyn.dataFieldType != defSys.dataFieldType) {
                                        short defSynFieldType = defSyn.dataFieldType;
                                        short defSysFieldType = defSys.dataFieldType;
                                        if (defSynFieldType != 6
                                                        && defSynFieldType != 13
                                                        && defSynFieldType != 10
                                                        && defSynFieldType != 8
                                                        && defSynFieldType != 14) {
                                                status.appendLog(
                                                                "System have a datafield type for " + key
                                                                                + " that is not database compatible. You will have to manually delete this datafield since it contains incompatibile data.");
                                                status.setStatus(BundleConfigurationStatus.INCOMPATIBLE);
                                        } else if (defSysFieldType != 6
                                                        && defSysFieldType != 13
                                                        && defSysFieldType != 10
                                                        && defSysFieldType != 8
                                                        && defSysFieldType != 14) {
                                                status.appendLog(
                                                                "System have a datafield type for " + key
                                                                                + " that is not database compatible. You will have to manually delete this datafield since it contains incompatibile data.");
                                                status.setStatus(BundleConfigurationStatus.INCOMPATIBLE);
                                        } else {
                                                status.appendLog(
                                                                "System have different but compatible field type for "
                                                                                + key);
                                                status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                        }
                                }

                                if (!defSyn.description.equals(defSys.description)) {
                                        status.appendLog("System have different descriptions for " + key + ".");
                                        status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                }

                                if (!defSyn.displayName.equals(defSys.displayName)) {
                                        status.appendLog("System have different display name for " + key + ".");
                                        status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                }

                                // Column, column span and order are compared together, so a change
                                // in any one of them yields one log line.
                                if (defSyn.formCol != defSys.formCol
                                                || defSyn.formColSpan != defSys.formColSpan
                                                || defSyn.order != defSys.order) {
                                        status.appendLog("System have different form column/order configurations for "
                                                        + key + ".");
                                        status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                }

                                if (!defSyn.formName.equals(defSys.formName)) {
                                        status.appendLog("System have different form name for " + key + ".");
                                        status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                }

                                if (!defSyn.tag.equals(defSys.tag)) {
                                        status.appendLog("System have different field tag for " + key + ".");
                                        status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                }
                        }
                }

                // get customreport info for synergy
                // compare custom report for all items in synergy vs system
                List<CustomReport> customReportsInSynergy = synergyData.getCustomReportList();
                // The server side combines system reports with the user's own reports by appending
                // to the list returned for system reports. When both contain the same name, the
                // user's report is put into the map last and is the one compared.
                if (customReportsInSynergy != null && !customReportsInSynergy.isEmpty()) {
                        CustomReportManager reportMan = dataMgmtServer.getCustomReportManager(user);
                        List<CustomReport> customReportsInSystem = reportMan.getSystemReportList(user);
                        customReportsInSystem.addAll(reportMan.getReportList(user));

                        Map<String, CustomReport> customReportsInSynergyByName = new HashMap<>();
                        for (CustomReport report : customReportsInSynergy) {
                                customReportsInSynergyByName.put(report.getReportName(), report);
                        }

                        Map<String, CustomReport> customReportsInSystemByName = new HashMap<>();
                        for (CustomReport report : customReportsInSystem) {
                                customReportsInSystemByName.put(report.getReportName(), report);
                        }

                        // now do the actual comparison: one by one
                        for (String reportName : customReportsInSynergyByName.keySet()) {
                                CustomReport rSyn = customReportsInSynergyByName.get(reportName);
                                CustomReport rSys = customReportsInSystemByName.get(reportName);

                                if (rSys == null) {
                                        status.appendLog("System does not have report " + reportName + ".");
                                        status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                        continue;
                                }

                                // sort order and sort field are not compared here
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

                                HashSet<String> allColumnKeys = new HashSet<String>(synColumnListByDTDF.keySet());
                                allColumnKeys.addAll(sysColumnListByDTDF.keySet());

                                for (String key : allColumnKeys) {
                                        ReportColumn rcSyn = synColumnListByDTDF.get(key);
                                        if (rcSyn == null) {
                                                status.appendLog("Report in system " + reportName + " has an extra column " + key + ".");
                                                status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                                continue;
                                        }
                                        ReportColumn rcSys = sysColumnListByDTDF.get(key);
                                        if (rcSys == null) {
                                                status.appendLog("System's current report " + reportName + "does not have column " + key + ".");
                                                status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                        }
                                }

                                // just compare if they have the same number of terms
                                List<ReportTerm> synTermList = rSyn.getTermList();
                                List<ReportTerm> sysTermList = rSys.getTermList();
                                if (synTermList.size() != sysTermList.size()) {
                                        status.appendLog("System's current report " + reportName
                                                        + " have different number of terms.");
                                        status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                }
                        }
                }

                // get workflow info for synergy
                // compare workflows for all items in synergy vs system
                List<Workflow> workflowsInSynergy = synergyData.getWorkflowList();
                // Each synergy workflow is compared with the highest version on the server that
                // has the same name. Category, short and long description and options are compared
                // with equals; tasks are not compared here and are covered by the
                // PROBABLY_IDENTICAL check at the end.
                if (workflowsInSynergy != null && !workflowsInSynergy.isEmpty()) {
                        WorkflowManager workflowMan = dataMgmtServer.getWorkflowManager(user);
                        for (Workflow wSyn : workflowsInSynergy) {
                                String wfName = wSyn.getWorkflowName();
                                WorkflowData wSysData = getLatestWorkflowDataByWorkflowName(wfName);

                                if (wSysData == null) {
                                        status.appendLog("System does not have workflow " + wfName + ".");
                                        status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                        continue;
                                }
                                Workflow wSys = workflowMan.getWorkflow(user, wSysData.getWorkflowId());

                                // compare all attributes
                                if (!wSyn.getCategory().equals(wSys.getCategory())) {
                                        status.appendLog("System have different category for workflow " + wfName + ".");
                                        status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                }
                                if (!wSyn.getShortDesc().equals(wSys.getShortDesc())) {
                                        status.appendLog("System have different short description for workflow "
                                                        + wfName + ".");
                                        status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                }
                                if (!wSyn.getLongDesc().equals(wSys.getLongDesc())) {
                                        status.appendLog("System have different long description for workflow " + wfName
                                                        + ".");
                                        status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                }
                                if (!wSyn.getWorkflowOptions().equals(wSys.getWorkflowOptions())) {
                                        status.appendLog(
                                                        "System have different options for workflow " + wfName + ".");
                                        status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                }
                        }
                }

                // Determine if any "risky" items have been updated (i.e., cannot compare
                // between system and synergy)
                // - field sets
                // - scripts
                // - plugins
                // - eln experiments
                // - workflow Tasks (v. tricky = cannot compare task environment elements, task
                // window choices)
                List<EnbFieldSet> enbFielldSetsInSynergy = synergyData.getEnbFieldSetList();
                List<ScriptProject> scriptsInSynergy = synergyData.getScriptProjects();
                List<PluginContainer> pluginsInSynergy = synergyData.getPluginContainerList();
                List<TemplateExperiment> templateExperimentsInSynergy = synergyData.getTemplateExperimentList();
                // Permission checks below are limited to types defined by the bundle's own
                // data-type synergies; a group synergy's permissions on other types are ignored.
                // The names come from the per-bundle cache.
                Set<String> datatypesInBundle = getDataTypeNamesOfAllRequiredDataTypeSynergies(bundle);

                // Get usergroup info for synergy
                // Compare datatype/datafield permissions between the system and the synergy
                List<UserGroup> userGroupsInSynergy = synergyData.getUserGroupList();
                // Groups are matched by name; groups that exist only on the server are not
                // checked.
                if (userGroupsInSynergy != null && !userGroupsInSynergy.isEmpty()) {
                        UserGroupManager usergroupMan = dataMgmtServer
                                        .getUserGroupManager(user);
                        List<UserGroup> userGroups = usergroupMan.getUserGroupList(user);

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
                                        continue;
                                }

                                List<DataTypeAccess> dtAccessesInSynergy = gSyn.getDataTypeAccessList();
                                List<DataTypeAccess> dtAccessesInSystem = gSys.getDataTypeAccessList();

                                List<String> datatypesForUG = new ArrayList<>();
                                // For each synergy permission on a bundle type, the server's list
                                // is searched linearly for the same type; the first match is
                                // compared for each access type id and the search stops. Every
                                // access type that differs adds its own log line, so one type can
                                // add several.
                                for (DataTypeAccess aSyn : dtAccessesInSynergy) {
                                        String dataType = aSyn.getDataTypeName();
                                        if (!datatypesInBundle.contains(dataType)) {
                                                continue;
                                        }
                                        datatypesForUG.add(dataType);
                                        DataTypeAccess aSys = null;
                                        for (DataTypeAccess dtaIterator : dtAccessesInSystem) {
                                                if (!dtaIterator.getDataTypeName().equals(dataType)) {
                                                        continue;
                                                }

                                                for (int accessType : DataTypeAccess.getAccessTypeIdList()) {
                                                        if (dtaIterator.hasAccess(accessType) != aSyn
                                                                        .hasAccess(accessType)) {
                                                                status.appendLog("System's usergroup " + groupName
                                                                                + " has different permissions for datatype "
                                                                                + dtaIterator.getDataTypeName() + ".");
                                                                status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                                        }
                                                }
                                                aSys = dtaIterator;
                                                break;
                                        }

                                        // A bundle type with no matching server permission entry
                                        // is reported as having no defined permissions.
                                        if (aSys == null) {
                                                status.appendLog("System's usergroup " + groupName
                                                                + " has has no defined permissions for " + dataType
                                                                + ".");
                                                status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                        }
                                }

                                // Field permissions are fetched only for the bundle types
                                // collected above, from both sides, and flattened into one list
                                // each before keying by "Type.Field".
                                List<DataFieldAccess> dfAccessesInSynergy = gSyn
                                                .getDataFieldAccessLists(datatypesForUG)
                                                .stream()
                                                .flatMap(l -> l.stream())
                                                .collect(Collectors.toList());

                                List<DataFieldAccess> dfAccessesInSystem = gSys.getDataFieldAccessLists(datatypesForUG)
                                                .stream()
                                                .flatMap(List::stream)
                                                .collect(Collectors.toList());

                                Map<String, DataFieldAccess> dfAccessesInSynergyByDTDF = new HashMap<>();
                                Map<String, DataFieldAccess> dfAccessesInSystemByDTDF = new HashMap<>();
                                for (DataFieldAccess dfa : dfAccessesInSynergy) {
                                        String key = dfa.getDataTypeName() + "." + dfa.getDataFieldName();
                                        dfAccessesInSynergyByDTDF.put(key, dfa);
                                }
                                for (DataFieldAccess dfa : dfAccessesInSystem) {
                                        String key = dfa.getDataTypeName() + "." + dfa.getDataFieldName();
                                        dfAccessesInSystemByDTDF.put(key, dfa);
                                }

                                // Only keys present in the synergy are checked; server-only field
                                // permissions are ignored.
                                for (String key : dfAccessesInSynergyByDTDF.keySet()) {
                                        DataFieldAccess dfaSyn = dfAccessesInSynergyByDTDF.get(key);
                                        DataFieldAccess dfaSys = dfAccessesInSystemByDTDF.get(key);

                                        if (dfaSys == null) {
                                                status.appendLog("System's usergroup " + groupName
                                                                + " has has no defined permissions for " + key + ".");
                                                status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                                continue;
                                        }

                                        for (int accessType : DataFieldAccess.getAccessTypeIdList()) {
                                                if (dfaSyn.hasAccess(accessType) != dfaSys.hasAccess(accessType)) {
                                                        status.appendLog("System's usergroup " + groupName
                                                                        + " has different permissions for " + key
                                                                        + ".");
                                                        status.setStatus(BundleConfigurationStatus.DIFFERENT);
                                                }
                                        }
                                }

                        }

                }

                // This runs whenever the status is neither DIFFERENT nor INCOMPATIBLE. The first
                // non-empty category in the order field sets, scripts, plugins, template
                // experiments, workflows decides the single log line and sets PROBABLY_IDENTICAL.
                // Only when all five are empty does the result become IDENTICAL.
                if (status.status != BundleConfigurationStatus.DIFFERENT
                                && status.status != BundleConfigurationStatus.INCOMPATIBLE) { // these checks are only important if
                                                                            // things are so far identical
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
                                // Reached only when nothing compared above differed and the
                                // synergy has no field sets, scripts, plugins, template
                                // experiments or workflows, for example a file holding only
                                // matching pick lists and data types.
                                status.status = BundleConfigurationStatus.IDENTICAL; // everything is nicely identical
                        }
                }
                return status;
        }

        /**
         * Load and parse the given path of synergy file and return a SynergyData
         * object.
         * If the path is not recognized or the synergy file is corrupted, throw
         * exception.
         */
        @Override
        public SynergyData getSynergyDataByFullPath(SynergyBundle bundle, String fullPath)
                        throws ServerException, IOException {
                SynergyData synergyData = dataMgmtServer.getSystemManager(user).createSynergyData(user);

                byte[] synergyBytes = ResourceLoader.getResourceBytes(bundle.getClass(), fullPath);
                if (synergyBytes == null) {
                        throw new IllegalArgumentException("Unable to fetch resource bytes for " + bundle.getName()
                                        + ". Attempted path: " + fullPath);
                }

                String componentName = StringUtils.substringAfterLast(fullPath, "/");
                componentName = StringUtils.substringBefore(componentName, ".ssg");
                synergyData.read(user, synergyBytes, componentName, null);

                // Need to empty out the dependency list for all plugin containers in order to
                // compare or write
                // everything else to XML
                for (PluginContainer container : synergyData.getPluginContainerList()) {
                        container.setDependencyList(new ArrayList<>());
                }
                return synergyData;
        }

        /**
         * Set the first time a process is imported while no instruments exist, and never reset in
         * this class, so the warning about missing instruments appears at most once per instance.
         */
        private boolean hasWarnedInstruments = false;

        /**
         * Process Definition
         * Import the process definitions from the specified XML paths.
         */
        @Override
        public void importWorkflowProcessDefinition(ProcessList processList, SynergyBundle bundle,
                        String processName) throws IOException, ServerException, NotFound, IoError, AlreadyExists,
                        InvalidValue {
                String processFilePath = processList.getProcess(processName).getFilePath();
                byte[] xmlBytes = ResourceLoader.getResourceBytes(bundle.getClass(), processFilePath);

                List<DataRecord> configRecs = dataRecordManager.queryDataRecords("ExemplarConfig", null, user);
                // The first ExemplarConfig record on the server is the parent; when none exists a
                // new one is created and becomes the parent for the import.
                DataRecord parentDataRecord = configRecs != null && !configRecs.isEmpty()
                                ? configRecs.iterator().next()
                                : dataRecordManager.addDataRecord("ExemplarConfig", user);

                displayInfo("Importing from XML: " + processFilePath + " for process " + processName);
                dataMgmtServer.getDataManager(user)
                                .importFromXml(user, parentDataRecord, xmlBytes,
                                                processFilePath, false, clientCallback.getClientCallbackRMI());
                dataRecordManager.storeAndCommit("Added process definitions and related workflows.", callbackRMI,
                                user);

                // Map each imported process workflow record by workflow name and step number
                Map<String, DataRecord> processWfToRec = new HashMap<>();
                // Single quotes in the name are doubled so it stays inside the SQL-style string
                // literal: "Cell's Prep" becomes 'Cell''s Prep'. get(0) throws when no Process
                // with this name exists after the import, and takes the first when several do.
                DataRecord processRecord = dataRecordManager.queryDataRecords("Process",
                                "ProcessName = '" + StringUtils.replace(processName, "'", "''") + "'", user).get(0);

                List<DataRecord> processWorkflows = Arrays
                                .asList(processRecord.getChildrenOfType("ProcessWorkflow", user));

                List<Map<String, Object>> processWorkflowFields = dataRecordManager
                                .getFieldsForRecords(processWorkflows, user);
                // getFieldsForRecords returns one field map per record in the same order, so index
                // i of both lists belongs to the same record. The key is the name followed by the
                // step number, for example "DNA Extraction" and 2 give "DNA Extraction2".
                for (int index = 0; index < processWorkflows.size(); index++) {
                        Map<String, Object> fieldMap = processWorkflowFields.get(index);
                        processWfToRec.put((String) fieldMap.get("WorkflowName")
                                        + fieldMap.get("ProcessStepNumber"), processWorkflows.get(index));
                }

                displayInfo("Updating QC Config for process " + processName);

                // The server is queried only on the first call per instance; later calls rely on
                // the ids added by this method's own imports.
                if (qcConfigIdsInSystem == null) {
                        List<DataRecord> qcConfigRecordList = dataRecordManager.queryDataRecords("QCConfig", null, user);
                        qcConfigIdsInSystem = new HashSet<>();
                        if (qcConfigRecordList != null && !qcConfigRecordList.isEmpty()) {
                                qcConfigIdsInSystem.addAll(dataRecordManager.getValueList(qcConfigRecordList,
                                                "QCConfigId", user));
                        }
                }

                List<DataRecord> processWorkflowRecordList = new ArrayList<>();
                List<List<DataRecord>> qcConfigRecordListList = new ArrayList<>();

                // Determine the list of available instruments in the current LIMS
                List<String> enabledInstrumentList = getEnabledInstrumentList();

                // Defer field updates to QC Config records until the end,
                // and start collecting these values here
                // The preferred or default instrument datum type is set using an algorithm
                // below
                // The order of assigning these values follows the order of values in the
                // collated map (datum type, or concentration map, config ID, selected
                // instrument keys)
                List<DataRecord> qcConfigRecordsToUpdate = new ArrayList<>();
                List<Map<String, Object>> qcFieldsToUpdate = new ArrayList<>();

                // Prepare saved QC Instrument list per workflow, then include display of get
                // input to select instrument options at the workflow level, using instruments
                // already enabled (i.e., value of QC Config ID display-only field instruments
                // in the system)

                Map<String, Multimap<String, String>> workflowToEnabledInstrumentsPerQCConfig = new HashMap<>();
                List<Map<String, Object>> instrumentsToEnablePerWorkflows = new ArrayList<>();
                // Building the definitions also rewrites the "Enabled QC Instruments" pick list on
                // the server, so the dialog offers the instruments found above.
                DataFieldDefinitions qcSelectionDefinitions = getDataFieldDefinitionsForQcSelection(
                                enabledInstrumentList);

                // One dialog row is added per workflow and QC config id; a workflow with step 3
                // and ids A and B gives two rows, and workflows without QC ids give none.
                for (ProcessList.ProcessWorkflow workflow : processList.getProcessWorkflows(processName)) {
                        String workflowName = workflow.getWorkflowName();
                        Integer stepNumber = workflow.getProcessStepNumber();

                        List<String> qcConfigIds = workflow.getQCConfigIdList();
                        Multimap<String, String> emptyMultimap = ArrayListMultimap.create();
                        workflowToEnabledInstrumentsPerQCConfig.put(workflowName + stepNumber, emptyMultimap);
                        if (qcConfigIds.isEmpty()) {
                                continue;
                        }
                        for (String qcConfigId : qcConfigIds) {
                                Map<String, Object> instrumentToEnablePerQcConfig = new HashMap<>();
                                instrumentToEnablePerQcConfig.put("WorkflowName", workflowName);
                                instrumentToEnablePerQcConfig.put("ProcessStepNumber", stepNumber);
                                instrumentToEnablePerQcConfig.put("QCConfigId", qcConfigId);
                                instrumentsToEnablePerWorkflows.add(instrumentToEnablePerQcConfig);
                        }

                }
                instrumentsToEnablePerWorkflows = clientCallback
                                .showTableEntryDialog("Enable QC Instruments",
                                                "Select which instruments to enable per QC Configuration ID per process workflow in Process "
                                                                + processName,
                                                qcSelectionDefinitions, instrumentsToEnablePerWorkflows);

                // A null result from the dialog is treated as no selections; each QC config id
                // then receives a manual-modification warning later when instruments exist.
                if (instrumentsToEnablePerWorkflows == null) {
                        instrumentsToEnablePerWorkflows = new ArrayList<>();
                }

                // Save list of instruments to enable per process workflow and config ID
                for (Map<String, Object> instrumentsToEnablePerWorkflow : instrumentsToEnablePerWorkflows) {
                        String workflowName = (String) instrumentsToEnablePerWorkflow.get("WorkflowName");
                        // The step number is read back as a Long from the dialog's long column
                        // while the key above was built from an Integer; string concatenation
                        // gives the same text either way, for example "Library Prep" and 3 give
                        // "Library Prep3".
                        Long processStepNumber = (Long) instrumentsToEnablePerWorkflow.get("ProcessStepNumber");
                        String qcConfigId = (String) instrumentsToEnablePerWorkflow.get("QCConfigId");
                        String instrumentsToEnableString = (String) instrumentsToEnablePerWorkflow
                                        .get("QCSelected");

                        List<String> instrumentsToEnableList = new ArrayList<>();
                        if (StringUtils.isNotBlank(instrumentsToEnableString)) {
                                // The selection arrives as one comma-separated string; the pattern
                                // also strips spaces around commas, so "InstA , InstB" becomes
                                // ["InstA", "InstB"]. A blank value leaves an empty list.
                                instrumentsToEnableList = Arrays.asList(instrumentsToEnableString.split(" *, *"));
                        }

                        // The existing multimap for the workflow is reused, so several rows of one
                        // workflow accumulate under their own QC config ids; putAll with an empty
                        // list adds nothing.
                        Multimap<String, String> qcConfigToInstrumentsEnabled = ArrayListMultimap.create();
                        if (workflowToEnabledInstrumentsPerQCConfig.containsKey(workflowName + processStepNumber)) {
                                qcConfigToInstrumentsEnabled = workflowToEnabledInstrumentsPerQCConfig
                                                .get(workflowName + processStepNumber);
                        }
                        qcConfigToInstrumentsEnabled.putAll(qcConfigId, instrumentsToEnableList);
                        workflowToEnabledInstrumentsPerQCConfig.put(workflowName + processStepNumber,
                                        qcConfigToInstrumentsEnabled);
                }

                // Second pass over the same workflows: now the user's choices are known and the
                // records created by the process import can be looked up by name plus step number.
                for (ProcessList.ProcessWorkflow workflow : processList.getProcessWorkflows(processName)) {
                        DataRecord workflowRecord = processWfToRec
                                        .get(workflow.getWorkflowName() + workflow.getProcessStepNumber());

                        if (workflow.getQCConfigList().isEmpty()) {
                                continue;
                        }
                        List<String> qcConfigIdsAddedHere = new ArrayList<>();
                        for (ProcessList.QCConfig qcConfig : workflow.getQCConfigList()) {
                                // Each QC config of the workflow not yet in qcConfigIdsInSystem is
                                // imported from its own XML file under the workflow's record and
                                // added to qcConfigIdsInSystem.
                                if (qcConfigIdsInSystem.contains(qcConfig.getConfigId())) {
                                        continue;
                                }
                                qcConfigIdsInSystem.add(qcConfig.getConfigId());
                                qcConfigIdsAddedHere.add(qcConfig.getConfigId());
                                logInfo("QC Config \"" + qcConfig.getConfigId()
                                                + "\" is not yet defined in the system. Loading from: "
                                                + qcConfig.getFilePath() + ".");
                                byte[] qcBytes = ResourceLoader
                                                .getResourceBytes(bundle.getClass(), qcConfig.getFilePath());
                                dataMgmtServer.getDataManager(user)
                                                .importFromXml(user, workflowRecord, qcBytes,
                                                                qcConfig.getFilePath(), false,
                                                                clientCallback.getClientCallbackRMI());
                        }
                        // Committing here makes the QC configs just imported visible to the
                        // getChildrenOfType query below.
                        dataRecordManager.storeAndCommit("Committing any added QC Config records.", callbackRMI, user);

                        // Prune the QC Config list to remove those just added above
                        List<String> qcConfigsForThisWorkflow = workflow.getQCConfigIdList();
                        // After the ids imported above are removed, what remains are ids that
                        // already existed on the server; only a workflow with such ids is linked
                        // to its QC config records at the end.
                        qcConfigsForThisWorkflow.removeAll(qcConfigIdsAddedHere);

                        // Get the QC Config records added to this workflow by the import
                        List<DataRecord> qcConfigRecordList = Arrays
                                        .asList(workflowRecord.getChildrenOfType("QCConfig", user));
                        List<Map<String, Object>> qcConfigFieldMapList = dataRecordManager
                                        .getFieldsForRecords(qcConfigRecordList, user);

                        // Assign default or preferred instrument choice for datum type map for each
                        // QC Config record. This requires at least one instrument to be enabled
                        if (enabledInstrumentList.size() > 0) {

                                // The id list follows qcConfigRecordList by index. indexOf returns
                                // the first position of an id, so if two child records carry the
                                // same id, both iterations address the first record.
                                List<Object> qcConfigIdList = dataRecordManager.getValueList(qcConfigRecordList,
                                                "QCConfigId", user);

                                // get the list of instruments and their molarity support capability, if any
                                Map<String, Boolean> datumTypeToMolaritySupportMap = getMolaritySupportToDatumTypeMap();

                                for (Object qcConfigId : qcConfigIdList) {
                                        // The copy holds the instruments chosen for this workflow
                                        // and QC config id in dialog order; an id with no choice
                                        // gives an empty list and the warning branch below.
                                        List<String> results = new ArrayList<>(
                                                        workflowToEnabledInstrumentsPerQCConfig
                                                                        .get(workflow.getWorkflowName()
                                                                                        + workflow.getProcessStepNumber())
                                                                        .get((String) qcConfigId));

                                        if (results != null && !results.isEmpty()) {
                                                int qcConfigIndex = qcConfigIdList
                                                                .indexOf(qcConfigId);
                                                Object mapToConcentrationObject = qcConfigFieldMapList
                                                                .get(qcConfigIndex).get("MapToConcentration");
                                                // A config counts as molarity-based when its
                                                // MapToConcentration value, as text, contains
                                                // "Molarity"; a null value counts as not
                                                // molarity-based.
                                                boolean isMolarityConfig = mapToConcentrationObject != null
                                                                ? mapToConcentrationObject.toString()
                                                                                .contains("Molarity")
                                                                : false;

                                                // if more than 1 instrument enabled on this QC config, then
                                                // add separate entity for the other instrument, which is a copy
                                                // of the current
                                                // qc config record field values
                                                if (results.size() > 1) {
                                                        Map<String, Object> qcConfigFieldsToCopy = qcConfigFieldMapList
                                                                        .get(qcConfigIndex);
                                                        List<Map<String, Object>> listOfNewConfigMaps = new ArrayList<>();
                                                        for (int i = 1; i < results.size(); i++) {
                                                                Map<String, Object> newConfigFieldMap = new HashMap<>();
                                                                newConfigFieldMap.put("DatumType",
                                                                                results.get(i));
                                                                newConfigFieldMap.put("QCConfigId", qcConfigId);
                                                                newConfigFieldMap.put("RequiresQC", true);
                                                                newConfigFieldMap.put("RequiredResultsPerSample",
                                                                                0);
                                                                newConfigFieldMap.put("RequiresConcentration",
                                                                                true);
                                                                newConfigFieldMap.put("QCConfigId", qcConfigId);
                                                                newConfigFieldMap.put("MapToConcentration",
                                                                                qcConfigFieldsToCopy
                                                                                                .get("MapToConcentration"));
                                                                newConfigFieldMap.put("MapToConcentrationUnits",
                                                                                qcConfigFieldsToCopy.get(
                                                                                                "MapToConcentrationUnits"));
                                                                // PreferredExperiment is set on a copy only when its
                                                                // instrument supports molarity and the config is
                                                                // molarity-based; otherwise the field is left out of
                                                                // the new record's map.
                                                                if (datumTypeToMolaritySupportMap
                                                                                .get(results.get(i))
                                                                                && isMolarityConfig) {
                                                                        newConfigFieldMap.put(
                                                                                        "PreferredExperiment",
                                                                                        true);
                                                                }
                                                                listOfNewConfigMaps.add(newConfigFieldMap);
                                                        }
                                                        // The extra records are added right away under the
                                                        // workflow record and are committed by the final
                                                        // storeAndCommit, unlike the deferred update of the
                                                        // existing record.
                                                        workflowRecord.addChildren("QCConfig", listOfNewConfigMaps,
                                                                        user);
                                                }

                                                // Save values for the first enabled instrument for the current
                                                // config ID
                                                // Defer this field update until the end of this method

                                                Map<String, Object> fieldMap = new HashMap<>();
                                                fieldMap.put("DatumType", results.get(0));
                                                fieldMap.put("PreferredExperiment",
                                                                isMolarityConfig
                                                                                && datumTypeToMolaritySupportMap
                                                                                                .get(results.get(0)));
                                                qcConfigRecordsToUpdate.add(qcConfigRecordList.get(qcConfigIndex));
                                                qcFieldsToUpdate.add(fieldMap);
                                        } else {
                                                clientCallback.displayWarning("QC Config: " + qcConfigId
                                                                + " will have to be modified manually.");
                                        }
                                }

                                // If there's no enabled instruments, warn the user to manually assign
                        } else {
                                if (!hasWarnedInstruments) {
                                        clientCallback.displayWarning(
                                                        "No Quality Control instruments have been defined in the system.\n "
                                                                        + "The Quality Control configurations must be manually configured using the \n"
                                                                        + "\"Define/Alter Process Definitions\" step of this workflow.");
                                        hasWarnedInstruments = true;
                                }
                        }
                        // A workflow is queued for addChildren with all its QCConfig children only
                        // when some of its QC config ids were already on the server before this
                        // call.
                        if (!qcConfigsForThisWorkflow.isEmpty()) {
                                processWorkflowRecordList.add(workflowRecord);
                                qcConfigRecordListList.add(qcConfigRecordList);

                                logInfo("Adding " + qcConfigRecordList.size()
                                                + " QC Configs to Process Workflow \""
                                                + workflow.getWorkflowName() + "\".");
                        }
                }

                // perform deferred finishing of field updates on qc config records
                dataRecordManager.setFieldsForRecords(qcConfigRecordsToUpdate, qcFieldsToUpdate, user);

                if (!processWorkflowRecordList.isEmpty()) {
                        dataRecordManager.addChildren(processWorkflowRecordList, qcConfigRecordListList, user);
                }
                // The final commit stores the field updates, the copied QC config records and the
                // added children together.
                dataRecordManager.storeAndCommit(null, callbackRMI, user);

        }

        /**
         * Describes the four dialog columns: workflow name, step number, QC config id and a
         * multi-select instrument choice backed by the "Enabled QC Instruments" pick list. The
         * import reads the chosen value back as one String and splits it on commas.
         */
        private DataFieldDefinitions getDataFieldDefinitionsForQcSelection(List<String> enabledInstrumentList)
                        throws RemoteException, ServerException {

                DataFieldDefinitions qcSelectionDataFieldDefinitions = new DataFieldDefinitions(
                                "<!-- QC SELECTION -->");
                qcSelectionDataFieldDefinitions.set(TempFieldDefUtils.setDefFields(new StringFieldDefinition(),
                                "WorkflowName", "Workflow Name              ", true,
                                false));
                qcSelectionDataFieldDefinitions.set(TempFieldDefUtils.setDefFields(new LongFieldDefinition(),
                                "ProcessStepNumber", "Step #", true,
                                false));
                qcSelectionDataFieldDefinitions.set(TempFieldDefUtils.setDefFields(new StringFieldDefinition(),
                                "QCConfigId", "QC Config ID          ", true,
                                false));
                SelectionFieldDefinition qcSelectionFieldDefinition = TempFieldDefUtils
                                .setDefFields(new SelectionFieldDefinition(),
                                                "QCSelected", "Select QC Instruments", true,
                                                true);
                qcSelectionFieldDefinition.multiSelect = true;
                qcSelectionFieldDefinition.listMode = "[List]";
                // update picklist to make sure it has all the enabled instruments in the system
                // and then set the picklist name for this field definition
                addQCInstrumentsList(enabledInstrumentList);
                qcSelectionFieldDefinition.setPickList("Enabled QC Instruments");

                qcSelectionDataFieldDefinitions.set(qcSelectionFieldDefinition);

                return qcSelectionDataFieldDefinitions;
        }

        /**
         * Runs a custom report with one term and one column over InstrumentConfig records and
         * returns the distinct configuration names. The HashSet removes duplicates and gives no
         * defined order; a null name becomes the text "null" through String.valueOf.
         */
        @Override
        public List<String> getEnabledInstrumentList() throws RemoteException, ServerException {
                CustomReport instrumentReport = new CustomReport();
                instrumentReport.addTerm("InstrumentConfig", "RecordId", 0, "0");
                instrumentReport.addColumn("InstrumentConfig", "InstrumentConfigurationName");
                List<Map<String, Object>> resultMap = CustomReportUtil.getResultFieldNameListView(
                                dataMgmtServer.getCustomReportManager(user).runCustomReport(user, instrumentReport));
                Set<String> enabledInstrumentList = new HashSet<>();
                for (Map<String, Object> map : resultMap) {
                        enabledInstrumentList.add(String.valueOf(map.get("InstrumentConfigurationName")));
                }
                return new ArrayList<>(enabledInstrumentList);
        }

        @Override
        public void reloadPlugins() throws Exception {
                // Reload is delegated to the server plugin manager; callbackRMI is null when the
                // context has no client callback.
                getInstance(ServerPluginManager.class).reloadPlugins(callbackRMI, user);
        }

        /**
         * Creates the pick list when it does not exist yet, then replaces all its entries with the
         * given instruments and stores it, so instruments no longer found on the server disappear
         * from the list.
         */
        private void addQCInstrumentsList(List<String> enabledInstrumentList)
                        throws RemoteException, ServerException {

                PickListConfig pickListConfig = dataMgmtServer.getPickListManager(user)
                                .getPickListConfig("Enabled QC Instruments");
                if (pickListConfig == null) {
                        pickListConfig = new PickListConfig("Enabled QC Instruments", null);
                }
                pickListConfig.setEntryList(enabledInstrumentList);
                dataMgmtServer.getPickListManager(user).storePickListConfig(user, pickListConfig);
        }

        /**
         * Maps each instrument configuration name to whether it supports molarity. The value is
         * true only when the report returns Boolean.TRUE; null or any other value gives false.
         * When two rows share a name, the last one wins.
         */
        private Map<String, Boolean> getMolaritySupportToDatumTypeMap() throws RemoteException, ServerException {
                // report used to determine what datum types support molarity
                CustomReport report = new CustomReport();
                report.addTerm("InstrumentConfig", "RecordId", 0, "0");
                report.addColumn("InstrumentConfig", "SupportsMolarity");
                report.addColumn("InstrumentConfig", "InstrumentConfigurationName");
                List<Map<String, Object>> fieldMapList = CustomReportUtil.getResultFieldNameListView(
                                dataMgmtServer.getCustomReportManager(user).runCustomReport(user, report));

                Map<String, Boolean> datumTypeToSupportMolarityBoolean = new HashMap<>();
                for (Map<String, Object> map : fieldMapList) {
                        datumTypeToSupportMolarityBoolean.put(String.valueOf(map.get("InstrumentConfigurationName")),
                                        map.get("SupportsMolarity") != null
                                                        ? Boolean.TRUE.equals(map.get("SupportsMolarity"))
                                                        : false);
                }
                return datumTypeToSupportMolarityBoolean;

        }

        /**
         * Parses the XML file for the desired process info.
         */
        private ProcessList.Process getProcessFromFile(ProcessList processList,
                        ProcessSynergy.ProcessDefinitionType pDefType,
                        String filePath, byte[] fileBytes) throws IOException, ServerException, DocumentException {
                SAXReader reader = new SAXReader();
                // Do not resolve external entities or DTDs while parsing
                try {
                        // These three features stop the parser from fetching external entities or
                        // an external DTD. All three sit in one try, so if the parser rejects one,
                        // the rest are not set and parsing continues with the parser's defaults
                        // after the log line.
                        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                } catch (SAXException e) {
                        logInfo("Unable to disable external entities for XML parsing: " + e.getMessage());
                }

                // Bytes are re-encoded to UTF-8 first, so every branch below parses UTF-8 bytes
                // regardless of the file's original encoding.
                byte[] convertedToUTF8 = convertEncoding(fileBytes);
                switch (pDefType) {
                        case QC_CONFIG:
                                try (InputStream inputStream = new ByteArrayInputStream(convertedToUTF8)) {
                                        Document document = reader.read(inputStream);
                                        Element root = document.getRootElement();
                                        // First record must be a QC Config
                                        Element processRecord = root.element("DataRecord");
                                        if (!"QCConfig"
                                                        .equals(processRecord.element("DataTypeName").getStringValue())) {
                                                logInfo("File \"" + filePath
                                                                + "\" does not define a Process data record. Skipping ...");
                                                return null;
                                        }
                                        // Gather all relevant info for processing
                                        String qcConfigId = null;
                                        // The search stops at the first QCConfigId field. A record
                                        // without one is not registered, so any process workflow
                                        // that references its id fails later with the
                                        // missing-resource error.
                                        for (Element dataField : processRecord.elements("DataField")) {
                                                String fieldName = dataField.element("DataFieldName").getStringValue();
                                                String fieldValue = dataField.element("Value").getStringValue();
                                                if ("QCConfigId".equals(fieldName)) {
                                                        qcConfigId = fieldValue;
                                                        break;
                                                }
                                        }

                                        if (qcConfigId != null) {
                                                qcConfigIdToPath.put(qcConfigId, filePath);
                                                logInfo("Found QC Config \"" + qcConfigId + "\" defined in: " + filePath);
                                        }
                                }
                                break;
                        case PROCESS_DEF_WITH_QC:
                                try (InputStream inputStream = new ByteArrayInputStream(convertedToUTF8)) {
                                        Document document = reader.read(inputStream);
                                        Element root = document.getRootElement();
                                        // First record must be a Process
                                        Element processRecord = root.element("DataRecord");
                                        if (!"Process"
                                                        .equals(processRecord.element("DataTypeName").getStringValue())) {
                                                logInfo("File \"" + filePath
                                                                + "\" does not define a Process data record. Skipping ...");
                                                return null;
                                        }
                                        // Gather all relevant info for processing
                                        String processName = null;
                                        String processDescription = null;
                                        // There is no break, so if a field name repeats, its last
                                        // value wins; a missing field leaves the name or
                                        // description null.
                                        for (Element dataField : processRecord.elements("DataField")) {
                                                String fieldName = dataField.element("DataFieldName").getStringValue();
                                                String fieldValue = dataField.element("Value").getStringValue();
                                                if ("ProcessName".equals(fieldName)) {
                                                        processName = fieldValue;
                                                } else if ("ProcessDescription".equals(fieldName)) {
                                                        processDescription = fieldValue;
                                                }
                                        }
                                        ProcessList.Process process = processList.addProcess(processName,
                                                        processDescription);
                                        // Add each child workflow record of the process
                                        for (Element workflowRecord : processRecord.elements("DataRecord")) {
                                                if (!"ProcessWorkflow".equals(workflowRecord.element("DataTypeName")
                                                                .getStringValue())) {
                                                        continue;
                                                }
                                                // Gather all relevant info for processing
                                                String workflowName = null;
                                                String workflowDescription = null;
                                                Integer processStepNumber = null;
                                                for (Element dataField : workflowRecord.elements("DataField")) {
                                                        String fieldName = dataField.element("DataFieldName")
                                                                        .getStringValue();
                                                        String fieldValue = dataField.element("Value").getStringValue();
                                                        if ("WorkflowName".equals(fieldName)) {
                                                                workflowName = fieldValue;
                                                        } else if ("WorkflowDescription".equals(fieldName)) {
                                                                workflowDescription = fieldValue;
                                                        } else if ("ProcessStepNumber".equals(fieldName)) {
                                                                String value = fieldValue;
                                                                if (value != null && !value.isEmpty()) {
                                                                        try {
                                                                                processStepNumber = Integer
                                                                                                .parseInt(value);
                                                                        } catch (Exception e) {
                                                                                processStepNumber = null;
                                                                        }
                                                                }
                                                        }
                                                }

                                                ProcessList.ProcessWorkflow workflow = process.addWorkflow(workflowName,
                                                                workflowDescription,
                                                                processStepNumber);
                                                // Process Workflows may have some number of associated QC records
                                                List<Element> qcRecords = workflowRecord.elements("DataRecord");
                                                if (qcRecords != null && !qcRecords.isEmpty()) {
                                                        for (Element qcRecord : qcRecords) {
                                                                if (!"QCConfig"
                                                                                .equals(qcRecord.element("DataTypeName")
                                                                                                .getStringValue())) {
                                                                        continue;
                                                                }

                                                                String qcConfigId = null;
                                                                for (Element dataField : qcRecord
                                                                                .elements("DataField")) {
                                                                        String fieldName = dataField
                                                                                        .element("DataFieldName")
                                                                                        .getStringValue();
                                                                        String fieldValue = dataField
                                                                                        .element("Value")
                                                                                        .getStringValue();
                                                                        if ("QCConfigId".equals(fieldName)) {
                                                                                qcConfigId = fieldValue;
                                                                                break;
                                                                        }
                                                                }

                                                                // Every QC config record nested under a workflow
                                                                // needs a non-blank id that the QC_CONFIG pass has
                                                                // already mapped to a file; either failure stops
                                                                // parsing of the whole process list.
                                                                if (StringUtils.isBlank(qcConfigId)) {
                                                                        throw new IllegalArgumentException(
                                                                                        "One of the QC Config records for workflow "
                                                                                                        + workflow.getWorkflowName()
                                                                                                        + " is missing a value in the QC Config Id field.");
                                                                } else if (!qcConfigIdToPath.containsKey(qcConfigId)) {
                                                                        throw new IllegalArgumentException(
                                                                                        "A resource for QC Config \""
                                                                                                        + qcConfigId
                                                                                                        + "\" is missing.");
                                                                }
                                                                workflow.addQCConfig(qcConfigId,
                                                                                qcConfigIdToPath.get(qcConfigId));
                                                        }
                                                }
                                        }
                                        logInfo("\nProcess Definition Created:\n" + process.getProcessName());
                                        return process;
                                }
                        // Only ProcessName is read here; the file path is set on the process of
                        // that name created by the PROCESS_DEF_WITH_QC pass, which therefore has
                        // to run first.
                        case PROCESS_DEF_WITHOUT_QC:
                                try (InputStream inputStream = new ByteArrayInputStream(convertedToUTF8)) {
                                        Document document = reader.read(inputStream);
                                        Element root = document.getRootElement();
                                        Element processRecord = root.element("DataRecord");
                                        if (!"Process"
                                                        .equals(processRecord.element("DataTypeName").getStringValue())) {
                                                logInfo("File \"" + filePath
                                                                + "\" does not define a Process data record. Skipping ...");
                                                return null;
                                        }
                                        // Gather all relevant info for processing
                                        String processName = null;
                                        for (Element dataField : processRecord.elements("DataField")) {
                                                String fieldName = dataField.element("DataFieldName").getStringValue();
                                                String fieldValue = dataField.element("Value").getStringValue();
                                                if ("ProcessName".equals(fieldName)) {
                                                        processName = fieldValue;
                                                }
                                        }
                                        processList.getProcess(processName).setFilePath(filePath);

                                }
                                break;
                }
                return null;
        }

        /**
         * Returns the encoding detected by FileManager, or the JVM's default charset name when
         * nothing is detected, so callers always get a name.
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
         * Decodes with the detected encoding and re-encodes as UTF-8; bytes already reported as
         * UTF-8, in any letter case, are returned unchanged. For ISO-8859-1 input, the byte E9
         * becomes "é" and then the two UTF-8 bytes C3 A9.
         */
        private byte[] convertEncoding(byte[] fileBytes) throws IOException,
                        ServerException {

                String currentEncoding = getEncoding(fileBytes);

                if (currentEncoding != null && !currentEncoding.equalsIgnoreCase("UTF-8")) {
                        String unconvertedString = new String(fileBytes, currentEncoding);
                        return unconvertedString.getBytes("UTF-8");
                }
                return fileBytes;
        }

        /**
         * Maps access type ids 0 to 3 to Read, Write, Delete and Report; any other id, such as 5,
         * gives "Unknown".
         */
        @Override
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
                }
                return "Unknown";
        }

        /**
         * Uses the same mapping as the data type version: 0 to 3 give Read, Write, Delete and
         * Report, anything else "Unknown".
         */
        @Override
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
                }
                return "Unknown";
        }

        /**
         * Placement and settings of one task usage while a workflow's usages are rebuilt. It is an
         * inner class, so equals and hashCode also take in the enclosing manager instance.
         * compareTo looks only at the order, so two configurations with the same order compare as
         * equal without being equal.
         */
        public class TaskUsageConfigurations implements Comparable<TaskUsageConfigurations> {

                /**
                 * Position of the task usage in the workflow.
                 * 
                 * A non-negative order inserts the task usage at that position and shifts the
                 * following entries down.
                 * 
                 * Null, or an order higher than the number of current entries, adds the task
                 * usage at the end of the workflow.
                 * 
                 * Negative means add to the BEGINNING of that workflow
                 */

                Integer taskOrderInWorkflow;
                /**
                 * Passed to addTaskUsage when the usage is re-created; copied from the old usage
                 * for kept tasks and false for added ones.
                 */
                Boolean isForceAttach;
                /**
                 * Enablers are re-attached by id after the usage is created; the list must not be
                 * null, since executeTaskAdd iterates it without a check.
                 */
                List<TaskEnabler> taskEnablers;

                public TaskUsageConfigurations(Integer taskOrderInWorkflow, Boolean isForceAttach,
                                List<TaskEnabler> taskEnablers) {
                        this.taskOrderInWorkflow = taskOrderInWorkflow;
                        this.isForceAttach = isForceAttach;
                        this.taskEnablers = taskEnablers;
                }

                @Override
                public int hashCode() {
                        final int prime = 31;
                        int result = 1;
                        result = prime * result + getOuterType().hashCode();
                        result = prime * result + ((isForceAttach == null) ? 0 : isForceAttach.hashCode());
                        result = prime * result + ((taskEnablers == null) ? 0 : taskEnablers.hashCode());
                        result = prime * result
                                        + ((taskOrderInWorkflow == null) ? 0 : taskOrderInWorkflow.hashCode());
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

                private SynergyBundleManagerImpl getOuterType() {
                        return SynergyBundleManagerImpl.this;
                }

                /**
                 * Throws a NullPointerException when either order is null; executeTaskAdd sorts
                 * with its own null-aware comparator until every order has been renumbered.
                 */
                @Override
                public int compareTo(TaskUsageConfigurations o) {
                        return taskOrderInWorkflow.compareTo(o.taskOrderInWorkflow);
                }

        }

        /**
         * Merges tasks into a fresh version of an older workflow. Creating the entity already
         * makes and commits that version as a copy of the previous workflow, before executeTaskAdd
         * changes it, so the new version exists even if the merge fails afterwards.
         */
        public class WorkflowTaskUpgradeEntity {
                /**
                 * The name of the workflow supplying the tasks, used only in log messages.
                 */
                String mergedWorkflowName;
                Workflow previousWorkflow;
                Workflow workflowToAddFrom;

                /**
                 * The new version built from the previous workflow; all task usage changes in
                 * executeTaskAdd are made on it.
                 */
                Workflow newWorkflow;

                public WorkflowTaskUpgradeEntity(Workflow previousWorkflow, Workflow curWorkflow,
                                List<String> taskRemoveList)
                                throws RemoteException, ServerException {
                        this.previousWorkflow = previousWorkflow;
                        this.workflowToAddFrom = curWorkflow;
                        this.mergedWorkflowName = workflowToAddFrom.getWorkflowName();

                        // create a new version of the workflow, from the previous
                        newWorkflow = previousWorkflow.createInstance(user, true, true);
                        newWorkflow.commitChanges(user);
                        logger.info("Created new version of workflow " + mergedWorkflowName);
                }

                // task usages are re-numbered consecutively as 0, 1, 2, ...
                public void executeTaskAdd(Map<String, TaskUsageConfigurations> taskNameAddSetToTaskNameOrder)
                                throws RemoteException, ServerException {

                        List<Task> newTasks = workflowToAddFrom.getTaskList(user);
                        Map<String, Task> taskNameToTaskAddMap = new HashMap<>();
                        for (Task t : newTasks) {
                                String taskName = t.getTaskName();
                                if (!taskNameAddSetToTaskNameOrder.keySet().contains(taskName)) {
                                        continue;
                                }
                                taskNameToTaskAddMap.put(taskName, t);
                        }

                        // Keyed by task id, so if one task appears in two kept usages, only the
                        // later configuration survives here and only one usage is re-added.
                        Map<Long, TaskUsageConfigurations> taskIdToConfigurations = new HashMap<>();

                        List<TaskUsage> previousTaskUsage = newWorkflow.getTaskUsageList();
                        logger.info("Before merge workflow " + mergedWorkflowName + " has " + previousTaskUsage.size()
                                        + " task usages.");

                        // go through all task usages, and create config for all for order ONLY
                        List<TaskUsageConfigurations> taskUsageConfigsInOrder = new ArrayList<>();
                        for (TaskUsage tu : previousTaskUsage) {
                                Task t = tu.getTask();
                                String taskName = t.getTaskName();
                                // An existing usage of a task with the same name as an incoming
                                // task is dropped, so the incoming task takes its place instead of
                                // appearing twice.
                                if (taskNameToTaskAddMap.keySet().contains(taskName)) { // these are already taken care
                                                                                        // of
                                        continue;
                                }
                                logger.info("Found old task usage " + taskName);
                                int order = tu.getOrder();
                                boolean isForceAttach = tu.isForceAttach();
                                List<TaskEnabler> enablers = tu.getTaskEnablerList();

                                TaskUsageConfigurations tuConfig = new TaskUsageConfigurations(order, isForceAttach,
                                                enablers);
                                taskIdToConfigurations.put(tu.getTaskId(), tuConfig);
                                taskUsageConfigsInOrder.add(tuConfig); // add all these, first
                        }

                        // sort old task configs by order
                        Collections.sort(taskUsageConfigsInOrder);

                        // it's not easy to sort existing taskUsageConfigs, so just add replacements
                        List<String> taskNameAddList = taskNameToTaskAddMap.keySet().stream()
                                        .sorted((tn1, tn2) -> {
                                                TaskUsageConfigurations conf1 = taskNameAddSetToTaskNameOrder
                                                                .get(tn1);
                                                TaskUsageConfigurations conf2 = taskNameAddSetToTaskNameOrder
                                                                .get(tn2);
                                                if (conf1.taskOrderInWorkflow == null || conf2.taskOrderInWorkflow == null) {
                                                        return conf1.taskOrderInWorkflow == null
                                                                        ? (conf2.taskOrderInWorkflow == null ? 0 : 1)
                                                                        : -1;
                                                }
                                                return conf1.compareTo(conf2);
                                        })
                                        .collect(Collectors.toList());

                        for (String taskName : taskNameAddList) {

                                Task newTask = taskNameToTaskAddMap.get(taskName);
                                TaskUsageConfigurations taskConfig = taskNameAddSetToTaskNameOrder.get(taskName);

                                if (!newTask.getTaskName().equals(taskName)) { // sanity-check that is really the same
                                                                               // tasks.
                                        continue; // should never happen.
                                }

                                // create new task usage config
                                taskIdToConfigurations.put(newTask.getTaskId(), taskConfig);

                                // determine where to add it
                                if (taskConfig.taskOrderInWorkflow != null) { // specific order
                                        if (taskConfig.taskOrderInWorkflow < 0) { // beginning of workflow
                                                taskUsageConfigsInOrder.add(0, taskConfig);
                                                continue;
                                        }
                                        if (taskConfig.taskOrderInWorkflow > taskUsageConfigsInOrder.size()) {
                                                taskUsageConfigsInOrder.add(taskConfig); // end of workflow
                                                continue;
                                        }
                                        taskUsageConfigsInOrder.add(taskConfig.taskOrderInWorkflow, taskConfig);
                                } else {
                                        taskUsageConfigsInOrder.add(taskConfig); // end of workflow
                                }
                        }

                        // get new ordering by size
                        for (int newOrder = 0; newOrder < taskUsageConfigsInOrder.size(); newOrder++) {
                                TaskUsageConfigurations config = taskUsageConfigsInOrder.get(newOrder);
                                config.taskOrderInWorkflow = newOrder;
                        }

                        // we don't have a default builder for task usage, so we need to eliminate all
                        // task
                        // usages and re-add rather than simply removing and adding to order
                        logger.info("Refreshing task usages. Deleting all previous task usages.");
                        // Usages are removed only on the new version; they are rebuilt from
                        // taskIdToConfigurations, whose orders are now consecutive.
                        newWorkflow.removeAllTaskUsages();

                        // Sorting the ids by the renumbered orders makes the add calls run in
                        // final position order.
                        List<Long> taskIdAddList = taskIdToConfigurations.keySet().stream()
                                        .sorted((tId1, tId2) -> {
                                                TaskUsageConfigurations conf1 = taskIdToConfigurations.get(tId1);
                                                TaskUsageConfigurations conf2 = taskIdToConfigurations.get(tId2);
                                                return conf1.compareTo(conf2);
                                        })
                                        .collect(Collectors.toList());

                        for (Long taskId : taskIdAddList) {
                                // this needs to be sorted again, otherwise the new ones are not in the right
                                // order
                                TaskUsageConfigurations tuConfig = taskIdToConfigurations.get(taskId);
                                // Each task is loaded by id, including tasks from the imported
                                // workflow that the caller deletes after this method returns.
                                Task task = wm.getTask(user, taskId);

                                TaskUsage usage = newWorkflow.addTaskUsage(task, tuConfig.taskOrderInWorkflow,
                                                tuConfig.isForceAttach, user);
                                // Kept usages get their old enablers back; incoming tasks get only
                                // the enablers their configuration lists, none when called from
                                // preSynergyUpgradeSetTasksForWorkflow.
                                for (TaskEnabler te : tuConfig.taskEnablers) {
                                        usage.addTaskEnabler(te.getTaskEnablerId());
                                }
                                logger.info("Added task usage " + mergedWorkflowName + "."
                                                + tuConfig.taskOrderInWorkflow + "=" + task.getTaskName());
                        }
                        // One commit stores the removal and every re-added usage together on the
                        // new version.
                        newWorkflow.commitChanges(user);
                }

        }

}
