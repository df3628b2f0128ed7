/*
 * Callback that receives a record model; Transaction.onCreated registers it on a record.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.transaction.listener;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

public interface RecordModelCreationListener {
	void onCreated( RecordModel rec );
}
