/*
 * Root ExemplarContext for a server plugin, backed by the plugin's ServerPluginContext. The data
 * management server, data record manager, client callback and user come from that context unless
 * an override was set through a setter. The logger is built on first use around the plugin logger.
 * The static of builds a root or reuses one held by a mock server, then wraps it as an
 * ExemplarPluginContext. It loads that wrapper with the server plugin context, the plugin's class
 * loader and class name, and returns the root, not the wrapper.
 */
package com.renlavex.sapio.commons.exemplar.context.plugin;

import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.plugin.DefaultServerPlugin;
import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.wrappable.AbstractExemplarContextRoot;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataMgmtServerMock;

import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;

public final class ExemplarPluginContextRoot extends AbstractExemplarContextRoot {

    private final ServerPluginContext serverContext;
    /**
     * Filled by the first getLogger call and reused after that.
     */
    private Logger logger;

    /**
     * Overrides for the following objects. When set, they are returned
     * instead of the values from the server plugin context.
     */
    private Optional<DataMgmtServer> dataMgmtServer = Optional.empty();
    private Optional<DataRecordManager> dataRecordManager = Optional.empty();
    private Optional<ClientCallbackOperations> clientCallback = Optional.empty();
    private Optional<User> user = Optional.empty();

    private ExemplarPluginContextRoot(DefaultServerPlugin plugin) {
        // Only the server plugin context is kept. A null plugin fails here with
        // NullPointerException.
        serverContext = plugin.getServerPluginContext();
    }

    public static ExemplarContext of(DefaultServerPlugin serverPlugin) {
        ExemplarContext exemplarContext = null;
        // If the plugin's data management server is a DataMgmtServerMock, the context that mock
        // holds is reused. A mock holding null still falls through to a new root.
        if ((serverPlugin.getServerPluginContext() != null) && (serverPlugin.getServerPluginContext().getDataMgmtServer() != null)
                && (serverPlugin.getServerPluginContext().getDataMgmtServer() instanceof DataMgmtServerMock)) {
            DataMgmtServerMock dataMgmtServerMock = (DataMgmtServerMock) serverPlugin.getServerPluginContext().getDataMgmtServer();
            exemplarContext = dataMgmtServerMock.exemplarContext;
        }
        if (exemplarContext == null) {
            exemplarContext = new ExemplarPluginContextRoot(serverPlugin);
        }
        // The cast assumes wrap returns an ExemplarPluginContextImpl for this interface. The
        // wrapper must be set up here, since the root itself carries none of the plugin state.
        ExemplarPluginContextImpl pluginContext = (ExemplarPluginContextImpl) exemplarContext.wrap(ExemplarPluginContext.class);
        pluginContext.setServerPluginContext(serverPlugin.getServerPluginContext());
        pluginContext.set(PluginProperties.classLoader(), serverPlugin.getClass().getClassLoader());
        pluginContext.set(PluginProperties.className(), serverPlugin.getClass().getName());
        // Returns the root (or the mock's context), so callers who want the plugin accessors must
        // wrap it again with ExemplarPluginContext.
        return exemplarContext;
    }

    public void setDataMgmtServer(DataMgmtServer dataMgmtServer) {
        // Optional.of throws NullPointerException for null, so an override cannot be cleared back
        // to the server value once it has been set.
        this.dataMgmtServer = Optional.of(dataMgmtServer);
    }

    public void setDataRecordManager(DataRecordManager dataRecordManager) {
        this.dataRecordManager = Optional.of(dataRecordManager);
    }

    public void setClientCallback(ClientCallbackOperations clientCallback) {
        this.clientCallback = Optional.of(clientCallback);
    }

    public void setUser(User user) {
        this.user = Optional.of(user);
    }

    @Override
    public ClientCallbackOperations getClientCallback() {
        // orElse always evaluates serverContext.getClientCallback(), even when an override exists.
        // The server value is then simply discarded, and the other getters below work the same
        // way.
        return clientCallback.orElse(serverContext.getClientCallback());
    }

    @Override
    public DataRecordManager getDataRecordManager() {
        return dataRecordManager.orElse(serverContext.getDataRecordManager());
    }

    @Override
    public DataMgmtServer getDataMgmtServer() {
        return dataMgmtServer.orElse(serverContext.getDataMgmtServer());
    }

    @Override
    public Logger getLogger() {
        if (logger == null) {
            // Built once and reused, so every caller shares the one adapter.
            logger = new PluginLoggerAdapter(serverContext.getPluginLogger());
        }
        return logger;
    }

    @Override
    public Logger getLogger(String className) {
        // The class name is ignored, so every caller receives the same plugin logger.
        return getLogger();
    }

    @Override
    public User getUser() {
        return user.orElse(serverContext.getUser());
    }

    @Override
    public <T> T getInstance(Class<T> clazz) {
        return getSingletonManager().getInstance(clazz);
    }

    public List<DataRecord> getDataRecordList() {
        // Reads straight from the server plugin context, bypassing the overrides and any wrapper
        // state.
        return this.serverContext.getDataRecordList();
    }
}
