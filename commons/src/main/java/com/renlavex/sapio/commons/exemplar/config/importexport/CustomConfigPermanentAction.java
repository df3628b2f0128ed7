/*
 * Abstract base for config actions ordered by an integer: subclasses give getRunOrder and a run
 * step that returns a string and may throw any Throwable. setContext must be called before run,
 * since it fills the protected record model manager fields, which are null until then. Messages go
 * to the client callback when present and are always written to the log.
 */
package com.renlavex.sapio.commons.exemplar.config.importexport;

import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.recordmodel.ancestor.RecordModelExemplarAncestorManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.RecordModelRelationshipManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelTransactionManager;

import java.rmi.RemoteException;

public abstract class CustomConfigPermanentAction extends ManagerBase {
    
    protected RecordModelManager recMan;
    protected RecordModelInstanceManager instMan;
    protected RecordModelTransactionManager transMan;
    protected RecordModelRelationshipManager relationshipMan;
    protected RecordModelExemplarAncestorManager ancestorMan;

    /**
     * Stores the ExemplarContext and looks up the record model managers from it.
     *
     * @param exemplarContext the context to use
     */
    public void setContext(ExemplarContext exemplarContext) {
        this.setExemplarContext(exemplarContext);
        // The other four managers are all obtained from this one, so it has to be assigned before
        // them.
        this.recMan = exemplarContext.getInstance(RecordModelManager.class);
        this.instMan = this.recMan.getInstanceManager();
        this.transMan = this.recMan.getTransactionManager();
        this.relationshipMan = this.recMan.getRelationshipManager();

        this.ancestorMan = this.recMan.getModelManager(RecordModelExemplarAncestorManager.class);

    }

    public abstract int getRunOrder();

    public abstract String run() throws Throwable;

    @Override
    public void displayInfo(String msg) throws ServerException, RemoteException {
        // With no client callback attached, the message is only logged.
        if (clientCallback != null) {
            clientCallback.displayInfo(msg);
        }
        logger.info(msg);
    }

    @Override
    public void displayError(String msg, Throwable t) throws ServerException, RemoteException {
        if (clientCallback != null) {
            // The client sees just the message; the throwable is recorded only in the log.
            clientCallback.displayError(msg);
        }
        logger.error(msg, t);
    }

}
