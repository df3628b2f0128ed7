// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.user;

import com.renlavex.api.datarecord.AuditLog;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.system.SystemLog;
import com.renlavex.api.system.SystemPrivilege;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;

/** A logged-in user of the host; passed to nearly every host call to authorise it. */
public interface User {

    String getUsername() throws RemoteException;

    /** First, middle and last name. */
    String getFullName() throws RemoteException;

    String getAccountName() throws RemoteException;

    boolean hasSystemPrivilege(SystemPrivilege systemPrivilege) throws ServerException, RemoteException;

    /** Whether the user has the given access level to the data type. */
    boolean hasAccess(String dataTypeName, int accessLevel) throws ServerException, RemoteException;

    DataRecord getRootDirectory() throws ServerException, RemoteException;

    UserGroup getUserGroup() throws ServerException, RemoteException;

    AuditLog getAuditLog() throws RemoteException;

    SystemLog getSystemLog() throws ServerException, RemoteException;

    boolean isAccountLocked() throws RemoteException;

    void lockAccount(User superuser) throws ServerException, RemoteException;

    void unlockAccount(User superuser) throws ServerException, RemoteException;

    /** Notes that a plug-in ran with elevated privileges in the given context. */
    void addElevatedPrivilegeInvocation(String pluginPath, String elevatedPrivilegePluginContext)
            throws RemoteException, ServerException;

    boolean hasPendingDataRecordChanges() throws RemoteException;

    DataTypeLayout getDataTypeLayout(String dataTypeName) throws ServerException, RemoteException;

    /** The user's time-zone offset from UTC, in seconds. */
    int getUtcOffsetSeconds() throws RemoteException;
}
