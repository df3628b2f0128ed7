/*
 * Stores the workflows, tasks and active workflows that tests create in three maps owned by each
 * instance. Lookups return null for ids not created through the same instance. Every create and
 * fetch that is supported first runs the test driver's logged-in check on the given user. New ids
 * come from the shared barcode sequence manager. The licensing answer is a static flag that tests
 * set, so it holds for every instance until it is changed.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackRMI;
import com.renlavex.api.util.ServerException;
import com.renlavex.api.workflow.ActiveTask;
import com.renlavex.api.workflow.ActiveWorkflow;
import com.renlavex.api.workflow.ActiveWorkflowData;
import com.renlavex.api.workflow.Task;
import com.renlavex.api.workflow.TaskData;
import com.renlavex.api.workflow.Workflow;
import com.renlavex.api.workflow.WorkflowData;
import com.renlavex.api.workflowmanager.WorkflowManager;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Workflow manager for tests. Workflows, tasks and active workflows can be created and fetched by
 * id (held in memory as WorkflowMock, TaskMock and ActiveWorkflowMock) and the licensing check is
 * answered; every other call throws UnsupportedOperationException, so code that reaches other
 * workflow logic fails at once instead of getting empty data.
 */
public class WorkflowManagerMock implements WorkflowManager {

    /**
     * Owned by the instance, so a workflow created through one WorkflowManagerMock is not found by
     * another, and nothing here clears the map.
     */
    private final Map<Long, Workflow> workflows = new HashMap<>();
    /**
     * Keyed by the id each task reports from getTaskId.
     */
    private final Map<Long, Task> tasks = new HashMap<>();
    /**
     * Keyed by the id each active workflow reports from getActiveWorkflowId.
     */
    private final Map<Long, ActiveWorkflow> activeWorkflows = new HashMap<>();

    /**
     * Static, so a value one test sets stays in force for every instance and for later tests until
     * it is set again. It starts as false.
     */
    private static boolean isWorkflowManagerLicensed = false;

    /**
     * Change the licensing of the workflow manager mock. This allows us to simulate whether the workflow manager is
     * licensed and implement the corresponding logic in the code.
     *
     * @param isWorkflowManagerLicensed     imitate the workflow manager to be licensed or not
     */
    public static void setWorkflowManagerLicensed(boolean isWorkflowManagerLicensed){
        WorkflowManagerMock.isWorkflowManagerLicensed = isWorkflowManagerLicensed;
    }

    /**
     * Workflow definitions cannot be listed or deleted in tests.
     */
    public List<Workflow> getWorkflowList(User authorizingUser)
        throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    @Override
    public List<Workflow> getLatestWorkflowList(User authorizingUser)
        throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public Workflow createWorkflow(User authorizingUser)
        throws ServerException, RemoteException {
        // The login check runs before an id is drawn, so if the check throws, no id is used and
        // nothing is stored.
        ExemplarTestDriverServerManager.testUserLoggedIn(authorizingUser);
        // Each workflow takes the next workflow id from the shared sequence. The second
        // constructor argument is always 1L here.
        WorkflowMock workflow = new WorkflowMock(ServerBarcodeSequenceManager.getHandle().getNextWorkflowId(), 1L);
        workflows.put(workflow.getWorkflowId(), workflow);
        return workflow;
    }

    @Override
    public void deleteWorkflow(User authorizingUser, Workflow workflow) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    /**
     * Tasks can be created; task lists and task data are unavailable.
     */
    public List<Task> getTaskList(User authorizingUser)
        throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public List<TaskData> getTaskDataList(User authorizingUser)
        throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public Task createTask(User authorizingUser)
        throws ServerException, RemoteException {
        ExemplarTestDriverServerManager.testUserLoggedIn(authorizingUser);
        // Tasks draw their ids from getNextWorkflowId, the same call createWorkflow uses.
        TaskMock task = new TaskMock(ServerBarcodeSequenceManager.getHandle().getNextWorkflowId());
        tasks.put(task.getTaskId(), task);
        return task;
    }

