// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.user;

import java.rmi.RemoteException;
import java.util.Map;

/** Outcome of an e-signature prompt: who signed, whether they authenticated, and their input. */
public interface ESignAuthentication {

    boolean isAuthenticated() throws RemoteException;

    /** Whether the signer is the user who asked for the signature. */
    boolean isRequestingUser() throws RemoteException;

    UserInfo getUserInfo() throws RemoteException;

    String getUserComment() throws RemoteException;

    /** Values of any additional fields shown in the e-sign dialog, by field name. */
    Map<String, Object> getAdditionalESignFieldMap() throws RemoteException;
}
