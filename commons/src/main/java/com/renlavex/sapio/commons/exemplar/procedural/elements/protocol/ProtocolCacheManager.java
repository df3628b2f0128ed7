package com.renlavex.sapio.commons.exemplar.procedural.elements.protocol;

import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Step;

/**
 * Caches Protocols for in progress executions
 */
@DefaultSingletonClass(ProtocolCacheManagerImpl.class)
public interface ProtocolCacheManager {

	/**
	 * @param protocol
	 *            protocol
	 * @param key
	 *            key
	 * @param value
	 *            value
	 * @return Old value in the cache
	 * @param <T>
	 *            T
	 * @throws Exception
	 *             if an error occurs while setting the object
	 */
	<T> T setObject(Protocol protocol, String key, Object value) throws Exception;

	/**
	 * @param protocol
	 *            protocol
	 * @param step
	 *            step
	 * @param key
	 *            key
	 * @param value
	 *            value
	 * @return Old value in the cache
	 * @param <T>
	 *            T
	 * @throws Exception
	 *             if an error occurs while setting the object
	 */
	<T> T setObject(Protocol protocol, Step step, String key, Object value) throws Exception;

	/**
	 * @param protocol
	 *            protocol
	 * @param key
	 *            key
	 * @return value 
	 * @param <T>
	 *            T
	 * @throws Exception
	 *             if an error occurs while getting the object back
	 */
	<T> T getObject(Protocol protocol, String key) throws Exception;

	/**
	 * @param protocol
	 *            protocol
	 * @param step
	 *            step
	 * @param key
	 *            key
	 * @return value
	 * @param <T>
	 *            T
	 * @throws Exception
	 *             if an error occurs while getting the object back
	 */
	<T> T getObject(Protocol protocol, Step step, String key) throws Exception;

	/**
	 * Clears the cache for the protocol
	 * @param protocol protocol
	 * @throws Exception if an error occurs while clearing the cache
	 */
	void clearProtocolCache(Protocol protocol) throws Exception;

}
