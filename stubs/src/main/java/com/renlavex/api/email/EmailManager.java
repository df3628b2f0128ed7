// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.email;

import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;

/** Sends e-mail through the host. */
public interface EmailManager {

    /** Sends the e-mail and returns the host's message id. */
    String sendEmail(VeloxEmail email, User user) throws ServerException, RemoteException;
}
