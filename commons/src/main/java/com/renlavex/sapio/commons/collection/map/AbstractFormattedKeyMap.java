package com.renlavex.sapio.commons.collection.map;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Represents a map that stores objects in a specific manner. This class is not
 * thread-safe. It is also recommended that {@link #formatKey(Object)} is set to
 * be final if it is implemented in a subclass
 */
/* package */abstract class AbstractFormattedKeyMap<K, V>
		implements
			FormattedKeyMap<K, V> {
	/**
	 * Holds only formatted keys, so every operation that takes a key must pass it through
	 * formatKey first.
	 */
	protected Map<K, V> internalMap;

	/**
	 * Only for a weak internal map, else null: ties each caller's key to the one formatted key that
	 * is stored, so an entry lives as long as a key it was put with.
	 */
	private final Map<Object, Object> callerKeyToFormattedKey;

	/**
	 * Read-only view, since AbstractCollection's add throws UnsupportedOperationException. It
	 * formats each element as it is iterated, and a lookup compares with the formatted elements.
	 * It wraps argument collections passed to the internal sets' bulk operations.
	 */
	private abstract static class FormattedCollectionView<E>
			extends
				AbstractCollection<E> {
		private final Collection<? extends E> backingCollection;

		public FormattedCollectionView(Collection<? extends E> backingCollection) {
			this.backingCollection = backingCollection;
		}

		public abstract <T> T formatValue(T value);

		@Override
		public Iterator<E> iterator() {
			final Iterator<? extends E> backingItr = backingCollection
					.iterator();

			return new Iterator<E>() {
				@Override
				public boolean hasNext() {
					return backingItr.hasNext();
				}

				@Override
				public E next() {
					return formatValue(backingItr.next());
				}
			};
		}

		@Override
		public boolean contains(Object o) {
			// The backing collection holds the caller's unformatted elements, so o (an internal,
			// already formatted element) is compared with each element formatted.
			for (E e : this) {
				if (e == null ? o == null : e.equals(o)) {
					return true;
				}
			}
			return false;
		}

		@Override
		public boolean containsAll(Collection<?> c) {
			// Goes through contains so each element is formatted before the lookup.
			for (Object o : c) {
				if (!contains(o)) {
					return false;
				}
			}
			return true;
		}

		@Override
		public boolean isEmpty() {
			return backingCollection.isEmpty();
		}

		@Override
		public int size() {
			// The backing size is reported even when formatting maps two elements to the same
			// value, so iteration can then yield duplicates.
			return backingCollection.size();
		}
	}

	public AbstractFormattedKeyMap(Map<K, V> map) {
		this.internalMap = map;
		this.callerKeyToFormattedKey = map instanceof WeakHashMap ? new WeakHashMap<>() : null;
	}

	private <T> Collection<T> createFormattedKeyAdapter(
			final Collection<? extends T> collection) {
		return new FormattedCollectionView<T>(collection) {
			@Override
			public Object formatValue(Object t) {
				return formatKey(t);
			}
		};
	}

	private <T> Collection<T> createFormattedEntryAdapter(
			final Collection<? extends T> collection) {
		return new FormattedCollectionView<T>(collection) {
			@Override
			public Object formatValue(Object o) {
				// Anything that is not an entry passes through unchanged.
				if (o instanceof Entry<?, ?>) {
					final Entry<?, ?> entry = ((Entry<?, ?>) o);
					// Builds a new entry with the formatted key and the same value, leaving the
					// caller's entry untouched.
					return new AbstractMap.SimpleEntry<>(formatKey(entry
							.getKey()), entry.getValue());
				} else {
					return o;
				}
			}
		};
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
	public boolean containsKey(Object key) {
		return internalMap.containsKey(formatKey(key));
	}

	@Override
	public boolean containsValue(Object value) {
		// Values are stored as given, so no formatting applies here.
		return internalMap.containsValue(value);
	}

	@Override
	public V get(Object key) {
		return internalMap.get(formatKey(key));
	}

	@Override
	@SuppressWarnings("unchecked")
	public V put(K key, V value) {
		K formattedKey = formatKey(key);
		if (callerKeyToFormattedKey != null && formattedKey instanceof String) {
			// A formatted key is a new string, so a weak map would drop it at the next collection.
			// The interned copy is the one already stored for an equal key while that entry lives.
			formattedKey = (K) ((String) formattedKey).intern();
			if (formattedKey != key) {
				callerKeyToFormattedKey.put(key, formattedKey);
			}
		}
		return internalMap.put(formattedKey, value);
	}

	@Override
	public V remove(Object key) {
		return internalMap.remove(formatKey(key));
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> m) {
		// Goes through put so every key is formatted. When two source keys format alike, the one
		// iterated later keeps its value.
		for (Entry<? extends K, ? extends V> entry : m.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public void clear() {
		internalMap.clear();
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		return internalMap.equals(o);
	}

	@Override
	public int hashCode() {
		return internalMap.hashCode();
	}

	@Override
	public Set<K> keySet() {
		final Set<K> internalKeySet = internalMap.keySet();
		// Live view over the internal keys. Lookups and removals format their argument, and adding
		// keys through it is refused.
		return new Set<K>() {

			@Override
			public int size() {
				return internalKeySet.size();
			}

			@Override
			public boolean isEmpty() {
				return internalKeySet.isEmpty();
			}

			@Override
			public boolean contains(Object o) {
				return internalKeySet.contains(formatKey(o));
			}

			@Override
			public Iterator<K> iterator() {
				// Yields the stored formatted keys, not the keys originally passed to put.
				return internalKeySet.iterator();
			}

			@Override
			public Object[] toArray() {
				return internalKeySet.toArray();
			}

			@Override
			public <T> T[] toArray(T[] a) {
				return internalKeySet.toArray(a);
			}

			@Override
			public boolean add(K e) {
				throw new UnsupportedOperationException(
						"Can't add key via view");
			}

			@Override
			public boolean remove(Object o) {
				return internalKeySet.remove(formatKey(o));
			}

			@Override
			public boolean containsAll(Collection<?> c) {
				for (Object o : c) {
					if (!contains(o)) {
						return false;
					}
				}

				return true;
			}

			@Override
			public boolean addAll(Collection<? extends K> c) {
				throw new UnsupportedOperationException(
						"Can't add key via view");
			}

			@Override
			public boolean retainAll(Collection<?> c) {
				return internalKeySet
						.retainAll(createFormattedKeyAdapter(c));
			}

			@Override
			public boolean removeAll(Collection<?> c) {
				return internalKeySet
						.removeAll(createFormattedKeyAdapter(c));
			}

			@Override
			public void clear() {
				internalKeySet.clear();
			}
		};
	}

	@Override
	public Collection<V> values() {
		// Returned directly because values need no formatting.
		return internalMap.values();
	}

	@Override
	public Set<Entry<K, V>> entrySet() {
		final Set<Entry<K, V>> internalSet = internalMap.entrySet();

		return new Set<Entry<K, V>>() {

			@SuppressWarnings("unchecked")
			private <T> T formatEntry(T entry) {
				T retObj;

				if (entry instanceof Map.Entry<?, ?>) {
					@SuppressWarnings("rawtypes")
					final Map.Entry entryCast = (Map.Entry<K, V>) entry;
					@SuppressWarnings("rawtypes")
					final Map.Entry formattedEntry = new AbstractMap.SimpleEntry<>(
							formatKey(entryCast.getKey()),
							entryCast.getValue());
					retObj = (T) formattedEntry;
				} else {
					retObj = entry;
				}

				return retObj;
			}

			@Override
			public int size() {
				return internalSet.size();
			}

			@Override
			public boolean isEmpty() {
				return internalSet.isEmpty();
			}

			@Override
			public boolean contains(Object o) {
				return internalSet.contains(formatEntry(o));
			}

			@Override
			public Iterator<Entry<K, V>> iterator() {
				// Yields the internal entries, whose keys are already formatted.
				return internalSet.iterator();
			}

			@Override
			public Object[] toArray() {
				return internalSet.toArray();
			}

			@Override
			public <T> T[] toArray(T[] a) {
				return internalSet.toArray(a);
			}

			@Override
			public boolean add(Entry<K, V> e) {
				// Works only if the internal entry set supports add; HashMap's entry set throws
				// UnsupportedOperationException.
				return internalSet.add(formatEntry(e));
			}

			@Override
			public boolean remove(Object o) {
				return internalSet.remove(formatEntry(o));
			}

			@Override
			public boolean containsAll(Collection<?> c) {
				for (Object o : c) {
					if (!contains(o)) {
						return false;
					}
				}

				return true;
			}

			@Override
			public boolean addAll(Collection<? extends Entry<K, V>> c) {
				return internalSet
						.addAll(createFormattedEntryAdapter(c));
			}

			@Override
			public boolean retainAll(Collection<?> c) {
				return internalSet
						.retainAll(createFormattedEntryAdapter(c));
			}

			@Override
			public boolean removeAll(Collection<?> c) {
				return internalSet
						.removeAll(createFormattedEntryAdapter(c));
			}

			@Override
			public void clear() {
				internalSet.clear();
			}
		};
	}
}
