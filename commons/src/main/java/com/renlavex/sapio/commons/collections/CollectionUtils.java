/*
 * Flattens nested collections and rebuilds nested lists. The flatten methods add each inner
 * collection in outer iteration order, while the duplicate-free variant goes through a HashSet, so
 * its result does not keep input order.
 */
package com.renlavex.sapio.commons.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@Deprecated
public final class CollectionUtils
{
	private static final <T> void addInnerElements(Collection<? extends Collection<? extends T>> collections,
	        Collection<T> out)
	{
		for (Collection<? extends T> collection : collections)
		{
			out.addAll(collection);
		}
	}
	
	public static final <T> List<T> flattenCollection(Collection<? extends Collection<? extends T>> collections)
	{
		List<T> retList = new ArrayList<>();
		addInnerElements(collections, retList);
		return retList;
	}
	
	public static final <T> List<T> flattenCollectionRemoveDuplicates(
	        Collection<? extends Collection<? extends T>> collections)
	{
		Set<T> retSet = new HashSet<>();
		addInnerElements(collections, retSet);
		return new ArrayList<>(retSet);
	}
	
	/**
	 * Cuts elements into lists shaped like structure: structure [[x,y],[z]] with elements 1,2,3
	 * gives [[1,2],[3]]. Extra elements are ignored, and too few make the iterator's next throw
	 * NoSuchElementException.
	 */
	public static final <T> List<List<T>> unflattenListList(Collection<? extends Collection<?>> structure,
	        Iterable<? extends T> elements)
	{
		List<List<T>> retListList = new ArrayList<>(structure.size());
		Iterator<? extends T> elementItr = elements.iterator();
		for (Collection<?> innerStructure : structure)
		{
			List<T> retList = new ArrayList<>(innerStructure.size());
			retListList.add(retList);
			for (int i = 0; i < innerStructure.size(); i++)
			{
				retList.add(elementItr.next());
			}
		}
		return retListList;
	}
	
}
