/*
 * Declares the cache-store manager: get returns values for a list of identifiers from a cache kept
 * per store class and loads the missing ones through that store, while resetAllCacheStores and
 * discard drop cached entries.
 */
package com.renlavex.sapio.commons.utils.cachestore;

import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;
import com.renlavex.sapio.commons.utils.cachestore.impl.CacheStoreManagerImpl;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@DefaultSingletonClass(CacheStoreManagerImpl.class)
public interface CacheStoreManager {
	public void resetAllCacheStores();

	/**
	 * Wraps the key in a one-element list, so a missing key, a null result and an empty result all
	 * come back as null.
	 */
	default public <IdentClass, ObjectClass> ObjectClass getOne(IdentClass identifier,
			Class<? extends IsCacheStore<IdentClass, ObjectClass>> cacheStoreClass) {
		Map<IdentClass, ObjectClass> list = get(Collections.singletonList(identifier), cacheStoreClass);
		if (list == null || list.isEmpty())
			return null;
		return list.get(identifier);
	}

	public <IdentClass, ObjectClass> Map<IdentClass, ObjectClass> get(List<IdentClass> identifiers,
			Class<? extends IsCacheStore<IdentClass, ObjectClass>> cacheStoreClass);

	public void discard(Class<IsCacheStore> cacheStoreClass);
}
