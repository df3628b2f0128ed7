package com.renlavex.sapio.commons.exemplar.process;

import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Step;
import com.renlavex.sapio.commons.exemplar.process.adhoc.AdhocTrackedRecord;
import com.renlavex.sapio.commons.exemplar.process.impl.ProcessTrackedPlateRecordImpl;
import com.renlavex.sapio.commons.exemplar.process.impl.ProcessTrackedSampleRecordImpl;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.wrap.WrappedRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Wraps a record whose process state is a collection of status containers. The default methods all
 * derive their results from getStatus(), so an implementation only has to supply that raw list.
 */
public interface ProcessTrackedRecord extends WrappedRecord {
	/**
	 * @return whether a process should be assigned to this record automatically
	 */
	public boolean shouldAutoAssignProcess() throws Exception;
	
	public void setPlainTextStatus(String status) throws Exception;
	
	public void refresh() throws Exception;

	// Status
	public Collection<ProcessStatusContainer> getStatus() throws Exception;

	public void setStatus(ProcessStatusContainer statusContainer) throws Exception;

	/**
	 * @return the new AssignedProcess record model if it was added, <strong>null</strong> otherwise
	 * @throws Exception
	 */
	public RecordModel addToProcessWithRequestRecordId(ProcessStatusContainer processStatusContainer, Long requestRecordId) throws Exception;
	
	/**
	 * @return the new AssignedProcess record model if it was added, <strong>null</strong> otherwise
	 * @throws Exception
	 */
	public default RecordModel addToProcess(ProcessStatusContainer processStatusContainer, Request request) throws Exception {
		// A null request passes a null request record id through instead of failing.
		return addToProcessWithRequestRecordId(processStatusContainer, request == null ? null : request.getRecord().getRecordId());
	}

	public void removeStatus(ProcessStatusContainer containerToRemove) throws Exception;
	
	/**
	 * Will stop tracking this particular status instance from this record, without removing all history from the AssignedProcess table.
	 * <p>Will create an {@link AdhocTrackedRecord} for the removed status
	 * @param containerToStopTracking the status to stop tracking
	 * @throws Exception
	 */
	public AdhocTrackedRecord stopTracking(ProcessStatusContainer containerToStopTracking) throws Exception;

	public void moveStatusTo(ProcessStatusContainer container, ProcessTrackedRecord target) throws Exception;
	
	public void copyStatusTo(ProcessStatusContainer container, ProcessTrackedRecord target) throws Exception;

	/**
	 * @param status a process status
	 * @return whether the given process is to be executed at this status, or whether it is already counted as completed
	 */
	public boolean shouldProceed(ProcessStatusContainer status) throws Exception;
	
	/**
	 * If the record is also a workflow, this can be used as a hint by workflow code that a final configuration has been achieved and so
	 * should not be processed any further.
	 * 
	 * @param status
	 * @return whether this is a final status for the workflow or not
	 * @throws Exception
	 */
	public boolean isFinalForStep(ProcessStatusContainer status) throws Exception;
	
	/**
	 * @return whether or not this record has failed
	 */
	public boolean isFailed() throws Exception;

	/**
	 * Returns the records that are actively being processed
	 */
	public Collection<ProcessTrackedRecord> getActivelyProcessedRecords() throws Exception;

	public Collection<ReturnPoint> getReturnPoints(ExemplarProcess process) throws Exception;
	
	public Collection<Request> getRequests(ExemplarProcess process) throws Exception;
	
	/**
	 * The set merges requests from every process, so a request reached through several processes
	 * appears once, as judged by Request equality.
	 */
	public default Collection<Request> getRequests() throws Exception {
		Set<Request> allRequests = new HashSet<Request>();
		for(ExemplarProcess process : getProcesses()) {
			allRequests.addAll(getRequests(process));
		}
		return allRequests;
	}
	
