/*
 * Contract for an object wrapping one RecordModel: ContextRecordWrapper constructs it
 * reflectively, calls loadContext, then calls setRelationships once per newly loaded batch.
 */
package com.renlavex.sapio.commons.exemplar.wrap;

import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.Collection;

public interface WrappedRecord {
	
	public RecordModel getRecord();
	
	public void loadContext(RecordModel record, ExemplarContext exemplarContext) throws Exception;
	
	public void setRelationships(Collection<? extends RecordModel> records, ExemplarContext exemplarContext) throws Exception;

}
