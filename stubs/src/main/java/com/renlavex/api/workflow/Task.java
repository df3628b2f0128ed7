// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.workflow;

import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * A task template that workflows use.
 */
public interface Task {

    long getTaskId();

    String getTaskName();

    String getLongDesc();

    void setLongDesc(String longDesc);

    Map<String, String> getTaskOptions();

    void setTaskOptions(Map<String, String> taskOptions);

    void setTaskOption(String key, String value);

    void commitChanges(User user) throws ServerException, RemoteException;
}
