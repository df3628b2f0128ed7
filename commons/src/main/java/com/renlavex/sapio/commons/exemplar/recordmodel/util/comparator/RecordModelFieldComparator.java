/*
 * Orders record models by the value of one named field, which is cast unchecked to V and handed to
 * the backing comparator.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.util.comparator;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.Comparator;

public class RecordModelFieldComparator<V> implements Comparator<RecordModel> {

	private final String fieldName;
	private final Comparator<V> backingComparator;

	public RecordModelFieldComparator( final String fieldName, final Comparator<V> backingComparator ) {
		this.fieldName = fieldName;
		this.backingComparator = backingComparator;
	}

	@Override
	public int compare( final RecordModel o1, final RecordModel o2 ) {
		// The same reference, including two nulls, ties; a null record sorts before any non-null
		// one.
		if ( o1 == o2 ) {
			return 0;
		} else if ( o1 == null ) {
			return -1;
		} else if ( o2 == null ) {
			return 1;
		}

		// Null field values are passed to the backing comparator unchanged.
		return backingComparator.compare( (V) o1.getField( fieldName ), (V) o2.getField( fieldName ) );
	}

}
