package com.renlavex.sapio.commons.exemplar.process.eventbus;

import com.renlavex.sapio.commons.exemplar.plugin.PluginOrder;

/**
 * Base class of all process tracking event listeners. There should be no need to extend this class directly.
 *
 */
public interface ProcessTrackingEventListener extends Comparable<ProcessTrackingEventListener> {

	/**
	 * Default implementation of pluginOrder so that it does not need to be overridden by implementing classes.
	 * @return the order of this listener, {@link PluginOrder#LATE} by default
	 */
	default public int getPluginOrder(){
		return PluginOrder.LATE.getOrder();
	}

	/**
	 * Compare to method that orders by plugin order.
	 */
	default public int compareTo(ProcessTrackingEventListener o) {
		// Equal plugin orders compare as 0, so listeners sharing an order run in no defined
		// sequence among themselves. Lower orders run first.
		return Integer.compare(this.getPluginOrder(), o.getPluginOrder());
	}


}
