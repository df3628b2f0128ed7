package com.renlavex.sapio.commons.exemplar.process;

import com.renlavex.sapio.commons.exemplar.process.impl.AbstractProcessTrackedRecord;
import com.renlavex.sapio.commons.exemplar.wrap.WrapperProperty;

/**
 * Adds the field names that process tracking reads, on top of the wrapped data type and id field.
 */
public interface ProcessTrackingWrapperProperty<T extends AbstractProcessTrackedRecord> extends WrapperProperty<T> {	
	/**
	 * @return defines what field holds the particular status list on a record
	 */
	public String getProcessStatusField();

	/**
	 * @return the field that holds the tracked record type
	 */
	public String getTrackedRecordType();
}
