package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.api.email.BasicEmailConfigManager;
import com.renlavex.api.email.EmailManager;
import com.renlavex.api.email.IntegrationConfigType;
import com.renlavex.api.email.VeloxEmail;
import com.renlavex.api.secret.EncryptedSecret;
import com.renlavex.api.secret.SecretEncryptor;
import com.renlavex.api.session.PersistentSessionTokenPair;
import com.renlavex.api.session.Session;
import com.renlavex.api.session.SessionBuilder;
import com.renlavex.api.session.SessionCallback;
import com.renlavex.api.session.SessionInfo;
import com.renlavex.api.session.SessionManager;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Test double for both SessionManager and EmailManager. Every recorded message, email and session
 * lives in static fields, so all instances share one state until purge() is called.
 */
public class SessionManagerMock implements SessionManager, EmailManager {

    private final ExemplarContextMock exemplarContextMock;

    /**
     * Reset state in this field between unit tests.
     */
    private static List<String> accountMsgs = new ArrayList<>();

    /**
     * Reset state in this field between unit tests.
     */
    private static List<String> appMsgs = new ArrayList<>();

    /**
     * Reset state in this field between unit tests.
     */
    private static List<String> systemMsgs = new ArrayList<>();

    /**
     * Reset state in this field between unit tests.
     */
    private static Multimap<String, String> usernameToMsgs = ArrayListMultimap.create();

    /**
     * Reset state in this field between unit tests.
     */
    private static Multimap<String, String> groupNameToMsgs = ArrayListMultimap.create();

    /**
     * Reset state in this field between unit tests.
     */
    private static List<VeloxEmail> emailsSent = new ArrayList<>();
    /**
     * Whether the host has its e-mail settings; without them its e-mail manager refuses to send.
     */
    private static boolean emailConfigured = true;

    /**
     * Public and mutable so tests can seed sessions directly. purge() clears it together with both
     * session indexes.
     */
    public static final List<SessionInfo> activeSessions = new ArrayList<>();

    public static final Map<String, SessionInfo> sessionsBySessionID = new HashMap<>();

    /**
     * HashMultimap ignores a repeated username/session pair, unlike the list above.
     */
    public static final Multimap<String, SessionInfo> sessionsByUsername = HashMultimap.create();

    /**
     * Cache message id temporarily so we have a totally unique message id. This
     * can be recycled after tests are complete.
     */
    private static final AtomicLong messageIdCache = new AtomicLong(1);

    /**
     * Reset any state that could persist from one unit test to the next. This
     * should be called after every unit test that uses this class.
     */
    public void purge() {

        // reset state in the class fields
        accountMsgs.clear();
        appMsgs.clear();
        systemMsgs.clear();
        usernameToMsgs.clear();
        groupNameToMsgs.clear();
        emailsSent.clear();
        emailConfigured = true;
        activeSessions.clear();
        sessionsBySessionID.clear();
        sessionsByUsername.clear();
        // Restart ids at 1 so email ids are predictable in each test.
        messageIdCache.set(1);
    }

    public SessionManagerMock(ExemplarContextMock exemplarContextMock) {
        this.exemplarContextMock = exemplarContextMock;
    }

    public List<VeloxEmail> getEmailsSent() {
        // Getters return copies, so a list taken earlier does not change when more messages are
        // sent.
        return new ArrayList<>(emailsSent);
    }

    public List<String> getAccountMsgs() {
        return new ArrayList<>(accountMsgs);
    }

    public List<String> getAppMsgs() {
        return new ArrayList<>(appMsgs);
    }

    public List<String> getSystemMsgs() {
        return new ArrayList<>(systemMsgs);
    }

    public List<String> getMessagesSentTouser(String username) {
        // Multimap.get gives an empty collection for an unknown key, so an unknown user yields an
        // empty list, not null.
        return new ArrayList<>(usernameToMsgs.get(username));
    }
    
    public List<String> getGroupNameToMsgs(String groupName) {
        return new ArrayList<>( groupNameToMsgs.get(groupName));
    }
    
