/*
 * newHashSetEstimated uses the argument only to size an empty HashSet, and only when it is a
 * Collection; it never adds the argument's elements. concatCopy unions every inner iterable into
 * one new HashSet, dropping duplicates and order.
 */
package com.renlavex.sapio.commons.collection.set;

import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class SetUtil
{
	private SetUtil()
	{}
	
	public static <T> HashSet<T> newHashSetEstimated(Iterable<?> estimatedSize)
	{
		return estimatedSize instanceof Collection ? new HashSet<>(((Collection<?>)estimatedSize).size())
		        : new HashSet<>();
	}
	
	private static final <T> void addInnerElements(Iterable<? extends Iterable<? extends T>> collections,
	        Collection<T> out)
	{
		for (Iterable<? extends T> collection : collections)
		{
			Iterables.addAll(out, collection);
		}
	}
	
	public static final <T> Set<T> concatCopy(Iterable<? extends Iterable<? extends T>> collections)
	{
		Set<T> retList = new HashSet<>();
		addInnerElements(collections, retList);
		return retList;
	}
	
}
