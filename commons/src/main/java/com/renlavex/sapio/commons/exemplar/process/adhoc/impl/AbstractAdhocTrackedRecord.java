/*
 * Provides the common base for ad hoc tracked records whose status records are AssignedProcess
 * parents of the wrapped record. Subclasses supply the identifier, sample type and name of the
 * field holding the plain text status. This class creates status records, reads them back and
 * keeps that field in step. addToAdhocProcess stores a new AssignedProcess and then calls refresh.
 * refresh rebuilds the text from the highest-ranked status present and the protocol names sharing
 * it, or writes a COMPLETED text when no status text results.
 */
package com.renlavex.sapio.commons.exemplar.process.adhoc.impl;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.collection.list.ListUtil;
import com.renlavex.sapio.commons.exemplar.process.ProcessStatus;
import com.renlavex.sapio.commons.exemplar.process.adhoc.AdhocStatusRecord;
import com.renlavex.sapio.commons.exemplar.process.adhoc.AdhocTrackedRecord;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Parent;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Parents;
import com.renlavex.sapio.commons.exemplar.wrap.WrappedRecordBase;
import com.renlavex.sapio.commons.recordmodels.ngs.AssignedProcessModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractAdhocTrackedRecord extends WrappedRecordBase implements
		AdhocTrackedRecord {

	protected abstract String getRecordIdentifier() throws Exception;
	protected abstract String getSampleType() throws Exception;
	protected abstract String getStatusField() throws Exception;

	@Override
	public Collection<AdhocStatusRecord> getStatusRecords() throws Exception {
		// Only AssignedProcess parents whose PauseTracking field is Boolean.TRUE count as ad hoc
		// status records; a false or null flag excludes the record.
		List<RecordModel> assignedProcessRecords = getRecord().get(Parents.ofType("AssignedProcess")).stream().filter(x -> Boolean.TRUE.equals(x.getField("PauseTracking"))).collect(Collectors.toList());
		// When no parent matches, an empty list is returned without calling the wrapper.
		if (IterableUtil.isBlank(assignedProcessRecords)) {
			return new ArrayList<>();
		}
		return AdhocStatusRecord.ASSIGNED_PROCESS.get(assignedProcessRecords, exemplarContext).stream().collect(Collectors.toList());
	}

	@Override
	public AdhocStatusRecord addToAdhocProcess(ProcessStatus status, String protocolName) throws Exception {
		// The new AssignedProcess is added as a parent of this record, which is where
		// getStatusRecords looks.
		AssignedProcessModel assignedProcess = getRecord().add(Parent.ofType(AssignedProcessModel.class));
		assignedProcess.setReprocessing(false);
		assignedProcess.setHasBeenReprocessed(false);
		assignedProcess.setDoNotProceed(false);
		// PauseTracking must be true for getStatusRecords to return this record, including during
		// the refresh below.
		assignedProcess.setPauseTracking(true);
		assignedProcess.setSampleId(getRecordIdentifier());
		assignedProcess.setSampleRecordId(getRecord().getRecordId());
		// The status text is built from the given status and protocol name, so status must be
		// non-null.
		assignedProcess.setStatus(status.getProcessStepStatusText(protocolName));
		// The new record is stored before refresh reads the status records and rewrites the status
		// field.
		transactionMngr.storeChanges();

		refresh();

		// Wraps the single new record with the same property used for lists.
		return AdhocStatusRecord.ASSIGNED_PROCESS.get(assignedProcess, exemplarContext);
	}

	/**
	 * Set the plain text status on the sample record
	 *
	 * @param status
	 * @throws Exception
	 */
	@Override
	public void setPlainTextStatus(String status) throws Exception {
		getRecord().setField(getStatusField(), status);
	}

	/**
	 * Refresh the plain text status on the sample record with the score of all the related status records
	 *
	 * @throws Exception
	 */
	@Override
	public void refresh() throws Exception {
		String statusTextToSet = getStatusText(getStatusRecords());
		if (StringUtils.isBlank(statusTextToSet)) {
			// With no text from the status records, the protocol name is taken from the current
			// field value. The pattern splits at the first hyphen, so "A - B - C" gives group 1 "B
			// - C" after trimming.
			String statusFieldVal = (String) getRecord().getField(getStatusField());
			String protocolName = null;
			if (StringUtils.isNotBlank(statusFieldVal)) {
				Matcher matcher = Pattern.compile("[^-]+\\s*-\\s*(.+)").matcher(statusFieldVal);
				if (matcher.matches()) {
					protocolName = matcher.group(1).trim();
				}
			}
			// If the field is blank or contains no hyphen, protocolName stays null and COMPLETED
			// text is built with null.
			statusTextToSet = ProcessStatus.COMPLETED.getProcessStepStatusText(protocolName);
		}
		setPlainTextStatus(statusTextToSet);
	}

	/**
	 * Sets the ranking for the displayed status: the first entry present wins. A single IN_PROCESS
	 * record therefore outranks any number of COMPLETED ones, and statuses missing from this list
	 * are never shown.
	 */
	private static final List<ProcessStatus> STATUS_LIST_IN_ORDER = Arrays.asList(
			ProcessStatus.IN_PROCESS,
			ProcessStatus.READY_FOR,
			ProcessStatus.COMPLETED,
			ProcessStatus.FAILED,
			ProcessStatus.CANCELLED
			);

	private String getStatusText(Collection<AdhocStatusRecord> statusRecords) throws Exception {
		// A blank input gives null, which makes refresh fall back to COMPLETED text.
		if (ListUtil.isBlank(statusRecords)) {
			return null;
		}

		// The status records get worked in the following order
		// In Process -> Ready For -> Completed -> Failed -> Cancelled

		Multimap<ProcessStatus, String> statusMapping = HashMultimap.create();
		// Null records are skipped. The HashMultimap keeps each protocol name once per status, so
		// two records with the same status and protocol count once.
		for (AdhocStatusRecord statusRecord : statusRecords) {
			if (statusRecord != null) {
				statusMapping.put(statusRecord.getStatus(), statusRecord.getProtocolName());
			}
		}

		// Find the most important status to display
		ProcessStatus statusToUse = STATUS_LIST_IN_ORDER.stream().filter(recordStatus -> statusMapping.containsKey(recordStatus)).findFirst().orElse(null);
		// This happens when every status is outside the ranking, such as a null status, and
		// refresh then falls back as well.
		if (statusToUse == null) {
			return null;
		}

		// Find the process names associated with the status to display
		Set<String> processSteps = statusMapping.get(statusToUse).stream().filter(stepName -> StringUtils.isNotBlank(stepName)).collect(Collectors.toSet());

		// Blank protocol names are dropped, and toSet fixes no order. With IN_PROCESS for A and B
		// and COMPLETED for C, the IN_PROCESS text gets "A and B" or "B and A".
		return statusToUse.getProcessStepStatusText(combineItemListForDisplay(processSteps));
	}

	/**
	 * Puts ", " between items and " and " before the last. For [A, B, C], counter reaches 2 before
	 * C, and 2+1 < 3 is false, giving "A, B and C". A single item gives "A", and an empty
	 * collection gives "".
	 */
	private String combineItemListForDisplay(final Collection<String> items) {
		StringBuilder sb = new StringBuilder();
		int counter = 0;
		for (String item : items) {
			if (sb.length() > 0) {
				String delimiter = counter+1 < items.size() ? ", " : " and ";
				sb.append(delimiter);
			}
			sb.append(item);
			counter++;
		}
		return sb.toString();
	}

	@Override
	public RecordModel getRecord() {
		// The wrapped source model is the record whose parents and status field this class reads
		// and writes.
		return sourceModel;
	}

}
