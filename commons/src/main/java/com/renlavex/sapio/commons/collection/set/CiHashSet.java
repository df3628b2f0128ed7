/*
 * Stores strings in a HashSet under a lower-cased, trimmed key, so contains, add and remove ignore
 * case and surrounding spaces. Each add also records the latest spelling given for that key in a
 * side map, which remove and clear keep in step and getOriginalCase reads.
 */
package com.renlavex.sapio.commons.collection.set;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/**
 * HashSet wrapper with Case-Insensitive methods, caution, does not implements things right.
 * Strings are stored trimmed and lower-cased; the original spelling is kept in a side map.
 */
public class CiHashSet extends HashSet<String> implements CiSet<String> {

	public CiHashSet() {
		super();
	}

	public CiHashSet(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * Field initializers run before this body, so originalCaseMap already exists when addAll
	 * stores into it.
	 */
	public CiHashSet(Collection<? extends String> c) {
		addAll(c);
	}

	@Override
	public boolean contains(Object o) {
		if (o instanceof String) {
			return super.contains(getFormattedString((String) o));
		} else {
			return super.contains(o);
		}
	}

	@Override
	public boolean containsAll(Collection<?> objects) {
		boolean returnBool = true;
		for (Object o : objects) {
			returnBool &= contains(o);
			if (!returnBool) {
				break;
			}
		}
		// Stops at the first missing element; an empty argument yields false.
		return returnBool && objects.size() > 0;
	}

	@Override
	public boolean add(String e) {
		// A later spelling overwrites the stored one: add("Foo") then add(" FOO ") leaves key
		// "foo" mapped to " FOO ", while super.add returns false.
		originalCaseMap.put(getFormattedString(e), e);
		return super.add(getFormattedString(e));
	}

	@Override
	public boolean addAll(Collection<? extends String> objects) {
		boolean returnBool = false;
		for (String o : objects) {
			// add runs before the || so every element is added even once the result is true.
			returnBool = add(o) || returnBool;
		}

		return returnBool;
	}

	@Override
	public boolean remove(Object o) {
		if (o instanceof String) {
			String key = getFormattedString((String) o);
			originalCaseMap.remove(key);
			return super.remove(key);
		} else {
			originalCaseMap.remove(o);
			return super.remove(o);
		}
	}

	@Override
	public boolean removeAll(Collection<?> objects) {
		boolean returnBool = false;
		for (Object o : objects) {
			returnBool = remove(o) || returnBool;
		}

		return returnBool;
	}

	@Override
	public void clear() {
		originalCaseMap.clear();
		super.clear();
	}

	private String getFormattedString(String key) {
		if (key != null) {
			return key.toLowerCase().trim();
		} else {
			return key;
		}
	}

	private HashMap<String, String> originalCaseMap = new HashMap<String, String>();

	public String getOriginalCase(String key) {
		return originalCaseMap.get(getFormattedString(key));
	}

}
