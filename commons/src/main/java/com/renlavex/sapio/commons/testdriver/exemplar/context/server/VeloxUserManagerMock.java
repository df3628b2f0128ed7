/*
 * Keeps an in-memory directory of users and groups for tests and answers user and group lookups
 * from it. Users and groups live in two static maps, so every instance and every test shares them
 * until purge clears both. A user enters the user map only through completeUserRegistration, which
 * also writes the user's profile fields to a data record through the context's data record
 * manager. Lookups take the lock of the map they read, and every path that needs both locks takes
 * the user map's lock first. Group ids come from the shared barcode sequence manager. Several
 * calls throw UnsupportedOperationException and a few return fixed answers.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.access.DataFieldAccess;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.user.User;
import com.renlavex.api.user.UserCriteria;
import com.renlavex.api.user.UserGroup;
import com.renlavex.api.user.UserGroupInfo;
import com.renlavex.api.user.UserGroupManager;
import com.renlavex.api.user.UserInfo;
import com.renlavex.api.user.VeloxUserManager;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * One object serves both the user-manager and group-manager interfaces over the same two maps, so
 * the user info it builds carries the group ids and names found in the group map.
 */
public class VeloxUserManagerMock implements VeloxUserManager, UserGroupManager {

    /**
     * Supplies the data record manager used when registering users, and is handed to every
     * UserMock and UserGroupMock this class constructs.
     */
    private final ExemplarContextMock exemplarContextMock;
    /**
     * Static, so every instance and every test sees the same users until purge runs. It is keyed
     * by username, so registering a second user under the same name replaces the first.
     */
    private static final Map<String, UserMock> userInDBByUsername = new HashMap<>();
    /**
     * Static like the user map and keyed by group id. Several groups may still share a name, which
     * the by-name lookups allow for.
     */
    private static final Map<Integer, UserGroupMock> groupIdToGroup = new HashMap<>();

    /**
     * Returns whichever user the HashMap iterates first, which need not be the first one
     * registered. With no users, next() throws NoSuchElementException, and no lock is taken here.
     */
    UserMock getFirstUserInSystem() {
        return userInDBByUsername.values().iterator().next();
    }

    /**
     * Locks the user map and then the group map, the same order setUserGroupAssignments and the
     * user-info path use. Keep that order wherever both locks are taken.
     */
    void purge(){
        synchronized (userInDBByUsername){
            synchronized (groupIdToGroup){
                userInDBByUsername.clear();
                groupIdToGroup.clear();
            }
        }
    }

    public VeloxUserManagerMock(ExemplarContextMock exemplarContextMock) {
        this.exemplarContextMock = exemplarContextMock;
    }

    /**
     * Takes the instance monitor and then the user map's lock. It stores the user under its
     * username, copies six profile fields into the user's VeloxUser data record, and commits
     * through the data record manager.
     */
    public synchronized void completeUserRegistration(UserMock userMock)
        throws RemoteException, ServerException {
        synchronized (userInDBByUsername){
            // A user registered again under the same username replaces the earlier entry.
            userInDBByUsername.put(userMock.getUsername(), userMock);

            Map<String, Object> userFields = new HashMap<>();
            userFields.put("EmailAddress", userMock.getEmailAddress());
            userFields.put("FirstName", userMock.getFirstName());
            userFields.put("MiddleName", userMock.getMiddleName());
            userFields.put("LastName", userMock.getLastName());
            userFields.put("Username", userMock.getUsername());
            userFields.put("JobTitle", userMock.getJobTitle());

            // A user without a record gets a new VeloxUser record, and the fields are then set the
            // same way on either record.
            DataRecord userRecord = userMock.getUserDataRecord(userMock);
            if(userRecord == null){
                userRecord = exemplarContextMock.getDataRecordManager().addDataRecord("VeloxUser", userMock);
            }
            userRecord.setFields(userFields, userMock);

            // The commit message names the user. If the commit throws, the user has already been
            // put in the map and stays there.
            exemplarContextMock.getDataRecordManager().storeAndCommit("Add New User " + userMock.getUsername(), null, userMock);
        }
    }

