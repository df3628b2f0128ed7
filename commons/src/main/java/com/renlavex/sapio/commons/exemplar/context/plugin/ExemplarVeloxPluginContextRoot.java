/*
 * Builds the ExemplarContext for one server plugin call and answers context lookups from the
 * plugin's VeloxServerPluginContext. The static of method reuses the context held by a
 * DataMgmtServerMock when the plugin context's server is one. Otherwise it creates a new root
 * around the plugin context. It then fills the ExemplarVeloxPluginContext wrapper with the plugin
 * context, the plugin class name, its class loader and the context data, and links that wrapper
 * into the ExemplarPluginContext wrapper. The root itself passes user, server, record manager,
 * client callback, record list and logger requests through to the wrapped plugin context.
 */
package com.renlavex.sapio.commons.exemplar.context.plugin;

import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.plugin.context.HasClientCallback;
import com.renlavex.api.plugin.context.HasDataRecordList;
import com.renlavex.api.plugin.invocation.VeloxServerPluginBase;
import com.renlavex.api.plugin.invocation.context.VeloxServerPluginContext;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.wrappable.AbstractExemplarContextRoot;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataMgmtServerMock;

import java.util.List;

import org.slf4j.Logger;

public class ExemplarVeloxPluginContextRoot extends AbstractExemplarContextRoot {

    private final VeloxServerPluginContext veloxServerPluginContext;
    /**
     * Built on the first getLogger call and reused by every later call, including the
     * getLogger(String) overload.
     */
    private Logger logger;

    public static ExemplarContext of(VeloxServerPluginBase veloxServerPlugin, VeloxServerPluginContext veloxServerPluginContext) {

        ExemplarContext exemplarContext = null;
        // A mock server whose exemplarContext field is null falls through to building a new root,
        // the same as a real server.
        if(veloxServerPluginContext != null && veloxServerPluginContext.getDataMgmtServer() != null &&
                veloxServerPluginContext.getDataMgmtServer() instanceof DataMgmtServerMock) {
            DataMgmtServerMock dataMgmtServerMock = (DataMgmtServerMock) veloxServerPluginContext.getDataMgmtServer();
            exemplarContext = dataMgmtServerMock.exemplarContext;
        }

        if(exemplarContext == null) {
            // Also reached when veloxServerPluginContext is null, so the root then wraps null and
            // its delegating getters have nothing to call.
            exemplarContext = new ExemplarVeloxPluginContextRoot(veloxServerPluginContext);
        }

        // The cast assumes wrap returns ExemplarVeloxPluginContextImpl for this interface; any
        // other wrapper type throws ClassCastException here.
        ExemplarVeloxPluginContextImpl veloxPluginContext = (ExemplarVeloxPluginContextImpl) exemplarContext.wrap(ExemplarVeloxPluginContext.class);
        veloxPluginContext.setVeloxServerPluginContext(veloxServerPluginContext);
        // These two entries are the keys that PluginClassProperties and
        // PluginClassLoaderProperties read to find their shared maps, and veloxServerPlugin must
        // be non-null to supply them.
        veloxPluginContext.set(PluginProperties.className(), veloxServerPlugin.getClass().getName());
        veloxPluginContext.set(PluginProperties.classLoader(), veloxServerPlugin.getClass().getClassLoader());
        if(veloxServerPluginContext != null) {
            veloxPluginContext.set(PluginProperties.userObject(), veloxServerPluginContext.getContextData());
        }

        ExemplarPluginContextImpl pluginContextImpl = (ExemplarPluginContextImpl) exemplarContext.wrap(ExemplarPluginContext.class);
        // The velox wrapper is fully populated before the plugin wrapper is given a reference to
        // it.
        pluginContextImpl.setExemplarVeloxPluginContextImpl(veloxPluginContext);

        return exemplarContext;
    }

    private ExemplarVeloxPluginContextRoot(final VeloxServerPluginContext veloxServerPluginContext) {
        this.veloxServerPluginContext = veloxServerPluginContext;
    }

    @Override
    public User getUser() {
        return veloxServerPluginContext.getUser();
    }

    @Override
    public DataMgmtServer getDataMgmtServer() {
        return veloxServerPluginContext.getDataMgmtServer();
    }

    @Override
    public DataRecordManager getDataRecordManager() {
        try {
            return veloxServerPluginContext.getDataMgmtServer().getDataRecordManager(getUser());
        } catch (Exception e) {
            // Any failure from the server lookup, checked or not, is rethrown as this unchecked
            // exception with the original as cause.
            throw new IllegalStateException("Unable to get data record manager. Lost connection? ", e);
        }
    }

    @Override
    public ClientCallbackOperations getClientCallback() {
        if(veloxServerPluginContext instanceof HasClientCallback) {
            return ((HasClientCallback)veloxServerPluginContext).getClientCallback();
        }
        // Callers get null, not an exception, when the plugin context does not implement
        // HasClientCallback.
        return null;
    }

    public List<DataRecord> getDataRecordList() {
        // Returns null rather than an empty list when the plugin context does not implement
        // HasDataRecordList.
        return veloxServerPluginContext instanceof HasDataRecordList ? ((HasDataRecordList)veloxServerPluginContext).getDataRecordList() : null;
    }


    @Override
    public Logger getLogger() {
        if(logger == null) {
            logger = new PluginLoggerAdapter(veloxServerPluginContext.getPluginLogger());
        }
        return logger;
    }

    @Override
    public Logger getLogger(final String className) {
        // The class name is ignored, so every caller shares the single adapter around the plugin
        // logger.
        return getLogger();
    }
}
