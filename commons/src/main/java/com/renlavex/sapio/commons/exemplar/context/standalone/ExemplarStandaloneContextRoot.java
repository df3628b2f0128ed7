/*
 * Supplies a root context for code that runs without a client session. It keeps the server and
 * user it was built with and returns no client callback. The record manager comes from the
 * inherited singleton manager, and logging goes to one console logger that is created on first
 * use.
 */
package com.renlavex.sapio.commons.exemplar.context.standalone;

import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.sapio.commons.exemplar.context.wrappable.AbstractExemplarContextRoot;

import org.slf4j.Logger;

public class ExemplarStandaloneContextRoot extends AbstractExemplarContextRoot {
	private final DataMgmtServer dataMgmtServer;
	private final User user;
	
	private Logger logger;
	
	public ExemplarStandaloneContextRoot(DataMgmtServer dataMgmtServer, User user) {
		this.dataMgmtServer = dataMgmtServer;
		this.user = user;
	}
	
	@Override
	public ClientCallbackOperations getClientCallback() {
		// Always null in this context, so callers must handle a missing client callback
		// themselves.
		return null;
	}
	
	@Override
	public DataRecordManager getDataRecordManager() {
		// Resolved through the singleton manager, so repeated calls on one context return the same
		// instance.
		return getInstance(DataRecordManager.class);
	}
	
	@Override
	public DataMgmtServer getDataMgmtServer() {
		return dataMgmtServer;
	}
	
	@Override
	public Logger getLogger() {
		if (logger == null) {
			// Created once on first call and reused afterwards.
			logger = new ConsoleLoggerAdapter();
		}
		return logger;
	}
	
	@Override
	public Logger getLogger(String className) {
		// The class name is ignored; every caller gets the same console logger.
		return getLogger(); // no filtering
	}
	
	@Override
	public User getUser() {
		return user;
	}
}
