package com.renlavex.sapio.commons.exemplar.recordmodel.utils.comparator;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.Comparator;

/**
 * Comparator that can get a specific field and compare that.
 * 
 * @param <V>
 *            type of the compared field value
 */
@Deprecated
public class RecordModelFieldComparator<V> implements Comparator<RecordModel>
{
	private final String fieldName;
	private final Comparator<V> backingComparator;

	public RecordModelFieldComparator(String fieldName, Comparator<V> backingComparator)
	{
		this.fieldName = fieldName;
		this.backingComparator = backingComparator;
	}

	@Override
	public int compare(RecordModel o1, RecordModel o2)
	{
		// The same reference, including two nulls, compares equal. Otherwise a null record sorts
		// before any non-null one.
		if (o1 == o2)
		{
			return 0;
		}
		if (o1 == null)
		{
			return -1;
		}
		if (o2 == null)
		{
			return 1;
		}

		// Field values are passed unchanged, so the backing comparator must accept null if the
		// field can be empty.
		return backingComparator.compare(o1.getField(fieldName), o2.getField(fieldName));
	}
}
