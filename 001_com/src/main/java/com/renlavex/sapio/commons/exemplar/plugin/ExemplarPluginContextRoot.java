/*
 * Root context for server plugins: each service accessor reads straight from the wrapped
 * ServerPluginContext, and the logger is a PluginLoggerAdapter over the plugin logger, built on
 * first use and then reused. The constructor eagerly obtains the ExemplarPluginContext view
 * through wrap and gives it the server context, so that view's accessors work at once.
 */
package com.renlavex.sapio.commons.exemplar.plugin;

import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.sapio.commons.exemplar.context.wrappable.AbstractExemplarContextRoot;

import org.slf4j.Logger;

/**
 * An <code>ExemplarContext</code> class, which streamlines getting hold of the fundamental functional and state types
 */
public final class ExemplarPluginContextRoot extends AbstractExemplarContextRoot
{
    /** Original context from ExemplarPlugin */
    private final ServerPluginContext serverContext;
    /**
     * Null until the first getLogger call.
     */
    private Logger logger;

    /**
     * Encapsulates a ServerPluginContext with an ExemplarContext
     *
     * @param serverContext original context from the ExemplarPlugin
     */
    public ExemplarPluginContextRoot(final ServerPluginContext serverContext)
    {
        this.serverContext = serverContext;
        // serverContext is assigned before this line; wrap already works because the superclass
        // field initialiser created the singleton manager.
        wrap(ExemplarPluginContext.class).setServerPluginContext(serverContext);
    }

    @Override
    public ClientCallbackOperations getClientCallback()
    {
        return serverContext.getClientCallback();
    }

    @Override
    public DataRecordManager getDataRecordManager()
    {
        return serverContext.getDataRecordManager();
    }

    @Override
    public DataMgmtServer getDataMgmtServer()
    {
        return serverContext.getDataMgmtServer();
    }

    @Override
    public Logger getLogger()
    {
        if (logger == null)
        {
            logger = new PluginLoggerAdapter(serverContext.getPluginLogger());
        }
        return logger;
    }

    @Override
    public Logger getLogger(final String className)
    {
        // className is ignored; every name gets the one plugin logger adapter.
        return getLogger();
    }

    @Override
    public User getUser()
    {
        return serverContext.getUser();
    }

    @Override
    public <T> T getInstance(final Class<T> clazz)
    {
        return getSingletonManager().getInstance(clazz);
    }
}
