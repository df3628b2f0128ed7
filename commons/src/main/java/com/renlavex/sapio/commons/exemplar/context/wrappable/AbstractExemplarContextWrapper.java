/*
 * Base class for typed views over a root context. Each context operation is forwarded to the root,
 * and most forwarders are final, so subclasses add methods rather than change shared behaviour.
 * Logging, records, user, singletons, finalizables and properties all resolve to the root's single
 * copy. Calling wrap on a wrapper also wraps the root, so chained wraps never nest.
 */
package com.renlavex.sapio.commons.exemplar.context.wrappable;

import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.sapio.commons.exemplar.context.ContextProperty;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.finalizable.ContextFinalizable;
import com.renlavex.sapio.commons.exemplar.context.singleton.ContextSingletonManager;

import java.util.Map;

import org.slf4j.Logger;

public abstract class AbstractExemplarContextWrapper implements ExemplarContext {
	/**
	 * The context every call is forwarded to; its getRoot() result is returned as this wrapper's
	 * root.
	 */
	private final ExemplarContext rootContext;
	
	/**
	 * Protected because wrappers are obtained through wrap, which builds them with the root via
	 * the singleton manager.
	 */
	protected AbstractExemplarContextWrapper(ExemplarContext rootContext) {
		this.rootContext = rootContext;
	}
	
	// forward all methods to the root context
	
	@Override
	public final ClientCallbackOperations getClientCallback() {
		return rootContext.getClientCallback();
	}
	
	@Override
	public final DataRecordManager getDataRecordManager() {
		return rootContext.getDataRecordManager();
	}
	
	@Override
	public final DataMgmtServer getDataMgmtServer() {
		return rootContext.getDataMgmtServer();
	}
	
	@Override
	public final Logger getLogger() {
		return rootContext.getLogger();
	}
	
	@Override
	public final Logger getLogger(String className) {
		return rootContext.getLogger(className);
	}
	
	@Override
	public final User getUser() {
		return rootContext.getUser();
	}
	
	@Override
	public final ContextSingletonManager getSingletonManager() {
		return rootContext.getSingletonManager();
	}
	
	@Override
	public final <T> T getInstance(Class<T> clazz) {
		return rootContext.getInstance(clazz);
	}
	
	@Override
	public final <T extends ExemplarContext> T wrap(Class<? extends T> clazz) {
		return rootContext.wrap(clazz);
	}
	
	@Override
	public final ExemplarContext getRoot() {
		return rootContext;
	}
	
	@Override
	public final void addFinalizable(ContextFinalizable finalizer) {
		rootContext.addFinalizable(finalizer);
	}

	@Override
	public final int hashCode() {
		// Uses the root's identity hash, so a wrapper and its root hash alike.
		return rootContext.hashCode();
	}
	
	@Override
	public final boolean equals(Object obj) {
		// Delegated to the root's equals, which compares roots, so two wrappers of one root are
		// equal.
		return rootContext.equals(obj);
	}

	@Override
	public final Map<Object, Object> getContextProperties() {
		return rootContext.getContextProperties();
	}

	@Override
	public final <T> T get(ContextProperty<? extends T> property) {
		return rootContext.get(property);
	}

	@Override
	public final <T> void set(ContextProperty<T> propertySetter, T value) {
		rootContext.set(propertySetter, value);
	}

	/**
	 * Unlike the other forwarders, this one and setContextProperty are not final, so subclasses
	 * can override them.
	 */
	@Override
	public <K, T> T getContextProperty(K key) {
		return rootContext.getContextProperty(key);
	}

	@Override
	public <K, T> void setContextProperty(K key, T value) {
		rootContext.setContextProperty(key, value);
	}
}