    public void deleteTask(User authorizingUser, Task task)
        throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    /**
     * Active workflows can be created and fetched by id, not listed or deleted.
     */
    public void deleteActiveWorkflow(User authorizingUser, ActiveWorkflow activeWorkflow)
        throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public List<ActiveWorkflow> getActiveWorkflowList(User authorizingUser)
        throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    /**
     * Returns null for an id not created through this instance, after the login check.
     */
    @Override
    public ActiveWorkflow getActiveWorkflow(User authorizingUser, long activeWorkflowId)
        throws ServerException, RemoteException {
        ExemplarTestDriverServerManager.testUserLoggedIn(authorizingUser);
        return activeWorkflows.get(activeWorkflowId);
    }

    public ActiveWorkflow createActiveWorkflow(User authorizingUser, Workflow workflow)
        throws ServerException, RemoteException {
        ExemplarTestDriverServerManager.testUserLoggedIn(authorizingUser);
        // The id comes from getActiveWorkflowId on the sequence manager. The given workflow is
        // passed on without any check against this instance's workflow map.
        ActiveWorkflowMock activeWorkflow = new ActiveWorkflowMock(ServerBarcodeSequenceManager.getHandle().getActiveWorkflowId(), workflow);
        activeWorkflows.put(activeWorkflow.getActiveWorkflowId(), activeWorkflow);
        return activeWorkflow;
    }

    public PluginResult validateActiveTask(User authorizingUser, ActiveWorkflow activeWorkflow, ActiveTask activeTask,
        ClientCallbackRMI clientCallbackRMI)
        throws ServerException, RemoteException {
        // Task validation is not simulated, so both validation calls throw before any plugin runs.
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public PluginResult validateActiveTaskEntry(User authorizingUser, ActiveWorkflow activeWorkflow,
        ActiveTask activeTask, ClientCallbackRMI clientCallbackRMI)
        throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    /**
     * The data views of workflows and active workflows all throw, whatever status filter or limit
     * is given.
     */
    @Override
    public List<WorkflowData> getWorkflowDataList(User user)
        throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public List<WorkflowData> getLatestWorkflowDataList(User user)
        throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public List<ActiveWorkflowData> getActiveWorkflowDataList(User user)
        throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public List<ActiveWorkflowData> getActiveWorkflowDataList(User user, List<Integer> activeWorkflowStatusList)
        throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public List<ActiveWorkflowData> getActiveWorkflowDataList(User user, int limitRecent)
        throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public List<ActiveWorkflowData> getActiveWorkflowDataList(User user, int limitRecent,
        List<Integer> activeWorkflowStatusList)
        throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    /**
     * Runs the login check even for a plain lookup, then returns the stored instance or null.
     */
    @Override
    public Workflow getWorkflow(User user, long workflowId)
        throws ServerException, RemoteException {
        ExemplarTestDriverServerManager.testUserLoggedIn(user);
        return workflows.get(workflowId);
    }

    /**
     * Follows the same pattern as getWorkflow, over the task map.
     */
    @Override
    public Task getTask(User user, long taskId) throws ServerException, RemoteException {
        ExemplarTestDriverServerManager.testUserLoggedIn(user);
        return tasks.get(taskId);
    }

    public List<ActiveWorkflow> getActiveWorkflowList(User authorizingUser, int limitRecent)
        throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    /**
     * Reads the static flag, so every instance gives the same answer.
     */
    @Override
    public boolean isWorkflowManagerLicensed() throws ServerException, RemoteException {
        return isWorkflowManagerLicensed;
    }

    /**
     * Rollback is unavailable.
     */
    public void rollbackChanges(ActiveWorkflow activeWorkflow, User user)
        throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    /**
     * Workflow icons are not held here; the call throws whatever ids are asked for.
     */
    public List<byte[]> getWorkflowIconList(List<Long> workflowIdList, User user)
        throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

}
