// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.workflow;

/**
 * A data form shown by a task.
 */
public interface TaskDataForm {

    String getDataFormName();
}
