// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.system;

import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;

/** The host's system (audit) log. */
public interface SystemLog {

    /** Writes an e-signature event described by the request. */
    void appendESignatureLog(SystemLogESignLoggingRequest loggingRequest, User authorizingUser)
            throws RemoteException, ServerException;
}