    public boolean isSaasUserManagementEnabled(User authorizingUser)
        throws ServerException, RemoteException {
        return false;
    }

    /**
     * Copies the username, first and last name, email and password from the criteria. Middle name
     * and job title are not copied.
     */
    public User createUser(UserCriteria userCriteria, User authorizingUser)
        throws ServerException, RemoteException {
        UserMock ret = new UserMock(exemplarContextMock);

        ret.setUsername(userCriteria.getUsername());
        ret.setFirstName(userCriteria.getFirstName());
        ret.setLastName(userCriteria.getLastName());
        ret.setEmailAddress(userCriteria.getEmailAddress());
        ret.setPassword(userCriteria.getPassword());

        // Only groups marked default receive the new user. The list comes from getUserGroupList,
        // so each element is a new UserGroupMock built from a stored group, not the stored
        // instance itself.
        Set<UserGroup> defaultGroups = getUserGroupList(authorizingUser).stream()
            .map(group -> (UserGroupMock)group)
            .filter(UserGroupMock::isDefault)
            .collect(Collectors.toSet());
        for(UserGroup defaultGroup: defaultGroups){
            defaultGroup.addUser(authorizingUser, ret);
        }

        // Registration runs after the group additions, and only this call puts the new user into
        // the user map.
        completeUserRegistration(ret);

        return ret;
    }

    /**
     * Returns null rather than throwing for an unknown username.
     */
    @Override
    public User getUser(User authorizingUser, String username) {
        synchronized (userInDBByUsername){
            if(userInDBByUsername.containsKey(username)) {
                return userInDBByUsername.get(username);
            }
            return null;
        }
    }

    /**
     * Keeps the order of the given names and drops unknown ones, so a name given twice appears
     * twice. getUser takes the same lock again, which Java's reentrant monitors allow.
     */
    public List<User> getUserList(User authorizingUser, Collection<String> usernames) {
        synchronized (userInDBByUsername){
            return usernames.stream()
                .map(username -> getUser(authorizingUser, username))
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        }
    }

    /**
     * When includeDeactivatedUsers is false, users whose isActive is false are dropped as well.
     * When it is true, the result matches the two-argument form.
     */
    public List<User> getUserList(boolean includeDeactivatedUsers, User authorizingUser, Collection<String> usernames) {
        synchronized (userInDBByUsername){
            if(includeDeactivatedUsers){
                return getUserList(authorizingUser, usernames);
            } else {
                return usernames.stream()
                    .map(username -> getUser(authorizingUser, username))
                    .filter(Objects::nonNull)
                    .filter(user -> ((UserMock)user).isActive())
                    .collect(Collectors.toList());
            }
        }
    }

    /**
     * Copies the key set into a list under the lock. The order follows HashMap iteration, and
     * deactivated users are included.
     */
    @Override
    public List<User> getUserList(User authorizingUser) {
        synchronized (userInDBByUsername){
            return getUserList(authorizingUser, new ArrayList<>(userInDBByUsername.keySet()));
        }
    }

    public List<User> getUserList(boolean includeDeactivatedUsers, User authorizingUser) {
        synchronized (userInDBByUsername){
            return getUserList(includeDeactivatedUsers, authorizingUser, new ArrayList<>(userInDBByUsername.keySet()));
        }
    }

    /**
     * Every user gets the same fixed key.
     */
    public String generateWebServiceApiKey(User user)
        throws ServerException, RemoteException {
        return "abc";
    }

    public boolean userExists(User authorizingUser, String username) {
        synchronized (userInDBByUsername){
            return userInDBByUsername.containsKey(username);
        }
    }

