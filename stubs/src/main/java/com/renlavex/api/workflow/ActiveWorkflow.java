// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.workflow;

import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * A running instance of a workflow.
 */
public interface ActiveWorkflow {

    long getActiveWorkflowId();

    String getActiveWorkflowName();

    Workflow getWorkflow();

    List<ActiveTask> getActiveTaskList();

    ActiveTask getNext(ActiveTask activeTask);

    ActiveTask getPrev(ActiveTask activeTask);

    int getStatus();

    void run(User user) throws ServerException, RemoteException;

    void complete(User user) throws ServerException, RemoteException;

    void cancel(User user) throws ServerException, RemoteException;

    void close(User user) throws ServerException, RemoteException;

    void commitChanges(User user) throws ServerException, RemoteException;
}
