/*
 * Plate form of the adhoc tracked record: it gives the abstract base PlateId as identifier,
 * PlateSampleType as sample type and ExemplarPlateStatus as status field name.
 */
package com.renlavex.sapio.commons.exemplar.process.adhoc.impl;

import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.Collection;

public class AdhocTrackedPlateRecordImpl extends AbstractAdhocTrackedRecord {

	@Override
	protected String getRecordIdentifier() throws Exception {
		return (String) getRecord().getField("PlateId");
	}

	@Override
	protected String getSampleType() throws Exception {
		return (String) getRecord().getField("PlateSampleType");
	}

	@Override
	protected String getStatusField() throws Exception {
		return "ExemplarPlateStatus";
	}

	@Override
	public void setRelationships(Collection<? extends RecordModel> records, ExemplarContext exemplarContext) throws Exception {
		// Bulk-loads each plate's AssignedProcess parents, which own the tracked plate as a child.
		relationshipMngr.loadParents(records, "AssignedProcess");		
	}

}
