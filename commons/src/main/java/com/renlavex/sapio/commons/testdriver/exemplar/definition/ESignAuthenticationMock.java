/*
 * Test double for ESignAuthentication that answers every query with values fixed at construction:
 * whether the signer authenticated, whether the signer is the requesting user, the signer's
 * UserInfo, a comment, a validation message and a map of extra fields. Nothing is checked or
 * computed, so a test decides each outcome up front and then passes the mock to the code under
 * test.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.definition;

import com.renlavex.api.user.ESignAuthentication;
import com.renlavex.api.user.UserInfo;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * A mock implementation of ESignAuthentication. Allows the user
 * to confirm authentication against one implementation in tests.
 */
public class ESignAuthenticationMock implements ESignAuthentication 
{
    private boolean isAuthenticated;
    private boolean isRequestingUser;
    private UserInfo userInfo;
    private String userComment;
    private String validationMessage;
    private Map<String, Object> optionalFieldMapPayload;

    public ESignAuthenticationMock(boolean userAuthenticated, boolean requestingUserMatch, UserInfo userInfo,
            String userComment, String validationMessage, Map<String, Object> payload) {
        this.isAuthenticated = userAuthenticated;
        this.isRequestingUser = requestingUserMatch;
        this.userInfo = userInfo;
        this.userComment = userComment;
        this.validationMessage = validationMessage;
        this.optionalFieldMapPayload = payload;
    }

    /**
     * Builds a UserInfo holding only the username, for tests that need no other user details.
     */
    public ESignAuthenticationMock(boolean userAuthenticated, boolean requestingUserMatch, String username,
            String userComment, String validationMessage, Map<String, Object> payload) {
        this.isAuthenticated = userAuthenticated;
        this.isRequestingUser = requestingUserMatch;
        this.userInfo = UserInfo.builder().username(username).build();
        this.userComment = userComment;
        this.validationMessage = validationMessage;
        this.optionalFieldMapPayload = payload;
    }

    /**
     * Reads the username from the stored UserInfo, so it throws a NullPointerException if the
     * first constructor was given a null userInfo.
     */
    public String getId() throws RemoteException {
        return this.userInfo.getUsername();
    }

    @Override
    public boolean isAuthenticated() throws RemoteException {
        return this.isAuthenticated;
    }

    @Override
    public boolean isRequestingUser() throws RemoteException {
        return this.isRequestingUser;
    }

    @Override
    public UserInfo getUserInfo() throws RemoteException {
        return this.userInfo;
    }

    @Override
    public String getUserComment() throws RemoteException {
        return this.userComment;
    }

    /**
     * Not marked as an override, unlike the other getters.
     */
    public String getValidationMessage() throws RemoteException {
        return this.validationMessage;
    }

    /**
     * Returns the same map object passed to the constructor, so changes the test makes to that map
     * later show up here.
     */
    @Override
    public Map<String, Object> getAdditionalESignFieldMap() throws RemoteException {
        return this.optionalFieldMapPayload;
    }
}
