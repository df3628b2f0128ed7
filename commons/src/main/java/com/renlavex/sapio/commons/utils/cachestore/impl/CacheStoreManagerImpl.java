/*
 * Keeps one in-memory map per store class and serves get from it, calling the store singleton's
 * load only for identifiers not yet cached. The loaded results go into both the reply and the
 * cache. Every public method is synchronized, so a load runs while holding the manager's lock and
 * other callers wait. resetAllCacheStores empties all maps; discard recreates the store instance
 * and drops its map.
 */
package com.renlavex.sapio.commons.utils.cachestore.impl;

import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.utils.cachestore.CacheStoreManager;
import com.renlavex.sapio.commons.utils.cachestore.IsCacheStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheStoreManagerImpl extends ManagerBase implements CacheStoreManager {
	/**
	 * Keyed by store class; each value maps an identifier to its loaded object and may hold null
	 * values.
	 */
	private Map<Class, Map<Object, Object>> cacheStoresByClass;

	@IgnoreAccessRestriction
	private CacheStoreManagerImpl(ExemplarContext context) {
		this.cacheStoresByClass = new HashMap<>();
		setExemplarContext(context);
	}

	synchronized public void resetAllCacheStores() {
		cacheStoresByClass.clear();
	}

	@SuppressWarnings("rawtypes")
	synchronized public <IdentClass, ObjectClass> Map<IdentClass, ObjectClass> get(List<IdentClass> ids,
			Class<? extends IsCacheStore<IdentClass, ObjectClass>> cacheStoreClass) {

		if (!this.cacheStoresByClass.containsKey(cacheStoreClass)) {
			this.cacheStoresByClass.put(cacheStoreClass, new HashMap<>());
		}

		Map<Object, Object> store = this.cacheStoresByClass.get(cacheStoreClass);

		Map<IdentClass, ObjectClass> ret = new HashMap<>();
		List<IdentClass> toLoad = new ArrayList<>();

		// Example: ids [a, b] with only a cached returns a from the cache and sends [b] to load.
		for (IdentClass id : ids) {
			if (store.containsKey(id)) {
				ret.put(id, (ObjectClass) store.get(id));
				continue;
			}
			toLoad.add(id);
		}

		if (!toLoad.isEmpty()) {
			IsCacheStore<IdentClass, ObjectClass> cacheStore = getSingletonManager().getInstance(cacheStoreClass);
			try {
				Map<IdentClass, ObjectClass> loadResult = cacheStore.load(toLoad);
				ret.putAll(loadResult);
				// Everything load returned is cached, null values included, so a key mapped to
				// null is not reloaded; keys that load omits stay uncached.
				store.putAll(loadResult);
			} catch (Exception e) {
				throw new RuntimeException(
						"Failed to load cache: " + cacheStore.getClass().getName() + " with ids " + ids, e);
			}
		}

		return ret;
	}

	synchronized public void discard(Class<IsCacheStore> cacheStoreClass) {
		this.exemplarContext.getSingletonManager().recreateInstance(cacheStoreClass);
		this.cacheStoresByClass.remove(cacheStoreClass);
	}

}
