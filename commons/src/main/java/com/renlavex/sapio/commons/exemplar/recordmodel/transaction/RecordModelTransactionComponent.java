/*
 * Names the kinds of change a record model transaction can hold, each with the set of other kinds
 * it depends on.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.transaction;

import com.google.common.collect.ImmutableSet;

public enum RecordModelTransactionComponent {
	DELETE_RECORDS, ADD_RECORDS, SET_FIELDS, REMOVE_CHILDREN, ADD_CHILDREN(ADD_RECORDS),
	SET_ATTACHMENT_DATA(ADD_RECORDS), INTERIM_CHANGES(ADD_RECORDS), ADD_SIDE_LINKS(ADD_RECORDS, SET_FIELDS);

	final ImmutableSet<RecordModelTransactionComponent> dependsOn;

	RecordModelTransactionComponent(final RecordModelTransactionComponent... dependsOn) {
		// Constants declared without arguments get an empty set.
		this.dependsOn = ImmutableSet.copyOf(dependsOn);
	}
}
