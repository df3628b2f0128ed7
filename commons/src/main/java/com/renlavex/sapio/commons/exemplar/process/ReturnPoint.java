/*
 * Declares a wrapped ReturnPoint record. It gives the process, step and protocol name it refers
 * to, the tracked record and request it belongs to, and the AssignedProcess record models linked
 * to it, including the reprocessing ones added through its setter.
 */
package com.renlavex.sapio.commons.exemplar.process;

import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.process.impl.ReturnPointImpl;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.wrap.WrappedRecord;
import com.renlavex.sapio.commons.exemplar.wrap.WrapperProperty;

import java.util.Collection;

public interface ReturnPoint extends WrappedRecord {
	
	/**
	 * Binds the ReturnPoint data type, keyed by its RecordId field, to the ReturnPointImpl wrapper
	 * class.
	 */
	final public static WrapperProperty<ReturnPointImpl> RETURN_POINT = new WrapperProperty<ReturnPointImpl>() {
		
		public Class<ReturnPointImpl>  getWrapperClass() {
			return ReturnPointImpl.class;
		}

		@Override
		public String getDataType() {
			return "ReturnPoint";
		}

		@Override
		public String getIdField() {
			return "RecordId";
		}
		
	};

	// Getters
	public ExemplarProcess getProcess() throws Exception;
	public ProcessStep getProcessStep() throws Exception;
	public String getProtocolName() throws Exception;
	public ProcessTrackedRecord getTrackedRecord() throws Exception;
	public Request getRequest() throws Exception;
	
	public Collection<RecordModel> getAssignedProcesses() throws Exception;
	
	// Setters
	public void addReprocessingAssignedProcess(RecordModel reprocess);
	
	// Getters
	public Collection<RecordModel> getReprocessingAssignedProcess();
	
	/**
	 * The method is generic in R, so a collection of any RecordModel subtype can be passed in,
	 * together with the caller's context.
	 */
	public <R extends RecordModel> void loadTrackedRecords(Iterable<R> records, ExemplarContext exemplarContext) throws Exception;
	
	public Long getTrackedRecordId() throws Exception;
	public String getTrackedDataTypeName();
}
