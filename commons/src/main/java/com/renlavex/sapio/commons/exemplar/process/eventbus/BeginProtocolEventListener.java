package com.renlavex.sapio.commons.exemplar.process.eventbus;

import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackedRecord;

import java.util.Collection;

/**
 * Implement methods from this class to have logic run pre or post protocol that records are added to and a workflow step is tracked
 * 
 *
 */
public interface BeginProtocolEventListener extends ProcessTrackingEventListener {
	/**
	 * Runs the logic of this listener before tracking ends for a protocol and records.
	 * 
	 * @param activeProtocol The current active protocol
	 * @param trackedRecords The records that are being tracked on the current protocol
	 * @param exemplarContext The current exemplar context.
	 * @throws Exception
	 */
	public void preBeginProtocol(Protocol activeProtocol, Collection<? extends ProcessTrackedRecord> trackedRecords, ExemplarContext exemplarContext) throws Exception;

	/**
	 * Runs the logic of this listener after tracking ends for a protocol and records. Uses of the posttracking event should be very minimal in most cases. If your
	 * functionality requires use of this post tracking event, consider whether your logic can be modeled into a ReturnPointManager instead
	 * 
	 * @param activeProtocol The current active protocol
	 * @param trackedRecords The records that are being tracked on the current protocol
	 * @param exemplarContext The current exemplar context.
	 * @throws Exception
	 */
	public void postBeginProtocol(Protocol activeProtocol, Collection<? extends ProcessTrackedRecord> trackedRecords, ExemplarContext exemplarContext) throws Exception;
}
