/*
 * Base root context that owns the per-context state: a singleton manager, a lazily made set of
 * finalizables and a concurrent property map. getInstance and wrap both resolve through the
 * singleton manager, so each class maps to one instance per root. Equality is by root identity, so
 * a root and any context reporting it as root compare equal. Subclasses decide when to call
 * runFinalizables to end the context.
 */
package com.renlavex.sapio.commons.exemplar.context.wrappable;

import com.google.common.base.Throwables;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.finalizable.ContextFinalizable;
import com.renlavex.sapio.commons.exemplar.context.singleton.ContextSingletonManager;
import com.renlavex.sapio.commons.exemplar.context.singleton.ContextSingletonManagerImpl;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public abstract class AbstractExemplarContextRoot implements ExemplarContext {
	
	/**
	 * Built with this root, so the singletons it creates belong to this context.
	 */
	private final ContextSingletonManager singletonManager = new ContextSingletonManagerImpl(this);
	/**
	 * Null until the first addFinalizable call.
	 */
	private Set<ContextFinalizable> finalizables;
	
	private final ConcurrentMap<Object, Object> metadata = new ConcurrentHashMap<>();
	
	@Override
	public ContextSingletonManager getSingletonManager() {
		return singletonManager;
	}
	
	@Override
	public <T> T getInstance(Class<T> clazz) {
		return getSingletonManager().getInstance(clazz);
	}
	
	@Override
	public final int hashCode() {
		// Identity hash, final so it stays consistent with the root-based equals below.
		return super.hashCode();
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (obj == null) {
			return false;
		} else if (obj instanceof ExemplarContext) {
			// A wrapper whose getRoot() returns this root equals it, while a different root with
			// equal contents does not.
			return this == ((ExemplarContext)obj).getRoot();
		} else {
			return false;
		}
	}
	
	@Override
	public ExemplarContext getRoot() {
		return this;
	}
	
	@Override
	public <T extends ExemplarContext> T wrap(Class<? extends T> clazz) {
		// Goes through the same singleton manager, so wrapping twice with one class yields the
		// same wrapper.
		return singletonManager.getInstance(clazz);
	}
	
	@Override
	public void addFinalizable(ContextFinalizable finalizable) {
		if (finalizables == null) {
			finalizables = new HashSet<>(); // not thread safe
		}
		
		// The set ignores a finalizable already present, so each one runs at most once per
		// runFinalizables call.
		finalizables.add(finalizable);
	}
	
	protected void runFinalizables() {
		if (finalizables != null) {
			// Iteration order follows the HashSet and is not the order of registration.
			for (ContextFinalizable finalizable : finalizables) {
				try {
					finalizable.finalize();
				} catch (Throwable t) {
					// A failure is logged and the loop moves on, so one failing finalizable does
					// not stop the others.
					getLogger().error(
							"Failed to run {}: {} finalizable: \n{}", 
							finalizable.getClass().getName(), 
							String.valueOf(finalizable), 
							Throwables.getStackTraceAsString(t));
				}
			}
		}
	}

	@Override
	public ConcurrentMap<Object, Object> getContextProperties() {
		return metadata;
	}
}
