/*
 * Base for helper classes that draw their services from an ExemplarContext. setExemplarContext
 * copies the user, data management server, client callback, data record manager and logger into
 * fields. The LoggerFacet and ClientCallbackFacet defaults then work through the overridden
 * getters. setExemplarContext must run before the getters or getInstance are used; until then they
 * see null fields.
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

public abstract class ManagerBase implements LoggerFacet, ClientCallbackFacet {

    protected ClientCallbackOperations clientCallback;
    protected DataRecordManager dataRecordManager;
    protected DataMgmtServer dataMgmtServer;
    protected ExemplarContext exemplarContext;
    protected User user;
    protected Logger logger;

    /**
     * The values are copied once. If the context later returns different services, this object
     * keeps the ones it read here.
     */
    protected void setExemplarContext(ExemplarContext exemplarContext) {
        this.exemplarContext = exemplarContext;
        this.user = exemplarContext.getUser();
        this.dataMgmtServer = exemplarContext.getDataMgmtServer();
        this.clientCallback = exemplarContext.getClientCallback();
        this.dataRecordManager = exemplarContext.getDataRecordManager();
        this.logger = exemplarContext.getLogger();
    }

    public ExemplarContext getExemplarContext() {
        return exemplarContext;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public ClientCallbackOperations getClientCallback() {
        return clientCallback;
    }

    /**
     * Goes through getExemplarContext(), while getInstance reads the field directly; both end at
     * the same context's singleton manager.
     */
    protected ContextSingletonManager getSingletonManager() {
        return getExemplarContext().getSingletonManager();
    }

    protected <T> T getInstance(Class<T> clazz) {
        return exemplarContext.getSingletonManager().getInstance(clazz);
    }

    /**
     * Kept only as an alias that forwards to getInstance.
     */
    @Deprecated
    protected <T> T getManager(Class<T> clazz){
        return getInstance(clazz);
    }
}
