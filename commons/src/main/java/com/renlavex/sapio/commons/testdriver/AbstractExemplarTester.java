package com.renlavex.sapio.commons.testdriver;

import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.user.User;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.RecordModelRelationshipManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelTransactionManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.recordmodel.main.RecordModelManagerMock;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Base class for tests against a mocked sapio context. Extend this and your tests will have access to the mocked context and its managers. A fresh mocked context is created before every test.
 *
 */
public abstract class AbstractExemplarTester {

	/**
	 * Kept as the mock type so finallyEach can log out the context's user after each test.
	 */
	private ExemplarContextMock contextMock;
	protected DataMgmtServer dataMgmtServer;
	protected DataRecordManager dataRecordManager;
	protected RecordModelManager recMan;
	protected ExemplarContext context;
	protected RecordModelInstanceManager instMan;
	protected RecordModelRelationshipManager relationshipMan;
	protected RecordModelTransactionManagerMock transMan;
	protected User user;
	protected ExemplarTestManager testMan;

	/**
	 * A new mocked context is built on every call, so no records or sessions carry over between
	 * tests. The context must be assigned before any manager is looked up from it.
	 */
	private void reconnect() {
		contextMock = new ExemplarContextMock(true);
		context = contextMock;
		recMan = context.getInstance(RecordModelManager.class);
		instMan = recMan.getInstanceManager();
		relationshipMan = recMan.getRelationshipManager();
		// This cast assumes the mocked record model manager hands out the mock transaction
		// manager.
		transMan = (RecordModelTransactionManagerMock) recMan.getTransactionManager();
		dataMgmtServer = context.getDataMgmtServer();
		dataRecordManager = context.getDataRecordManager();
		user = context.getUser();
		testMan = context.getInstance(ExemplarTestManager.class);
	}

	/**
	 * This method is final so subclasses cannot skip the reset. They hook in through
	 * additionalBeforeEach, which runs after the managers are assigned.
	 */
	@BeforeEach
	final protected void cleanupBeforeEachTestUnit() throws Throwable {
		reconnect();
		additionalBeforeEach();
	}
	
	/**
	 * You can override this if you need to in subclasses. This method will be called after the mocked sapio is reset. 
	 * @throws Throwable exceptions can be thrown.
	 */
	protected void additionalBeforeEach() throws Throwable {
	}

	@AfterEach
	final void finallyEach() throws Throwable {
		// The extra cleanup runs before the user is logged out, while the session is still active.
		additionalAfterEach();
		contextMock.getUser().logout();

	}

	protected void additionalAfterEach() throws Throwable {
		
	}

}
