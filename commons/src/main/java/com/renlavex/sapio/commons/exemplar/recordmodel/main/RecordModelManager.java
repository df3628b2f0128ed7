/*
 * Gives each ExemplarContext a registry of helper managers for record models, and offers rollback,
 * store and wrap calls that delegate to those helpers. Helpers are created lazily through the
 * singleton manager, one per class. With the default overrides, requests for the transaction
 * manager resolve to RecordModelExemplarTransactionManager. Creating the instance manager also
 * creates the relationship, transaction and attachment managers. Rollback is only an event on the
 * shared bus, and its subscribers act on it.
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
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelDataTypeFieldCache;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelExemplarTransactionManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelTransactionManager;

import java.rmi.RemoteException;
import java.util.List;

public class RecordModelManager {

	protected final ExemplarContext exemplarContext;
	protected final RecordModelSingletonManagerImpl singletonManager = new RecordModelSingletonManagerImpl(this);
	/**
	 * Field initializers run in textual order before the constructor body, so the event bus is
	 * built here through the singleton manager before exemplarContext is assigned and before any
	 * overrides are registered.
	 */
	protected final RecordModelManagerEventBus eventBus = getModelManager(RecordModelManagerEventBus.class);

	private RecordModelDataTypeFieldCache recordModelDataTypeFieldCache;

	@IgnoreAccessRestriction
	private RecordModelManager(ExemplarContext exemplarContext) {
		this.exemplarContext = exemplarContext;

		initDefaultSingletonManagerOverrides();
		// Built now, so a first request for the transaction manager cannot build a second one.
		getInstanceManager();
	}


	/**
	 * With initDefaultOverride false, neither the default overrides nor the instance manager are
	 * set up, and both are left to the subclass. Overrides must be registered before the class
	 * they replace is first requested, or registration throws.
	 */
	protected RecordModelManager(ExemplarContext exemplarContext, boolean initDefaultOverride) {
		this.exemplarContext = exemplarContext;

		if (initDefaultOverride) {
			initDefaultSingletonManagerOverrides();
			getInstanceManager();
		}
	}
	
	private void initDefaultSingletonManagerOverrides() {
		// This runs before anything requests the transaction manager, because registering an
		// override for a class that is already built throws.
		singletonManager.registerClassOverride(RecordModelTransactionManager.class, RecordModelExemplarTransactionManager.class);
		// When the instance manager is first built, the three listed managers are built right
		// after it, in this order.
		singletonManager.registerAdditionalInstantiations(RecordModelInstanceManager.class,
				RecordModelRelationshipManager.class,
				RecordModelTransactionManager.class,
				RecordModelAttachmentDataManager.class
				);
	}
	
	public final ExemplarContext getExemplarContext() {
		return exemplarContext;
	}
	
	public RecordModelSingletonManager getSingletonManager() {
		return singletonManager;
	}

	/**
	 * Returns the single instance this manager keeps for the class, building it on first request.
	 */
	public final <T> T getModelManager(Class<T> clazz) {
		return singletonManager.getInstance(clazz);
	}

	public final RecordModelManagerEventBus getEventBus() {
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

	/**
	 * Rolls back any changes made in the local session.
	 */
	public final void rollback() {
		// Nothing is reset here; each subscriber, such as the index and lock managers, restores
		// its own state when it receives the event.
		eventBus.post(new RollbackEvent(this));
	}

	/**
	 * Stores all the changes made in the local session.
	 * 
	 * @throws AlreadyExists
	 * @throws ServerException
	 * @throws NotFound
	 * @throws IoError
	 * @throws RemoteException
	 */
	public final void storeChanges() throws RemoteException, IoError, NotFound, ServerException, AlreadyExists {
		getTransactionManager().storeChanges();
	}

	/*
	 * == Public API methods ==
	 */
	
	public final <T extends RecordModel> T wrap(RecordModel record, Class<T> clazz) {
		return getInstanceManager().wrap(record, clazz);
	}
	
	public final <T extends RecordModel> List<T> wrapList(Iterable<? extends RecordModel> record, Class<T> clazz) {
		return getInstanceManager().wrapList(record, clazz);
	}

	public final RecordModelDataTypeFieldCache getDataTypeFieldCache() {
		// Fetched from the ExemplarContext rather than from this manager's singletons, and kept
		// after the first non-null result.
		if (recordModelDataTypeFieldCache == null) {
			recordModelDataTypeFieldCache = exemplarContext.getInstance(RecordModelDataTypeFieldCache.class);
		}
		return this.recordModelDataTypeFieldCache; 
	}

}
