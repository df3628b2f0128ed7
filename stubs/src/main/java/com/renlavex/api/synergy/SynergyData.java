// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.synergy;

import com.renlavex.api.charts.DashboardDefinition;
import com.renlavex.api.datafielddefinition.DataFieldDefinition;
import com.renlavex.api.datafielddefinition.EnbFieldSet;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.eln.notebookexperiment.TemplateExperiment;
import com.renlavex.api.homepage.layout.HomepageLayout;
import com.renlavex.api.icon.VeloxIcon;
import com.renlavex.api.plugin.PluginContainer;
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.reportbuilder.shared.RbTemplate;
import com.renlavex.api.rulesengine.VeloxOnSaveRule;
import com.renlavex.api.scripting.ScriptProject;
import com.renlavex.api.servermanager.PickListConfig;
import com.renlavex.api.theming.SystemTheme;
import com.renlavex.api.user.User;
import com.renlavex.api.user.UserGroup;
import com.renlavex.api.util.ClientCallbackRMI;
import com.renlavex.api.util.ServerException;
import com.renlavex.api.webhook.VeloxWebhook;
import com.renlavex.api.workflow.Workflow;

import java.rmi.RemoteException;
import java.util.List;

/**
 * A synergy (configuration export) package: read from or exported to bytes, and imported into
 * the server. Holds the lists of configuration items it carries.
 */
public interface SynergyData {

    void read(User user, byte[] backupData, String filename, ClientCallbackRMI clientCallbackRMI)
            throws ServerException, RemoteException;

    byte[] export(User authorizingUser, String fileName, ClientCallbackRMI clientCallbackRMI)
            throws ServerException, RemoteException;

    void importSynergyData(User user, ClientCallbackRMI clientCallbackRMI, boolean loadPlugins)
            throws ServerException, RemoteException;

    void setOverwriteMode(boolean overwriteExisting) throws RemoteException;

    List<PluginContainer> getPluginContainerList() throws RemoteException;

    void setDataTypeLayoutList(User user, List<DataTypeLayout> dataTypeLayoutList) throws ServerException, RemoteException;

    List<Workflow> getWorkflowList() throws RemoteException;

    void setWorkflowList(User user, List<Workflow> workflowList) throws ServerException, RemoteException;

    void setRbTemplateList(User user, List<RbTemplate> rbTemplateList) throws RemoteException, ServerException;

    void setVeloxWebhookList(User user, List<VeloxWebhook> veloxWebhookList) throws RemoteException, ServerException;

    List<DataFieldDefinition> getDataFieldDefinitionList() throws RemoteException;

    List<DataTypeDefinition> getDataTypeDefinitionList() throws RemoteException;

    void setDataTypeDefinitionList(User user, List<DataTypeDefinition> dataTypeDefinitionList)
            throws ServerException, RemoteException;

    List<PickListConfig> getPickListConfigList() throws RemoteException;

    void setPickListConfigList(List<PickListConfig> pickListConfigList) throws RemoteException;

    List<CustomReport> getCustomReportList() throws RemoteException;

    void setCustomReportList(List<CustomReport> customReportList) throws RemoteException;

    List<UserGroup> getUserGroupList() throws RemoteException;

    void setUserGroupList(List<UserGroup> userGroupList) throws RemoteException;

    void setPredefinedVeloxFieldList(List<VeloxFieldDefinition<?>> predefinedFieldList, User user)
            throws RemoteException, ServerException;

    List<EnbFieldSet> getEnbFieldSetList() throws RemoteException;

    void setEnbFieldSetList(User user, List<EnbFieldSet> enbFieldSetList) throws ServerException, RemoteException;

    List<TemplateExperiment> getTemplateExperimentList() throws RemoteException;

    void setTemplateExperimentList(User user, List<TemplateExperiment> templateExperimentList)
            throws RemoteException, ServerException;

    List<ScriptProject> getScriptProjects() throws RemoteException, ServerException;

    void setScriptProjects(User user, List<ScriptProject> projects) throws RemoteException, ServerException;

    void setHomepageLayoutList(User user, List<HomepageLayout> homepageLayoutList) throws ServerException, RemoteException;

    void setVeloxOnSaveRuleList(User user, List<VeloxOnSaveRule> veloxOnSaveRuleList) throws ServerException, RemoteException;

    void setSystemThemeList(User user, List<SystemTheme> systemThemeList) throws ServerException, RemoteException;

    void setDashboardDefinitionList(User user, List<DashboardDefinition> dashboardDefinitionList)
            throws ServerException, RemoteException;

    void setVeloxIconList(User user, List<VeloxIcon> veloxIconList) throws ServerException, RemoteException;
}
