/*
 * Base for views over a root context: every ExemplarContext method is final and forwards to
 * rootContext, so a subclass can only add new accessors and cannot change the shared services,
 * singletons, finalizables or equality. Because hashCode and equals also go to the root, the root
 * and all of its wrappers are equal to one another and share one hash. For example,
 * wrapperA.equals(wrapperB) becomes root.equals(wrapperB), which holds when wrapperB.getRoot() is
 * that root.
 */
package com.renlavex.sapio.commons.exemplar.context.wrappable;

import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.finalizable.ContextFinalizable;
import com.renlavex.sapio.commons.exemplar.context.singleton.ContextSingletonManager;

import org.slf4j.Logger;

/**
 * <p>
 * Base class for wrapping an <code>ExemplarContext</code>
 * </p>
 * <p>
 * All calls are delegated to a <code>rootContext</code>.
 */
public abstract class AbstractExemplarContextWrapper implements ExemplarContext
{
    /** The core, or root, <code>ExemplarContext</code> which is being wrapped */
    private final ExemplarContext rootContext;

    /**
     * Create a <code>ExemplarContext</code> wrapper around the <code>rootContext</code>
     *
     * @param rootContext core state and functionality
     */
    protected AbstractExemplarContextWrapper(final ExemplarContext rootContext)
    {
        // There is no null check; a null root makes every delegated call throw
        // NullPointerException.
        this.rootContext = rootContext;
    }

    @Override
    public final ClientCallbackOperations getClientCallback()
    {
        return rootContext.getClientCallback();
    }

    @Override
    public final DataRecordManager getDataRecordManager()
    {
        return rootContext.getDataRecordManager();
    }

    @Override
    public final DataMgmtServer getDataMgmtServer()
    {
        return rootContext.getDataMgmtServer();
    }

    @Override
    public final Logger getLogger()
    {
        return rootContext.getLogger();
    }

    @Override
    public final Logger getLogger(final String className)
    {
        return rootContext.getLogger(className);
    }

    @Override
    public final User getUser()
    {
        return rootContext.getUser();
    }

    @Override
    public final ContextSingletonManager getSingletonManager()
    {
        return rootContext.getSingletonManager();
    }

    @Override
    public final <T> T getInstance(final Class<T> clazz)
    {
        return rootContext.getInstance(clazz);
    }

    @Override
    public final <T extends ExemplarContext> T wrap(final Class<? extends T> clazz)
    {
        // Forwarding means a wrapper of a wrapper is still resolved by the root's single singleton
        // manager.
        return rootContext.wrap(clazz);
    }

    @Override
    public final ExemplarContext getRoot()
    {
        // This is the value AbstractExemplarContextRoot.equals compares against.
        return rootContext;
    }

    @Override
    public final void addFinalizable(final ContextFinalizable finalizer)
    {
        rootContext.addFinalizable(finalizer);
    }

    @Override
    public final int hashCode()
    {
        // Same hash as the root, matching equals below.
        return rootContext.hashCode();
    }

    @Override
    public final boolean equals(final Object obj)
    {
        // Delegating keeps equals symmetric between the root and its wrappers.
        return rootContext.equals(obj);
    }
}
