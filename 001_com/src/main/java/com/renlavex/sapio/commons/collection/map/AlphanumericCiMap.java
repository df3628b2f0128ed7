package com.renlavex.sapio.commons.collection.map;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A map that uses strings as keys. All non-alphanumeric characters are removed.
 * Alphabetic characters are converted to uppercase Note that all of the
 * {@link Collections} sorting methods will using the format for comparisons so
 * put a SortedMap is not recommended to be used directly. Instead it is better
 * to wrap a SortedMap with a proper comparator.
 * 
 * @param <V>
 *            The value of the map
 */
public class AlphanumericCiMap<V> extends AbstractFormattedKeyMap<String, V> {
	public static <T> AlphanumericCiMap<T> createHashMap() {
		return new AlphanumericCiMap<>(new HashMap<String, T>());
	}

	public static <T> AlphanumericCiMap<T> createHashMap(int initialCapacity) {
		return new AlphanumericCiMap<>(new HashMap<String, T>(initialCapacity));
	}

	public static <T> AlphanumericCiMap<T> createHashMap(
			Map<? extends String, ? extends T> map) {
		// putAll formats every key, so "a-b" and "AB" both become "AB". The one iterated later
		// keeps its value.
		final AlphanumericCiMap<T> newMap = new AlphanumericCiMap<>(
				new HashMap<String, T>(map.size()));
		newMap.putAll(map);
		return newMap;
	}

	public static <T> AlphanumericCiMap<T> createLinkedHashMap() {
		return new AlphanumericCiMap<>(new LinkedHashMap<String, T>());
	}

	public static <T> AlphanumericCiMap<T> createLinkedHashMap(
			int initialCapacity) {
		return new AlphanumericCiMap<>(new LinkedHashMap<String, T>(
				initialCapacity));
	}

	public static <T> AlphanumericCiMap<T> createLinkedHashMap(
			Map<? extends String, ? extends T> map) {
		final AlphanumericCiMap<T> newMap = new AlphanumericCiMap<>(
				new LinkedHashMap<String, T>(map.size()));
		newMap.putAll(map);
		return newMap;
	}

	public static <T> AlphanumericCiMap<T> createWeakHashMap() {
		// The stored key is a new String built by formatKey. put ties it to the caller's key, so the
		// entry lives while the caller holds that key.
		return new AlphanumericCiMap<>(new WeakHashMap<String, T>());
	}

	public static <T> AlphanumericCiMap<T> createWeakHashMap(int initialCapacity) {
		return new AlphanumericCiMap<>(new WeakHashMap<String, T>(
				initialCapacity));
	}

	public static <T> AlphanumericCiMap<T> createWeakHashMap(
			Map<? extends String, ? extends T> map) {
		final AlphanumericCiMap<T> newMap = new AlphanumericCiMap<>(
				new WeakHashMap<String, T>(map.size()));
		newMap.putAll(map);
		return newMap;
	}

	/**
	 * Private so every instance comes from a factory and starts with only formatted keys.
	 */
	private AlphanumericCiMap(Map<String, V> internalMap) {
		super(internalMap);
	}

	@Override
	public <T> T formatKey(T key) {
		final T retObj;
		// Null and non-String keys are returned unchanged, so a null key is stored as null.
		if (key != null && key instanceof String) {
			final String stringKey = (String) key;
			final StringBuilder formattedKey = new StringBuilder();

			for (int charI = 0; charI < stringKey.length(); ++charI) {
				final char curChar = stringKey.charAt(charI);
				// Letters and digits of any script are kept; spaces and punctuation are dropped,
				// e.g. "ab-1 c" becomes "AB1C". Surrogate chars are neither, so letters outside
				// the basic plane are dropped too.
				if (Character.isDigit(curChar) || Character.isLetter(curChar)) {
					formattedKey.append(Character.toUpperCase(curChar));
				}
			}

			// The unchecked cast holds because T is String on this branch.
			retObj = (T) formattedKey.toString();
		} else {
			retObj = key;
		}

		return retObj;
	}
}
