/*
 * An in-memory user group for tests that answers every data type, record and field permission
 * check with "granted" and keeps membership, display flags and layouts in local fields. Member
 * usernames live in a set. getUserList resolves them through the shared context's user manager,
 * and getDataTypeAccessList builds an all-granted access object for each type the context's data
 * type manager lists. Setters ignore the authorizing user and simply store values. Operations with
 * no test meaning throw UnsupportedOperationException. The copy constructor shares the privileges
 * object, member set and layout map with its source, so edits through either group show in both.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.access.DataFieldAccess;
import com.renlavex.api.access.DataTypeAccess;
import com.renlavex.api.homepage.layout.HomepageLayout;
import com.renlavex.api.system.SystemPrivileges;
import com.renlavex.api.theming.SystemTheme;
import com.renlavex.api.user.User;
import com.renlavex.api.user.UserGroup;
import com.renlavex.api.user.UserGroupFunction;
import com.renlavex.api.user.UserGroupFunctionCategory;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.definition.datatype.DataTypeDefinitionMock;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class UserGroupMock implements UserGroup {

    /**
     * Also used as the owner id for the privileges built in the constructor and for every
     * DataTypeAccess this group creates.
     */
    public final int groupId;
    private String groupName;
    private final ExemplarContextMock exemplarContextMock;

    private boolean isShowFullClient = false;
    private boolean showLiveFeed = false;
    private boolean quickSearchBar = false;
    private boolean removable = true;
    private boolean showDataTree = false;
    private boolean restricted = false;
    private boolean isDefault = false;

    private SystemPrivileges privileges;

    /**
     * A set, so adding the same username twice keeps one entry. Being a HashSet, it gives
     * getUsernameList no fixed order.
     */
    Set<String> usernames = new HashSet<>();
    /**
     * Maps a data type name to a layout name. The layout methods reach it only under the instance
     * lock, but a group built by the copy constructor holds the same map under a different lock.
     */
    Map<String, String> dataTypeNameToDataTypeLayoutName = new HashMap<>();

    private String clientPluginPath;

    /**
     * Every system privilege starts granted. groupName stays null until setGroupName is called.
     * All flags start false except removable, which starts true.
     */
    public UserGroupMock(int groupId, ExemplarContextMock exemplarContextMock) {
        this.groupId = groupId;
        privileges = new SystemPrivileges(groupId);
        privileges.grantAllPrivileges();
        this.exemplarContextMock = exemplarContextMock;
    }

    /**
     * Flags and strings are copied by value, but privileges, usernames and the layout map are the
     * same objects as the source's. After setSystemPrivileges on either group, that group holds a
     * new privileges object and no longer shares it.
     */
    UserGroupMock(UserGroupMock userGroupToCopy) {
        this.groupId = userGroupToCopy.groupId;
        this.groupName = userGroupToCopy.groupName;
        this.exemplarContextMock = userGroupToCopy.exemplarContextMock;
        this.isShowFullClient = userGroupToCopy.isShowFullClient;
        this.showLiveFeed = userGroupToCopy.showLiveFeed;
        this.quickSearchBar = userGroupToCopy.quickSearchBar;
        this.removable = userGroupToCopy.removable;
        this.showDataTree = userGroupToCopy.showDataTree;
        this.restricted = userGroupToCopy.restricted;
        this.isDefault = userGroupToCopy.isDefault;
        this.clientPluginPath = userGroupToCopy.clientPluginPath;
        privileges = userGroupToCopy.privileges;
        usernames = userGroupToCopy.usernames;
        dataTypeNameToDataTypeLayoutName = userGroupToCopy.dataTypeNameToDataTypeLayoutName;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName, User authorizingUser) {
        this.groupName = groupName;
    }

    public boolean isShowFullClient() {
        return isShowFullClient;
    }

    public void setShowFullClient(boolean showFullClient, User authorizingUser) {
        isShowFullClient = showFullClient;
    }

    /**
     * Stores a new SystemPrivileges built from the argument rather than the argument itself; the
     * getter likewise hands out a new instance on each call.
     */
    public void setSystemPrivileges(SystemPrivileges systemPrivileges, User user) {
        privileges = new SystemPrivileges(systemPrivileges);
    }

    public SystemPrivileges getSystemPrivileges() {
        return new SystemPrivileges(privileges);
    }

    /**
     * Only names the context's user manager can resolve come back as users, so the result depends
     * on those users being registered there too.
     */
    public List<User> getUserList(User authorizingUser) {
        List<String> retUsernameList = getUsernameList(authorizingUser);
        return exemplarContextMock.getVeloxUserManager().getUserList(authorizingUser, retUsernameList);
    }

    /**
     * Returns a new list on each call, so callers that change it do not change the member set.
     */
    public List<String> getUsernameList(User authorizingUser) {
        return new ArrayList<>(usernames);
    }

    @Override
    public boolean hasUser(String username) {
        return usernames.contains(username);
    }

    /**
     * Nothing is stored. Each call builds a fresh access object for this group and sets every id
     * from getAccessTypeIdList to true, so grant and revoke calls can never change what later
     * calls return.
     */
    public DataTypeAccess getDataTypeAccess(String dataTypeName) {
        DataTypeAccess access = new DataTypeAccess(groupId, dataTypeName);
        int[] accessIdArr = DataTypeAccess.getAccessTypeIdList();
        for (int accessId : accessIdArr) {
            access.setAccess(accessId, true);
        }
        return access;
    }

    @Override
    public List<DataTypeAccess> getDataTypeAccessList() {
        // Each definition is cast to DataTypeDefinitionMock, so a manager returning another
        // definition class causes a ClassCastException. The result has one entry per listed type,
        // in the manager's order.
        return exemplarContextMock.getDataTypeManager().getDataTypeDefinitionList().stream()
                .map(dtDef -> (DataTypeDefinitionMock) dtDef)
                .map(dtDef -> getDataTypeAccess(dtDef.getDataTypeName()))
                .collect(Collectors.toList());
    }

    /**
     * Keeps the input order, and a name given twice yields two entries.
     */
    public List<DataTypeAccess> getDataTypeAccessList(List<String> dataTypeNameList) {
        return dataTypeNameList.stream()
                .map(this::getDataTypeAccess)
                .collect(Collectors.toList());
    }

    public void grantDataTypeAccess(User authorizingUser, String dataTypeName, int accessTypeId) {
        // All permissions are already granted. No-op.
    }

    /**
     * Access is rebuilt fully granted on every query, so a revocation could not be honoured;
     * throwing makes a test that depends on one fail loudly.
     */
    public void revokeDataTypeAccess(User authorizingUser, String dataTypeName, int accessTypeId) {
        throw new UnsupportedOperationException(
                "This is not applicable in unit tests. All groups are granted all permissions by default.");
    }

    /**
     * Granted for any record id, type name and access type id; checkAccess below never throws for
     * the same reason.
     */
    public boolean hasAccess(long recordId, String dataTypeName, int accessTypeId) {
        return true;
    }

    public void checkAccess(long recordId, String dataTypeName, int accessTypeId) {
        // No-op.
    }

    public List<Integer> getFunctionIdList(int legacyCategoryId) {
        throw new UnsupportedOperationException("This is not applicable in unit tests.");
    }

    public List<UserGroupFunction> getFunctionIdList(String categoryId) {
        throw new UnsupportedOperationException("This is not applicable in unit tests.");
    }

    public List<UserGroupFunction> getFunctionIdList(UserGroupFunctionCategory category) {
        throw new UnsupportedOperationException("This is not applicable in unit tests.");
    }

    /**
     * Goes through getDataTypeAccess, so any id from getAccessTypeIdList reports true for every
     * type name.
     */
    public boolean hasDataTypeAccess(String dataTypeName, int accessTypeId) {
        DataTypeAccess access = getDataTypeAccess(dataTypeName);
        return access.hasAccess(accessTypeId);
    }

    @Override
    public void addUser(User authorizingUser, User userToAdd) {
        // Requires a UserMock (any other User implementation throws ClassCastException) and stores
        // only its username.
        usernames.add(((UserMock) userToAdd).getUsername());
    }

    public void addUserList(User authorizingUser, List<String> usernameList) {
        // Names already present collapse into one entry.
        usernames.addAll(usernameList);
    }

    @Override
    public void removeUser(User authorizingUser, User userToRemove) {
        // Matches on username only; removing a user who is not a member changes nothing.
        usernames.remove(((UserMock) userToRemove).getUsername());
    }

    public void removeUserList(User authorizingUser, List<String> usernameList) {
        usernames.removeAll(usernameList);
    }

    public void setFunctionIdList(User authorizingUser, int categoryId, List<Integer> functionIdList) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not applicable in unit tests.");
    }

    @Override
    public List<DataFieldAccess> getDataFieldAccessList(String dataTypeName) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not applicable in unit tests.");
    }

    @Override
    public List<List<DataFieldAccess>> getDataFieldAccessLists(List<String> dataTypeNameList) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not applicable in unit tests.");
    }

    public boolean hasDataFieldAccess(String dataTypeName, String dataFieldName, int accessTypeId) {
        // All permissions are already granted. Return true.
        return true;
    }

    @Override
    public List<UserGroupFunction> getFunctionList() {
        throw new UnsupportedOperationException("This is not applicable in unit tests.");
    }

    @Override
    public void setUserGroupFunctionList(User authorizingUser,
                                         List<UserGroupFunction> userGroupFunctionList) {
        throw new UnsupportedOperationException("This is not applicable in unit tests.");
    }

    public boolean isShowLiveFeed() {
        return showLiveFeed;
    }

    public void setShowLiveFeed(boolean showLiveFeed, User authorizingUser) {
        this.showLiveFeed = showLiveFeed;
    }

    public boolean isShowQuickSearch() {
        return quickSearchBar;
    }

    public void setShowQuickSearch(boolean showQuickSearch, User authorizingUser) {
        this.quickSearchBar = showQuickSearch;
    }

    /**
     * All layout methods synchronize on this instance. put replaces any layout already set for the
     * type.
     */
    public synchronized void addDataTypeLayout(String dataTypeName, String layoutName, User user) {
        dataTypeNameToDataTypeLayoutName.put(dataTypeName, layoutName);
    }

    public synchronized void setDataTypeLayoutMap(Map<String, String> dataTypeLayoutMap, User user) {
        // Merges rather than replaces: entries absent from the argument stay. For example, {A=x,
        // B=y} merged with {B=z} gives {A=x, B=z}.
        dataTypeNameToDataTypeLayoutName.putAll(dataTypeLayoutMap);
    }

    public synchronized void removeDataTypeLayout(String dataTypeName, User user) {
        dataTypeNameToDataTypeLayoutName.remove(dataTypeName);
    }

    public synchronized Map<String, String> getDataTypeLayoutMap() {
        // Returns a snapshot, so callers can change it without touching the stored layouts.
        return new HashMap<>(dataTypeNameToDataTypeLayoutName);
    }

    public synchronized String getDataTypeLayout(String dataTypeName) {
        // Returns null for a type with no layout.
        return dataTypeNameToDataTypeLayoutName.get(dataTypeName);
    }

    public void setHomepageLayout(HomepageLayout homepageLayout, User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not applicable in unit tests.");
    }

    public String getHomepageLayout() throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not applicable in unit tests.");
    }

    public void setSystemTheme(SystemTheme theme, User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not applicable in unit tests.");
    }

    public String getSystemThemeName() throws RemoteException {
        throw new UnsupportedOperationException("This is not applicable in unit tests.");
    }

    public void setRemovable(boolean isRemovable, User user) {
        this.removable = isRemovable;
    }

    public boolean isRemovable() {
        return removable;
    }

    /**
     * Declares checked exceptions but only stores the flag.
     */
    public void setRestricted(boolean restricted, User user) throws ServerException, RemoteException {
        this.restricted = restricted;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public boolean isShowDataTree() {
        return showDataTree;
    }

    public void setShowDataTree(boolean showDataTree, User authorizingUser) {
        this.showDataTree = showDataTree;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault, User authorizingUser) {
        this.isDefault = isDefault;
    }

    public void setClientPluginPath(String clientPluginPath, User user) {
        this.clientPluginPath = clientPluginPath;
    }

    public String getClientPluginPath() {
        return this.clientPluginPath;
    }

    public void setLimitedUserTypeName(String limitedUserTypeName, User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public String getLimitedUserTypeName() throws RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public void setReadOnlyView(boolean isReadOnlyView, User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public boolean isReadOnlyView() throws RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

}
