package com.renlavex.sapio.commons.exemplar.process.eventbus;

import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackedRecord;

/**
 * Implement methods from this class to have logic run pre or post protocol that records are failed on this protocol
 *
 */
public interface FailEventListener extends ProcessTrackingEventListener {
	/**
	 * Runs the logic of this listener before tracking ends for a protocol and records.
	 * 
	 * @param activeProtocol The current active protocol
	 * @param records The records that are failing on the current protocol
	 * @param exemplarContext The current exemplar context.
	 * @throws Exception
	 */
	public void preFailTrackedRecord(Protocol activeProtocol, Iterable<? extends ProcessTrackedRecord> records, ExemplarContext exemplarContext) throws Exception;

	/**
	 * Runs the logic of this listener after tracking ends for a protocol and records. Uses of the posttracking event should be very minimal in most cases. If your
	 * functionality requires use of this post tracking event, consider whether your logic can be modeled into a ReturnPointManager instead
	 * 
	 * @param activeProtocol The current active protocol
	 * @param records The records that are failing on the current protocol
	 * @param exemplarContext The current exemplar context.
	 * @throws Exception
	 */
	public void postFailTrackedRecord(Protocol activeProtocol, Iterable<? extends ProcessTrackedRecord> records, ExemplarContext exemplarContext) throws Exception;


}
