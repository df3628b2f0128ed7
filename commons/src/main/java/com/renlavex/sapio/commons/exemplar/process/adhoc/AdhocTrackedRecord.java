/*
 * Describes a sample or plate record that can be placed into ad hoc protocols by attaching status
 * records to it. SAMPLE and PLATE wrap Sample records, keyed by SampleId, and Plate records, keyed
 * by RecordId, routing both get and load through ContextRecordWrapper with the ADHOC argument. The
 * default methods build return points and per-protocol status lists purely from getStatusRecords.
 * As a result, an implementation needs to supply only that list, status creation and the plain
 * text status writes. addToAdhocProcess without a status starts the record as READY_FOR.
 */
package com.renlavex.sapio.commons.exemplar.process.adhoc;

import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.process.ProcessStatus;
import com.renlavex.sapio.commons.exemplar.process.ReturnPoint;
import com.renlavex.sapio.commons.exemplar.process.adhoc.impl.AdhocTrackedPlateRecordImpl;
import com.renlavex.sapio.commons.exemplar.process.adhoc.impl.AdhocTrackedSampleRecordImpl;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.wrap.ContextRecordWrapper;
import com.renlavex.sapio.commons.exemplar.wrap.WrappedRecord;
import com.renlavex.sapio.commons.exemplar.wrap.WrapperProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public interface AdhocTrackedRecord extends WrappedRecord {
	/**
	 * Passed as the last argument to ContextRecordWrapper in both properties' get and load, so
	 * Sample and Plate wrappers are requested under the same key.
	 */
	public static final String ADHOC = "Adhoc";
	/**
	 * get and load are overridden so that Sample wrappers come from ContextRecordWrapper with the
	 * ADHOC argument and the calling instance.
	 */
	public static final WrapperProperty<AdhocTrackedSampleRecordImpl> SAMPLE = new WrapperProperty<AdhocTrackedSampleRecordImpl>() {

		@Override
		public Class<AdhocTrackedSampleRecordImpl> getWrapperClass() {
			return AdhocTrackedSampleRecordImpl.class;
		}

		@Override
		public String getDataType() {
			return "Sample";
		}

		@Override
		public String getIdField() {
			return "SampleId";
		}

		@Override
		public Collection<AdhocTrackedSampleRecordImpl> get(final Iterable<? extends RecordModel> records,
				final ExemplarContext exemplarContext) throws Exception {
			// The wrapper results are placed in a new ArrayList, giving the caller a list of its
			// own.
			return new ArrayList<>(
					ContextRecordWrapper.getInstances(records, exemplarContext, getCallingInstance(), getWrapperClass(), ADHOC));
		};

		@Override
		public void load(final Iterable<? extends RecordModel> records, final ExemplarContext exemplarContext)
				throws Exception {
			// Takes the same arguments as get but calls loadInstances and returns nothing.
			ContextRecordWrapper.loadInstances(records, exemplarContext, getCallingInstance(), getWrapperClass(), ADHOC);
		}

	};

	/**
	 * Plate counterpart of SAMPLE, differing in its data type, its RecordId key and its wrapper
	 * class.
	 */
	public static final WrapperProperty<AdhocTrackedPlateRecordImpl> PLATE = new WrapperProperty<AdhocTrackedPlateRecordImpl>() {

		@Override
		public Class<AdhocTrackedPlateRecordImpl> getWrapperClass() {
			return AdhocTrackedPlateRecordImpl.class;
		}

		@Override
		public String getDataType() {
			return "Plate";
		}

		@Override
		public String getIdField() {
			return "RecordId";
		}

		@Override
		public Collection<AdhocTrackedPlateRecordImpl> get(final Iterable<? extends RecordModel> records,
				final ExemplarContext exemplarContext) throws Exception {
			return new ArrayList<>(
					ContextRecordWrapper.getInstances(records, exemplarContext, getCallingInstance(), getWrapperClass(), ADHOC));
		};

		@Override
		public void load(final Iterable<? extends RecordModel> records, final ExemplarContext exemplarContext)
				throws Exception {
			ContextRecordWrapper.loadInstances(records, exemplarContext, getCallingInstance(), getWrapperClass(), ADHOC);
		}

	};

	public Collection<AdhocStatusRecord> getStatusRecords() throws Exception;
	/**
	 * Defaults the new status to READY_FOR.
	 */
	public default AdhocStatusRecord addToAdhocProcess(String protocolName) throws Exception {
		return addToAdhocProcess(ProcessStatus.READY_FOR, protocolName);
	}
	public AdhocStatusRecord addToAdhocProcess(ProcessStatus status, String protocolName) throws Exception;

	/**
	 * Set the plain text status on the sample record
	 *
	 * @param status
	 * @throws Exception
	 */
	public void setPlainTextStatus(String status) throws Exception;

	/**
	 * Refresh the plain text status on the sample record with the score of all the related status records
	 *
	 * @throws Exception
	 */
	public void refresh() throws Exception;

	public default Collection<ReturnPoint> getReturnPoints() throws Exception {
		Collection<AdhocStatusRecord> statusRecords = getStatusRecords();
		// The capacity is sized at five return points per status record. Because the result is a
		// set, a return point reported by several status records appears once, as judged by
		// ReturnPoint's equals and hashCode. With no status records, the result is an empty set.
		Set<ReturnPoint> returnPoints = new HashSet<>(statusRecords.size() * 5);
		for (AdhocStatusRecord statusRecord : statusRecords) {
			returnPoints.addAll(statusRecord.getReturnPoints());
		}
		return returnPoints;
	}

	public default Collection<ReturnPoint> getReturnPoints(String protocolName) throws Exception {
		// A null or blank name matches nothing, so an empty list is returned without loading any
		// status records.
		if (StringUtils.isBlank(protocolName)) {
			return new ArrayList<>();
		}
		Collection<ReturnPoint> returnPoints = getReturnPoints();
		return returnPoints.stream().filter(returnPoint -> {
			// A return point whose protocol name cannot be read is left out instead of failing the
			// whole lookup.
			try {
				return protocolName.equals(returnPoint.getProtocolName());
			} catch (Exception e2) {
				return false;
			}
		}).collect(Collectors.toSet());
	}

	/**
	 * Keeps status records whose protocol name equals protocol.getTemplateName(). A null protocol
	 * name, a null protocol or any error thrown drops the record through the Throwable catch, so a
	 * null protocol yields an empty list.
	 */
	public default Collection<AdhocStatusRecord> getStatusRecords(final Protocol protocol) throws Exception {
		final Collection<AdhocStatusRecord> statuses = getStatusRecords();
		// A null result from getStatusRecords is treated as no records.
		if (statuses == null) {
			return new ArrayList<>();
		}

		return statuses.stream().filter(status -> {
			try {
				return status.getProtocolName().equals(protocol.getTemplateName());
			} catch (final Throwable e) {
				return false;
			}
		}).collect(Collectors.toList());
	}
}
