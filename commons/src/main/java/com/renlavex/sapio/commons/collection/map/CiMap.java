package com.renlavex.sapio.commons.collection.map;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * All keys put into this map are case insensitive (CI) as they are converted to
 * uppercase. Note that all of the {@link Collections} sorting methods will
 * using the format for comparisons so put a SortedMap is not recommended to be
 * used directly. Instead it is better to wrap a SortedMap with a proper
 * comparator.
 * 
 * @param <V>
 *            The value of the map
 */
public class CiMap<V> extends AbstractFormattedKeyMap<String, V> {
	public static <T> CiMap<T> createHashMap() {
		return new CiMap<>(new HashMap<String, T>());
	}

	public static <T> CiMap<T> createHashMap(int initialCapacity) {
		return new CiMap<>(new HashMap<String, T>(initialCapacity));
	}

	public static <T> CiMap<T> createHashMap(Map<? extends String, ? extends T> map) {
		// putAll formats every key, so "Key" and "KEY" collapse to one entry, and the one iterated
		// later keeps its value.
		final CiMap<T> newMap = new CiMap<>(new HashMap<String, T>(map.size()));
		newMap.putAll(map);
		return newMap;
	}

	public static <T> CiMap<T> createLinkedHashMap() {
		return new CiMap<>(new LinkedHashMap<String, T>());
	}

	public static <T> CiMap<T> createLinkedHashMap(int initialCapacity) {
		return new CiMap<>(new LinkedHashMap<String, T>(initialCapacity));
	}

	public static <T> CiMap<T> createLinkedHashMap(Map<? extends String, ? extends T> map) {
		final CiMap<T> newMap = new CiMap<>(new LinkedHashMap<String, T>(map.size()));
		newMap.putAll(map);
		return newMap;
	}

	public static <T> CiMap<T> createWeakHashMap() {
		return new CiMap<>(new WeakHashMap<String, T>());
	}

	public static <T> CiMap<T> createWeakHashMap(int initialCapacity) {
		return new CiMap<>(new WeakHashMap<String, T>(initialCapacity));
	}

	public static <T> CiMap<T> createWeakHashMap(Map<? extends String, ? extends T> map) {
		final CiMap<T> newMap = new CiMap<>(new WeakHashMap<String, T>(map.size()));
		newMap.putAll(map);
		return newMap;
	}

	/**
	 * Private so every instance comes from a factory and starts with only formatted keys.
	 */
	private CiMap(Map<String, V> internalMap) {
		super(internalMap);
	}

	@Override
	public <T> T formatKey(T key) {
		final T retObj;
		// Upper-casing uses the default locale, so the formatted key can differ between locales.
		// Null and non-String keys pass through unchanged.
		if (key instanceof String) {
			retObj = (T) StringUtils.upperCase((String) key);
		} else {
			retObj = key;
		}

		return retObj;
	}
}
