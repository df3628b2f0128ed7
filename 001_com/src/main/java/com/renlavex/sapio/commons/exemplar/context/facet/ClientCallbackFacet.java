/*
 * Lets any type that can supply a logger and a client callback report a message two ways. Each
 * default method fetches both through the abstract getters, logs at the matching level first, then
 * shows the text to the user. A null logger or callback just skips that output, so implementers
 * may return null before they are set up, and a ServerException from the callback arrives only
 * after the log line is written.
 */
package com.renlavex.sapio.commons.exemplar.context.facet;

import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.api.util.ServerException;

import org.slf4j.Logger;

public interface ClientCallbackFacet
{
	Logger getLogger();
	
	ClientCallbackOperations getClientCallback();
	
	default void displayError(String msg) throws ServerException
	{
		Logger logger = getLogger();
		ClientCallbackOperations clientCallback = getClientCallback();
		if (logger != null)
			logger.error(msg);
		if (clientCallback != null)
			clientCallback.displayError(msg);
	}
	
	/**
	 * Logs an empty message plus the stack trace, while the user sees String.valueOf(t), the
	 * throwable's toString text.
	 */
	default void displayError(Throwable t) throws ServerException
	{
		Logger logger = getLogger();
		ClientCallbackOperations clientCallback = getClientCallback();
		if (logger != null)
			logger.error("", t);
		if (clientCallback != null)
			clientCallback.displayError(String.valueOf(t));
	}
	
	/**
	 * Only msg reaches the user; the throwable appears only in the log.
	 */
	default void displayError(String msg, Throwable t) throws ServerException
	{
		Logger logger = getLogger();
		ClientCallbackOperations clientCallback = getClientCallback();
		if (logger != null)
			logger.error(msg, t);
		if (clientCallback != null)
			clientCallback.displayError(msg);
	}
	
	default void displayWarning(String msg) throws ServerException
	{
		Logger logger = getLogger();
		ClientCallbackOperations clientCallback = getClientCallback();
		if (logger != null)
			logger.warn(msg);
		if (clientCallback != null)
			clientCallback.displayWarning(msg);
	}
	
	default void displayInfo(String msg) throws ServerException
	{
		Logger logger = getLogger();
		ClientCallbackOperations clientCallback = getClientCallback();
		if (logger != null)
			logger.info(msg);
		if (clientCallback != null)
			clientCallback.displayInfo(msg);
	}
	
}
