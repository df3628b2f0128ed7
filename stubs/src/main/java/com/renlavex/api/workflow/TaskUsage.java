// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.workflow;

import java.util.List;

/**
 * The place of one task in a workflow, with its order and the usages that enable it.
 */
public interface TaskUsage {

    Task getTask();

    long getTaskId();

    int getOrder();

    boolean isForceAttach();

    List<TaskEnabler> getTaskEnablerList();

    void addTaskEnabler(long taskUsageId);

    void removeAllTaskEnablers();
}
