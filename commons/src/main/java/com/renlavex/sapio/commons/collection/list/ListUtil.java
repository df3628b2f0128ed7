package com.renlavex.sapio.commons.collection.list;

import com.google.common.collect.Iterables;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ListUtil extends IterableUtil {

	protected ListUtil() {
	}

	/**
	 * Creates an {@code ArrayList} instance backed by an array of the <i>estimated</i> size.
	 *
	 * @param estimated
	 *            an estimate of the collection you intend it to contain
	 * @return a newly created {@code ArrayList}
	 */
	public static <T> ArrayList<T> newArrayListEstimated( final Iterable<?> estimated ) {
		// The size is only an initial capacity. Any other iterable gets the default capacity and
		// is never iterated here.
		return estimated instanceof Collection ? new ArrayList<T>( ( ( Collection<?> ) estimated ).size() ) : new ArrayList<T>();
	}

	private static final <T> void addInnerElements( final Iterable<? extends Iterable<? extends T>> iterables, final Collection<T> out ) {
		for ( final Iterable<? extends T> iterable : iterables ) {
			Iterables.addAll( out, iterable );
		}
	}

	/**
	 * Concat all inner collections into a newly created, copied list.
	 */
	public static final <T> List<T> concatCopy( final Iterable<? extends Iterable<? extends T>> collections ) {
		final List<T> retList = new ArrayList<T>();
		addInnerElements( collections, retList );
		return retList;
	}

	/**
	 * Concat all inner collections into a newly created, copied list, but only
	 * include unique instances.
	 */
	public static final <T> List<T> concatUniqueCopy( final Iterable<? extends Iterable<? extends T>> collections ) {
		// The HashSet removes duplicates by equals but loses the order in which elements were met.
		final Set<T> retSet = new HashSet<T>();
		addInnerElements( collections, retSet );
		return new ArrayList<T>( retSet );
	}

	/**
	 * Given a list of collections that defines a structure, and a set of
	 * elements, partition the elements into the structure and return
	 */
	public static final <T> List<List<T>> structurePartitionCopy( final Iterable<? extends Iterable<?>> structure, final Iterable<? extends T> elements ) {
		// Create the output list, sized to the structure
		final List<List<T>> outerList = newArrayListEstimated( structure );
		// Get the elements iterator
		final Iterator<? extends T> elementItr = elements.iterator();
		// Iterate over the structure elements
		for ( final Iterable<?> innerStructure : structure ) {
			// Create an inner list of the same size
			final int innerSize = Iterables.size( innerStructure );
			final List<T> innerList = new ArrayList<>( innerSize );
			outerList.add( innerList );
			// Partition the elements into this list
			for ( int i = 0; i < innerSize; i++ ) {
				// If elements holds fewer items than the inner sizes add up to, next() throws
				// NoSuchElementException. Extra elements are ignored. Example: structure
				// [[a,b],[c]] with elements [1,2,3,4] gives [[1,2],[3]].
				innerList.add( elementItr.next() );
			}
		}
		return outerList;
	}

	public static <A, T extends A> A[] toArray( final List<T> objects, final Class<A> clazz ) {
		// A null list yields null rather than an empty array.
		if ( objects == null ) {
			return null;
		}
		// The array has exactly the list's size, so toArray fills it in place instead of
		// allocating another.
		final A[] array = ( A[] ) Array.newInstance( clazz, objects.size() );
		return objects.toArray( array );
	}
}
