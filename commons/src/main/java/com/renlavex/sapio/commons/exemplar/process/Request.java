/*
 * Declares a wrapped request record that exposes its name, status and the tracked records tied to
 * it.
 */
package com.renlavex.sapio.commons.exemplar.process;

import com.renlavex.sapio.commons.exemplar.process.impl.RequestImpl;
import com.renlavex.sapio.commons.exemplar.wrap.WrappedRecord;
import com.renlavex.sapio.commons.exemplar.wrap.WrapperProperty;

import java.util.Collection;

public interface Request extends WrappedRecord {

	public String getName() throws Exception;
	
	public String getStatus() throws Exception;
	
	public Collection<ProcessTrackedRecord> getTrackedRecords() throws Exception;


	/**
	 * Maps the Request data type, identified by its RecordId field, to the RequestImpl wrapper
	 * class.
	 */
	final public static WrapperProperty<RequestImpl> REQUEST = new WrapperProperty<RequestImpl>() {

		public Class<RequestImpl>  getWrapperClass() {
			return RequestImpl.class;
		}

		@Override
		public String getDataType() {
			return "Request";
		}

		@Override
		public String getIdField() {
			return "RecordId";
		}
		
	};





}
