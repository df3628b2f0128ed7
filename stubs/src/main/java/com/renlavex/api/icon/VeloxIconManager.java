// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.icon;

import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Reads and stores icons.
 */
public interface VeloxIconManager {

    List<VeloxIconInfo> getAllIconInfos(User user) throws ServerException, RemoteException;

    Map<String, VeloxIcon> getIconsById(Collection<String> ids, User user) throws ServerException, RemoteException;
}
