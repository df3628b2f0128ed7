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

/**
 * Abstract superclass providing some of the base list interface for
 * several views for CustomReport instances that appear as a list of
 * maps.
 * <p>
 * This class provides the logic for the returned maps to act as
 * feasible views, meaning that get and set calls to the intermediate
 * maps operate as if the result grid were truly a grid of maps.
 * <p>
 * Instances of the concrete subclasses of this class do not allow
 * removing elements, though setting is allowed for keys within the
 * field index mapping.
 * 
 * @param <K> the key type of the row maps
 */
abstract class CustomReportMappedListView<K> extends AbstractList<Map<K,Object>>
{
	private final CustomReport customReport;
	private final BiMap<K,Integer> fieldIndexes;
	
	public CustomReportMappedListView(CustomReport customReport)
	{
		this.customReport = customReport;
		if(customReport != null)
		{
			this.fieldIndexes = buildIndexMap(customReport);
		}
		else
		{
			fieldIndexes = null;
		}
	}
	
	/**
	 * @param customReport a non-null CustomReport
	 * @return a new BiMap based on the <code>this</code> instance's key
	 *         type that provides a map from keys to column indexes of the
	 *         result table
	 */
	abstract BiMap<K,Integer> buildIndexMap(CustomReport customReport);
	
	@Override
	public Map<K,Object> get(int index)
	{
		// A null report behaves as an empty list, so any index is out of range.
		if(customReport == null)
		{
			throw new IndexOutOfBoundsException("CustomReport is null and therefore has no rows");
		}
		else
		{
			// The returned map holds this array. Its put and Entry.setValue write straight into
			// it.
			final Object[] row = customReport.getRow(index);
			
			return new AbstractMap<K, Object>()
			{

				@Override
				public Object get(Object key)
				{
					// A key with no column reads as null, the same as an empty cell.
					Integer fieldIndex = fieldIndexes.get(key);
					
					if(fieldIndex == null)
					{
						return null;
					}
					else
					{
						return row[fieldIndex];
					}
				}
				
				@Override
				public int size()
				{
					// The size is the report's column count, not the number of keys in
					// fieldIndexes.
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
					// Only keys bound to a column can be stored. An unknown key throws instead of
					// adding an entry.
					Integer colIdx = fieldIndexes.get(key);
					
					if(colIdx == null)
					{
						throw new UnsupportedOperationException("Can't store key " + key + " on result row");
					}
					else
					{
						Object oldValue = row[colIdx];
						
						row[colIdx] = value;
						
						return oldValue;
					}
				}
				
				@Override
				public Set<Map.Entry<K, Object>> entrySet()
				{
					if(customReport == null)
					{
						return Collections.emptySet();
					}
					else
					{
						return new AbstractSet<Map.Entry<K,Object>>(){

							@Override
							public Iterator<Map.Entry<K,Object>> iterator()
							{
								return new Iterator<Map.Entry<K,Object>>()
								{
									int currentColumn = 0;
									
									@Override
									public boolean hasNext()
									{
										return currentColumn < customReport.getColumnCount();
									}
									
									@Override
									public Map.Entry<K, Object> next()
									{
										if(!hasNext())
										{
											throw new NoSuchElementException("No more elements present");
										}
										else
										{
											Map.Entry<K,Object> entry = new Map.Entry<K,Object>()
											{
												// The column is captured when the entry is made,
												// because currentColumn is advanced before next
												// returns.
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
													// The key is found through the inverse view, so a
													// column with no key gives a null key.
													return fieldIndexes.inverse().get(entryColumn);
												}
												
												@Override
												public int hashCode()
												{
													return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
												}
												
												@Override
												public boolean equals(Object o)
												{
													if(!(o instanceof Map.Entry))
													{
														return false;
													}
													Map.Entry<?,?> other = (Map.Entry<?,?>) o;
													return Objects.equals(getKey(), other.getKey())
														&& Objects.equals(getValue(), other.getValue());
												}
											};
											
											currentColumn++;
											
											return entry;
										}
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
				}
			};
		}
	}

	@Override
	public int size()
	{
		// With no report the list is empty, which matches get throwing for every index.
		if(customReport == null)
		{
			return 0;
		}
		else
		{
			return customReport.getRowCount();
		}
	}
}
