/*
 * Wraps a Request record: the name and status are read straight from its fields, and the tracked
 * samples are found by running a custom report over AssignedProcess records whose RequestRecordId
 * equals this request's record id. The SampleRecordId values from that report are then wrapped as
 * sample tracked records through the SAMPLE property. The nested interfaces hold field-name
 * constants for the Request and AssignedProcess data types.
 */
package com.renlavex.sapio.commons.exemplar.process.impl;

import com.renlavex.api.report.CustomReport;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackedRecord;
import com.renlavex.sapio.commons.exemplar.process.Request;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.report.CustomReportUtil;
import com.renlavex.sapio.commons.exemplar.wrap.WrappedRecordBase;
import com.renlavex.sapio.commons.exemplar.wrap.WrapperProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class RequestImpl extends WrappedRecordBase implements Request {

	@Override
	public RecordModel getRecord() {
		return sourceModel;
	}

	/**
	 * Loads nothing, because getTrackedRecords queries the server directly instead of relying on
	 * preloaded relationships.
	 */
	@Override
	public void setRelationships(Collection<? extends RecordModel> records, ExemplarContext exemplarContext)
			throws Exception {

	}

	@Override
	public String getName() throws Exception {
		// The value is cast to String, so a field holding another type throws ClassCastException.
		return (String) getRecord().getField(DT_Request.REQUEST_ID);
	}

	@Override
	public String getStatus() throws Exception {

		return (String) getRecord().getField(DT_Request.STATUS);

	}

	@Override
	public Collection<ProcessTrackedRecord> getTrackedRecords() throws Exception {

		// The report filters AssignedProcess rows to this request and returns the request and
		// sample record ids for each matching row.
		CustomReport report = new CustomReport();
		// relation code 2 of the report term
		report.addTerm(DT_AssignedProcess.DATA_TYPE, DT_AssignedProcess.REQUEST_RECORD_ID, 2,
				getRecord().getRecordId().toString());
		report.addColumn(DT_AssignedProcess.DATA_TYPE, DT_AssignedProcess.REQUEST_RECORD_ID);
		report.addColumn(DT_AssignedProcess.DATA_TYPE, DT_AssignedProcess.SAMPLE_RECORD_ID);

		// Runs the report as the context user and turns each result row into a map keyed by field
		// name.
		List<Map<String, Object>> reportValues = CustomReportUtil.getResultFieldNameListCopy(exemplarContext
				.getDataMgmtServer().getCustomReportManager(exemplarContext.getUser()).runCustomReport(report, exemplarContext.getUser()));

		// Null sample ids are dropped, and repeated ids collapse: rows with SampleRecordId 5, 5
		// and null give the set {5}, because one sample can have several assigned processes under
		// the same request.
		final Set<Long> sampleRecIds = reportValues.stream().map(map -> (Long) map.get(DT_AssignedProcess.SAMPLE_RECORD_ID))
				.filter(val -> val != null).collect(Collectors.toSet());

		// Returns an empty list without a lookup when no assigned process names a sample.
		if (sampleRecIds.isEmpty()) {
			return new ArrayList<>();
		}

		// Copies the wrapped samples into a new ArrayList, so the caller gets a list it can
		// change.
		return new ArrayList<>(SAMPLE.getByIds(sampleRecIds, exemplarContext));
	}

	/**
	 * Wraps Sample records as ProcessTrackedSampleRecordImpl and matches the given ids against the
	 * RecordId field; each RequestImpl holds its own instance.
	 */
	private WrapperProperty<ProcessTrackedSampleRecordImpl> SAMPLE = new WrapperProperty<ProcessTrackedSampleRecordImpl>() {
		@Override
		public Class<ProcessTrackedSampleRecordImpl> getWrapperClass() {
			return ProcessTrackedSampleRecordImpl.class;
		}

		@Override
		public String getDataType() {
			return "Sample";
		}

		@Override
		public String getIdField() {
			return DT_Request.RECORD_ID;
		}

	};

	/** Interface for accessing fields of the Request Data Type. */
	private interface DT_Request {
		/** Data type name for Request */
		final String DATA_TYPE = "Request";

		String REQUEST_ID = "RequestId";
		String REQUEST_NAME = "RequestName";
		String REQUEST_DATE = "RequestDate";
		String STATUS = "Status";
		String DISABLE_REQUET_FIELDS = "DisableRequetFields";
		String NUMBER_OF_SAMPLES = "NumberOfSamples";
		String ARE_POOLS_INCLUDED = "ArePoolsIncluded";
		String ARE_SAMPLES_LIBRARIES = "AreSamplesLibraries";
		String ADD_SAMPLES_METHOD = "AddSamplesMethod";
		String REQUESTER_NAME = "RequesterName";
		String REQUESTER_ORGANIZATION = "RequesterOrganization";
		String REQUESTER_PHONE_NUMBER = "RequesterPhoneNumber";
		String REQUESTER_EMAIL = "RequesterEmail";
		String PARTIALLY_RECEIVED_DATE = "PartiallyReceivedDate";
		String RECEIVED_DATE = "ReceivedDate";
		String IN_PROCESS_DATE = "InProcessDate";
		String COMPLETED_DATE = "CompletedDate";
		String TAT_FROM_RECEIVING = "TATFromReceiving";
		String TAT_FROM_IN_PROCESSING = "TATFromInProcessing";
		String DATA_RECORD_NAME = "DataRecordName";
		String RECORD_ID = "RecordId";
		String DATE_CREATED = "DateCreated";
		String CREATED_BY = "CreatedBy";
	}

	/** Interface for accessing fields of the Assigned Process Data Type. */
	private interface DT_AssignedProcess {
		/** Assigned Process type name for AssignedProcess */
		final String DATA_TYPE = "AssignedProcess";

		String SAMPLE_ID = "SampleId";
		String OTHER_SAMPLE_ID = "OtherSampleId";
		String PROCESS_NAME = "ProcessName";
		String PROCESS_STEP_NUMBER = "ProcessStepNumber";
		String STATUS = "Status";
		String REPROCESSING = "Reprocessing";
		String HAS_BEEN_REPROCESSED = "HasBeenReprocessed";
		/**
		 * Holds the sample record id that getTrackedRecords collects from each report row.
		 */
		String SAMPLE_RECORD_ID = "SampleRecordId";
		/**
		 * The report term compares this field with the request's record id.
		 */
		String REQUEST_RECORD_ID = "RequestRecordId";
		String DO_NOT_PROCEED = "DoNotProceed";
		String SOURCE_ASSIGNED_PROCESS_IDS = "SourceAssignedProcessIds";
		String DATA_RECORD_NAME = "DataRecordName";
		String RECORD_ID = "RecordId";
		String DATE_CREATED = "DateCreated";
		String CREATED_BY = "CreatedBy";
		String COMPLETED_DATE = "CompletedDate";
		String PROCESS_TAT = "ProcessTAT";
		String TURN_AROUND_HOURS = "TurnAroundHours";
		String TURN_AROUND_MINUTES = "TurnAroundMinutes";
	}

}
