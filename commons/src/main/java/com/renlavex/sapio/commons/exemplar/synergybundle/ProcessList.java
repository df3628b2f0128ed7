/*
 * Holds an in-memory, serializable tree of processes, each with an ordered list of workflows, each
 * of which has its own list of QC configs. A ProcessList maps each process name to one Process:
 * addProcess creates and registers a Process, Process.addWorkflow appends a ProcessWorkflow, and
 * ProcessWorkflow.addQCConfig appends a QCConfig. The three nested types are inner classes, so
 * each instance keeps a reference to its creating ProcessList, and serializing any of them also
 * serializes that whole ProcessList.
 */
package com.renlavex.sapio.commons.exemplar.synergybundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A class which holds the process configuration.
 */
public class ProcessList implements Serializable {

	/**
	 * Changing this value makes instances serialized before the change fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -3762777820650207114L;

	// Name of the key used for this object
	public static final String VARIABLE_NAME = "PPPProocccesss343q345LLLiisfsettksdfas";
	
	/**
	 * A HashMap has no iteration order, which is why getProcessList returns processes in no fixed
	 * order.
	 */
	private Map<String, Process> processMap;
	
	public ProcessList() {
		this.processMap = new HashMap<>();
	}
	
	/**
	 * Adds a process to the list of available processes
	 * @param processName The process' name
	 * @param processDescription The process' description
	 * @return The added process
	 */
	public Process addProcess(String processName, String processDescription) {
		Process process = new Process(processName, processDescription);
		// An existing name is replaced. For example, addProcess("A","x") followed by
		// addProcess("A","y") leaves one entry, described "y", with no workflows.
		this.processMap.put(processName, process);
		return process;
	}
	
	public List<Process> getProcessList(Set<String> processNamesToExclude) {
		List<Process> processList = new ArrayList<>();
		for(String processName : this.processMap.keySet()) {
			// A null exclusion set excludes nothing. For processes A, B and C with exclusion
			// {"B"}, the result holds A and C in map order. The list is new, but the Process
			// objects in it are the live ones.
			if(processNamesToExclude == null || !processNamesToExclude.contains(processName)) {
				processList.add(this.processMap.get(processName));
			}
		}
		return processList;
	}
	
	public boolean isProcessAvailable(String processName) {
		return this.processMap.containsKey(processName);
	}
	
	public Set<String> getProcessNameSet() {
		// A copy, so callers may change it without touching the map.
		return new HashSet<>(this.processMap.keySet());
	}
	
	public Process getProcess(String processName) {
		return this.processMap.get(processName);
	}
	
	public List<ProcessWorkflow> getProcessWorkflows(String processName) {
		// Throws NullPointerException for an unknown name. The returned list is the Process's own,
		// so adding to it changes the stored process.
		return this.processMap.get(processName).getWorkflowList();
	}
	
	public class Process implements Serializable {

		private static final long serialVersionUID = 1929786406927948230L;
		
		private String processName;
		private String processDescription;
		private String fullPath;
		private List<ProcessWorkflow> workflowList;
		
		Process(String processName, String processDescription) {
			this.processName = processName;
			this.processDescription = processDescription;
			this.workflowList = new ArrayList<>();
		}
		
		public ProcessWorkflow addWorkflow(String workflowName, String workflowDescription, Integer processStepNumber) {
			ProcessWorkflow workflow = new ProcessWorkflow(workflowName, workflowDescription, processStepNumber);
			// Appended in call order with duplicates kept; processStepNumber does not reorder the
			// list.
			this.workflowList.add(workflow);
			return workflow;
		}
		
		public void setFilePath(String fullPath) {
			this.fullPath = fullPath;
		}
		
		public String getProcessName() {
			return this.processName;
		}
		
		public String getProcessDescription() {
			return this.processDescription;
		}
		
		public List<ProcessWorkflow> getWorkflowList() {
			return this.workflowList;
		}
		
		public String getFilePath() {
			return fullPath;
		}
	}

	public class ProcessWorkflow implements Serializable {

		private static final long serialVersionUID = 6457680362404610517L;
		
		private String workflowName;
		private String workflowDescription;
		private Integer processStepNumber;
		private String fullPath;
		private List<QCConfig> qcConfigs;
		
		/**
		 * Although public, this constructor needs an enclosing ProcessList, as in list.new
		 * ProcessWorkflow(...). A workflow made that way is not attached to any Process.
		 */
		public ProcessWorkflow(String workflowName, String workflowDescription, Integer processStepNumber) {
			this.workflowName = workflowName;
			this.workflowDescription = workflowDescription;
			this.processStepNumber = processStepNumber;
			this.qcConfigs = new ArrayList<>();
		}
		
		public void setFilePath(String fullPath) {
			this.fullPath = fullPath;
		}
		
		public void addQCConfig(String qcConfigId, String filePath) {
			this.qcConfigs.add(new QCConfig(qcConfigId, filePath));
		}
		
		public String getWorkflowName() {
			return this.workflowName;
		}
		
		public String getWorkflowDescription() {
			return this.workflowDescription;
		}
		
		public Integer getProcessStepNumber() {
			return this.processStepNumber;
		}
		
		public String getFilePath() {
			return this.fullPath;
		}
		
		public List<QCConfig> getQCConfigList() {
			// A new list, but the QCConfig objects in it are shared.
			return new ArrayList<>(this.qcConfigs);
		}
		
		public List<String> getQCConfigIdList() {
			// Ids are returned in the order they were added, duplicates included.
			List<String> listToReturn = new ArrayList<>();
			for(QCConfig config : this.qcConfigs) {
				listToReturn.add(config.getConfigId());
			}
			return listToReturn;
		}
	}

	public class QCConfig implements Serializable {

		private static final long serialVersionUID = -1119979282926672080L;
		
		private String qcConfigId;
		private String fullPath;
		
		public QCConfig(String qcConfigId, String fullPath) {
			this.qcConfigId = qcConfigId;
			this.fullPath = fullPath;
		}
		
		public String getConfigId() {
			return this.qcConfigId;
		}
		
		public String getFilePath() {
			return this.fullPath;
		}
	}
}