    /**
     * Scans every group linearly. It is called from toUserInfo while the user map's lock is
     * already held.
     */
    private List<UserGroupMock> getUserGroupsFromUsername(String username){
        synchronized (groupIdToGroup){
            return groupIdToGroup.values().stream()
                .filter(userGroup -> userGroup.hasUser(username))
                .collect(Collectors.toList());
        }
    }

    /**
     * Throws RuntimeException for an unknown username, where getUser would return null. The record
     * id call expects the user to have a data record, which completeUserRegistration creates when
     * getUserDataRecord returns null.
     */
    private UserInfo toUserInfo(String username, boolean loadProfileImage) throws RuntimeException{
        synchronized (userInDBByUsername){
            UserMock userMock = userInDBByUsername.get(username);
            if(userMock == null){
                throw new RuntimeException("User " + username + " does not exist in the system.");
            }

            // Maps each group the user belongs to from its id to its name; a user in groups 4 and
            // 9 gets two entries, keyed 4 and 9.
            Map<Integer, String> groupMap = getUserGroupsFromUsername(username)
                .stream()
                .collect(Collectors.toMap(UserGroupMock::getGroupId, UserGroupMock::getGroupName));

            return UserInfo.builder()
                .username(username)
                .isActive(userMock.isActive())
                .emailAddress(userMock.getEmailAddress())
                .firstName(userMock.getFirstName())
                .middleName(userMock.getMiddleName())
                .lastName(userMock.getLastName())
                .jobTitle(userMock.getJobTitle())
                .userRecordId(userMock.getUserDataRecord(userMock).getRecordId())
                .systemPrivileges(userMock.getSystemPrivileges())
                .isSaasAdmin(userMock.isSaasAdmin())
                .apiUser(userMock.isApiUser())
                .groupMap(groupMap)
                .build();
        }
    }

    /**
     * Passes the live key set, which is read only inside the locked overload at the end of the
     * chain. Deactivated users are included.
     */
    public List<UserInfo> getUserInfoList(User authorizingUser) {
        return getUserInfoList(authorizingUser, userInDBByUsername.keySet());
    }

    /**
     * Delegates down the chain to the four-argument overload with every username.
     */
    public List<UserInfo> getUserInfoList(boolean includeDeactivatedUsers, User authorizingUser) {
        return getUserInfoList(includeDeactivatedUsers, true, authorizingUser);
    }

    @Override
    public List<UserInfo> getUserInfoList(boolean includeDeactivatedUsers, boolean loadProfileImage,
        User authorizingUser) {
        // Goes through the three-argument overload, which passes true for loadProfileImage.
        return getUserInfoList(includeDeactivatedUsers, authorizingUser, userInDBByUsername.keySet());
    }

    public List<UserInfo> getUserInfoList(User authorizingUser, Collection<String> usernames) {
        return getUserInfoList(true, authorizingUser, usernames);
    }

    public List<UserInfo> getUserInfoList(boolean includeDeactivatedUsers, User authorizingUser,
        Collection<String> usernames) {
        return getUserInfoList(includeDeactivatedUsers, true, authorizingUser, usernames);
    }

    /**
     * Walks the stored users, not the given names. The result therefore follows map order, names
     * with no user are skipped, and a name given twice yields one entry. Example: names [b, a, a,
     * x] with users a and b stored give two UserInfo objects, for a and b, in HashMap order.
     */
    @Override
    public List<UserInfo> getUserInfoList(boolean includeDeactivatedUsers, boolean loadProfileImage,
        User authorizingUser, Collection<String> usernames) {
        synchronized (userInDBByUsername){
            return userInDBByUsername.values()
                    .stream()
                    .filter(userMock -> usernames.contains(userMock.getUsername()))
                    .filter(userMock -> includeDeactivatedUsers || userMock.isActive())
                    .map(userMock -> toUserInfo(userMock.getUsername(), loadProfileImage))
                    .collect(Collectors.toList());
        }
    }

