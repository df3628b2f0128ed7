/*
 * Base wrapper that, in loadContext, stores the source record and caches the user, data server and
 * record-model managers taken from the context, so subclasses can use them as plain fields. It
 * leaves getRecord and setRelationships to subclasses. Equality and hashing go through getRecord,
 * so two wrappers of the same concrete class around equal records count as equal, which lets the
 * HashSet results built in ContextRecordWrapper drop duplicates.
 */
package com.renlavex.sapio.commons.exemplar.wrap;

import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.user.User;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.recordmodel.ancestor.RecordModelExemplarAncestorManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.RecordModelRelationshipManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelTransactionManager;

import java.util.Objects;

public abstract class WrappedRecordBase implements WrappedRecord{
	
	protected ExemplarContext exemplarContext;
	protected User user;
	protected DataMgmtServer dataMgmtServer;
	protected RecordModelManager recordModelMngr;
	protected RecordModelRelationshipManager relationshipMngr;
	protected RecordModelInstanceManager instanceMngr;
	protected RecordModelExemplarAncestorManager ancestorMngr;
	protected RecordModelTransactionManager transactionMngr;
	protected RecordModel sourceModel;
	
	/**
	 * Loads the context information into implementing class
	 */
	@Override
	public void loadContext(RecordModel sourceModel, ExemplarContext exemplarContext) throws Exception {
		// These fields stay null until this runs; ContextRecordWrapper.wrap calls it only after
		// the constructor returns, so subclass constructors cannot rely on them.
		this.sourceModel = sourceModel;
		this.exemplarContext = exemplarContext;
		this.user = exemplarContext.getUser();
		this.dataMgmtServer = exemplarContext.getDataMgmtServer();
		this.recordModelMngr = exemplarContext.getInstance(RecordModelManager.class);
		this.relationshipMngr = recordModelMngr.getRelationshipManager();
		this.instanceMngr = recordModelMngr.getInstanceManager();
		this.ancestorMngr = recordModelMngr.getModelManager(RecordModelExemplarAncestorManager.class);
		this.transactionMngr = recordModelMngr.getTransactionManager();
	}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison rather than instanceof, so wrappers of different subclasses
        // around the same record are never equal.
        if (o == null || getClass() != o.getClass()) return false;
        WrappedRecordBase that = (WrappedRecordBase) o;
        return Objects.equals(getRecord(), that.getRecord());
    }

    @Override
    public int hashCode() {
    	// A null record hashes to 0, consistent with equals, where two null records compare equal
    	// through Objects.equals.
    	if (getRecord() == null) return 0;
        return getRecord().hashCode();
    }
	
}
