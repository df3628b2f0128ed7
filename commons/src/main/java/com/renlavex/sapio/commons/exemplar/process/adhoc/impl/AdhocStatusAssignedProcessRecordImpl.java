/*
 * Wraps an assigned-process record and exposes its status, request link, return points and tracked
 * Sample or Plate child. setStatus writes the Status text, refreshes the tracked record, then runs
 * status-specific actions: IN_PROCESS adds a ReturnPoint child unless a matching one exists, and
 * READY_FOR sets the Reprocessing flag. startTracking repeats those actions with process and step
 * data and then builds a process-tracked wrapper for the same Sample or Plate. moveTo re-parents
 * this record, while copyTo clones its fields and children onto another tracked record. setStatus,
 * startTracking, setRequest, moveTo and copyTo each store changes through the transaction manager.
 */
package com.renlavex.sapio.commons.exemplar.process.adhoc.impl;

import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.exception.ProcessTrackingException;
import com.renlavex.sapio.commons.exemplar.process.ExemplarProcess;
import com.renlavex.sapio.commons.exemplar.process.ProcessStatus;
import com.renlavex.sapio.commons.exemplar.process.ProcessStatusContainer;
import com.renlavex.sapio.commons.exemplar.process.ProcessStep;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackedRecord;
import com.renlavex.sapio.commons.exemplar.process.Request;
import com.renlavex.sapio.commons.exemplar.process.ReturnPoint;
import com.renlavex.sapio.commons.exemplar.process.adhoc.AdhocStatusRecord;
import com.renlavex.sapio.commons.exemplar.process.adhoc.AdhocTrackedRecord;
import com.renlavex.sapio.commons.exemplar.process.impl.RequestImpl;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyRemover;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Child;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Children;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Parent;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Relationships;
import com.renlavex.sapio.commons.exemplar.wrap.WrappedRecordBase;
import com.renlavex.sapio.commons.recordmodels.ngs.AssignedProcessModel;
import com.renlavex.sapio.commons.recordmodels.ngs.ReturnPointModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;

public class AdhocStatusAssignedProcessRecordImpl extends WrappedRecordBase implements AdhocStatusRecord {

	@Override
	public RecordModel getRecord() {
		return sourceModel;
	}

	@Override
	public void setRelationships(Collection<? extends RecordModel> records, ExemplarContext exemplarContext) throws Exception {
		// Bulk-loads the children of every given record in one call; the getters below read the
		// Sample, Plate and ReturnPoint children.
		relationshipMngr.loadAllChildren(records);
	}

	@Override
	public ProcessStatus getStatus() throws Exception {
		// The Status text encodes both a status and a step name, built by
		// getProcessStepStatusText; this parses the status part, and getProtocolName parses the
		// step part of the same text.
		return ProcessStatus.getStatusFromText((String) getRecord().getField("Status"));
	}

	@Override
	public void setStatus(ProcessStatus status, String protocolName) throws Exception {
		// The field is written before the tracked record is refreshed so the refresh sees the new
		// status; the single storeChanges at the end persists the field together with any return
		// point or flag added by the actions.
		getRecord().setField("Status", status.getProcessStepStatusText(protocolName));
		AdhocTrackedRecord trackedRecord = getTrackedRecord();
		// A missing tracked record still gets its status saved; only the refresh is skipped.
		if (trackedRecord != null)
			trackedRecord.refresh();
		executeStatusBasedActions(status, protocolName);
		transactionMngr.storeChanges();
	}

	private void executeStatusBasedActions(ProcessStatus status, String protocolName) throws Exception {
		// A null status runs no action.
		if (status == null)
			return;

		switch (status) {
		// An in-process status creates the return point.
		case IN_PROCESS:
			createReturnPoint(protocolName);
			break;
		case READY_FOR:
			setReprocessingFlag();
			break;
		default:
			break;

		}
	}

