/*
 * Sample form of the adhoc tracked record: it gives the abstract base SampleId as identifier,
 * ExemplarSampleType as sample type and ExemplarSampleStatus as status field name.
 */
package com.renlavex.sapio.commons.exemplar.process.adhoc.impl;

import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.Collection;

public class AdhocTrackedSampleRecordImpl extends AbstractAdhocTrackedRecord {

	

	@Override
	protected String getRecordIdentifier() throws Exception {
		return (String) getRecord().getField("SampleId");
	}

	@Override
	protected String getSampleType() throws Exception {
		return (String) getRecord().getField("ExemplarSampleType");
	}

	@Override
	protected String getStatusField() throws Exception {
		return "ExemplarSampleStatus";
	}



	@Override
	public void setRelationships(Collection<? extends RecordModel> records, ExemplarContext exemplarContext) throws Exception {
		// Bulk-loads each sample's AssignedProcess parents, which own the tracked sample as a
		// child.
		relationshipMngr.loadParents(records, "AssignedProcess");		
	}

}
