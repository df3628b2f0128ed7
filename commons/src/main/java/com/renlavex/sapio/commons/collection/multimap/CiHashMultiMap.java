/*
 * Provides a Guava Multimap with case-insensitive String keys. It wraps a HashMultimap and
 * lower-cases keys through StringUtils.lowerCase before every keyed put, lookup and removal.
 * Because the stored keys are lower-cased, keySet, keys, entries and asMap expose the lower-cased
 * forms, not the caller's spelling. The backing HashMultimap stores values as sets, so a repeated
 * key-value pair is kept only once. Value-only operations such as containsValue and values pass
 * straight through.
 */
package com.renlavex.sapio.commons.collection.multimap;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multiset;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class CiHashMultiMap<V> implements Multimap<String, V>, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The field initialiser runs before either constructor body, so the copying constructor can
	 * call putAll on an existing map.
	 */
	HashMultimap<String, V> internalMap = HashMultimap.create();

	private CiHashMultiMap() {
	}

	private CiHashMultiMap( final Multimap<String, V> multimap ) {
		putAll( multimap );
	}

	/**
	 * StringUtils.lowerCase returns null for a null key, and non-String keys from the Object-typed
	 * methods pass through unchanged, so they match only keys stored in exactly that form.
	 */
	private <T> T formatKey( final T key ) {
		if ( key instanceof String ) {
			return ( T ) StringUtils.lowerCase( ( String ) key );
		} else {
			return key;
		}
	}

	@Override
	public int size() {
		return internalMap.size();
	}

	@Override
	public boolean isEmpty() {
		return internalMap.isEmpty();
	}

	@Override
	public boolean containsKey( final Object key ) {
		return internalMap.containsKey( formatKey( key ) );
	}

	@Override
	public boolean containsValue( final Object value ) {
		return internalMap.containsValue( value );
	}

	@Override
	public boolean containsEntry( final Object key, final Object value ) {
		return internalMap.containsEntry( formatKey( key ), value );
	}

	@Override
	public boolean put( final String key, final V value ) {
		return internalMap.put( formatKey( key ), value );
	}

	@Override
	public boolean remove( final Object key, final Object value ) {
		return internalMap.remove( formatKey( key ), value );
	}

	@Override
	public boolean putAll( final String key, final Iterable<? extends V> values ) {
		return internalMap.putAll( formatKey( key ), values );
	}

	@Override
	public boolean putAll( final Multimap<? extends String, ? extends V> multimap ) {
		boolean changed = false;
		for ( final Map.Entry<? extends String, ? extends V> entry : multimap.entries() ) {
			// Each entry goes through put, so its key is lower-cased. For example, "Foo"→1 and
			// "FOO"→1 merge into one entry under "foo". The result is true if at least one put
			// changed the map.
			changed |= put( entry.getKey(), entry.getValue() );
		}
		return changed;
	}

	@Override
	public Collection<V> replaceValues( final String key, final Iterable<? extends V> values ) {
		return internalMap.replaceValues( formatKey( key ), values );
	}

	@Override
	public Collection<V> removeAll( final Object key ) {
		return internalMap.removeAll( formatKey( key ) );
	}

	@Override
	public void clear() {
		internalMap.clear();
	}

	@Override
	public Collection<V> get( final String key ) {
		return internalMap.get( formatKey( key ) );
	}

	@Override
	public Set<String> keySet() {
		return internalMap.keySet();
	}

	@Override
	public Multiset<String> keys() {
		return internalMap.keys();
	}

	@Override
	public Collection<V> values() {
		return internalMap.values();
	}

	@Override
	public Collection<Map.Entry<String, V>> entries() {
		return internalMap.entries();
	}

	@Override
	public Map<String, Collection<V>> asMap() {
		return internalMap.asMap();
	}

	@Override
	public boolean equals( final Object o ) {
		// Equality and hashCode are those of the backing HashMultimap, so a plain Multimap with
		// the same lower-cased keys and values compares equal.
		return o == this || internalMap.equals( o );
	}

	@Override
	public int hashCode() {
		return internalMap.hashCode();
	}

	public static <V> CiHashMultiMap<V> create() {
		return new CiHashMultiMap<>();
	}

	public static <V> CiHashMultiMap<V> create( final Multimap<String, V> multimap ) {
		return new CiHashMultiMap<>( multimap );
	}

}
