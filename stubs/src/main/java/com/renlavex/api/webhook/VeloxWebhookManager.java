// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.webhook;

import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Reads webhook definitions.
 */
public interface VeloxWebhookManager {

    List<VeloxWebhook> getWebhooks() throws ServerException, RemoteException;
}
