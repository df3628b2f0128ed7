/*
 * Wraps a Sample record for process tracking: it names its tracking property, bulk-loads the
 * records that the tracking code walks, and supplies sample rules for auto-assignment and for
 * filling a field on assigned process records. setRelationships runs a fixed sequence of loads so
 * that assigned processes, their workflow tracking and return points, and the sample lineage are
 * already in memory before later lookups read them.
 */
package com.renlavex.sapio.commons.exemplar.process.impl;

import com.google.common.collect.Lists;
import com.renlavex.sapio.commons.collection.set.SetUtil;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.process.ProcessStatusContainer;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackedRecord;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackingWrapperProperty;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Children;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Parents;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;
import com.renlavex.sapio.commons.recordmodels.ngs.AssignedProcessModel;
import com.renlavex.sapio.commons.recordmodels.ngs.ReturnPointModel;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class ProcessTrackedSampleRecordImpl extends AbstractProcessTrackedRecord {

	@Override
	protected ProcessTrackingWrapperProperty<ProcessTrackedSampleRecordImpl> getTrackingProperty() {
		return ProcessTrackedRecord.SAMPLE;
	}

	@Override
	public void setRelationships(Collection<? extends RecordModel> records, ExemplarContext exemplarContext)
			throws Exception {
		// The order matters: assigned process parents and ancestors come first, then sample
		// children and ancestors, and then descendants of every Sample the instance manager knows,
		// which includes samples pulled in by the earlier loads and not only the given records.
		relationshipMngr.loadParents(records, "AssignedProcess");
		ancestorMngr.loadAncestors(records, "AssignedProcess");
		relationshipMngr.loadChildren(records, "Sample");
		ancestorMngr.loadAncestors(records, "Sample");
		ancestorMngr.loadDescendants(
				Lists.newArrayList(instanceMngr.getKnownRecordsOfTypeIterable("Sample")),
				"Sample");
		// Takes every AssignedProcess known after the loads above, so processes reached through
		// ancestors also get their children loaded.
		List<RecordModel> assignedProcesses = Lists
				.newArrayList(instanceMngr.getKnownRecordsOfTypeIterable("AssignedProcess"));
		relationshipMngr.loadChildren(assignedProcesses, "ProcessWorkflowTracking");
		relationshipMngr.loadChildren(assignedProcesses, "ReturnPoint");

		// Flattens the ReturnPoint children of all those processes into one set, so a return point
		// shared by several processes appears once.
		Set<ReturnPointModel> returnPoints = SetUtil
				.concatCopy(RecordModelUtil.getFromAll(assignedProcesses, Children.ofType(ReturnPointModel.class)));
		// Loads each return point's AssignedProcess parents and then those parents' ReturnPoint
		// children, so sibling return points are available even under processes the earlier steps
		// did not reach.
		relationshipMngr.loadParents(returnPoints, "AssignedProcess");
		relationshipMngr.loadChildren(returnPoints.stream()
				.flatMap(record -> record.get(Parents.ofType(AssignedProcessModel.class)).stream())
				.collect(Collectors.toSet()), "ReturnPoint");

	}

	public String toString() {
		// Concatenating with "" turns a missing SampleId into the text "null" instead of throwing.
		return "" + this.getRecord().getField("SampleId");
	}

	@Override
	public boolean shouldAutoAssignProcess() throws Exception {
		// A null or non-Boolean IsControl value counts as false.
		return Boolean.TRUE.equals(getRecord().getField("IsControl"));
	}

	@Override
	public void setAdditionalFieldsOnAssignedProcess(RecordModel apToSet, RecordModel existingAP,
			ProcessStatusContainer status) {
		// An existing assigned process passes its OtherSampleId on; with none, the sample's own
		// OtherSampleId is used.
		if (existingAP != null) {
			apToSet.setField("OtherSampleId", existingAP.getField("OtherSampleId"));
		} else {
			apToSet.setField("OtherSampleId", getRecord().getField("OtherSampleId"));
		}
	}

}
