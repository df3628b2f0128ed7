// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.charts;

import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.EnumSet;
import java.util.List;

/**
 * Reads and stores dashboards.
 */
public interface DashboardManager {

    List<DashboardDefinition> getDashboards(EnumSet<DashboardScope> scopes, User user) throws RemoteException, ServerException;
}
