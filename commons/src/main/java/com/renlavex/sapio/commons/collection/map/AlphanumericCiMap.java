/*
 * Provides a map keyed by strings in which keys are normalised by removing every character that is
 * neither a letter nor a digit and upper-casing the rest. Static factories choose a HashMap,
 * LinkedHashMap or WeakHashMap as the backing map and hand it to the superclass. The constructor
 * is private, so these factories are the only way to create an instance.
 */
package com.renlavex.sapio.commons.collection.map;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class AlphanumericCiMap<V> extends AbstractFormattedKeyMap<String, V> {

	// Factory methods hide the backing map implementation
	public static <T> AlphanumericCiMap<T> createHashMap() {
		return new AlphanumericCiMap<T>( new HashMap<String, T>() );
	}

	public static <T> AlphanumericCiMap<T> createHashMap( int initialCapacity ) {
		return new AlphanumericCiMap<T>( new HashMap<String, T>( initialCapacity ) );
	}

	/**
	 * The backing map is pre-sized to the source map's size, and the entries are then copied in
	 * through putAll.
	 */
	public static <T> AlphanumericCiMap<T> createHashMap( final Map<? extends String, ? extends T> map ) {
		final AlphanumericCiMap<T> newMap = new AlphanumericCiMap<T>( new HashMap<String, T>( map.size() ) );
		newMap.putAll( map );
		return newMap;
	}

	public static <T> AlphanumericCiMap<T> createLinkedHashMap() {
		return new AlphanumericCiMap<T>( new LinkedHashMap<String, T>() );
	}

	public static <T> AlphanumericCiMap<T> createLinkedHashMap( int initialCapacity ) {
		return new AlphanumericCiMap<T>( new LinkedHashMap<String, T>( initialCapacity ) );
	}

	public static <T> AlphanumericCiMap<T> createLinkedHashMap( final Map<? extends String, ? extends T> map ) {
		final AlphanumericCiMap<T> newMap = new AlphanumericCiMap<T>( new LinkedHashMap<String, T>( map.size() ) );
		newMap.putAll( map );
		return newMap;
	}

	public static <T> AlphanumericCiMap<T> createWeakHashMap() {
		return new AlphanumericCiMap<T>( new WeakHashMap<String, T>() );
	}

	public static <T> AlphanumericCiMap<T> createWeakHashMap( int initialCapacity ) {
		return new AlphanumericCiMap<T>( new WeakHashMap<String, T>( initialCapacity ) );
	}

	public static <T> AlphanumericCiMap<T> createWeakHashMap( final Map<? extends String, ? extends T> map ) {
		final AlphanumericCiMap<T> newMap = new AlphanumericCiMap<T>( new WeakHashMap<String, T>( map.size() ) );
		newMap.putAll( map );
		return newMap;
	}

	private AlphanumericCiMap( Map<String, V> internalMap ) {
		super( internalMap );
	}

	@Override
	public <T> T formatKey( final T key ) {
		if ( key != null ) {
			if ( key instanceof String ) {
				final String stringKey = ( String ) key;
				final StringBuilder formattedKey = new StringBuilder();
				// Characters are tested one UTF-16 char at a time, using Character.isDigit and
				// isLetter, so Unicode letters and digits are kept as well as ASCII ones.
				for ( int charI = 0; charI < stringKey.length(); charI++ ) {
					final char curChar = stringKey.charAt( charI );
					if ( Character.isDigit( curChar ) || Character.isLetter( curChar ) ) {
						formattedKey.append( Character.toUpperCase( curChar ) );
					}
				}
				// For example "ab-1 c" becomes "AB1C", and both "a.b" and "AB" become "AB", so
				// keys that differ only in case or punctuation collide. A string holding no
				// letters or digits becomes the empty string.
				return ( T ) formattedKey.toString();
			}
		}
		// Null and non-String keys are returned unchanged.
		return key;

	}
}
