/*
 * Pairs one process definition file, packaged in a zip inside the jar, with its process-list entry
 * and its ProcessConfigDisplay record, then imports that process on request.
 * readAllProcessSynergiesForBundle drives the reading phase: it loads every existing
 * ProcessConfigDisplay record and maps each instance's zip path to its definition type. It then
 * reads one ProcessList for all of them through SynergyBundleManager and hands that list to read
 * on each instance. performImport must come after read, because it relies on the process,
 * processList and configDisplay fields that read fills in.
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
import com.renlavex.sapio.commons.recordmodels.ngs.ProcessConfigDisplayModel;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;

public class ProcessSynergy extends ManagerBase {

	/**
	 * Classifies a zip source; toString returns the display name, so string conversion yields the
	 * readable label instead of the constant name.
	 */
	public enum ProcessDefinitionType {
		QC_CONFIG("QC Configurations"), PROCESS_DEF_WITH_QC("Process Definitions with QC task(s)"),
		PROCESS_DEF_WITHOUT_QC("Process Definitions without QC task(s)");

		public String displayName;

		ProcessDefinitionType(String displayName) {
			this.displayName = displayName;
		}

		public String toString() {
			return this.displayName;
		}
	}

	public String zipFilePathUnderJar;
	public SynergyBundle bundle;
	public ProcessDefinitionType defType;
	private ExemplarContext context;
	private SynergyBundleManager synMan;
	private RecordModelManager recMan;
	private RecordModelInstanceManager instMan;
	public ProcessConfigDisplayModel configDisplay;
	public ProcessList.Process process;
	public ProcessList processList;

	/**
	 * The bundle manager comes from the context's singleton manager, while the record model
	 * manager and its instance manager come from the context itself.
	 */
	public ProcessSynergy(String zipFilePathUnderJar, ProcessDefinitionType defType, SynergyBundle bundle,
			ExemplarContext context) {
		super();
		this.zipFilePathUnderJar = zipFilePathUnderJar;
		this.defType = defType;
		this.bundle = bundle;
		setExemplarContext(context);
		synMan = context.getSingletonManager().getInstance(SynergyBundleManager.class);
		recMan = context.getInstance(RecordModelManager.class);
		instMan = recMan.getInstanceManager();
	}

	/**
	 * Finds this instance's entry by matching zipFilePathUnderJar against each process's file
	 * path; if several processes share a path, the last one put into the map wins. If none
	 * matches, every field stays as it was, so process remains null and performImport reports an
	 * error.
	 */
	public void read(ProcessList processList, List<ProcessConfigDisplayModel> configDisplays) {
		HashMap<String, ProcessList.Process> processByFilePath = new HashMap<String, ProcessList.Process>();

		for(ProcessList.Process proc : processList.getProcessList(new HashSet<String>())) {
			processByFilePath.put(proc.getFilePath(), proc);
		}

		ProcessList.Process proc = processByFilePath.get(zipFilePathUnderJar);
		if(proc != null) {
			this.process = proc;
			// Reuses an existing display record with the same process name; otherwise a new record
			// model is added, with imported set to false and the name and description copied from
			// the process.
			this.configDisplay = configDisplays.stream().filter(configDisplay -> proc.getProcessName().equals(configDisplay.getProcessName())).findAny().orElse(null);
			if(configDisplay == null) {
				this.configDisplay = instMan.addNewRecord(ProcessConfigDisplayModel.class);
				configDisplay.setImported(false);
				configDisplay.setProcessDescription(process.getProcessDescription());
				configDisplay.setProcessName(process.getProcessName());
			}
			this.processList = processList;
		}
	}

	public void performImport(boolean overwrite) throws 
	ServerException, IOException, NotFound, IoError, AlreadyExists, InvalidValue {
		// QC configurations and process definitions with QC tasks are not imported.
		if(defType == ProcessDefinitionType.QC_CONFIG || defType == ProcessDefinitionType.PROCESS_DEF_WITH_QC) {
			return;
		}

		if(process == null) {
			displayError("This process cannot be imported since it is never read from file or it does not exist.");
			return;
		}

		// dataRecordManager and user are not declared here and are inherited from ManagerBase; the
		// query looks for Process records whose ProcessName equals this process's name.
		List<DataRecord> existingProcessRecs =
				dataRecordManager.queryDataRecords("Process", "ProcessName", Arrays.asList(process.getProcessName()), user);
		
		if(existingProcessRecs != null && !existingProcessRecs.isEmpty()) {
			// Without overwrite, an existing process is left in place and the display record's
			// imported flag is not touched.
			if(!overwrite) {
				return;
			}
			displayInfo("Existing process " + process.getProcessName() + " will be overwritten.");
			// Existing records are deleted before the import runs, so after an overwrite only the
			// newly imported definition carries this name.
			dataRecordManager.deleteDataRecords(existingProcessRecs, null, true, user);
		}

		synMan.importWorkflowProcessDefinition(processList, bundle, process.getProcessName());
		// This is set only after importWorkflowProcessDefinition returns; if that call throws, the
		// flag keeps its previous value.
		configDisplay.setImported(true);
	}

	/**
	 * processSynergies is iterated twice, so it must be traversable more than once. If two
	 * instances share a zip path, the map keeps the later definition type.
	 */
	public static void readAllProcessSynergiesForBundle(Iterable<ProcessSynergy> processSynergies, 
			SynergyBundle bundle, SynergyBundleManager synMan, ExemplarContext context) 
					throws IOException, ServerException, DocumentException, NotFound, IoError {
		DataRecordManager dataRecordManager = context.getDataRecordManager();
		User user = context.getUser();
		RecordModelManager recMan = context.getInstance(RecordModelManager.class);
		RecordModelInstanceManager instMan = recMan.getInstanceManager();
		Map<String, ProcessDefinitionType> processSourceList = new HashMap<String, ProcessDefinitionType>();

		List<DataRecord> configDisplayRecs = 
				dataRecordManager.queryDataRecords("ProcessConfigDisplay", null, user);
		List<ProcessConfigDisplayModel> configDisplays = 
				instMan.addExistingRecordsOfType(configDisplayRecs, ProcessConfigDisplayModel.class);

		for(ProcessSynergy procSyn : processSynergies) {
			processSourceList.put(procSyn.zipFilePathUnderJar, procSyn.defType);
		}

		ProcessList procList = synMan.readProcessListFromZipsInJar(processSourceList, bundle);

		for(ProcessSynergy procSyn : processSynergies) {
			procSyn.read(procList, configDisplays);
		}
	}
}
