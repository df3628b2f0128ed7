// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

/**
 * Describes a server plug-in known to the host: where it comes from, its class, its run order and
 * the points it is registered for. Descriptors keep identity equality: the host hands out the same
 * descriptor object for a plug-in, and two plug-ins may share a class name.
 */
public class ServerPluginDescriptor {

    private final ServerPluginProviderType providerType;
    private final String locale;
    private final String containerName;
    private final String className;
    private final String description;
    private final Object userObject;

    private int order;
    private boolean actionMenu;
    private boolean actionDataField;
    private boolean taskEntry;
    private boolean taskSubmit;
    private boolean taskFormToolbar;
    private boolean taskTableToolbar;
    private boolean experimentEntryInitialization;
    private boolean experimentEntryValidation;

    public ServerPluginDescriptor(ServerPluginProviderType providerType, String locale, String containerName,
            String className, String description, Object userObject) {
        this.providerType = providerType;
        this.locale = locale;
        this.containerName = containerName;
        this.className = className;
        this.description = description;
        this.userObject = userObject;
    }

    public ServerPluginProviderType getProviderType() {
        return providerType;
    }

    public String getLocale() {
        return locale;
    }

    public String getContainerName() {
        return containerName;
    }

    public String getClassName() {
        return className;
    }

    /** A server plug-in is named by its class name. */
    public String getName() {
        return className;
    }

    public String getDescription() {
        return description;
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
}
