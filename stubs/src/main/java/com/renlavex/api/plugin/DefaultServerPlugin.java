// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.api.util.ServerException;
import com.renlavex.api.workflow.ActiveTask;
import com.renlavex.api.workflow.ActiveWorkflow;

import java.rmi.RemoteException;

import javax.swing.Icon;

/**
 * Base class of the host's classic server plug-ins. The host creates the plug-in with its no-argument
 * constructor, sets its context (which fills the protected fields below from that context) and its
 * user object, then calls runPlugin(). The registration settings (order, icon, the points the
 * plug-in runs at, configuration section) are plain properties that subclasses set.
 */
public abstract class DefaultServerPlugin {

    protected ServerPluginContext serverPluginContext;
    protected Object userObject;
    protected DataMgmtServer dataMgmtServer;
    protected DataRecordManager dataRecordManager;
    protected User user;
    protected PluginLogger pluginLogger;
    protected ClientCallbackOperations clientCallback;
    protected ActiveWorkflow activeWorkflow;
    protected ActiveTask activeTask;
    protected NotebookExperiment notebookExperiment;
    protected ExperimentEntry experimentEntry;
    protected String dataTypeName;

    private int order;
    private Icon icon;
    private String configurationSectionName;
    private boolean configurationDetails;
    private boolean actionMenu;
    private boolean actionDataField;
    private boolean taskEntry;
    private boolean taskSubmit;
    private boolean taskToolbar;
    private boolean taskFormToolbar;
    private boolean taskTableToolbar;
    private boolean onSave;
    private boolean onDelete;
    private boolean onLock;
    private boolean selectionDataField;
    private boolean scheduledPlugin;
    private boolean workflowStatusChange;
    private boolean experimentEntryInitialization;
    private boolean experimentEntryValidation;
    private boolean experimentEntryToolbar;
    private boolean notebookExperimentGrabber;

    public DefaultServerPlugin() {
    }

    /** The run's work. */
    public abstract PluginResult runPlugin() throws ServerException, RemoteException;

    /** Stores the context and fills the protected fields from it (all null for a null context). */
    public void setServerPluginContext(ServerPluginContext serverPluginContext) throws Throwable {
        this.serverPluginContext = serverPluginContext;
        if (serverPluginContext == null) {
            dataMgmtServer = null;
            dataRecordManager = null;
            user = null;
            pluginLogger = null;
            clientCallback = null;
            activeWorkflow = null;
            activeTask = null;
            notebookExperiment = null;
            experimentEntry = null;
            dataTypeName = null;
            return;
        }
        dataMgmtServer = serverPluginContext.getDataMgmtServer();
        dataRecordManager = serverPluginContext.getDataRecordManager();
        user = serverPluginContext.getUser();
        pluginLogger = serverPluginContext.getPluginLogger();
        clientCallback = serverPluginContext.getClientCallback();
        activeWorkflow = serverPluginContext.getActiveWorkflow();
        activeTask = serverPluginContext.getActiveTask();
        notebookExperiment = serverPluginContext.getNotebookExperiment();
        experimentEntry = serverPluginContext.getExperimentEntry();
        dataTypeName = serverPluginContext.getDataTypeName();
    }

