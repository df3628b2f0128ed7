/*
 * Builds a record model manager for unit tests. After the parent constructor runs, it stops unless
 * the context has the unit-test property on. It then tells the inherited singleton manager to hand
 * out mock transaction and instance managers in place of the real ones, and to also instantiate
 * the instance, relationship, transaction and attachment data managers.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.recordmodel.main;

import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.recordmodel.attachment.RecordModelAttachmentDataManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManagerMock;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.RecordModelRelationshipManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelTransactionManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelTransactionManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarTestDriverProperties;

public final class RecordModelManagerMock extends RecordModelManager {

	
	@IgnoreAccessRestriction
	public RecordModelManagerMock(ExemplarContext exemplarContext) {
		super(exemplarContext, false);
		// This check runs only after super has finished, so a context without the flag still goes
		// through the parent constructor before the exception is thrown.
		if (!exemplarContext.get(ExemplarTestDriverProperties.IS_UNIT_TEST_ON)) {
			throw new IllegalStateException("The Record Model Manager Mock can only be created on a mock context.");
		}
		// Overrides below:
		singletonManager.registerClassOverride(RecordModelTransactionManager.class,
		                                       RecordModelTransactionManagerMock.class);
		singletonManager.registerClassOverride(RecordModelInstanceManager.class,
		                                       RecordModelInstanceManagerMock.class);
		// Additional Instantiations:
		singletonManager.registerAdditionalInstantiations(RecordModelInstanceManager.class,
		                                                  RecordModelRelationshipManager.class,
		                                                  RecordModelTransactionManager.class,
		                                                  RecordModelAttachmentDataManager.class);
		// The instance manager is requested last, after the overrides and extra instantiations are
		// registered, so any lookup it triggers already sees them.
		getInstanceManager();
	}

}