    // not supported in unit test, might be partly implemented  
    // ===============================================
    public String newSessionToken(String appGuid, String username, EncryptedSecret password)
        throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported in unit test");
    }

    @Override // implemented
    public void killSession(User authorizingUser, String sessionId) throws ServerException, RemoteException {
        // The id map is the index that decides whether a session exists. The other two collections
        // are cleaned up only when the id is found.
        SessionInfo session = sessionsBySessionID.remove(sessionId);
        // unknown session id: nothing to remove
        if (session == null) {
            return;
        }
        // List.remove drops only the first equal entry, so a SessionInfo added twice to
        // activeSessions leaves one copy behind.
        activeSessions.remove(session);
        // Remove by key and value pair so the user's other sessions stay indexed.
        sessionsByUsername.remove(session.getUserName(), session);
    }

    // implemented
    public boolean isSessionAlive(Session session) throws ServerException, RemoteException {
        // Only the id index is checked. A session present in activeSessions but not in
        // sessionsBySessionID counts as dead.
        return sessionsBySessionID.containsKey(session.getId());
    }

    /**
     * Broadcasts are not recorded anywhere and always report 0.
     */
    public int broadcastMessage(String message, boolean repeat) throws ServerException, RemoteException {
        return 0;
    }

    public int broadcastMessageToUser(String user, String message, boolean repeat) throws ServerException, RemoteException {
        return 0;
    }
    
    public boolean isRepeatBroadcasting() throws RemoteException {
        throw new UnsupportedOperationException("This is not supported in unit test");
    }
    
    public String getBroadcastMessage() throws RemoteException {
        throw new UnsupportedOperationException("This is not supported in unit test");
    }

    public void endBroadcast() throws RemoteException {
        throw new UnsupportedOperationException("This is not supported in unit test");
    }

    @Override // implemented 
    public List<SessionInfo> getSessionInfoList(User authorizingUser) throws RemoteException {
        // This returns the live static list, not a copy. Callers see later session changes, and
        // any edits they make change the mock's state.
        return activeSessions;  
    }
    
    public List<SessionInfo> getPortalSessionInfoList(User authorizingUser) throws RemoteException {
        throw new UnsupportedOperationException("This is not supported in unit test");
    }

    @Override // implemented 
    public void sendUserMessage(String messageBody, List<String> recipientUserList, User sender) {
        // One entry per recipient per call; an empty list records nothing and a repeated name is
        // recorded twice.
        for (String username : recipientUserList) {
            usernameToMsgs.put(username, messageBody);
        }

    }

    // implemented 
    public void sendGroupMessage(String messageBody, List<String> recipientGroupList, User sender) {

        // Each message is recorded once under the group name and again under every member's
        // username. A user in two listed groups, or a group listed twice, gets duplicate entries,
        // because ArrayListMultimap keeps repeats.
        for (String groupName : recipientGroupList) {
            groupNameToMsgs.put(groupName, messageBody);

            // get the list of users associated with this group
            List<UserGroupMock> groups = exemplarContextMock.getVeloxUserManager().getUserGroupByGroupName(groupName);
            for (UserGroupMock group : groups) {

                // get the names of each user associated with that group, pass
                // this list to the sendUserMessage method

                List<String> usersInGroup = group.getUsernameList(sender);
                // This goes through sendUserMessage, so member copies land in usernameToMsgs
                // exactly like direct user messages.
                sendUserMessage(messageBody, usersInGroup, sender);

            }
        }
    }

    // implemented 
    public void sendAccountMessage(String messageBody, User sender) {
        accountMsgs.add(messageBody);
    }

    // implemented 
    public void sendAppMessage(String messageBody, User sender) {
        appMsgs.add(messageBody);
    }

    // implemented 
    public void sendSystemMessage(String messageBody, User sender) {
        systemMsgs.add(messageBody);

    }

    public void requestPriorMessages(User user, int priorMessageCount) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported in unit test");
    }
    
    public BasicEmailConfigManager getBasicEmailConfigManager(User user) throws RemoteException {
        throw new UnsupportedOperationException("This is not supported in unit test");
    }


    // *************************************************
    
    // EmailManager  
    
    // ===================================================

    @Override // implemented 
    public String sendEmail(VeloxEmail email, User user) throws ServerException {
        if (!emailConfigured) {
            throw new ServerException("E-mail is not configured on this server.");
        }
        emailsSent.add(email);
        // getAndAdd returns the value before incrementing. The first email after purge() gets "1",
        // the next "2". Both sendEmail overloads share this counter.
        return messageIdCache.getAndAdd(1) + "";
    }

    // implemented 
    public String sendEmail(VeloxEmail email, boolean asyncSend, User user) throws ServerException {
        // asyncSend is ignored; the email is recorded synchronously like the other overload.
        if (!emailConfigured) {
            throw new ServerException("E-mail is not configured on this server.");
        }
        emailsSent.add(email);
        return messageIdCache.getAndAdd(1) + "";
    }

    // implemented 
    public boolean isEmailConfigured(User user) throws RemoteException, ServerException {
        // TODO: not clear what user determines here
        return emailConfigured;
    }

    /**
     * Gives or takes away the host's e-mail settings (they are on after purge()).
     */
    public void setEmailConfigured(boolean configured) {
        emailConfigured = configured;
    }

    // *************************************************
    
    // methods generated or overloaded by interface
    
    // TODO write method when needed
    public void deletePersistentSessionTokens(User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported in unit test");
    }


    // TODO write method when needed
    public String getTrustedClientToken(SessionBuilder userLoginCriteria) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This is not supported in unit test");
    }


    // TODO write method when needed
    public Session createSessionWithClientToken(SessionBuilder userLoginCriteria, String token, String signature, SessionCallback sessionClientOperations) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This is not supported in unit test");
    }


    // TODO write method when needed
    public SecretEncryptor getPasswordEncryptor() throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported in unit test");
    }


    // TODO write method when needed
    public SecretEncryptor getSecretEncrypter() throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported in unit test");
    }


    // TODO write method when needed
    public Session buildSession(SessionBuilder sessionBuilder) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported in unit test");
    }


    // TODO write method when needed
    public SessionBuilder sessionBuilder(SessionCallback sessionCallback) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported in unit test");
    }


    // TODO write method when needed
    public PersistentSessionTokenPair newSessionTokenPair(SessionBuilder sessionBuilder, String deviceGuid) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }
    
    public void deletePersistentSessionToken(EncryptedSecret persistentSessionToken, String appGuid) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }
    
    public void deletePersistentSessionToken(EncryptedSecret persistentSessionToken, User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }
    
    public String createPersistentSessionToken(String deviceGuid, User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }
    
    
    /**
     * This throws IllegalStateException rather than UnsupportedOperationException, so a test
     * expecting the latter will not catch it.
     */
    public IntegrationConfigType getEmailConfigurationType(User user) throws RemoteException, ServerException {
        throw new IllegalStateException("Not supported during unit test.");
    }
    
    public String newSessionToken(SessionBuilder sessionBuilder) throws ServerException, RemoteException {
        throw new IllegalStateException("Not supported during unit test.");
    }

}
