// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.session;

import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.List;

/** Host manager for sessions and user messages. */
public interface SessionManager {

    /** Ends the session with the given id. */
    void killSession(User authorizingUser, String sessionId) throws ServerException, RemoteException;

    /** All active sessions. */
    List<SessionInfo> getSessionInfoList(User authorizingUser) throws ServerException, RemoteException;

    /** Sends a message to each listed username. */
    void sendUserMessage(String messageBody, List<String> recipientUserList, User sender) throws ServerException, RemoteException;
}
