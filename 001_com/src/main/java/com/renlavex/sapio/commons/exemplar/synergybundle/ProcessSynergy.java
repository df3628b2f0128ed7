/*
 * Links one process definition, found by its zip path under the jar, to a ProcessConfigDisplay
 * record, and then imports that process. The static readAllProcessSynergiesForBundle gathers each
 * instance's zip path and definition type. It has SynergyBundleManager read one ProcessList from
 * all of those zips, then passes that list and the loaded ProcessConfigDisplay models to each
 * instance's read. read must run before performImport, because it sets process, processList and
 * configDisplay, and performImport needs all three. If an instance's path is missing from the
 * list, process stays null, and performImport reports an error for any non-QC type.
 */
package com.renlavex.sapio.commons.exemplar.synergybundle;

import com.renlavex.api.datarecord.AlreadyExists;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.datarecord.InvalidValue;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;

public class ProcessSynergy extends ManagerBase {
    public String zipFilePathUnderJar; // load the zip file from location under jar     
    public SynergyBundle bundle;      
    public ProcessDefinitionType defType;      

    private ExemplarContext context;
    private SynergyBundleManager synMan;
    private RecordModelManager recMan;
    private RecordModelInstanceManager instMan;

    public ProcessConfigDisplayModel configDisplay;
    /**
     * Set only by read, and only when this instance's zip path appears in the process list;
     * otherwise it stays null.
     */
    public ProcessList.Process process;
    public ProcessList processList;

    /**
     * Tells what kind of definition a zip holds; toString returns displayName, so the constant
     * shows as its label wherever it is printed.
     */
    public enum ProcessDefinitionType {
        QC_CONFIG("QC Configurations"),
        PROCESS_DEF_WITH_QC("Process Definitions with QC task(s)"),
        PROCESS_DEF_WITHOUT_QC("Process Definitions without QC task(s)");

        public String displayName;

        private ProcessDefinitionType(String displayName) {
            this.displayName = displayName;
        }
        
        @Override
        public String toString() {
            return displayName;
        }
    }

    public ProcessSynergy(String zipFilePathUnderJar, ProcessDefinitionType defType, SynergyBundle bundle, ExemplarContext context) {
        this.zipFilePathUnderJar = zipFilePathUnderJar;
        this.defType = defType;
        this.bundle = bundle;
        setExemplarContext(context);
        synMan = context.getSingletonManager().getInstance(SynergyBundleManager.class);
        recMan = context.getInstance(RecordModelManager.class);
        instMan = recMan.getInstanceManager();
    }

    public void read(ProcessList processList, List<ProcessConfigDisplayModel> configDisplays) {
        HashMap<String, ProcessList.Process> processByFilePath = new HashMap<>();
        // Keyed by file path, so if two processes share a path, the one listed later replaces the
        // earlier one.
        for (ProcessList.Process proc : processList.getProcessList(new HashSet<>())) {
            processByFilePath.put(proc.getFilePath(), proc);
        }

        ProcessList.Process proc = processByFilePath.get(zipFilePathUnderJar);
        if (proc != null) {
            process = proc;

            // Matched by process name; if several display records share that name, findAny may
            // return any of them.
            configDisplay = configDisplays.stream().filter(configDisplay -> proc.getProcessName().equals(configDisplay.getProcessName())).findAny().orElse(null);
            if (configDisplay == null) {
                // if configDisplay returns null, proc is new, we will need to create a record from the data in proc
                configDisplay = instMan.addNewRecord(ProcessConfigDisplayModel.class);
                configDisplay.setImported(false);
                configDisplay.setProcessDescription(process.getProcessDescription());
                configDisplay.setProcessName(process.getProcessName());
            }
            this.processList = processList;
        }
    }

    public void performImport(boolean overwrite) throws ServerException, IOException, NotFound, IoError, AlreadyExists, InvalidValue {
        // QC configurations and process definitions with QC tasks are skipped here
        if (defType == ProcessDefinitionType.QC_CONFIG || defType == ProcessDefinitionType.PROCESS_DEF_WITH_QC) {
            return;
        }

        if (process == null) {
            displayError("This process cannot be imported since it is never read from file or it does not exist.");
        } else {
            // if process already exists, check overwrite flag;
            // if true, delete process
            // if false, skip
            List<DataRecord> existingProcessRecs = dataRecordManager.queryDataRecords("Process", "ProcessName", Arrays.<Object>asList(process.getProcessName()), user);

            // A null or empty result means no Process record has this name, so the import runs
            // without deleting anything.
            if (existingProcessRecs != null && !existingProcessRecs.isEmpty()) {
                if (!overwrite) {
                    return;
                }
                displayInfo("Existing process " + process.getProcessName() + " will be overwritten.");
                // Every Process record with this name is deleted before the import, so the new
                // definition does not sit beside the old ones.
                dataRecordManager.deleteDataRecords(existingProcessRecs, null, true, user);
            }

            // Imports by process name from the list that read stored.
            synMan.importWorkflowProcessDefinition(processList, bundle, process.getProcessName());
            // Marked imported only after the import call returns without throwing.
            configDisplay.setImported(true);
        }
    }

    /**
     * Reads every zip in one call rather than one per instance. The paths are map keys, so two
     * instances with the same path leave a single entry holding the later instance's type.
     */
    public static void readAllProcessSynergiesForBundle(Collection<ProcessSynergy> processSynergies, SynergyBundle bundle, SynergyBundleManager synMan, ExemplarContext context)
                    throws IOException, ServerException, DocumentException, NotFound, IoError {
        DataRecordManager dataRecordManager = context.getDataRecordManager();
        User user = context.getUser();

        RecordModelManager recMan = context.getInstance(RecordModelManager.class);
        RecordModelInstanceManager instMan = recMan.getInstanceManager();

        Map<String, ProcessDefinitionType> processSourceList = new HashMap<>();
        // Loaded once and shared by every read call below, so matches by name see the same set of
        // display models.
        List<DataRecord> configDisplayRecs = dataRecordManager.queryDataRecords("ProcessConfigDisplay", null, user);
        List<ProcessConfigDisplayModel> configDisplays = instMan.addExistingRecordsOfType(configDisplayRecs, ProcessConfigDisplayModel.class);

        for (ProcessSynergy procSyn : processSynergies) {
            processSourceList.put(procSyn.zipFilePathUnderJar, procSyn.defType);
        }

        ProcessList procList = synMan.readProcessListFromZipsInJar(processSourceList, bundle);

        for (ProcessSynergy procSyn : processSynergies) {
            procSyn.read(procList, configDisplays);
        }
    }
}
