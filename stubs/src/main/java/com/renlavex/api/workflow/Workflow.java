// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.workflow;

import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * A workflow template: its description, options and the ordered task usages it is made of.
 */
public interface Workflow {

    long getWorkflowId();

    String getWorkflowName();

    long getVersion();

    String getCategory();

    String getShortDesc();

    String getLongDesc();

    Map<String, String> getWorkflowOptions();

    void setWorkflowOptions(Map<String, String> workflowOptions);

    List<Task> getTaskList(User user) throws ServerException, RemoteException;

    List<TaskUsage> getTaskUsageList();

    TaskUsage addTaskUsage(Task task, int order, boolean isForceAttach, User user) throws ServerException, RemoteException;

    void removeAllTaskUsages();

    /**
     * Creates another workflow from this one (the project uses it to make a new version).
     */
    Workflow createInstance(User user, boolean option1, boolean option2) throws ServerException, RemoteException;

    void commitChanges(User user) throws ServerException, RemoteException;
}
