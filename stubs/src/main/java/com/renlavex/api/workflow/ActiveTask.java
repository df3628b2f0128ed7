// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.workflow;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * A task of a running workflow, with its status and attached records.
 */
public interface ActiveTask {

    long getActiveTaskId();

    long getActiveWorkflowId();

    String getTaskName();

    Task getTask();

    long getTaskUsageId();

    TaskUsage getTaskUsage();

    List<TaskEnabler> getTaskEnablerList();

    int getOrder();

    int getStatus();

    void setStatus(int status);

    int getType();

    List<String> getDataTypeNameList();

    Map<String, List<String>> getDataFieldNameListMap(User user) throws ServerException, RemoteException;

    List<TaskDataForm> getTaskDataFormList();

    List<DataRecord> getAllAttachedDataRecords(User user) throws ServerException, RemoteException;

    void addAttachedDataRecords(List<DataRecord> dataRecords) throws ServerException, RemoteException;

    void removeTaskAttachments(List<Long> recordIds) throws ServerException, RemoteException;

    void commitChanges(User user) throws ServerException, RemoteException;
}
