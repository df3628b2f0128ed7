/*
 * Holds a synergy configuration in memory for unit tests. One public list per kind of
 * configuration item is read or replaced by plain getters and setters. read unzips the first .ssg
 * entry of a backup and hands it to DecryptedSynergyParserManager, which fills these lists. export
 * runs the other way, from the lists to a zipped file. importSynergyData then pushes part of what
 * is held into the managers of the shared ExemplarContextMock. purge resets every field so one
 * instance can serve several tests: fill by read or setters, then import, then purge.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.charts.DashboardDefinition;
import com.renlavex.api.contentbuilder.CbTemplate;
import com.renlavex.api.datafielddefinition.DataFieldDefinition;
import com.renlavex.api.datafielddefinition.DataForm;
import com.renlavex.api.datafielddefinition.EnbFieldSet;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.DataTypeHierarchy;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.eln.notebookexperiment.ProtocolTemplate;
import com.renlavex.api.eln.notebookexperiment.TemplateExperiment;
import com.renlavex.api.homepage.layout.HomepageLayout;
import com.renlavex.api.icon.VeloxIcon;
import com.renlavex.api.messagetemplate.VeloxStringTemplate;
import com.renlavex.api.plugin.PluginContainer;
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.reportbuilder.shared.RbTemplate;
import com.renlavex.api.rulesengine.VeloxOnSaveRule;
import com.renlavex.api.rulesengine.VeloxRule;
import com.renlavex.api.scripting.Script;
import com.renlavex.api.scripting.ScriptProject;
import com.renlavex.api.servermanager.PickListConfig;
import com.renlavex.api.synergy.OverwriteMode;
import com.renlavex.api.synergy.SynergyData;
import com.renlavex.api.theming.SystemTheme;
import com.renlavex.api.user.User;
import com.renlavex.api.user.UserGroup;
import com.renlavex.api.util.ClientCallbackRMI;
import com.renlavex.api.util.ServerException;
import com.renlavex.api.webhook.VeloxWebhook;
import com.renlavex.api.workflow.Workflow;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.managers.DecryptedSynergyParserManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.lang3.StringUtils;
import org.xml.sax.SAXException;

/**
 * Mock implementation of {@link SynergyData}.
 * 
 */
public class SynergyDataMock implements SynergyData {

	/**
	 * The context of the system manager that created this mock. Its user reads, parses and
	 * imports, and the managers reached through it hold what is imported.
	 */
	private final ExemplarContextMock exemplarContext;

	/**
	 * Only keeps the context; every list starts empty and every flag starts null.
	 */
	public SynergyDataMock(ExemplarContextMock exemplarContext) {
		this.exemplarContext = exemplarContext;
	}
	
