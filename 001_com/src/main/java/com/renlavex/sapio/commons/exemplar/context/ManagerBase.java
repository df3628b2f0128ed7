/*
 * Base for manager classes that run inside an ExemplarContext. setExemplarContext must be called
 * first: it copies the context's user, server, callback, record manager and logger into fields.
 * The getters then return those copies, which meets the LoggerFacet and ClientCallbackFacet
 * contracts, so the facet's display methods work on any subclass.
 */
package com.renlavex.sapio.commons.exemplar.context;

import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.sapio.commons.exemplar.context.facet.ClientCallbackFacet;
import com.renlavex.sapio.commons.exemplar.context.facet.LoggerFacet;
import com.renlavex.sapio.commons.exemplar.context.singleton.ContextSingletonManager;

import org.slf4j.Logger;

@SuppressWarnings("deprecation")
public abstract class ManagerBase implements LoggerFacet, ClientCallbackFacet
{
	protected ClientCallbackOperations clientCallback;
	
	protected DataRecordManager dataRecordManager;
	
	protected DataMgmtServer dataMgmtServer;
	
	protected ExemplarContext context;
	
	protected User user;
	
	protected Logger logger;
	
	/**
	 * The fields keep what the context returned at this call, and calling again with another
	 * context replaces every one of them.
	 */
	protected void setExemplarContext(ExemplarContext context)
	{
		this.context = context;
		this.user = context.getUser();
		this.dataMgmtServer = context.getDataMgmtServer();
		this.clientCallback = context.getClientCallback();
		this.dataRecordManager = context.getDataRecordManager();
		this.logger = context.getLogger();
	}
	
	public ExemplarContext getExemplarContext()
	{
		return context;
	}
	
	@Override
	public Logger getLogger()
	{
		return logger;
	}
	
	@Override
	public ClientCallbackOperations getClientCallback()
	{
		return clientCallback;
	}
	
	protected ContextSingletonManager getSingletonManager()
	{
		return getExemplarContext().getSingletonManager();
	}
	
	/**
	 * Reads the context field directly, so it throws NullPointerException if setExemplarContext
	 * was never called.
	 */
	protected <T> T getInstance(Class<T> clazz)
	{
		return this.context.getSingletonManager().getInstance(clazz);
	}
	
	@Deprecated
	protected <T> T getManager(Class<T> clazz)
	{
		return getInstance(clazz);
	}
	
}