	public default void addToProcess(ExemplarProcess process, ProcessStep step, Request request) throws Exception {
		addToProcessWithRequestRecordId(process, step, request == null ? null : request.getRecord().getRecordId());
	}
	
	
	public default void addToProcessWithRequestRecordId(ExemplarProcess process, ProcessStep step, Long requestRecordId) throws Exception {
		// A record added this way always starts as READY_FOR at the given step.
		addToProcessWithRequestRecordId(new ProcessStatusContainer(process, step, ProcessStatus.READY_FOR), requestRecordId);
	}
	
	public default void addToProcess(ExemplarProcess process, Request request) throws Exception {
		// Adding without a step always places the record at the process's first step.
		addToProcess(process, process.getFirstStep(), request);
	}
	
	public default void removeFromProcess(ExemplarProcess process) throws Exception {
		// getStatus(process) builds a new list, so removing statuses inside this loop does not
		// change the collection being iterated.
		for (ProcessStatusContainer statusPair : getStatus(process)) {
			removeStatus(statusPair);
		}
	}
	
	public default Collection<ReturnPoint> getReturnPoints(ExemplarProcess process, ProcessStep step) throws Exception {
		Collection<ReturnPoint> returnPoints = getReturnPoints(process);
		// A return point whose step cannot be read is left out rather than failing the whole call.
		// Steps are compared with equals here, not by name.
		return returnPoints.stream().filter(returnPoint -> {
			try {
				return returnPoint.getProcessStep().equals(step);
			} catch (Exception e) {
				return false;
			}
		}).collect(Collectors.toSet());
	}
	
	public default Collection<ProcessTrackedRecord> getActivelyProcessedRecords(ExemplarProcess process) throws Exception {
		Collection<ProcessTrackedRecord> activeRecords = getActivelyProcessedRecords();
		// A record whose processes cannot be read is treated as not in the process.
		return activeRecords.stream().filter(rec -> {
			try {
				return rec.getProcesses().contains(process);
			} catch (Exception e) {
				return false;
			}
		}).collect(Collectors.toSet());
	}
	
	/**
	 * @return the actively processed records that are among the records of the given {@link Protocol}
	 */
	public default Collection<ProcessTrackedRecord> getActivelyProcessedRecords(Protocol protocol) throws Exception {
		// Accepts every step, so all records of the protocol count.
		Predicate<Step> defaultPredicate = step -> true;
		return getActivelyProcessedRecords(protocol, defaultPredicate);
	}
	
	/**
	 * @return the actively processed records that are among the records of the given {@link Protocol},
	 * restricted to the steps accepted by the given {@link Predicate}
	 */
	public default Collection<ProcessTrackedRecord> getActivelyProcessedRecords(Protocol protocol, Predicate<Step> predicate) throws Exception {
		Collection<ProcessTrackedRecord> activeRecords = getActivelyProcessedRecords();
		// Records are matched by record id, not by object, so different wrapper instances of the
		// same record still match.
		Set<Long> recIds = protocol.getRecords(predicate).stream().map(RecordModel::getRecordId).collect(Collectors.toSet());
		return activeRecords.stream().filter(rec -> {
			try {
				return recIds.contains(rec.getRecord().getRecordId());
			} catch (Exception e) {
				return false;
			}
		}).collect(Collectors.toSet());
	}
	
	public default Collection<ExemplarProcess> getProcesses(Protocol protocol) throws Exception {
		Set<ExemplarProcess> processes = new HashSet<ExemplarProcess>();
		for(ProcessStatusContainer statusEntry : getStatus()) {
			// A status belongs to the protocol when its step name equals the protocol's template
			// name. Unlike getStatus(Protocol), an exception here propagates to the caller.
			if(statusEntry != null && statusEntry.step.getName().equals(protocol.getTemplateName())) {
				processes.add( statusEntry.process);
			}
		}
		return processes;
	}
	
	public default Collection<ExemplarProcess> getProcesses() throws Exception {
		Collection<ProcessStatusContainer> statuses = getStatus();
		// A null status collection yields an empty list. Otherwise the result is a set, so a
		// process with several statuses is listed once.
		return statuses == null ? new ArrayList<ExemplarProcess>() : statuses.stream().filter(Objects::nonNull).map(statusPair -> { return statusPair.process; }).collect(Collectors.toSet());
	}
	