	/**
	 * Set by read to its filename argument, even when the read then fails, and by setFilePath;
	 * null after purge.
	 */
	public String filepath = null;
	/**
	 * Null until setOverwriteMode(boolean) is called. isOverwriteMode unboxes it, so that setter
	 * has to run first or the getter throws a NullPointerException.
	 */
	public Boolean isOverwriteMode = null;
	/**
	 * Kept apart from the boolean flag above; neither setOverwriteMode overload touches the
	 * other's field.
	 */
	public OverwriteMode overwriteMode = null;
	/**
	 * Like isOverwriteMode, must be set before isRenameDuplicateLayouts is called, because the
	 * getter unboxes it.
	 */
	public Boolean isRenameDuplicateLayouts = null;
	/**
	 * Each list field below starts as its own empty ArrayList. A setter swaps in the caller's list
	 * object itself, so later changes by the caller show up here. purge then clears that same
	 * object, so it must be a list that supports clear.
	 */
	public List<PluginContainer> pluginContainers = new ArrayList<>();
	public List<DataForm> dataForms = new ArrayList<>();
	public List<DataTypeLayout> dataTypeLayouts = new ArrayList<>();
	public List<Workflow> workflows = new ArrayList<>();
	public List<VeloxStringTemplate> veloxStringTemplates = new ArrayList<>();
	public List<RbTemplate> rbTemplates = new ArrayList<>();
	public List<CbTemplate> cbTemplates = new ArrayList<>();
	public List<VeloxWebhook> webhooks = new ArrayList<>();
	public List<DataFieldDefinition> dataFieldDefs = new ArrayList<>();
	public List<DataTypeDefinition> dataTypeDefs = new ArrayList<>();
	public List<PickListConfig> pickLists = new ArrayList<>();
	public List<CustomReport> customReports = new ArrayList<>();
	public List<UserGroup> userGroups = new ArrayList<>();
	public List<DataFieldDefinition> predefinedFields = new ArrayList<>();
	public List<VeloxFieldDefinition<?>> veloxPredefinedFields = new ArrayList<>();
	public List<EnbFieldSet> enbFieldSets = new ArrayList<>();
	public List<TemplateExperiment> templateExperiments = new ArrayList<>();
	public List<ScriptProject> scriptProjects = new ArrayList<>();
	public List<Script> scripts = new ArrayList<>();
	public List<HomepageLayout> homepageLayouts = new ArrayList<>();
	public List<VeloxOnSaveRule> onSaveRules = new ArrayList<>();
	public List<SystemTheme> systemThemes = new ArrayList<>();
	public List<DashboardDefinition> dashboardDefs = new ArrayList<>();
	public List<VeloxIcon> veloxIcons = new ArrayList<>();
	/**
	 * Named differently from the others but handled the same way: read and replaced through
	 * getVeloxRuleList and setVeloxRuleList.
	 */
	public List<VeloxRule> veloxRuleList = new ArrayList<>();
	/**
	 * Parent-child links read from a synergy file. The mock keeps hierarchies in the data type
	 * manager rather than on the definitions, so they wait here until importSynergyData.
	 */
	public List<DataTypeHierarchy> dataTypeHierarchies = new ArrayList<>();

	/**
	 * Lists are cleared in place, not replaced. A list taken earlier from a getter, or handed in
	 * through a setter, is emptied as well.
	 */
	public void purge() {
		filepath = null;
		isOverwriteMode = null;
		overwriteMode = null;
		isRenameDuplicateLayouts = null;
		pluginContainers.clear();
		dataForms.clear();
		dataTypeLayouts.clear();
		workflows.clear();
		veloxStringTemplates.clear();
		rbTemplates.clear();
		cbTemplates.clear();
		webhooks.clear();
		dataFieldDefs.clear();
		dataTypeDefs.clear();
		pickLists.clear();
		customReports.clear();
		userGroups.clear();
		predefinedFields.clear();
		veloxPredefinedFields.clear();
		enbFieldSets.clear();
		templateExperiments.clear();
		scriptProjects.clear();
		scripts.clear();
		homepageLayouts.clear();
		onSaveRules.clear();
		systemThemes.clear();
		dashboardDefs.clear();
		veloxIcons.clear();
		veloxRuleList.clear();
		dataTypeHierarchies.clear();
	}

	@Override
	public List<PluginContainer> getPluginContainerList() throws RemoteException {
		// Like every getter here, returns the held list itself, so adding to the result changes
		// this object.
		return pluginContainers;
	}

	public void setPluginContainerList(List<PluginContainer> pluginList) throws RemoteException {
		// Unlike most setters here, this one takes no User.
		this.pluginContainers = pluginList;
	}

	public List<DataForm> getDataFormList() throws RemoteException {
		return dataForms;
	}

	/**
	 * The user argument is ignored by this and every other setter that takes one.
	 */
	public void setDataFormList(User user, List<DataForm> dataFormList) throws ServerException, RemoteException {
		this.dataForms = dataFormList;
	}

	public List<DataTypeLayout> getDataTypeLayoutList() throws RemoteException {
		return dataTypeLayouts;
	}

	@Override
	public void setDataTypeLayoutList(User user, List<DataTypeLayout> dataFormList) throws ServerException, RemoteException {
		this.dataTypeLayouts = dataFormList;
	}

