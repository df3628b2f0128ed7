package com.renlavex.sapio.commons.exemplar.process.eventbus;

import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.process.ReturnPoint;

/**
 * Implement methods from this class to have logic run pre or post protocol that records are reprocessed.
 *
 */
public interface ReprocessEventListener extends ProcessTrackingEventListener {
	/**
	 * Runs the logic of this listener before tracking ends for a protocol and records.
	 * 
	 * @param returnPoints The return points on records that are being reprocessed
	 * @param exemplarContext The current exemplar context.
	 * @throws Exception
	 */
	public void preReprocess(Iterable<? extends ReturnPoint> returnPoints, ExemplarContext exemplarContext) throws Exception;

	/**
	 * Runs the logic of this listener after tracking ends for a protocol and records. Uses of the posttracking event should be very minimal in most cases. If your
	 * functionality requires use of this post tracking event, consider whether your logic can be modeled into a ReturnPointManager instead
	 * 
	 * @param returnPoints The return points on records that are being reprocessed
	 * @param exemplarContext The current exemplar context.
	 * @throws Exception
	 */
	public void postReprocess(Iterable<? extends ReturnPoint> returnPoints, ExemplarContext exemplarContext) throws Exception;


}
