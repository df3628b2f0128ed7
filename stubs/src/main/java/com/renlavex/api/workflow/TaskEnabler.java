// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.workflow;

/**
 * Link from a task usage to another task usage that enables it.
 */
public interface TaskEnabler {

    /**
     * The task usage id of the enabling task.
     */
    long getTaskEnablerId();
}
