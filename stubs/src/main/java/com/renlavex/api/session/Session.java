// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.session;

import java.rmi.RemoteException;

/** A session on the host. */
public interface Session {

    String getId() throws RemoteException;
}
