// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.workflow;

/**
 * Summary of a workflow template, as listed by the workflow manager.
 */
public interface WorkflowData {

    long getWorkflowId();

    String getWorkflowName();

    long getVersion();
}
