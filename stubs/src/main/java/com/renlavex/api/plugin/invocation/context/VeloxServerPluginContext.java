// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.invocation.context;

import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.plugin.PluginLogger;
import com.renlavex.api.plugin.PluginPoint;
import com.renlavex.api.user.User;

/**
 * What every typed plug-in context offers; the point-specific data comes from the Has* interfaces.
 */
public interface VeloxServerPluginContext {

    DataMgmtServer getDataMgmtServer();

    User getUser();

    PluginLogger getPluginLogger();

    Object getContextData();

    PluginPoint getPluginPoint();
}