	@Override
	public List<Workflow> getWorkflowList() throws RemoteException {
		return workflows;
	}

	@Override
	public void setWorkflowList(User user, List<Workflow> workflowList) throws ServerException, RemoteException {
		this.workflows = workflowList;
	}

	public List<VeloxStringTemplate> getVeloxStringTemplateList() throws RemoteException {
		return veloxStringTemplates;
	}

	public void setVeloxStringTemplateList(User user, List<VeloxStringTemplate> veloxStringTemplateList) throws ServerException, RemoteException {
		this.veloxStringTemplates = veloxStringTemplateList;
	}

	public byte[] store(User user, String filename, ClientCallbackRMI clientCallbackRMI) throws ServerException, RemoteException {
		// Only the export path is available here; calling this always throws.
		throw new UnsupportedOperationException("This method is not available for unit tests.");
	}

	/**
	 * Writes the data types and pick lists of this mock as a backup that read takes back: a zip
	 * holding one entry, named fileName (with ".ssg" added when missing), with the XML of
	 * DecryptedSynergyParserManager in it. The other lists are not written.
	 */
	@Override
	public byte[] export(User authorizingUser, String fileName, ClientCallbackRMI clientCallbackRMI)
			throws ServerException, RemoteException {
		// A null, empty or blank name becomes "synergy". A name ending in ".ssg" in any case is
		// kept as is, so "Backup.SSG" stays unchanged while "backup" becomes "backup.ssg".
		String entryName = StringUtils.defaultIfBlank(fileName, "synergy");
		if (!StringUtils.endsWithIgnoreCase(entryName, ".ssg")) {
			entryName += ".ssg";
		}
		try {
			// The parser manager reads this object's lists, so what is exported is the state at
			// the moment of the call.
			byte[] synergyFile = exemplarContext.getInstance(DecryptedSynergyParserManager.class).writeSynergyDataToFile(this);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The try-with-resources closes the zip stream, which writes the zip directory into
			// baos. That must happen before toByteArray below, or the bytes would not form a
			// complete archive.
			try (ZipOutputStream zos = new ZipOutputStream(baos)) {
				zos.putNextEntry(new ZipEntry(entryName));
				zos.write(synergyFile);
				zos.closeEntry();
			}
			return baos.toByteArray();
		} catch (IOException | ParserConfigurationException | TransformerException e) {
			// Zip and XML errors both come back as a ServerException naming the entry.
			throw new ServerException("Could not export synergy " + entryName + ": " + e.getMessage(), e);
		}
	}

