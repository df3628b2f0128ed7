/*
 * Presents each row of a CustomReport as a map, so the report reads as a list of maps keyed by K.
 * A subclass supplies buildIndexMap, which the constructor runs once to fix which key reads which
 * zero-based column, and every row map shares that BiMap. get(index) fetches the row array with
 * getRow and wraps it. Map reads and writes, including entry setValue, go straight into that
 * array. A null report gives an empty list whose get always throws.
 */
package com.renlavex.sapio.commons.exemplar.report;

import com.google.common.collect.BiMap;
import com.renlavex.api.report.CustomReport;

import java.util.AbstractList;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

abstract class CustomReportMappedListView<K> extends AbstractList<Map<K, Object>>
{
	private final CustomReport customReport;

	private final BiMap<K, Integer> fieldIndexes;

	/**
	 * buildIndexMap runs here, during construction and before an anonymous subclass's own fields
	 * are set, so implementations must work only from the passed report.
	 */
	@SuppressWarnings( { "unchecked", "rawtypes" })
	public CustomReportMappedListView(CustomReport customReport)
	{
		this.customReport = customReport;

		if (customReport != null)
			fieldIndexes = buildIndexMap(customReport);
		else
			fieldIndexes = null;
	}

	abstract BiMap<K, Integer> buildIndexMap(CustomReport customReport);

	@Override
	public Map<K, Object> get(int index)
	{
		if (customReport == null)
			throw new IndexOutOfBoundsException("CustomReport is null and therefore has no rows");

		final Object[] row = customReport.getRow(index);

		return new AbstractMap<K, Object>()
		{
			@Override
			public Object get(Object key)
			{
				// A key with no column returns null, the same as a cell holding null; containsKey
				// tells the two apart.
				Integer fieldIndex = fieldIndexes.get(key);
				if (fieldIndex == null)
					return null;
				return row[fieldIndex];
			}

			@Override
			public int size()
			{
				// Counts every column of the report, including one whose key was replaced in the
				// index map, so it can exceed fieldIndexes.size().
				return customReport.getColumnCount();
			}

			@Override
			public boolean containsKey(Object key)
			{
				return fieldIndexes.containsKey(key);
			}

			@Override
			public Object remove(Object key)
			{
				throw new UnsupportedOperationException("Can't remove entries from the result row");
			}

			@Override
			public void clear()
			{
				throw new UnsupportedOperationException("Can't remove entries from the result row");
			}

			@Override
			public Object put(K key, Object value)
			{
				// A row array has a fixed set of columns, so only keys already in the index map
				// can be stored; a new key throws instead of growing the map.
				Integer colIdx = fieldIndexes.get(key);
				if (colIdx == null)
					throw new UnsupportedOperationException("Can't store key " + key + " on result row");

				Object oldValue = row[colIdx];
				row[colIdx] = value;
				return oldValue;
			}

			@Override
			public Set<Entry<K, Object>> entrySet()
			{
				if (customReport == null)
					return Collections.<java.util.Map.Entry<K, Object>>emptySet();

				return new AbstractSet<Entry<K, Object>>()
				{
					@Override
					public Iterator<java.util.Map.Entry<K, Object>> iterator()
					{
						return new Iterator<Map.Entry<K, Object>>()
						{
							int currentColumn = 0;

							@Override
							public boolean hasNext()
							{
								if (currentColumn < customReport.getColumnCount())
									return true;
								else
									return false;
							}

							@Override
							public java.util.Map.Entry<K, Object> next()
							{
								if (!hasNext())
									throw new NoSuchElementException("No more elements present");

								java.util.Map.Entry<K, Object> entry = new Entry<K, Object>()
								{
									// The column is captured when the entry is made, because
									// currentColumn moves on once next() returns.
									final int entryColumn = currentColumn;

									@Override
									public Object setValue(Object newValue)
									{
										Object oldValue = row[entryColumn];
										row[entryColumn] = newValue;
										return oldValue;
									}

									@Override
									public Object getValue()
									{
										return row[entryColumn];
									}

									@Override
									public K getKey()
									{
										// Looks the column up in the inverse BiMap; a column with
										// no key yields null.
										return fieldIndexes.inverse().get(entryColumn);
									}

									@Override
									public int hashCode()
									{
										// hashCode and equals follow the Map.Entry contract, so an
										// entry equals any other entry with the same key and
										// value.
										return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
									}

									@Override
									public boolean equals(Object o)
									{
										if (!(o instanceof Map.Entry))
											return false;
										Map.Entry<?, ?> other = (Map.Entry<?, ?>) o;
										return Objects.equals(getKey(), other.getKey()) && Objects.equals(getValue(), other.getValue());
									}
								};

								currentColumn++;
								return entry;
							}
						};
					}

					@Override
					public int size()
					{
						// one entry per column of the row
						return customReport.getColumnCount();
					}
				};
			}
		};
	}

	@Override
	public int size()
	{
		// A null report acts as an empty list.
		if (customReport == null)
			return 0;
		return customReport.getRowCount();
	}
}
