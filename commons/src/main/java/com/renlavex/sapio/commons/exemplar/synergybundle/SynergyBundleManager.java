/*
 * Declares the bundle-level operations on Synergy content: comparing configuration status, reading
 * and importing workflow process definitions and templates, and reloading plugins. The
 * DefaultSingletonClass annotation names SynergyBundleManagerImpl as the implementation.
 * ProcessSynergy obtains that implementation through the context's singleton manager rather than
 * constructing it.
 */
package com.renlavex.sapio.commons.exemplar.synergybundle;

import com.renlavex.api.datarecord.AlreadyExists;
import com.renlavex.api.datarecord.InvalidValue;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.synergy.SynergyData;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.DocumentException;

@DefaultSingletonClass(SynergyBundleManagerImpl.class)
public interface SynergyBundleManager {

	public BundleConfigurationDetailedStatus getConfigurationStatusFromSynergy(SynergyBundle bundle)
			throws RemoteException, ServerException, IOException;

	public void importProcessesFromZipAndConfigs(Map<String, ProcessSynergy.ProcessDefinitionType> processSourceMap, SynergyBundle bundle)
			throws ServerException, IOException, NotFound, IoError, AlreadyExists, InvalidValue, DocumentException;

	/**
	 * Keys are zip paths inside the jar and values are their definition types;
	 * ProcessSynergy.readAllProcessSynergiesForBundle builds this map and reads every source into
	 * a single ProcessList.
	 */
	public ProcessList readProcessListFromZipsInJar(Map<String, ProcessSynergy.ProcessDefinitionType> processSourceMap, SynergyBundle bundle)
			throws IOException, ServerException, DocumentException;

	public void importWorkflowTemplates(SynergyBundle bundle, String pathInJar, String workflowDefinitionPattern,
			boolean removeExportFiles) throws Exception;

	public void preSynergyUpgradeSetTasksForWorkflow(String workflowFileName, SynergyBundle bundle, String table,
			String templatesDirectory, Map<String, Integer> taskCellsByVeloxTableName)
					throws RemoteException, ServerException, IOException;

	public Set<String> getDataTypeNamesOfAllRequiredDataTypeSynergies(SynergyBundle bundle)
			throws RemoteException, ServerException, IOException;

	public BundleConfigurationDetailedStatus getSynergyComparison(SynergyBundle bundle, String type)
			throws RemoteException, ServerException, IOException;

	public SynergyData getSynergyDataByFullPath(SynergyBundle bundle, String path)
			throws RemoteException, ServerException, IOException;

	/**
	 * ProcessSynergy.performImport passes the list from readProcessListFromZipsInJar together with
	 * the process name. When overwriting, it calls this only after removing existing Process
	 * records of that name.
	 */
	public void importWorkflowProcessDefinition(ProcessList processList, SynergyBundle bundle, String tempProcessName)
			throws IOException, ServerException, NotFound, IoError, AlreadyExists, InvalidValue;

	public List<String> getEnabledInstrumentList() throws RemoteException, ServerException;

	public void reloadPlugins() throws Exception;

	public String getDataTypeAccessTypeDisplayName(int accessType);

	public String getDataFieldAccessTypeDisplayName(int attribute);

}
