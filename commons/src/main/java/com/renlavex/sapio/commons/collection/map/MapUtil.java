/*
 * Static map helpers: sizing a HashMap from a collection, filtering out required fields whose
 * values are blank, and extracting one field from each map in a list.
 */
package com.renlavex.sapio.commons.collection.map;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class MapUtil {

	/*
	 * Prevent instantiations
	 */
	private MapUtil() {
	}

	public static <K, V> HashMap<K, V> newHashMapEstimated( final Iterable<?> estimatedNumberOfKeys ) {
		return estimatedNumberOfKeys instanceof Collection ? new HashMap<>( ( ( Collection<?> ) estimatedNumberOfKeys ).size() ) : new HashMap<>();
	}

	/**
	 * If the value of the field is null/empty and is a required field, remove
	 * the fields
	 */
	public static Map<String, Object> removeBlankRequiredFields( final Map<String, Object> fieldMap, final Collection<String> requiredFields ) {
		final HashMap<String, Object> ret = new HashMap<>();
		for ( final String key : fieldMap.keySet() ) {
			final Object value = fieldMap.get( key );
			// Operator precedence groups this as (non-null and not "") or not required. For
			// example, with required {"a"}, the entries a=null and a="" are dropped, while b="" is
			// kept.
			if ( value != null && !"".equals( value ) || !requiredFields.contains( key ) ) {
				ret.put( key, value );
			}
		}
		return ret;
	}

	public static List<Object> getValueList( final List<Map<String, Object>> fieldMapList, final String fieldName ) {
		// Produces one element per input map, in order; a missing key contributes whatever get
		// returns, null for standard maps.
		return fieldMapList.stream().map( fieldMap -> fieldMap.get( fieldName ) ).collect( Collectors.toList() );
	}
}
