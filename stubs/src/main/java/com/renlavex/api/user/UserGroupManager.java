// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.user;

import com.renlavex.api.access.DataFieldAccess;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.List;

/** Host manager for user groups. */
public interface UserGroupManager {

    List<UserGroup> getUserGroupList(User authorizingUser) throws ServerException, RemoteException;

    /** The group with this id, or null. */
    UserGroup getUserGroup(int groupId) throws ServerException, RemoteException;

    /** Stores the changes made to the group object. */
    void commitChanges(UserGroup userGroup, User authorizingUser) throws ServerException, RemoteException;

    void storeDataFieldAccess(UserGroup userGroup, String dataTypeName, List<DataFieldAccess> dataFieldAccessList,
            User authorizingUser) throws ServerException, RemoteException;
}
