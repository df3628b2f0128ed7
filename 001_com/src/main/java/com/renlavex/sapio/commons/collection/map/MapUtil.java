package com.renlavex.sapio.commons.collection.map;

import java.util.Collection;
import java.util.HashMap;

public final class MapUtil {

	/**
	 * Private because this class only holds static members and is never instantiated.
	 */
	private MapUtil() {
	}

	/**
	 * A HashMap that is tuned for speed if the size of the estimatedKeyList is
	 * known. This function checks if the estimatedKeyList is a Collection or
	 * not and uses the initial size if possible. Else an empty HashMap is
	 * returned.
	 */
	public static <K, V> HashMap<K, V> newHashMapEstimated(
			Iterable<?> estimatedNumberOfKeys) {
		final HashMap<K, V> newObj;

		// A Collection's size is the number of elements it contains
		if (estimatedNumberOfKeys instanceof Collection<?>) {
			final int estimatedSize = ((Collection<?>) estimatedNumberOfKeys)
					.size();
			// The size becomes the initial capacity, rounded up to a power of two with a 0.75 load
			// factor. 10 keys fit in a table of 16 (threshold 12), but 100 keys get 128 (threshold
			// 96) and resize once.
			newObj = new HashMap<>(estimatedSize);
		} else {
			newObj = new HashMap<>();
		}

		return newObj;
	}
}