	private ReturnPointModel createReturnPoint(String protocolName)
			throws Exception {

		// Without a tracked record there is nothing to point back to, so no return point is made
		// and null is returned.
		AdhocTrackedRecord trackedRecord = getTrackedRecord();
		if (trackedRecord == null)
			return null;

		// If a return point exists, we do not want to create another one.
		Collection<ReturnPoint> returnPoints = (getRecord().getDataRecord() == null || getRecord().getDataRecord().isNew()) ? null
				: getReturnPointsForThisStatus(trackedRecord, protocolName);
		// An unsaved assigned process skips the lookup and always gets a new point; otherwise the
		// first match for this protocol and tracked record is reused.
		if (returnPoints != null && !returnPoints.isEmpty())
			return instanceMngr.wrap(returnPoints.iterator().next().getRecord(), ReturnPointModel.class);

		// The new ReturnPoint is a child of this assigned process and records the tracked record's
		// data type, identifier, sample type and record ID, with the protocol as the next
		// workflow.
		ReturnPointModel returnPoint = getRecord().add(Child.create(ReturnPointModel.class));

		returnPoint.setTrackedRecordDataType(trackedRecord.getRecord().getDataTypeName());
		returnPoint.setSampleId(getIdForTrackedRecord(trackedRecord));
		returnPoint.setExemplarSampleType(getSampleTypeForTrackedRecord(trackedRecord));
		returnPoint.setSampleRecordId(trackedRecord.getRecord().getRecordId());
		returnPoint.setNextWorkflow(protocolName);
		return returnPoint;
	}

	private String getSampleTypeForTrackedRecord(AdhocTrackedRecord trackedRecord) throws Exception {
		// Abstract tracked records supply their own sample type; otherwise the field is chosen by
		// data type, e.g. a Plate reads PlateSampleType, and any other type yields null.
		if (trackedRecord instanceof AbstractAdhocTrackedRecord) {
			return ((AbstractAdhocTrackedRecord) trackedRecord).getSampleType();
		}

		switch (trackedRecord.getRecord().getDataTypeName()) {
		case "Sample":
			return (String) trackedRecord.getRecord().getField("ExemplarSampleType");
		case "Plate":
			return (String) trackedRecord.getRecord().getField("PlateSampleType");
		default:
			return null;
		}
	}

	private String getIdForTrackedRecord(AdhocTrackedRecord trackedRecord) throws Exception {
		// Same dispatch as the sample type: Sample reads SampleId, Plate reads PlateId, other
		// types yield null.
		if (trackedRecord instanceof AbstractAdhocTrackedRecord) {
			return ((AbstractAdhocTrackedRecord) trackedRecord).getRecordIdentifier();
		}

		switch (trackedRecord.getRecord().getDataTypeName()) {
		case "Sample":
			return (String) trackedRecord.getRecord().getField("SampleId");
		case "Plate":
			return (String) trackedRecord.getRecord().getField("PlateId");
		default:
			return null;
		}
	}

	private Collection<ReturnPoint> getReturnPointsForThisStatus(AdhocTrackedRecord trackedRecord, String protocolName) throws Exception {
		Set<ReturnPoint> returnPoints = new HashSet<>();
		for (ReturnPoint returnPoint : getReturnPoints()) {
			// A point matches only when both the protocol name and the tracked record ID agree;
			// protocolName must be non-null since equals is called on it.
			if (protocolName.equals(returnPoint.getProtocolName())
					&& (trackedRecord.getRecord().getRecordId().equals(returnPoint.getTrackedRecordId())))
				returnPoints.add(returnPoint);

		}
		return returnPoints;
	}

	private void setReprocessingFlag() throws Exception {
		// Set for READY_FOR; nothing here clears it again.
		getRecord().setField("Reprocessing", true);
	}

	@Override
	public String getProtocolName() throws Exception {
		ProcessStatus status = getStatus();
		// No parsable status means no step name either, so null is returned.
		if (status == null)
			return null;
		return status.getStepNameFromText((String) getRecord().getField("Status"));
	}

