/*
 * Abstract base for versioned config actions: subclasses report a version and implement
 * runInitialActions and runPostActions, each returning a list of strings and free to throw any
 * Throwable. setContext must be called before either runs, because it fills the protected record
 * model manager fields from the context and they stay null until then. displayInfo and
 * displayError send the message to the client callback when one is set and always log it.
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
import java.util.List;

public abstract class CustomConfigAction extends ManagerBase {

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
        // The record model manager is looked up first because the instance, transaction,
        // relationship and ancestor managers below all come from it, so this order must be kept.
        this.recMan = exemplarContext.getInstance(RecordModelManager.class);
        this.instMan = this.recMan.getInstanceManager();
        this.transMan = this.recMan.getTransactionManager();
        this.relationshipMan = this.recMan.getRelationshipManager();

        this.ancestorMan = this.recMan.getModelManager(RecordModelExemplarAncestorManager.class);
    }

    public abstract double getVersion();

    public abstract List<String> runInitialActions() throws Throwable;

    public abstract List<String> runPostActions() throws Throwable;

    @Override
    public void displayInfo(String msg) throws ServerException, RemoteException {
        // The client callback is optional; without one the message only reaches the log.
        if (clientCallback != null) {
            clientCallback.displayInfo(msg);
        }
        logger.info(msg);
    }

    @Override
    public void displayError(String msg, Throwable t) throws ServerException, RemoteException {
        // Only the message text goes to the client; the throwable is passed to the logger alone.
        if (clientCallback != null) {
            clientCallback.displayError(msg);
        }
        logger.error(msg, t);
    }

}