	@Override
	public void read(User user, byte[] backupData, String filename, ClientCallbackRMI clientCallbackRMI) throws ServerException, RemoteException {
		// Recorded before any parsing, so getFilePath returns the name even after a failed read.
		filepath = filename;

		try {
			// Stays null when no entry name ends in ".ssg" (case ignored), and null is then what
			// the parser receives.
			byte[] synergyFile = null;

			// Extract the first synergy file from the zipped backup
			ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(backupData));
			ZipEntry ze;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Entries are visited in archive order, and anything not ending in ".ssg" is skipped
			// without being read.
			while ((ze = zis.getNextEntry()) != null) {
				if (!StringUtils.endsWithIgnoreCase(ze.getName(), ".ssg"))
					continue; // Not a synergy file

				int len;
				byte[] buffer = new byte[1024];
				// Within an entry, read returns -1 at the end of that entry rather than the
				// archive. The loop copies one entry in chunks of up to 1024 bytes; a 2500-byte
				// entry takes reads of 1024, 1024 and 452.
				while ((len = zis.read(buffer)) > 0) {
					baos.write(buffer, 0, len);
				}

				synergyFile = baos.toByteArray();
				baos.close();
				// Only the first .ssg entry is used; any later ones are never read.
				break;
			}

			// Parse the synergy file into this object
			exemplarContext.getInstance(DecryptedSynergyParserManager.class).readSynergyDataFromFile(synergyFile, this);

		} catch (ServerException | ParserConfigurationException | SAXException | IOException e) {
			// Extraction and parse errors are passed to the caller as a ServerException. The lists
			// may still hold what was parsed before the failure.
			throw new ServerException("Could not read synergy " + filename + ": " + e.getMessage(), e);
		}

	}

	public String getFilePath() throws RemoteException {
		return filepath;
	}

	public void setFilePath(String filePath) throws RemoteException {
		this.filepath = filePath;
	}

	public List<RbTemplate> getRbTemplateList() throws RemoteException {
		return this.rbTemplates;
	}

	@Override
	public void setRbTemplateList(User user, List<RbTemplate> rbTemplateList) throws RemoteException, ServerException {
		this.rbTemplates = rbTemplateList;
	}

	public List<CbTemplate> getCbTemplateList() throws RemoteException {
		return this.cbTemplates;
	}

	public void setCbTemplateList(User user, List<CbTemplate> cbTemplateList) throws RemoteException, ServerException {
		this.cbTemplates = cbTemplateList;
	}

	public List<VeloxWebhook> getVeloxWebhookList() throws RemoteException {
		return this.webhooks;
	}

	@Override
	public void setVeloxWebhookList(User user, List<VeloxWebhook> veloxWebhookList) throws RemoteException, ServerException {
		this.webhooks = veloxWebhookList;
	}

	@Override
	public List<DataFieldDefinition> getDataFieldDefinitionList() throws RemoteException {
		return dataFieldDefs;
	}

	/**
	 * Stores data type definitions, their parent-child links, pick lists, predefined Velox fields
	 * and field sets in the shared managers. All other lists, loadPlugins and the callback are not
	 * used here.
	 */
	@Override
	public void importSynergyData(User user, ClientCallbackRMI clientCallbackRMI, boolean loadPlugins)
			throws ServerException, RemoteException {
		// Import data type defs
		DataTypeManagerMock typeMan = (DataTypeManagerMock) exemplarContext.getDataMgmtServer().getDataTypeManager(user);
		// Both casts require the context's server to hand out these mock manager classes. Any
		// other implementation makes the import fail with a ClassCastException before anything is
		// stored.
		PredefinedFieldManagerMock predefMan = (PredefinedFieldManagerMock) exemplarContext.getDataMgmtServer().getEnbPredefinedFieldManager(user);
		// Definitions are stored by data type name, so a later definition with the same name
		// replaces an earlier one.
		for (DataTypeDefinition typeDef : dataTypeDefs)
			typeMan.storeDataTypeDefinition(exemplarContext.getUser(), typeDef);
		// Runs only after every definition has been stored. Each hierarchy is passed on as its
		// parent and child type names and the two flags, not as the object itself.
		for (DataTypeHierarchy hierarchy : dataTypeHierarchies)
			typeMan.addOrSetDataTypeHierarchy(hierarchy.getParentDataTypeName(), hierarchy.getChildDataTypeName(),
					hierarchy.isUnderMany(), hierarchy.isSingleChild());

		// Import pick lists, replacing those of the same name
		for (PickListConfig pickList : pickLists)
			exemplarContext.getDataMgmtServer().getPickListManager(user).storePickListConfig(exemplarContext.getUser(), pickList);
		
		// Import predefined fields
		for (VeloxFieldDefinition<?> field : veloxPredefinedFields) {
			// Each field goes in as a one-element list under its own data type name, so fields of
			// different types can share veloxPredefinedFields. Definitions and pick lists above
			// are stored as the context's user, while these fields and the field sets use the user
			// argument.
			String dataTypeName = field.getDataTypeName();
			predefMan.insertEnbPredefinedFieldList(dataTypeName, Collections.singletonList(field), user);
		}
		
		// Import field sets
		for (EnbFieldSet fieldSet : enbFieldSets)
			predefMan.storeEnbFieldSet(fieldSet, user);


	}
	
	@Override
	public List<DataTypeDefinition> getDataTypeDefinitionList() throws RemoteException {
		return dataTypeDefs;
	}

	@Override
	public void setDataTypeDefinitionList(User user, List<DataTypeDefinition> dataTypeDefinitionList) throws ServerException, RemoteException {
		// Replaces the list importSynergyData will walk, so set definitions before importing, not
		// after.
		dataTypeDefs = dataTypeDefinitionList;
	}

	@Override
	public List<PickListConfig> getPickListConfigList() throws RemoteException {
		return pickLists;
	}

	@Override
	public void setPickListConfigList(List<PickListConfig> pickListConfigList) throws RemoteException {
		this.pickLists = pickListConfigList;
	}

	@Override
	public List<CustomReport> getCustomReportList() throws RemoteException {
		return customReports;
	}

	@Override
	public void setCustomReportList(List<CustomReport> customReportList) throws RemoteException {
		this.customReports = customReportList;
	}

	public boolean isOverwriteMode() throws RemoteException {
		// Unboxes the stored Boolean; see the field for the order this needs.
		return isOverwriteMode;
	}

	@Override
	public void setOverwriteMode(boolean overwriteExisting) throws RemoteException {
		// Overloads setOverwriteMode(OverwriteMode) but writes the Boolean field only.
		this.isOverwriteMode = overwriteExisting;
	}

	public OverwriteMode getOverwriteMode() throws RemoteException {
		return this.overwriteMode;
	}

	public void setOverwriteMode(OverwriteMode overwriteMode) throws RemoteException {
		this.overwriteMode = overwriteMode;
	}

	public boolean isRenameDuplicateLayouts() throws RemoteException {
		return isRenameDuplicateLayouts;
	}

	public void setRenameDuplicateLayouts(boolean isRenameDuplicateLayouts) throws RemoteException {
		this.isRenameDuplicateLayouts = isRenameDuplicateLayouts;
	}

	@Override
	public List<UserGroup> getUserGroupList() throws RemoteException {
		return userGroups;
	}

	@Override
	public void setUserGroupList(List<UserGroup> userGroupList) throws RemoteException {
		this.userGroups = userGroupList;
	}

	public List<String> differenceSynergyData(User user, byte[] importedData, String filePath) throws ServerException, RemoteException {
		// Comparing backups is not available here; always throws.
		throw new UnsupportedOperationException("This method is not available for unit tests.");
	}

	public void addPredefinedFieldList(List<DataFieldDefinition> predefinedFieldList) throws RemoteException {
		// Appends, so duplicates are kept, and repeated calls grow the list.
		// setPredefinedFieldList, by contrast, replaces it.
		predefinedFields.addAll(predefinedFieldList);
	}

	public void addPredefinedVeloxFieldList(List<VeloxFieldDefinition<?>> predefinedFieldList) throws RemoteException {
		// Adds to veloxPredefinedFields, the list importSynergyData reads; predefinedFields, the
		// list above, is never imported.
		veloxPredefinedFields.addAll(predefinedFieldList);
	}

	public void addPredefinedVeloxFieldList(List<VeloxFieldDefinition<?>> predefinedFieldList, User user) throws RemoteException, ServerException {
		// Same as the overload without a user, which is ignored.
		veloxPredefinedFields.addAll(predefinedFieldList);
	}

	public void setPredefinedFieldList(List<DataFieldDefinition> predefinedFieldList) throws RemoteException {
		this.predefinedFields = predefinedFieldList;
	}

	public void setPredefinedVeloxFieldList(List<VeloxFieldDefinition<?>> predefinedFieldList) throws RemoteException {
		this.veloxPredefinedFields = predefinedFieldList;
	}

	@Override
	public void setPredefinedVeloxFieldList(List<VeloxFieldDefinition<?>> predefinedFieldList, User user) throws RemoteException, ServerException {
		// Replaces the list that importSynergyData walks for predefined fields.
		this.veloxPredefinedFields = predefinedFieldList;
	}

	public List<DataFieldDefinition> getPredefinedFieldList() throws RemoteException {
		return predefinedFields;
	}

	public List<VeloxFieldDefinition<?>> getPredefinedVeloxFieldList() throws RemoteException {
		return veloxPredefinedFields;
	}

	@Override
	public List<EnbFieldSet> getEnbFieldSetList() throws RemoteException {
		return this.enbFieldSets;
	}

	@Override
	public void setEnbFieldSetList(User user, List<EnbFieldSet> enbFieldSetList) throws ServerException, RemoteException {
		// Field sets given here are stored by importSynergyData through the predefined field
		// manager.
		this.enbFieldSets = enbFieldSetList;
	}
	
	@Override
	public List<TemplateExperiment> getTemplateExperimentList() throws RemoteException {
		return templateExperiments;
	}

	@Override
	public void setTemplateExperimentList(User user, List<TemplateExperiment> templateENotebookList) throws RemoteException, ServerException {
		this.templateExperiments = templateENotebookList;
	}

	@Override
	public List<ScriptProject> getScriptProjects() throws RemoteException, ServerException {
		return this.scriptProjects;
	}

	@Override
	public void setScriptProjects(User user, List<ScriptProject> projects) throws RemoteException, ServerException {
		this.scriptProjects = projects;
	}

	public List<Script> getScripts() throws RemoteException {
		// Scripts have no setter in this class; the list changes only through the public field or
		// this returned reference.
		return this.scripts;
	}

	public List<HomepageLayout> getHomepageLayoutList() throws RemoteException {
		return this.homepageLayouts;
	}

	@Override
	public void setHomepageLayoutList(User user, List<HomepageLayout> homepageLayoutList) throws ServerException, RemoteException {
		this.homepageLayouts = homepageLayoutList;
	}

	@Override
	public void setVeloxOnSaveRuleList(User user, List<VeloxOnSaveRule> veloxOnSaveRuleList) throws ServerException, RemoteException {
		// Held only; importSynergyData never reads these rules.
		onSaveRules = veloxOnSaveRuleList;
	}

	public List<VeloxOnSaveRule> getVeloxOnSaveRuleList() throws RemoteException {
		return this.onSaveRules;
	}

	public List<SystemTheme> getSystemThemeList() throws RemoteException {
		return systemThemes;
	}

	@Override
	public void setSystemThemeList(User user, List<SystemTheme> systemThemeList) throws ServerException, RemoteException {
		// Held only, like the other lists that importSynergyData leaves alone.
		systemThemes = systemThemeList;
		
	}

	public List<DashboardDefinition> getDashboardDefinitionList() throws RemoteException {
		return dashboardDefs;
	}

	@Override
	public void setDashboardDefinitionList(User user, List<DashboardDefinition> chartDefinitionList) throws ServerException, RemoteException {
		dashboardDefs = chartDefinitionList;
		
	}

	public List<VeloxIcon> getVeloxIconList() throws RemoteException {
		return this.veloxIcons;
	}

	@Override
	public void setVeloxIconList(User user, List<VeloxIcon> veloxIconList) throws ServerException, RemoteException {
		// Held only; neither importSynergyData nor purge treat icons apart from the other lists.
		veloxIcons = veloxIconList;
	}

	public void setVeloxRuleList(User user, List<VeloxRule> veloxRuleList) throws ServerException, RemoteException {
		// Replaces the list by reference, as the other setters do.
		this.veloxRuleList = veloxRuleList; 
	}

	public List<VeloxRule> getVeloxRuleList() throws RemoteException {
		return veloxRuleList;
	}


    public List<ProtocolTemplate> getProtocolTemplateList() throws RemoteException {
        // Protocol templates are not held by this class at all; both accessors always throw.
        throw new UnsupportedOperationException("Not available in unit testing at this time.");
    }

    public void setProtocolTemplateList(User user, List<ProtocolTemplate> protocolTemplateList) throws RemoteException, ServerException {
        // Always throws, like the getter, whatever list is passed.
        throw new UnsupportedOperationException("Not available in unit testing at this time.");
    }


}
