/*
 * Declares what a synergy bundle exposes: its name, type, priority and description, the named
 * items and other bundles it requires, and sets of full paths to its synergy files by kind. The
 * type lookups and the extra-requirements check take the context and may throw any Exception, so
 * callers must handle a checked Exception.
 */
package com.renlavex.sapio.commons.exemplar.synergybundle;

import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;

import java.util.Set;

/**
 * Interface for a class representing a Synergy Bundle
 */

public interface SynergyBundle {
    public String getName();
    public String getBundleType() throws Exception;
    public String getConfigType() throws Exception;
    /**
     * Takes the context so that an implementation can check the target system before installing.
     */
    public boolean additionalInstallationRequirements(ExemplarContext context) throws Exception;
    
    public Integer getPriority();
    public String getBundlePath();
    public String getDescription();

    public Set<String> getRequiredDataTypes();
    public Set<String> getRequiredListNames();
    public Set<String> getRequiredGroupNames();
    public Set<String> getRequiredWorkflows();
    public Set<String> getCustomReports();
    public Set<String> getRequiredPluginJars();
    public Set<String> getRequiredBundles();
    public Set<String> getRequiredWorkflowsToSkip();


    /**
     * The full-path getters return sets, so a path appears at most once in each.
     */
    public Set<String> getFullWorkflowSynergyIgnorePaths();
    public Set<String> getFullWorkflowTemplateSynergyPaths();
    public Set<String> getFullWorkflowSynergyPaths();
    public Set<String> getFullDataTypeSynergyPaths();
    public Set<String> getFullListSynergyPaths();
    public Set<String> getFullGroupSynergyPaths();
    public Set<String> getFullPluginSynergyPaths();
    public Set<String> getFullReportPaths();
}
