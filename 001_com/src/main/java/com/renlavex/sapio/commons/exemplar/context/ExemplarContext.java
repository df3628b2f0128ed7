package com.renlavex.sapio.commons.exemplar.context;

import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.sapio.commons.exemplar.context.finalizable.ContextFinalizable;
import com.renlavex.sapio.commons.exemplar.context.singleton.ContextSingletonManager;

import org.slf4j.Logger;

/**
 * Encapsulator for plugin-related interfaces and context-specific information
 *
 */
public interface ExemplarContext
{
	/**
	 * Returns the ClientCallbackOperations
	 *
	 * @return ClientCallbackOperations
	 */
	ClientCallbackOperations getClientCallback();
	
	/**
	 * Returns the DataRecordManager
	 *
	 * @return DataRecordManager
	 */
	DataRecordManager getDataRecordManager();
	
	/**
	 * Returns the DataMgmtServer
	 *
	 * @return DataMgmtServer
	 */
	DataMgmtServer getDataMgmtServer();
	
	/**
	 * Returns a slf4j logging Logger associated with the plugin
	 *
	 * @return Logger
	 */
	Logger getLogger();
	
	/**
	 * Returns a slf4j logging Logger
	 *
	 * @param name
	 *            log name
	 * @return Logger
	 */
	Logger getLogger(String name);
	
	/**
	 * Returns the User
	 *
	 * @return User
	 */
	User getUser();
	
	/**
	 * Returns a Context Singleton Manager
	 *
	 * @return ContextSingletonManager
	 */
	ContextSingletonManager getSingletonManager();
	
	/**
	 * Returns a managed context singleton instance associated with the plugin.
	 *
	 * @param clazz
	 *            Class of instance
	 * @return Instance
	 */
	<T> T getInstance(Class<T> clazz);
	
	/**
	 * Returns the root context
	 *
	 * @return root context
	 */
	ExemplarContext getRoot();
	
	/**
	 * Returns a derived context of the provided class
	 *
	 * @param clazz
	 *            class of derived context
	 * @return derived context
	 */
	<T extends ExemplarContext> T wrap(Class<? extends T> clazz);
	
	/**
	 * Adds a context finalizable to this context
	 *
	 * @param finalizable
	 *            finalizable to add
	 */
	void addFinalizable(ContextFinalizable finalizable);
	
}
