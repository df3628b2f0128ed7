package com.renlavex.sapio.commons.exemplar.plugin.logging.context.appender.clientcallback;

/**
 * Handle type for pushing ClientCallbackOperations onto thread-local log4j targets
 *
 */
public interface ClientCallbackHandle {
  //keys have no functionality of their own
}
