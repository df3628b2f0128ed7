/*
 * Wraps a creation listener as a property adder, so passing it to a record's add method hands the
 * listener to that record's transaction manager.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.transaction;

import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyAdder;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.listener.RecordModelCreationListener;

public class Transaction {
	private Transaction() {
	}

	public static RecordModelPropertyAdder<Void> onCreated( final RecordModelCreationListener listener ) {
		return new RecordModelPropertyAdder<Void>() {
			@Override
			public Void add( RecordModel rec ) {
				// The manager is reached through the record's own model manager, so the listener
				// goes to the transaction that record belongs to.
				rec.getModelManager().getTransactionManager().addCreationListener( rec, listener );
				return null;
			}
		};
	}
}