    public ServerPluginContext getServerPluginContext() {
        return serverPluginContext;
    }

    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    public Object getUserObject() {
        return userObject;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    // Configuration page (configuration manager) support; subclasses that offer one override these.

    public boolean isConfigurationDetails() {
        return configurationDetails;
    }

    public void setConfigurationDetails(boolean configurationDetails) {
        this.configurationDetails = configurationDetails;
    }

    public String getConfigurationSectionName() {
        return configurationSectionName;
    }

    public void setConfigurationSectionName(String configurationSectionName) {
        this.configurationSectionName = configurationSectionName;
    }

    /** Whether the plug-in is listed in the configuration manager; false unless overridden. */
    public boolean onConfigurationManager() throws Throwable {
        return false;
    }

    public ConfigurationDetails getConfigurationDetails() throws Throwable {
        throw new UnsupportedOperationException("This plug-in has no configuration details.");
    }

    public PluginResult storeConfigurationValues(ConfigurationDetails configurationDetails) throws Throwable {
        throw new UnsupportedOperationException("This plug-in has no configuration details.");
    }

    // Logging to the run's plug-in logger; nothing is logged while there is no logger.

    protected void logInfo(String message) {
        if (pluginLogger != null) {
            pluginLogger.logInfo(message);
        }
    }

    protected void logError(String message) {
        if (pluginLogger != null) {
            pluginLogger.logError(message);
        }
    }

    protected void logError(Throwable t) {
        if (pluginLogger != null) {
            pluginLogger.logError(t);
        }
    }

    protected void logError(String message, Throwable t) {
        if (pluginLogger != null) {
            pluginLogger.logError(message, t);
        }
    }

    protected void logError(Throwable t, String message) {
        if (pluginLogger != null) {
            pluginLogger.logError(t, message);
        }
    }

    // The points the plug-in is registered to run at.

    public boolean isActionMenu() {
        return actionMenu;
    }

    public void setActionMenu(boolean actionMenu) {
        this.actionMenu = actionMenu;
    }

    public boolean isActionDataField() {
        return actionDataField;
    }

    public void setActionDataField(boolean actionDataField) {
        this.actionDataField = actionDataField;
    }

    public boolean isTaskEntry() {
        return taskEntry;
    }

    public void setTaskEntry(boolean taskEntry) {
        this.taskEntry = taskEntry;
    }

    public boolean isTaskSubmit() {
        return taskSubmit;
    }

    public void setTaskSubmit(boolean taskSubmit) {
        this.taskSubmit = taskSubmit;
    }

    public boolean isTaskToolbar() {
        return taskToolbar;
    }

    public void setTaskToolbar(boolean taskToolbar) {
        this.taskToolbar = taskToolbar;
    }

    public boolean isTaskFormToolbar() {
        return taskFormToolbar;
    }

    public void setTaskFormToolbar(boolean taskFormToolbar) {
        this.taskFormToolbar = taskFormToolbar;
    }

    public boolean isTaskTableToolbar() {
        return taskTableToolbar;
    }

    public void setTaskTableToolbar(boolean taskTableToolbar) {
        this.taskTableToolbar = taskTableToolbar;
    }

    public boolean isOnSave() {
        return onSave;
    }

    public void setOnSave(boolean onSave) {
        this.onSave = onSave;
    }

    public boolean isOnDelete() {
        return onDelete;
    }

    public void setOnDelete(boolean onDelete) {
        this.onDelete = onDelete;
    }

    public boolean isOnLock() {
        return onLock;
    }

    public void setOnLock(boolean onLock) {
        this.onLock = onLock;
    }

    public boolean isSelectionDataField() {
        return selectionDataField;
    }

    public void setSelectionDataField(boolean selectionDataField) {
        this.selectionDataField = selectionDataField;
    }

    public boolean isScheduledPlugin() {
        return scheduledPlugin;
    }

    public void setScheduledPlugin(boolean scheduledPlugin) {
        this.scheduledPlugin = scheduledPlugin;
    }

    public boolean isWorkflowStatusChange() {
        return workflowStatusChange;
    }

    public void setWorkflowStatusChange(boolean workflowStatusChange) {
        this.workflowStatusChange = workflowStatusChange;
    }

    public boolean isExperimentEntryInitialization() {
        return experimentEntryInitialization;
    }

    public void setExperimentEntryInitialization(boolean experimentEntryInitialization) {
        this.experimentEntryInitialization = experimentEntryInitialization;
    }

    public boolean isExperimentEntryValidation() {
        return experimentEntryValidation;
    }

    public void setExperimentEntryValidation(boolean experimentEntryValidation) {
        this.experimentEntryValidation = experimentEntryValidation;
    }

    public boolean isExperimentEntryToolbar() {
        return experimentEntryToolbar;
    }

    public void setExperimentEntryToolbar(boolean experimentEntryToolbar) {
        this.experimentEntryToolbar = experimentEntryToolbar;
    }

    public boolean isNotebookExperimentGrabber() {
        return notebookExperimentGrabber;
    }

    public void setNotebookExperimentGrabber(boolean notebookExperimentGrabber) {
        this.notebookExperimentGrabber = notebookExperimentGrabber;
    }
}