	public default Collection<ProcessStep> getProcessStep(ExemplarProcess process) throws Exception {
		Collection<ProcessStatusContainer> statuses = getStatus(process);
		// As with getProcesses(), a step held by several statuses is listed once.
		return statuses == null ? new ArrayList<ProcessStep>() : statuses.stream().filter(Objects::nonNull).map(statusPair -> { return statusPair.step; }).collect(Collectors.toSet());
	}
	
	public default Collection<ProcessStatusContainer> getStatus(ExemplarProcess process) throws Exception {
		Collection<ProcessStatusContainer> statuses = getStatus();
		// The result is always a new list, never the record's own collection.
		return statuses == null ? new ArrayList<ProcessStatusContainer>() : statuses.stream().filter(Objects::nonNull)
																	    .filter(status -> { return status.process.equals(process); })
																		.collect(Collectors.toList());
	}
	
	public default Collection<ProcessStatusContainer> getStatus(ProcessStep step) throws Exception {
		Collection<ProcessStatusContainer> statuses = getStatus();
		return statuses == null ? new ArrayList<ProcessStatusContainer>() : statuses.stream().filter(Objects::nonNull)
																		 .filter(status -> { 
																			 		try { 
																			 			// Steps are matched by name, so distinct step
																			 			// objects with the same name match. A step that
																			 			// cannot be read counts as a mismatch.
																			 			return status.step.getName().equals(step.getName()); 
																			 		} catch (Throwable e) { 
																			 			return false; 
																			 		}	
																		 	})
																		    .collect(Collectors.toList());
	}
	
	public default Collection<ProcessStatusContainer> getStatus(Protocol protocol) throws Exception {
		Collection<ProcessStatusContainer> statuses = getStatus();
		return statuses == null ? new ArrayList<ProcessStatusContainer>() : statuses.stream().filter(Objects::nonNull)
																		 .filter(status -> { 
																		 	try { 
																		 		// Uses the same name rule as getProcesses(Protocol),
																		 		// but any failure here counts as a mismatch.
																		 		return status.step.getName().equals(protocol.getTemplateName()); 
																		 	} catch (Throwable e) { 
																		 		return false; 
																		 		} 	
																		 	})
																		    .collect(Collectors.toList());
	}

	/**
	 * Sample records are identified by SampleId, and their statuses are kept in
	 * ExemplarSampleStatus.
	 */
	final public static ProcessTrackingWrapperProperty<ProcessTrackedSampleRecordImpl> SAMPLE = new ProcessTrackingWrapperProperty<ProcessTrackedSampleRecordImpl>() {
		@Override
		public String getProcessStatusField() {
			return "ExemplarSampleStatus";
		}

		@Override
		public String getTrackedRecordType() {
			return "ExemplarSampleType";
		}

		@Override
		public Class<ProcessTrackedSampleRecordImpl>  getWrapperClass() {
			return ProcessTrackedSampleRecordImpl.class;
		}

		@Override
		public String getDataType() {
			return "Sample";
		}

		@Override
		public String getIdField() {
			return "SampleId";
		}
		
	};

	/**
	 * Plate records are identified by RecordId rather than a sample-style id, and their statuses
	 * are kept in ExemplarPlateStatus.
	 */
	final public static ProcessTrackingWrapperProperty<ProcessTrackedPlateRecordImpl> PLATE = new ProcessTrackingWrapperProperty<ProcessTrackedPlateRecordImpl>() {
		@Override
		public String getProcessStatusField() {
			return "ExemplarPlateStatus";
		}

		@Override
		public String getTrackedRecordType() {
			return "PlateSampleType";
		}

		@Override
		public Class<ProcessTrackedPlateRecordImpl>  getWrapperClass() {
			return ProcessTrackedPlateRecordImpl.class;
		}

		@Override
		public String getDataType() {
			return "Plate";
		}

		@Override
		public String getIdField() {
			return "RecordId";
		}
		
	};
}
