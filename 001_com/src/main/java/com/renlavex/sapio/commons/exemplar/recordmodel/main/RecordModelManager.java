/*
 * Root object that ties an ExemplarContext to a set of lazily created managers, one instance per
 * class, reached through the singleton manager. Field initializers run before the constructor
 * body, so the event bus is created before the transaction-manager override and the extra
 * instantiations are registered. The remaining accessors and the rollback, store and wrap methods
 * look up a manager on demand and delegate to it.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.main;

import com.renlavex.api.datarecord.AlreadyExists;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.recordmodel.attachment.RecordModelAttachmentDataManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelManagerEventBus;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RollbackEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.RecordModelRelationshipManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelExemplarTransactionManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelTransactionManager;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

/**
 * Root state for record models; gives the singleton managers lazy access to each other.
 */
public final class RecordModelManager {
    private final ExemplarContext exemplarContext;
    /**
     * Must stay declared before eventBus: initializers run in order, and getModelManager would hit
     * a null singletonManager otherwise.
     */
    private final RecordModelSingletonManagerImpl singletonManager = new RecordModelSingletonManagerImpl(this);
    /**
     * Created during field initialization; registerClassOverride throws if
     * RecordModelTransactionManager was instantiated before the constructor body runs.
     */
    private final RecordModelManagerEventBus eventBus = getModelManager(RecordModelManagerEventBus.class);

    /**
     * Create a new RecordModelManager instance.
     */
    @IgnoreAccessRestriction
    private RecordModelManager(ExemplarContext exemplarContext) {
        this.exemplarContext = exemplarContext;
        // Requests for RecordModelTransactionManager return the exemplar implementation, and both
        // class keys cache the same object.
        singletonManager.registerClassOverride(RecordModelTransactionManager.class, RecordModelExemplarTransactionManager.class);
        // The first request for RecordModelInstanceManager also creates the other three managers;
        // if it already exists they are created now.
        singletonManager.registerAdditionalInstantiations(RecordModelInstanceManager.class, RecordModelRelationshipManager.class, RecordModelTransactionManager.class, RecordModelAttachmentDataManager.class);
    }

    /**
     * Get the {@link com.renlavex.sapio.commons.exemplar.context.ExemplarContext} this manager is associated with
     */
    public final ExemplarContext getExemplarContext() {
        return exemplarContext;
    }

    public RecordModelSingletonManager getSingletonManager() {
        return singletonManager;
    }

    public final <T> T getModelManager(Class<T> clazz) {
        // Creates the instance on first request and caches it, so later calls get the same object.
        return singletonManager.getInstance(clazz);
    }

    public final RecordModelManagerEventBus getEventBus() {
        // Returns the instance cached at construction rather than looking it up again.
        return eventBus;
    }

    public final RecordModelInstanceManager getInstanceManager() {
        return getModelManager(RecordModelInstanceManager.class);
    }

    public final RecordModelRelationshipManager getRelationshipManager() {
        return getModelManager(RecordModelRelationshipManager.class);
    }

    public final RecordModelTransactionManager getTransactionManager() {
        return getModelManager(RecordModelTransactionManager.class);
    }

    public final void rollback() {
        // Only posts the event; RecordModelLockManager reacts by freeing the ids this manager's
        // records hold.
        eventBus.post(new RollbackEvent(this));
    }

    public final void storeChanges() throws RemoteException, IoError, NotFound, ServerException, AlreadyExists {
        getTransactionManager().storeChanges();
    }

    public final <T extends RecordModel> T wrap(RecordModel wrapping, Class<T> wrapWith) {
        return getInstanceManager().wrap(wrapping, wrapWith);
    }

    public final <T extends RecordModel> List<T> wrapList(Collection<? extends RecordModel> wrapping, Class<T> wrapWith) {
        return getInstanceManager().wrapList(wrapping, wrapWith);
    }

}
