package com.renlavex.sapio.commons.collection.list;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Provides useful functors and static functions that target List collections as
 * well as double collections, Array of Arrays, and so on
 */
public final class ListUtil {

	/**
	 * Private because this class only holds static members and is never instantiated.
	 */
	private ListUtil() {
	}

	/**
	 * An ArrayList that is tuned for speed if the size of the estimatedList is
	 * known. This function checks if the estimatedList is a Collection or not
	 * and uses the initial size if possible. Else an empty ArrayList is
	 * returned.
	 */
	public static <T> ArrayList<T> newArrayListEstimated(
			Iterable<?> estimated) {

		final ArrayList<T> newObj;
		// An ArrayList's size is the number of elements it contains and not its
		// base size
		if (estimated instanceof Collection) {
			// The size sets only the initial capacity, so the returned list is still empty. A
			// non-Collection iterable is never walked to count it.
			final int estimatedSize = ((Collection<?>) estimated).size();
			newObj = new ArrayList<>(estimatedSize);
		} else {
			newObj = new ArrayList<>();
		}

		return newObj;
	}

	/**
	 * Adds all of the inner elements of the given iterables to the output
	 * collection
	 */
	private static final <T> void addInnerElements(
			Iterable<? extends Iterable<? extends T>> iterables,
			Collection<T> out) {
		for (Iterable<? extends T> iterable : iterables) {
			// Elements are added in iteration order, inner iterable by inner iterable.
			Iterables.addAll(out, iterable);
		}
	}

	/**
	 * Perform a shallow copy of all elements contained in the collections of
	 * collections (double)
	 * 
	 * @param collections
	 * @return A new list that contains all of the references of all of the
	 *         inner elements contained in all of the collections
	 */
	public static final <T> List<T> concatCopy(
			Iterable<? extends Iterable<? extends T>> collections) {
		final List<T> retList = new ArrayList<>();
		addInnerElements(collections, retList);
		return retList;
	}

	/**
	 * Perform a shallow copy of all unique elements contained in the
	 * collections of collections (double)
	 * 
	 * @param collections
	 * @return A new list that contains all of the references of all of the
	 *         unique inner elements contained in all of the collections
	 */
	public static final <T> List<T> concatUniqueCopy(
			Iterable<? extends Iterable<? extends T>> collections) {
		// Duplicates are decided by equals and hashCode. The HashSet does not keep the order in
		// which elements were first seen.
		final Set<T> retSet = new HashSet<>();
		addInnerElements(collections, retSet);
		// The result has no defined order, unlike concatCopy, which keeps the input order.
		return new ArrayList<T>(retSet);
	}

	/**
	 * Group a single collection into a collection of collections (double)
	 * according to the structure provided. For example:
	 * <p>
	 * <dl>
	 * <dd>Collection: 0 1 2 3 4</dd>
	 * <dd>Structure: 2 1 2</dd>
	 * </dl>
	 * Returns: [[0 1][2][3 4]]
	 * </p>
	 */
	public static final <T> List<List<T>> structurePartitionCopy(
			Iterable<? extends Iterable<?>> structure,
			Iterable<? extends T> elements) {
		// Outer capacity comes from the structure's size when it is a Collection.
		final List<List<T>> outerList = newArrayListEstimated(structure);

		final Iterator<? extends T> elementItr = elements.iterator();
		for (Iterable<?> innerStructure : structure) {
			// Only the count of each inner structure matters, not its contents. For example,
			// [[a,b],[c],[d,e]] over 0..4 gives [[0,1],[2],[3,4]].
			final int innerSize = Iterables.size(innerStructure);
			final List<T> innerList = new ArrayList<>(innerSize);
			outerList.add(innerList);

			for (int i = 0; i < innerSize; ++i) {
				// Throws NoSuchElementException if elements runs out before the structure is
				// filled. Elements beyond the structure's total count are left unused.
				innerList.add(elementItr.next());
			}
		}

		return outerList;
	}
}