	@Override
	public Collection<ReturnPoint> getReturnPoints() throws Exception {
		Relationships<RecordModel> returnPointRecords = getRecord().get(Children.ofType("ReturnPoint"));
		// No ReturnPoint children gives a new empty list rather than wrapping an empty set.
		if (returnPointRecords.isEmpty())
			return new ArrayList<>();
		return ReturnPoint.RETURN_POINT.get(returnPointRecords, exemplarContext).stream().collect(Collectors.toList());
	}

	@Override
	public AdhocTrackedRecord getTrackedRecord() throws Exception {
		// Sample children are checked before Plate children, and only the first child of the
		// matching type is used.
		Relationships<RecordModel> samples = getRecord().get(Children.ofType("Sample"));
		if (!samples.isEmpty())
			return AdhocTrackedRecord.SAMPLE.get(samples.iterator().next(), exemplarContext);
		Relationships<RecordModel> plates = getRecord().get(Children.ofType("Plate"));
		if (!plates.isEmpty())
			return AdhocTrackedRecord.PLATE.get(plates.iterator().next(), exemplarContext);
		
		return null;
	}

	@Override
	public Pair<ProcessTrackedRecord, ProcessStatusContainer> startTracking(ExemplarProcess process,
			ProcessStep step, ProcessStatus status) throws Exception {
		AdhocTrackedRecord trackedRecord = getTrackedRecord();
		
	  // Tracking needs a Sample or Plate to attach to, so it fails before any field is changed.
	  if (trackedRecord == null)
      throw new ProcessTrackingException("Failed to start tracking! Assigned process with record ID " + getRecord().getRecordId()
          + " does not have a parent tracked (sample/plate) record.");

		// start tracking within the fields
    AssignedProcessModel assignedProcess = instanceMngr.wrap(getRecord(), AssignedProcessModel.class);
    // The record is rewrapped as an AssignedProcessModel to set process name, step number and
    // status text, and to resume tracking by clearing the pause flag.
    assignedProcess.setProcessName(process.getName());
    assignedProcess.setProcessStepNumber(step.getStepNumber());
    assignedProcess.setPauseTracking(false);
    assignedProcess.setStatus(status.getProcessStepStatusText(step));
		
		// copypasta of executeStatusBasedActions(status, protocol)
    if (ProcessStatus.IN_PROCESS.equals(status)) {
      ReturnPointModel returnPoint = createReturnPoint(step.getName());
      if (returnPoint != null) {
        returnPoint.setProcessName(process.getName());
        returnPoint.setProcessStepNumber(step.getStepNumber());
        returnPoint.setProcessPointNumber(step.getStepNumber());
      }
    } else if (ProcessStatus.READY_FOR.equals(status)) {
      assignedProcess.setReprocessing(true);
    }
    
    // Changes are stored before the process-tracked record is wrapped and refreshed, so an
    // unsupported type below throws only after the assignment was saved.
    transactionMngr.storeChanges();
		
		// wrap the AdhocTrackedRecord and grab the brand spankin' new ProcessTrackedRecord
    ProcessTrackedRecord processTrackedRecord = null;
    // Only Sample and Plate map to a process-tracked record; any other data type leaves it null.
    if ("Sample".equals(trackedRecord.getRecord().getDataTypeName()))
      processTrackedRecord = ProcessTrackedRecord.SAMPLE.get(trackedRecord.getRecord(), exemplarContext);
    else if ("Plate".equals(trackedRecord.getRecord().getDataTypeName()))
      processTrackedRecord = ProcessTrackedRecord.PLATE.get(trackedRecord.getRecord(), exemplarContext);

		if (processTrackedRecord == null)
			throw new ProcessTrackingException("Failed to start tracking! Tracked record of type "
					+ trackedRecord.getRecord().getDataTypeName() + " is not supported.");

		// refresh the process-tracked record so that its status text shows the new assigned process
		processTrackedRecord.refresh();

		// The container carries the process, step, status and this assigned-process record
		// alongside the refreshed tracked record.
		return Pair.of(processTrackedRecord, new ProcessStatusContainer(process, step, status,
				getRecord()));
	}

