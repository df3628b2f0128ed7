/*
 * Adapts VeloxUserManagerMock to the UserManager interface. User lookups and user info queries are
 * forwarded to the mock unchanged, and its full user list is turned into an array. License limits
 * are a fixed 100 for any app id, and anotherFullyPrivilegedUserExists counts users instead of
 * checking privileges.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.user.User;
import com.renlavex.api.user.UserInfo;
import com.renlavex.api.user.UserManager;

import java.util.Collection;
import java.util.List;

public class UserManagerWrapper implements UserManager {

    private final VeloxUserManagerMock userManagerMock;

    public UserManagerWrapper(VeloxUserManagerMock userManagerMock) {
        this.userManagerMock = userManagerMock;
    }

    public User getUser(User authorizingUser, String username) {
        return userManagerMock.getUser(authorizingUser, username);
    }

    public List<User> getUserList(User authorizingUser, Collection<String> usernames) {
        return userManagerMock.getUserList(authorizingUser, usernames);
    }

    public User[] getUserList(User authorizingUser) {
        // An empty array argument lets toArray allocate one sized to the list.
        return userManagerMock.getUserList(authorizingUser).toArray(new User[0]);
    }

    public boolean userExists(User authorizingUser, String username) {
        return userManagerMock.userExists(authorizingUser, username);
    }

    public boolean anotherFullyPrivilegedUserExists(User authorizingUser, User fullyPrivilegedUser) {
        // True whenever more than one user exists, whatever their privileges and whether or not
        // fullyPrivilegedUser is among them. For example, two users give true and one gives false.
        return getUserList(authorizingUser).length > 1;
    }

    /**
     * Ignores appGuid. This and each license getter below return 100.
     */
    public int getLicensedNamedUsers(String appGuid) {
        return 100;
    }

    public int getLicensedNamedElnUsers(String appGuid) {
        return 100;
    }

    public int getLicensedConcurrentUsers(String appGuid) {
        return 100;
    }

    public int getLicensedConcurrentElnUsers(String appGuid) {
        return 100;
    }

    public int getLicensedApiUsers(String appGuid) {
        return 100;
    }

    public List<UserInfo> getUserInfoList(User authorizingUser) {
        return userManagerMock.getUserInfoList(authorizingUser);
    }

    public List<UserInfo> getUserInfoList(User authorizingUser, Collection<String> usernames) {
        return userManagerMock.getUserInfoList(authorizingUser, usernames);
    }

    public UserInfo getUserInfo(User authorizingUser, String username) {
        return userManagerMock.getUserInfo(authorizingUser, username);
    }

    public List<String> getUserNameList(User authorizingUser) {
        return userManagerMock.getUserNameList(authorizingUser);
    }

}