    /**
     * Throws RuntimeException for an unknown username instead of returning null.
     */
    @Override
    public UserInfo getUserInfo(User authorizingUser, String username) {
        return toUserInfo(username, true);
    }

    /**
     * Returns every username, including deactivated users.
     */
    public List<String> getUserNameList(User authorizingUser) {
        synchronized (userInDBByUsername){
            return new ArrayList<>(userInDBByUsername.keySet());
        }
    }

    /**
     * Builds a full UserInfo for each user only to read its name, filtered by the deactivation
     * flag.
     */
    public List<String> getUserNameList(boolean includeDeactivatedUsers, User authorizingUser) {
        return getUserInfoList(includeDeactivatedUsers, authorizingUser)
            .stream()
            .map(UserInfo::getUsername)
            .collect(Collectors.toList());
    }

    /**
     * Each returned group is a new UserGroupMock made from a stored one. getUserGroup(int) and
     * getUserGroupListForUser, by contrast, return the stored instances.
     */
    @Override
    public List<UserGroup> getUserGroupList(User authorizingUser) {
        synchronized (groupIdToGroup){
            return groupIdToGroup.values()
                .stream()
                .map(UserGroupMock::new)
                .collect(Collectors.toList());
        }
    }

    /**
     * Names can repeat when several groups share a name.
     */
    public List<String> getUserGroupNameList(User authorizingUser) {
        synchronized (groupIdToGroup){
            return groupIdToGroup.values()
                    .stream()
                    .map(UserGroupMock::getGroupName)
                    .collect(Collectors.toList());
        }
    }

    /**
     * Carries only the group's id and name.
     */
    private UserGroupInfo toUserGroupInfo(UserGroup userGroup)
        throws RemoteException{
        synchronized (groupIdToGroup){
            return new UserGroupInfo(userGroup.getGroupId(), userGroup.getGroupName());
        }
    }

    public List<UserGroupInfo> getUserGroupInfoList(User authorizingUser)
        throws RemoteException {
        synchronized (groupIdToGroup){
            List<UserGroupInfo> ret = new ArrayList<>();
            for(UserGroup group: groupIdToGroup.values()){
                ret.add(toUserGroupInfo(group));
            }
            return ret;
        }
    }

    /**
     * The id comes from the shared sequence manager, and the group is stored before it is
     * returned. The caller gets the stored instance, and no name is set here.
     */
    public UserGroup createUserGroup(User authorizingUser) {
        synchronized (groupIdToGroup){
            int groupId = ServerBarcodeSequenceManager.getHandle().getNextGroupId();
            UserGroupMock group = new UserGroupMock(groupId, exemplarContextMock);
            groupIdToGroup.put(groupId, group);
            return group;
        }
    }

    /**
     * Removing an id that is not stored does nothing. Only the group entry is removed; user
     * entries are untouched.
     */
    public void deleteUserGroup(UserGroup userGroupToDelete, User authorizingUser)
        throws RemoteException {
        synchronized (groupIdToGroup){
            groupIdToGroup.remove(userGroupToDelete.getGroupId());
        }
    }

    @Override
    public void commitChanges(UserGroup userGroup, User authorizingUser)
        throws ServerException, RemoteException {
        // no-op in the mock
    }

    public UserGroup revertChanges(UserGroup userGroup, User authorizingUser) {
        throw new UnsupportedOperationException("Not available in unit test");
    }

    /**
     * Returns the stored instance, or null for an unknown id.
     */
    @Override
    public UserGroup getUserGroup(int groupId) {
        synchronized (groupIdToGroup){
            return groupIdToGroup.get(groupId);
        }
    }

    public UserGroup getGroupForUser(String username) {
        throw new UnsupportedOperationException("Not available in unit test. Did you mean to get a list of groups " + 
            "user belong to instead? Use getUserGroupListForUser.");
    }

