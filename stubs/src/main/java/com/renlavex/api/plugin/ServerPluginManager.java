// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackRMI;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.List;

/** The host's manager of server plug-ins: finds, runs and schedules them. */
public interface ServerPluginManager {

    void reloadPlugins(ClientCallbackRMI clientCallbackRMI, User user) throws RemoteException, ServerException;

    List<ServerPluginDescriptor> getDescriptorList() throws RemoteException;

    /** The descriptor of the plug-in with this class name, or null. */
    ServerPluginDescriptor getPluginDescriptor(String className) throws RemoteException;

    List<PluginContainer> getPluginContainerList() throws ServerException, RemoteException;

    PluginResult runPlugin(ServerPluginContextBuilder serverPluginContextBuilder,
            ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException;

    PluginResult runPlugin(RemoteServerPluginContext serverPluginContext,
            ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException;

    ScheduledPluginDetail startScheduledPlugin(ScheduledPluginDetail scheduledPluginDetail, User user)
            throws RemoteException, ServerException;

    void updateScheduledPlugin(ScheduledPluginDetail scheduledPluginDetail, User user)
            throws RemoteException, ServerException;

    void pauseScheduledPlugin(long scheduledPluginId, User user) throws RemoteException, ServerException;

    List<ScheduledPluginDetail> getCurrentScheduledPlugins(User user) throws RemoteException, ServerException;
}
