// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.user;

import com.renlavex.api.access.DataFieldAccess;
import com.renlavex.api.access.DataTypeAccess;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.List;

/** A group of users sharing access rights. */
public interface UserGroup {

    int getGroupId() throws RemoteException;

    String getGroupName() throws RemoteException;

    boolean hasUser(String username) throws RemoteException;

    List<DataTypeAccess> getDataTypeAccessList() throws ServerException, RemoteException;

    List<DataFieldAccess> getDataFieldAccessList(String dataTypeName) throws ServerException, RemoteException;

    /** One field access list per data type name, in the same order. */
    List<List<DataFieldAccess>> getDataFieldAccessLists(List<String> dataTypeNameList)
            throws ServerException, RemoteException;

    void addUser(User authorizingUser, User userToAdd) throws ServerException, RemoteException;

    void removeUser(User authorizingUser, User userToRemove) throws ServerException, RemoteException;

    List<UserGroupFunction> getFunctionList() throws ServerException, RemoteException;

    void setUserGroupFunctionList(User authorizingUser, List<UserGroupFunction> userGroupFunctionList)
            throws ServerException, RemoteException;
}
