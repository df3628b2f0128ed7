/*
 * Wraps a process, one of its steps and a status, optionally with a tracking record, so the
 * combination can be handled like a wrapped record. Equality first matches on the tracking
 * record's id. Otherwise it needs the same process, step and status, and when both sides have
 * tracking records, the same sample and request ids. hashCode uses only process and step, so it
 * stays consistent with every equal case.
 */
package com.renlavex.sapio.commons.exemplar.process;

import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.wrap.WrappedRecordBase;

import java.util.Collection;

/**
 * Holds a process, process step and status so these things can be searched like a record
 */
public class ProcessStatusContainer extends WrappedRecordBase {

	/**
	 * hashCode and toString call methods on process and step, so they must be non-null for those
	 * calls.
	 */
	public ExemplarProcess process;
	public ProcessStep step;
	public ProcessStatus status;

	public Long requestRecordId;
	public boolean createReturnPointOnInProgress = true;

	public RecordModel processTrackingRecord = null;

	public ProcessStatusContainer(ExemplarProcess process, ProcessStep step, ProcessStatus status) {
		this.process = process;
		this.step = step;
		this.status = status;
	}

	public ProcessStatusContainer(ExemplarProcess process, ProcessStep step, ProcessStatus status,
			RecordModel processTrackingRecord) {
		this.process = process;
		this.step = step;
		this.status = status;
		this.processTrackingRecord = processTrackingRecord;
		// The request id is read only from tracking records whose data type name is
		// "AssignedProcess", ignoring case; otherwise it stays null.
		if (processTrackingRecord != null
				&& "AssignedProcess".equalsIgnoreCase(processTrackingRecord.getDataTypeName())) {
			requestRecordId = (Long) processTrackingRecord.getField("RequestRecordId");
		}
	}

	@Override
	public boolean equals(Object obj) {
		try {
			// Throws for an object of another class, which the catch turns into false.
			ProcessStatusContainer container = getClass().cast(obj);
			// Two containers backed by the same record id are equal regardless of process, step or
			// status.
			if (getRecord() != null && container.getRecord() != null && getRecord().getRecordId() != null
					&& getRecord().getRecordId().equals(container.getRecord().getRecordId())) {
				return true;
			}

			boolean sameProcessStepAndStatus = process.equals(container.process) && step.equals(container.step)
					&& status.equals(container.status);
			if (!sameProcessStepAndStatus) {
				return false;
			}

			if (processTrackingRecord == null || container.processTrackingRecord == null) {
				// if this isn't set then just go on the process step status comparison
				return true;
			}

			// Asserts that samples & requests are the same.
			boolean sampleRecordIdComparison = processTrackingRecord.getField("SampleRecordId") != null
					&& processTrackingRecord.getField("SampleRecordId")
							.equals(container.processTrackingRecord.getField("SampleRecordId"));
			// Request ids match when both are null or equal, e.g. 9 and 9 match, 9 and null do
			// not.
			boolean requestRecordIdComparison = processTrackingRecord.getField("RequestRecordId") == null
					&& container.processTrackingRecord.getField("RequestRecordId") == null
					|| processTrackingRecord.getField("RequestRecordId") != null && processTrackingRecord
							.getField("RequestRecordId")
							.equals(container.processTrackingRecord.getField("RequestRecordId"));
			// Sample ids must both be present and equal; a null sample id on this side makes the
			// containers unequal.
			return sampleRecordIdComparison && requestRecordIdComparison;
		} catch (Throwable e) {
			// Any failure, such as a null argument or null field, reports the containers as
			// unequal.
			return false;
		}
	}

	@Override
	public String toString() {
		if (processTrackingRecord != null) {
			// Produces the sample id, process, step, status and record id, separated by spaces.
			return processTrackingRecord.getField("SampleId") + " " + process.toString() + " "
					+ step.toString() + " " + status.toString() + " " + processTrackingRecord.getRecordId();

		} else {
			return process.toString() + " " + step.toString();
		}
	}

	@Override
	public RecordModel getRecord() {
		// Null when the container was built without a tracking record, which equals checks before
		// comparing record ids.
		return processTrackingRecord;
	}

	@Override
	public void setRelationships(Collection<? extends RecordModel> records, ExemplarContext exemplarContext)
			throws Exception {
		// Nothing to do
	}

	@Override
	public int hashCode() {
		// Built from process and step only, so containers with and without a tracking record that
		// compare equal share a hash code.
		return (process.toString() + " " + step.toString()).hashCode();
	}
}
