/*
 * Contract for a batch loader that maps each requested key to its object; the single-key load
 * wraps load(List) and returns null when nothing comes back.
 */
package com.renlavex.sapio.commons.utils.cachestore;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface IsCacheStore<IdentClass, ObjectClass> {
	public Map<IdentClass, ObjectClass> load(List<IdentClass> keys) throws Exception;

	default public ObjectClass load(IdentClass key) throws Exception {
		Map<IdentClass, ObjectClass> objects = load(Collections.singletonList(key));
		if (objects == null || objects.isEmpty()) {
			return null;
		}
		return objects.get(key);
	}
}
