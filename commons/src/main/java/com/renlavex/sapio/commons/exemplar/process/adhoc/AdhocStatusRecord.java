/*
 * Declares the wrapped view of an AssignedProcess record that holds one ad hoc status for a
 * tracked record, with its status, protocol name, return points, request and owning tracked
 * record. The ASSIGNED_PROCESS property tells the wrapper layer which data type, id field and
 * implementation class to use, and AbstractAdhocTrackedRecord uses it to turn parent records into
 * status records. The two shorter startTracking overloads funnel into the three-argument form,
 * filling in READY_FOR and, when no step is given, the process's first step.
 */
package com.renlavex.sapio.commons.exemplar.process.adhoc;

import com.renlavex.sapio.commons.exemplar.process.ExemplarProcess;
import com.renlavex.sapio.commons.exemplar.process.ProcessStatus;
import com.renlavex.sapio.commons.exemplar.process.ProcessStatusContainer;
import com.renlavex.sapio.commons.exemplar.process.ProcessStep;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackedRecord;
import com.renlavex.sapio.commons.exemplar.process.Request;
import com.renlavex.sapio.commons.exemplar.process.ReturnPoint;
import com.renlavex.sapio.commons.exemplar.process.adhoc.impl.AdhocStatusAssignedProcessRecordImpl;
import com.renlavex.sapio.commons.exemplar.wrap.WrappedRecord;
import com.renlavex.sapio.commons.exemplar.wrap.WrapperProperty;

import java.util.Collection;

import org.apache.commons.lang3.tuple.Pair;

public interface AdhocStatusRecord extends WrappedRecord {
	/**
	 * Records of data type AssignedProcess, keyed by their RecordId field, are wrapped as
	 * AdhocStatusAssignedProcessRecordImpl; the same property serves both whole lists and a single
	 * new record.
	 */
	public static final WrapperProperty<AdhocStatusAssignedProcessRecordImpl> ASSIGNED_PROCESS = new WrapperProperty<AdhocStatusAssignedProcessRecordImpl>() {

		@Override
		public Class<AdhocStatusAssignedProcessRecordImpl> getWrapperClass() {
			return AdhocStatusAssignedProcessRecordImpl.class;
		}

		@Override
		public String getDataType() {
			return "AssignedProcess";
		}

		@Override
		public String getIdField() {
			return "RecordId";
		}

	};

	public ProcessStatus getStatus() throws Exception;
	public void setStatus(ProcessStatus status, String protocolName) throws Exception;

	public String getProtocolName() throws Exception;

	/**
	 * Return the return point recorded as part of this status (could belong to another status)
	 *
	 * @return
	 * @throws Exception
	 */
	public Collection<ReturnPoint> getReturnPoints() throws Exception;

	public AdhocTrackedRecord getTrackedRecord() throws Exception;

	/**
	 * Only READY_FOR and IN_PROCESS count as active; any other status, including a null one, gives
	 * false because equals is called on the constant.
	 */
	public default boolean isActive() throws Exception {
		ProcessStatus status = getStatus();
		return ProcessStatus.READY_FOR.equals(status) || ProcessStatus.IN_PROCESS.equals(status);
	}

	public Pair<ProcessTrackedRecord, ProcessStatusContainer> startTracking(ExemplarProcess process, ProcessStep step,
			ProcessStatus status) throws Exception;

	/**
	 * Starts tracking at the given step with READY_FOR status.
	 */
	public default Pair<ProcessTrackedRecord, ProcessStatusContainer> startTracking(ExemplarProcess process,
			ProcessStep step) throws Exception {
		return startTracking(process, step, ProcessStatus.READY_FOR);
	}

	/**
	 * Starts at process.getFirstStep() with READY_FOR, so process must be non-null here.
	 */
	public default Pair<ProcessTrackedRecord, ProcessStatusContainer> startTracking(ExemplarProcess process)
			throws Exception {
		return startTracking(process, process.getFirstStep(), ProcessStatus.READY_FOR);
	}

	public Request getRequest() throws Exception;
	public void setRequest(Request request) throws Exception;

	public void moveTo(AdhocTrackedRecord trackedRecord) throws Exception;
	public AdhocStatusRecord copyTo(AdhocTrackedRecord trackedRecord) throws Exception;

}
