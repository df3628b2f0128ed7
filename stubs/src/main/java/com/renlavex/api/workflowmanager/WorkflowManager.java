// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.workflowmanager;

import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;
import com.renlavex.api.workflow.ActiveWorkflow;
import com.renlavex.api.workflow.Task;
import com.renlavex.api.workflow.Workflow;
import com.renlavex.api.workflow.WorkflowData;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Looks up and maintains workflows, tasks and active workflows.
 */
public interface WorkflowManager {

    boolean isWorkflowManagerLicensed() throws ServerException, RemoteException;

    List<Workflow> getLatestWorkflowList(User authorizingUser) throws ServerException, RemoteException;

    List<WorkflowData> getWorkflowDataList(User user) throws ServerException, RemoteException;

    Workflow getWorkflow(User user, long workflowId) throws ServerException, RemoteException;

    void deleteWorkflow(User authorizingUser, Workflow workflow) throws ServerException, RemoteException;

    Task getTask(User user, long taskId) throws ServerException, RemoteException;

    ActiveWorkflow getActiveWorkflow(User authorizingUser, long activeWorkflowId) throws ServerException, RemoteException;
}
