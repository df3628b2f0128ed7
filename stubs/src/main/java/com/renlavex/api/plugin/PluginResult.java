// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

import com.renlavex.api.plugin.directive.PluginDirective;

import java.util.List;

/** What a plug-in run returns: whether it passed, its result list and optional follow-ups. */
public class PluginResult {

    private final boolean passed;
    private final List<Object> resultList;
    private PluginDirective pluginDirective;
    private String elevatedPrivilegePluginPath;
    private String elevatedPrivilegePluginContext;

    public PluginResult(boolean passed) {
        this(passed, null);
    }

    /** A passed result carrying the given list. */
    public PluginResult(List<Object> resultList) {
        this(true, resultList);
    }

    public PluginResult(boolean passed, List<Object> resultList) {
        this.passed = passed;
        this.resultList = resultList;
    }

    public boolean isPassed() {
        return passed;
    }

    public List<Object> getResultList() {
        return resultList;
    }

    public PluginDirective getPluginDirective() {
        return pluginDirective;
    }

    public void setPluginDirective(PluginDirective pluginDirective) {
        this.pluginDirective = pluginDirective;
    }

    /** Path of a plug-in to run with elevated privileges after the commit, or null. */
    public String getElevatedPrivilegePluginPath() {
        return elevatedPrivilegePluginPath;
    }

    public void setElevatedPrivilegePluginPath(String elevatedPrivilegePluginPath) {
        this.elevatedPrivilegePluginPath = elevatedPrivilegePluginPath;
    }

    public String getElevatedPrivilegePluginContext() {
        return elevatedPrivilegePluginContext;
    }

    public void setElevatedPrivilegePluginContext(String elevatedPrivilegePluginContext) {
        this.elevatedPrivilegePluginContext = elevatedPrivilegePluginContext;
    }
}
