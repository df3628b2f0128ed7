/*
 * Builds a new HashMultimap with every key-value pair reversed, so {a=[1,2], b=[1]} becomes
 * {1=[a,b], 2=[a]}; null input yields null, and repeated pairs collapse because HashMultimap keeps
 * a set per key.
 */
package com.renlavex.sapio.commons.collection.multimap;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.Map;

public final class MultimapUtil
{
	private MultimapUtil()
	{}
	
	public static <K, V> HashMultimap<K, V> inverseHashMultimapCopy(Multimap<? extends V, ? extends K> multimap)
	{
		if (multimap == null) return null;
		HashMultimap<K, V> retMap = HashMultimap.create();
		for (Map.Entry<? extends V, ? extends K> multimapEntry : multimap.entries())
		{
			retMap.put(multimapEntry.getValue(), multimapEntry.getKey());
		}
		return retMap;
	}
	
}
