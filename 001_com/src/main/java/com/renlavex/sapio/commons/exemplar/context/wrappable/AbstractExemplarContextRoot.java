/*
 * Base for the root context that wrappers delegate to: it owns one singleton manager, built around
 * this root, and a lazily created set of finalizables. getInstance and wrap both resolve through
 * that same manager, so every wrapper asking the root draws from one shared pool. Equality is tied
 * to the root: any context whose getRoot() is this object counts as equal to it. Subclasses call
 * runFinalizables to run each registered finalizable, logging any failure and carrying on.
 */
package com.renlavex.sapio.commons.exemplar.context.wrappable;

import com.google.common.base.Throwables;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.finalizable.ContextFinalizable;
import com.renlavex.sapio.commons.exemplar.context.singleton.ContextSingletonManager;
import com.renlavex.sapio.commons.exemplar.context.singleton.ContextSingletonManagerImpl;

import java.util.HashSet;
import java.util.Set;

public abstract class AbstractExemplarContextRoot implements ExemplarContext
{
    /**
     * Field initialisers run before a subclass constructor body, so subclass constructors can
     * already call wrap or getInstance.
     */
    private final ContextSingletonManager singletonManager = new ContextSingletonManagerImpl(this);
    /**
     * Null until the first addFinalizable; as a HashSet, an equal finalizable added twice is kept
     * once, and run order is unspecified.
     */
    private Set<ContextFinalizable> finalizables;

    @Override
    public ContextSingletonManager getSingletonManager()
    {
        return singletonManager;
    }

    @Override
    public <T> T getInstance(final Class<T> clazz)
    {
        return getSingletonManager().getInstance(clazz);
    }

    @Override
    public final int hashCode()
    {
        // Identity hash; wrappers return this same value, which keeps hashCode consistent with
        // equals treating them as equal to this root.
        return super.hashCode();
    }

    @Override
    public final boolean equals(final Object obj)
    {
        if (obj == this) return true;
        if (obj == null) return false;
        if (obj instanceof ExemplarContext)
        {
            // A wrapper over this root is equal to it, e.g. root.equals(root.wrap(X.class)) is
            // true.
            if (this == ((ExemplarContext) obj).getRoot()) return true;
            return false;
        }
        return false;
    }

    @Override
    public ExemplarContext getRoot()
    {
        return this;
    }

    @Override
    public <T extends ExemplarContext> T wrap(final Class<? extends T> clazz)
    {
        // Unchecked cast: if the instance is not a T, the ClassCastException appears at the
        // caller's assignment.
        return (T) singletonManager.getInstance(clazz);
    }

    @Override
    public void addFinalizable(final ContextFinalizable finalizable)
    {
        if (finalizables == null) finalizables = new HashSet<>();
        finalizables.add(finalizable);
    }

    protected void runFinalizables()
    {
        if (finalizables != null)
        {
            for (final ContextFinalizable finalizable : finalizables)
            {
                try
                {
                    // Throwable is caught so one failing finalizable cannot stop the others;
                    // getLogger is supplied by the concrete root.
                    finalizable.finalize();
                }
                catch (final Throwable t)
                {
                    getLogger().error("Failed to run {}: {} finalizable: \n{}", finalizable.getClass().getName(),
                            String.valueOf(finalizable), Throwables.getStackTraceAsString(t));
                }
            }
        }
    }
}
