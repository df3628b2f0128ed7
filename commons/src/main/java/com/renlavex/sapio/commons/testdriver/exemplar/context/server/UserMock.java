/*
 * Stands in for a server user during unit tests. It keeps identity, account flags and revoked
 * privileges in plain fields and answers most access checks with true. The constructor logs the
 * user in, and login may swap the ExemplarContextMock for a new one built around this user. Data
 * lookups (root directory, user record, layouts, groups, system log) therefore go through
 * whichever context the user holds at that moment. Lock and deactivation flags feed login, which
 * refuses either state, while operations with no unit-test meaning throw
 * UnsupportedOperationException.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.datarecord.AuditLog;
import com.renlavex.api.datarecord.AuditLogEntry;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.homepage.layout.HomepageLayout;
import com.renlavex.api.plugin.ScheduledEventPluginDetail;
import com.renlavex.api.portal.VeloxApp;
import com.renlavex.api.session.SessionType;
import com.renlavex.api.system.SystemLog;
import com.renlavex.api.system.SystemPrivilege;
import com.renlavex.api.system.SystemPrivileges;
import com.renlavex.api.user.ESignAuthentication;
import com.renlavex.api.user.ESignature;
import com.renlavex.api.user.User;
import com.renlavex.api.user.UserGroup;
import com.renlavex.api.user.activity.UserActivity;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class UserMock implements User {

    /**
     * Two mocks are equal when their usernames are equal, even if their names, flags or contexts
     * differ; the class check keeps subclasses from comparing equal to this one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserMock userMock = (UserMock) o;
        return Objects.equals(username, userMock.username);
    }

    /**
     * Hashes only the username, matching equals; changing the username with setUsername while the
     * mock is a hash set member or map key leaves it filed under the old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(username);
    }

    /**
     * Supplies the managers that lookups use; login can replace it, so a reference taken before a
     * login call may no longer be the one this user reads.
     */
    private ExemplarContextMock exemplarContext;

    /**
     * Every new mock starts with the same identity; tests that need distinct users must call
     * setUsername, since equality and the session id both come from the username.
     */
    private String username = "UNIT_TEST_ONLY";
    private String firstName = "Unit";
    private String middleName = "";
    private String lastName = "Tester";
    private String email = "unittest@testlab.example";
    private String password = "password1";
    private String jobTitle = "";
    /**
     * Cleared by login and set by logout; isLoggedIn reports its negation.
     */
    private boolean isLoggedOut = false;
    private boolean deactivated = false;
    /**
     * Both flags are read by login, lock first and then deactivation, so a user that is both
     * locked and deactivated gets the locked message.
     */
    private boolean locked = false;
    private boolean saasAdmin = false;
    private boolean accountAdmin = false;
    private boolean portalAdmin = false;
    private boolean apiUser = false;
    /**
     * Records each elevated-privilege invocation by plugin path; adding the same path again
     * replaces the earlier context string. Package-private, so code in this package can read it.
     */
    Map<String,String> elevatedPrivillegeInvocationsToContext = new HashMap<>();


    /**
     * The context is stored before login runs, because login reads it; login throws only for a
     * locked or deactivated user, which the default false flags rule out at this point.
     */
    public UserMock(ExemplarContextMock exemplarContextMock) throws ServerException {
        this.exemplarContext = exemplarContextMock;
        login();
    }

    public ExemplarContextMock getExemplarContext() {
        return exemplarContext;
    }

    /**
     * The username doubles as the session id, so two mocks with the same username report the same
     * id.
     */
    public String getSessionId() throws RemoteException {
        return username;
    }

    @Override
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Joins the non-blank parts with single spaces: with the defaults, Unit, an empty middle name
     * and Tester give Unit Tester, and three blank parts give an empty string.
     */
    @Override
    public String getFullName() {
        return Arrays.asList(firstName, middleName, lastName).stream()
                .filter(s -> !StringUtils.isBlank(s))
                .collect(Collectors.joining(" "));
    }

    public boolean isTemporaryUser() throws RemoteException {
        return false;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void resetPassword(String oldPassword, String newPassword) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public boolean isPasswordExpired() throws RemoteException {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public short getPasswordExpireInterval() throws RemoteException {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public void setPasswordExpireInterval(short interval) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public long getPasswordExpireDate() throws RemoteException {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public void setPasswordExpireDate(long date) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public void commitChanges(User superuser) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public void delete(User superuser) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public boolean isLoggedIn() {
        return !isLoggedOut;
    }

    /**
     * Tells the server manager to log the user out before marking this mock logged out; if that
     * call throws, the flag stays as it was.
     */
    public void logout() {
        exemplarContext.getInstance(ExemplarTestDriverServerManager.class).logoutUser();
        isLoggedOut = true;
    }

    /**
     * Rejects a locked or deactivated user with ServerException before changing any state. Outside
     * context creation it builds a new ExemplarContextMock around this user and replaces the
     * field, so calling login after construction hands the user a new context.
     */
    public void login() throws ServerException {
        if (locked)
            throw new ServerException("User " + username + " is locked.");
        if (deactivated)
            throw new ServerException("User " + username + " has been deactivated.");

        if (!exemplarContext.isExemplarContextBeingCreated())
            exemplarContext = new ExemplarContextMock(this);

        isLoggedOut = false;
    }

    /**
     * A user holds every privilege except those revoked from it (and not granted again).
     */
    private final Set<SystemPrivilege> revokedSystemPrivileges = EnumSet.noneOf(SystemPrivilege.class);

    /**
     * Consults only the enum-based revocation set: revoking one privilege makes this return false
     * for it until grantSystemPrivilege removes it again.
     */
    @Override
    public boolean hasSystemPrivilege(SystemPrivilege systemPrivilege) {
        return !revokedSystemPrivileges.contains(systemPrivilege);
    }

    /**
     * Performs no check and never throws, whatever the revoked set holds.
     */
    public void checkSystemPrivilege(SystemPrivilege systemPrivilege) {
    }

    /**
     * Removing a privilege that was never revoked leaves the set unchanged.
     */
    public void grantSystemPrivilege(User superuser, SystemPrivilege systemPrivilege) {
        revokedSystemPrivileges.remove(systemPrivilege);
    }

    /**
     * EnumSet ignores duplicates, so a privilege revoked twice needs only one grant to restore it.
     */
    public void revokeSystemPrivilege(User superuser, SystemPrivilege systemPrivilege) {
        revokedSystemPrivileges.add(systemPrivilege);
    }

    /**
     * The integer-coded privilege methods keep no state: this always answers true, granting does
     * nothing and revoking throws.
     */
    public boolean hasSystemPrivilege(int privilege) {
        return true;
    }

    public void checkSystemPrivilege(int privilege) {

    }

    /**
     * Builds a new SystemPrivileges for this username on each call, with every privilege granted.
     */
    public SystemPrivileges getSystemPrivileges() {
        SystemPrivileges ret = new SystemPrivileges(username);
        ret.grantAllPrivileges();
        return ret;
    }

    public void setSystemPrivileges(User superuser, SystemPrivileges systemPrivileges) {

    }

    public void grantSystemPrivilege(User superuser, int privilege) {

    }

    public void revokeSystemPrivilege(User superuser, int privilege) {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public boolean hasAllSystemPrivileges() {
        return true;
    }

    @Override
    public DataRecord getRootDirectory() throws ServerException, RemoteException {
        // Asks the current context's record manager for the record with id 1 of data type
        // Directory, querying as this user.
        return exemplarContext.getDataRecordManager().querySystemForRecord(1L, "Directory", this);
    }

    public String getIpAddress() throws RemoteException {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public boolean isApiUser() {
        return apiUser;
    }

    /**
     * Sets the flag that isApiUser returns.
     */
    public void setApiUser(boolean enabled, User superuser) {
        apiUser = enabled;
    }

    @Override
    public UserGroup getUserGroup() throws ServerException, RemoteException {
        // The first group the user manager holds the user in; null when the user is in none.
        return exemplarContext.getVeloxUserManager().getUserGroupListForUser(username).stream().findFirst().orElse(null);
    }

    /**
     * The data type, record, field and group access checks all grant access unconditionally here,
     * and the matching check methods never throw.
     */
    public boolean hasDataTypeAccess(String dataTypeName, int accessLevel) throws ServerException, RemoteException {
        return true;
    }

    public void checkDataTypeAccess(String dataTypeName, int accessLevel) throws ServerException, RemoteException {

    }

    public String getEmailAddress() {
        return email;
    }

    public void setEmailAddress(String emailAddress) {
        email = emailAddress;
    }

    @Override
    public boolean hasAccess(String dataTypeName, int accessLevel) throws ServerException, RemoteException {
        return true;
    }

    public void checkAccess(String dataTypeName, int accessLevel) throws ServerException, RemoteException {

    }

    public boolean hasGroupFunction(int groupId, int function) throws ServerException, RemoteException {
        return true;
    }

    public boolean isShowFullClient() throws ServerException, RemoteException {
        return true;
    }

    @Override
    public AuditLog getAuditLog() throws RemoteException {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public AuditLogEntry[] getAuditLogEntryList() throws IoError, RemoteException {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public boolean hasDataRecordAccess(long recordId, String dataTypeName, int accessLevel) throws ServerException, RemoteException {
        return true;
    }

    @Override
    public SystemLog getSystemLog() throws ServerException, RemoteException {
        // Returns whatever system log mock the current context holds, so after login replaces the
        // context this reads the new context's log.
        return exemplarContext.getSystemLogMock();
    }

    public boolean hasDataFieldAccess(String dataTypeName, String dataFieldName, int accessLevel) throws ServerException, RemoteException {
        return true;
    }

    public ESignAuthentication authenticateESign(ESignature eSignature) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public String getESignTrustedClientToken(ESignature eSignature) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public ESignAuthentication getESignAuthenticationWithClientToken(ESignature eSignature, String clientToken, String clientId) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    @Override
    public boolean isAccountLocked() {
        return locked;
    }

    /**
     * Only sets the flag: a user already logged in stays logged in, and the lock takes effect at
     * the next login call.
     */
    @Override
    public void lockAccount(User superuser) {
        locked = true;
    }

    @Override
    public void unlockAccount(User superuser) {
        locked = false;
    }

    /**
     * Like locking, deactivation only blocks a later login; isActive reports the negation.
     */
    public void deactivate(User superuser) {
        deactivated = true;
    }

    public void activate(User superuser) {
        deactivated = false;
    }

    public boolean isActive() {
        return !deactivated;
    }

    public boolean isPortalAdmin() throws RemoteException {
        return portalAdmin;
    }

    public boolean isAccountAdmin() throws RemoteException {
        return accountAdmin;
    }

    public boolean isSaasAdmin() {
        return saasAdmin;
    }

    /**
     * The account name is not compared; the single saasAdmin flag answers for every account.
     */
    public boolean isSaasAdmin(String accountName) {
        return saasAdmin;
    }

    public void setSaasAdmin(boolean enabled, User superuser) {
        this.saasAdmin = enabled;
    }

    @Override
    public String getAccountName() {
        // A fixed name that every mock reports, whatever setUsername has set.
        return "unit-test-account";
    }

    public boolean isAppAdmin(VeloxApp veloxApp) {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public byte[] getProfileImage() {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public void setProfileImage(byte[] bytes) {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public boolean isLimsUser() {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public void setLimsUser(boolean enabled, User user) {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public boolean isElnUser() {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public void setElnUser(boolean enabled, User user) {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public boolean isLimsUser(String accountName) {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public boolean isElnUser(String accountName) {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public SessionType getCurrentSessionType() {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    @Override
    public void addElevatedPrivilegeInvocation(String pluginPath, String elevatedPrivilegePluginContext) throws RemoteException, ServerException {
        // A null path or context is stored as given, since HashMap accepts null keys and values.
        elevatedPrivillegeInvocationsToContext.put(pluginPath, elevatedPrivilegePluginContext);
    }

    @Override
    public boolean hasPendingDataRecordChanges() {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public HomepageLayout getHomepageLayout() {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    /**
     * Users choose no layouts of their own here, so this is the type's default layout for this
     * user; null for an undefined type.
     */
    @Override
    public DataTypeLayout getDataTypeLayout(String dataTypeName) throws ServerException, RemoteException {
        DataTypeDefinition definition = exemplarContext.getDataTypeManager().getDataTypeDefinition(dataTypeName);
        return definition == null ? null : definition.getDefaultDataTypeLayout(this);
    }

    public DataRecord getUserDataRecord(User user) {
        // Finds VeloxUser records whose Username field equals this mock's username and returns the
        // first in list order; further matches are ignored.
        List<DataRecord> records = exemplarContext.getDataRecordManager().queryDataRecords("VeloxUser", "Username", Collections.singletonList(username), this);
        if (records.isEmpty()) {
            // No record stored for this username yields null rather than an exception.
            return null;
        }
        return records.iterator().next();
    }

    /**
     * Reports that data field changes are not being stored.
     */
    public boolean isStoringDataFieldChanges() {
        return false;
    }

    public void logoutFromDevice() throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public void addUserActivity(UserActivity userActivity) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public void addUserActivities(Iterable<? extends UserActivity> iterable) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public void scheduleEventAfterCommit(ScheduledEventPluginDetail scheduledEventPluginDetail) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public void invalidateBilledProductQuantitiesAfterCommit() throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    /**
     * The user's offset from UTC in seconds; 0 (UTC) unless a test sets it.
     */
    private int utcOffsetSeconds = 0;

    @Override
    public int getUtcOffsetSeconds() throws RemoteException {
        return utcOffsetSeconds;
    }

    /**
     * No range check: any int is stored and returned as is, such as -18000 for five hours behind
     * UTC.
     */
    public void setUtcOffsetSeconds(int utcOffsetSeconds) {
        this.utcOffsetSeconds = utcOffsetSeconds;
    }
}
