/*
 * Deprecated standalone context root that returns the data management server and user passed to
 * its constructor. It also returns a console logger created on first use and a record manager
 * fetched through the inherited getInstance lookup, and it offers no client callback.
 */
package com.renlavex.sapio.commons.exemplar.stanalone;

import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.sapio.commons.exemplar.context.wrappable.AbstractExemplarContextRoot;

import org.slf4j.Logger;

@Deprecated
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
		// Always null, so any caller that needs a client callback must check for null before using
		// it.
		return null;
	}

	@Override
	public DataRecordManager getDataRecordManager() {
		return getInstance(DataRecordManager.class);
	}

	@Override
	public DataMgmtServer getDataMgmtServer() {
		return dataMgmtServer;
	}

	@Override
	public Logger getLogger() {
		if (logger == null) {
			// Created on the first call and reused by every later call to either getLogger
			// overload.
			logger = new ConsoleLoggerAdapter();
		}
		return logger;
	}

    @Override
    public Logger getLogger(String string) {
        // The name argument is ignored, so every requested logger is the same console logger.
        return getLogger();
    }

	@Override
	public User getUser() {
		return user;
	}
}
