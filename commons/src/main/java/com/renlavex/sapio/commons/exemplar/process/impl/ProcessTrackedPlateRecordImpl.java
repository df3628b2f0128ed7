/*
 * Process-tracking record wrapper for Plate records. setRelationships preloads everything tracking
 * reads for a batch of plates: the AssignedProcess parents and ancestors, the Plate children, the
 * Plate ancestors and descendants, and the ReturnPoint and ProcessWorkflowTracking children of
 * every known AssignedProcess. Plates never get a process assigned automatically and add no extra
 * fields to an AssignedProcess.
 */
package com.renlavex.sapio.commons.exemplar.process.impl;

import com.google.common.collect.Lists;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.process.ProcessStatusContainer;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackedRecord;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackingWrapperProperty;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.Collection;
import java.util.List;

public class ProcessTrackedPlateRecordImpl extends AbstractProcessTrackedRecord {
	
	@Override
	public void setRelationships(Collection<? extends RecordModel> records, ExemplarContext exemplarContext) throws Exception {
		relationshipMngr.loadParents(records,DT_AssignedProcess.DATA_TYPE);
		ancestorMngr.loadAncestors(records,DT_AssignedProcess.DATA_TYPE);
		relationshipMngr.loadChildren(records,DT_Plate.DATA_TYPE);
		ancestorMngr.loadAncestors(records,DT_Plate.DATA_TYPE);
		// Descendants are loaded for every Plate record the instance manager knows of, not only
		// the records passed in.
		ancestorMngr.loadDescendants(Lists.newArrayList(instanceMngr.getKnownRecordsOfTypeIterable(DT_Plate.DATA_TYPE)), DT_Plate.DATA_TYPE);
		// Copied into a list because both child loads below take the same collection of assigned
		// processes.
		List <RecordModel> assignedProcesses=Lists.newArrayList(instanceMngr.getKnownRecordsOfTypeIterable(DT_AssignedProcess.DATA_TYPE));
		relationshipMngr.loadChildren(assignedProcesses,DT_ReturnPoint.DATA_TYPE);
		relationshipMngr.loadChildren(assignedProcesses,DT_ProcessWorkflowTracking.DATA_TYPE);
	}

	@Override
	public String toString() {
		// String concatenation turns a null RecordId into "null" instead of throwing.
		return ""+getRecord().getField(DT_Plate.RECORD_ID);
	}

	@Override
	protected ProcessTrackingWrapperProperty<? extends ProcessTrackedRecord> getTrackingProperty() {
		return ProcessTrackedRecord.PLATE;
	}

	@Override
	public void setAdditionalFieldsOnAssignedProcess(RecordModel apToSet, RecordModel existingAP, ProcessStatusContainer status) {
		//no additional fields
	}
	
	@Override
	public boolean shouldAutoAssignProcess() throws Exception {
		// Plates are never given a process automatically.
		return false;
	}

	/** Interface for accessing fields of the Plate Data Type. */
	private interface DT_Plate {
		String DATA_TYPE = "Plate";
		String RECORD_ID = "RecordId";
	}

	private interface DT_AssignedProcess {
		String DATA_TYPE = "AssignedProcess";
	}

	private interface DT_ReturnPoint {
		String DATA_TYPE = "ReturnPoint";
	}

	private interface DT_ProcessWorkflowTracking {
		String DATA_TYPE = "ProcessWorkflowTracking";
	}
}
