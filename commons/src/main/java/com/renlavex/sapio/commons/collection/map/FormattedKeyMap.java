package com.renlavex.sapio.commons.collection.map;

import java.util.Map;

/**
 * Stores keys in a specific manner
 */
public interface FormattedKeyMap<K, V>
		extends
			Map<K, V> {
	/**
	 * Converts a value to the appropriate formatted key such that the same key
	 * will always generate the same formatted key, but different keys may
	 * generate the same formatted key e.g. "Hello" vs "HeLLo"
	 */
	public <T> T formatKey(T key);
}
