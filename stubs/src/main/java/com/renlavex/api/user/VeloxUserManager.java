// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.user;

import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

/** Host manager for user accounts. */
public interface VeloxUserManager {

    /** The user with this username, or null. */
    User getUser(User authorizingUser, String username) throws ServerException, RemoteException;

    List<User> getUserList(User authorizingUser) throws ServerException, RemoteException;

    UserInfo getUserInfo(User authorizingUser, String username) throws ServerException, RemoteException;

    List<UserInfo> getUserInfoList(boolean includeDeactivatedUsers, boolean loadProfileImage, User authorizingUser)
            throws ServerException, RemoteException;

    /** Infos of the named users only. */
    List<UserInfo> getUserInfoList(boolean includeDeactivatedUsers, boolean loadProfileImage, User authorizingUser,
            Collection<String> usernames) throws ServerException, RemoteException;
}