    /**
     * Unlike getUserGroupList, returns the stored group instances themselves.
     */
    public List<UserGroup> getUserGroupListForUser(String username) {
        synchronized (groupIdToGroup){
            return groupIdToGroup.values()
                .stream()
                .filter(group -> group.hasUser(username))
                .collect(Collectors.toList());
        }
    }

    public List<UserGroupInfo> getUserGroupInfoListForUser(String username)
        throws RemoteException {
        synchronized (groupIdToGroup){
            List<UserGroupInfo> ret = new ArrayList<>();
            for(UserGroup group: groupIdToGroup.values()){
                if(group.hasUser(username)){
                    ret.add(toUserGroupInfo(group));
                }
            }
            return ret;
        }
    }

    @Override
    public void storeDataFieldAccess(UserGroup userGroup, String dataTypeName,
        List<DataFieldAccess> dataFieldAccessList, User authorizingUser)
        throws ServerException, RemoteException {
        throw new UnsupportedOperationException("Not available in unit test");
    }

    /**
     * Makes the user a member of exactly the listed groups: each group first drops the user, then
     * adds the user back if its id is listed. Example: with groups 1, 2 and 3 and the list [2, 5],
     * the user ends up only in group 2. Id 5 matches no group and is ignored, and an empty list
     * removes the user from every group. The third argument is passed to removeUser and addUser as
     * the acting user.
     */
    public void setUserGroupAssignments(String username, List<Integer> groupIdList, User user)
        throws ServerException, RemoteException {
        synchronized (userInDBByUsername) {
            synchronized (groupIdToGroup) {
                UserMock userToSet = userInDBByUsername.get(username);
                if (userToSet == null) {
                    // Unknown users throw ServerException here, unlike the RuntimeException thrown
                    // from toUserInfo.
                    throw new ServerException("User " + username + " does not exist in the system.");
                }
                for (UserGroup group : groupIdToGroup.values()) {
                    group.removeUser(user, userToSet);
                    if (groupIdList.contains(group.getGroupId())) {
                        group.addUser(user, userToSet);
                    }
                }
            }
        }
    }

    /**
     * Uses an exact, case-sensitive match and returns every group with that name.
     */
    public List<UserGroupMock> getUserGroupByGroupName(String groupName){
        synchronized (groupIdToGroup){
            return groupIdToGroup.values()
                .stream()
                .filter(g -> g.getGroupName().equals(groupName))
                .collect(Collectors.toList());
        }
    }

    /**
     * When several groups share the name, which one comes first depends on HashMap order. Returns
     * null when none match.
     */
    public UserGroup getUserGroup(String groupName)
        throws RemoteException {
        return IterableUtil.getFirstOrNull(getUserGroupByGroupName(groupName));
    }

    public UserGroupInfo getUserGroupInfo(int groupId)
        throws RemoteException {
        UserGroupMock group;
        // Only the lookup holds the group lock here; toUserGroupInfo takes the lock again on its
        // own.
        synchronized (groupIdToGroup){
            group = groupIdToGroup.get(groupId);
        }
        if (group == null) {
            return null;
        }
        return toUserGroupInfo(group);
    }

    /**
     * Returns null when no group has the name, and otherwise uses the first match, as
     * getUserGroup(String) does.
     */
    public UserGroupInfo getUserGroupInfo(String groupName)
        throws RemoteException {
        UserGroupMock group = IterableUtil.getFirstOrNull(getUserGroupByGroupName(groupName));
        if (group == null) {
            return null;
        }
        return toUserGroupInfo(group);
    }

    public Set<UserInfo> getUserInfoListForGroup(String groupName, User authorizingUser)
        throws RemoteException, ServerException {
        throw new UnsupportedOperationException("Not available in unit test");
    }

    public Map<String, Set<UserInfo>> getUserInfoMapForGroups(Collection<String> groupNames, User authorizingUser)
        throws RemoteException, ServerException {
        throw new UnsupportedOperationException("Not available in unit test");
    }

}