	@Override
	public Request getRequest() throws Exception {
		// The request is linked by stored record ID, not by relationship; a null ID or no match
		// gives null, and several matches give the first.
		Long requestId = (Long) getRecord().getField("RequestRecordId");
		if (requestId == null) {
			return null;
		}
		
		Collection<RequestImpl> requests = Request.REQUEST.getById(requestId, exemplarContext);
		
		if (IterableUtil.isBlank(requests)) {
			return null;
		} else {
			return requests.iterator().next();
		}
	}

	@Override
	public void setRequest(Request request) throws Exception {
		// A null request clears the stored ID.
		Long requestRecId = null;
		if (request != null) {
			requestRecId = request.getRecord().getRecordId();
		}
		getRecord().setField("RequestRecordId", requestRecId);
		transactionMngr.storeChanges();
	}

	@Override
	public void moveTo(AdhocTrackedRecord differentRecord) throws Exception {
		AdhocTrackedRecord trackedRecord = getTrackedRecord();
		if (trackedRecord != null) {
			// The tracked record is detached from this assigned process before it is attached to
			// the new record; the cast selects the remover overload of remove.
			trackedRecord.getRecord().remove((RecordModelPropertyRemover) Parent.ref(getRecord()));
			trackedRecord.refresh();
		}
		differentRecord.getRecord().add(Parent.ref(getRecord()));
		differentRecord.refresh();
		transactionMngr.storeChanges();
	}

	@Override
	public AdhocStatusRecord copyTo(AdhocTrackedRecord differentRecord) throws Exception {
		AssignedProcessModel assignedProcess = instanceMngr.wrap(getRecord(), AssignedProcessModel.class);
		// The copy is a new AssignedProcess added as a parent of the target record.
		AssignedProcessModel copy = differentRecord.getRecord().add(Parent.ofType(AssignedProcessModel.class));
		HashMap<String, Object> fieldsToCopy = new HashMap<>(assignedProcess.getFields());
		// AwaitingRequestApproval is carried over only when it is explicitly false; true or null
		// leaves the copy's own value.
		fieldsToCopy.remove("AwaitingRequestApproval");
		copy.setFields(fieldsToCopy, false, true);
		if (Boolean.FALSE.equals(assignedProcess.getField("AwaitingRequestApproval")))
			copy.setField("AwaitingRequestApproval", false);
		
		// Children are attached before the single store so the copy and its children persist
		// together.
		attachAssignedProcessChildRecords(assignedProcess, copy);
		transactionMngr.storeChanges();
		differentRecord.refresh();
		return AdhocStatusRecord.ASSIGNED_PROCESS.get(copy, exemplarContext);
	}

  private void attachAssignedProcessChildRecords(RecordModel fromAssignedProcess, RecordModel toAssignedProcess) throws Exception {
    // attach the existing return points to the copied assigned process.
    Collection<ReturnPoint> returnPoints = getReturnPoints();
    Collection<RecordModel> returnPointRecords = returnPoints.isEmpty() ? new ArrayList<>()
        : returnPoints.stream().map(ret -> ret.getRecord()).collect(Collectors.toList());
    toAssignedProcess.add(Children.refs(returnPointRecords));

    // create a copy of the process workflow tracking records and add them to the copied assigned process.
    Collection<RecordModel> processWorkflowTrackings = fromAssignedProcess.get(Children.ofType("ProcessWorkflowTracking"));
    // Workflow tracking records are duplicated field by field into new records, so the copy's
    // history is independent of the source.
    processWorkflowTrackings = processWorkflowTrackings.stream().map(RecordModel::getFields)
        .map(map -> instanceMngr.addNewRecord("ProcessWorkflowTracking", map)).collect(Collectors.toList());
    toAssignedProcess.add(Children.refs(processWorkflowTrackings));
  }
}
