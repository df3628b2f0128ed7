/*
 * Holds the shared state of one Cucumber scenario against a mocked sapio context. The constructor
 * builds a fresh ExemplarContextMock and copies its server, record managers, user and test manager
 * into public fields that step code reads directly. Steps record what they create in three maps
 * keyed by test id or username, and the lookup methods fail on a missing key instead of returning
 * null. recreateContext swaps in a new context but does not clear the maps, so earlier entries
 * still point at objects from the old context.
 */
package com.renlavex.sapio.commons.testdriver.cucumber;

import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.RecordModelRelationshipManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelTransactionManager;
import com.renlavex.sapio.commons.testdriver.ExemplarTestManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.NotebookExperimentManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

public class CucumberExemplarWorld {
	
	private ExemplarContextMock exemplarContextMock;
	
	public DataMgmtServer dataMgmtServer;
	public DataRecordManager dataRecordManager;
	public RecordModelManager recMan;
	public ExemplarContext context;
	public RecordModelInstanceManager instMan;
	public RecordModelRelationshipManager relationshipMan;
	public RecordModelTransactionManager transMan;
	public User user;
	public ExemplarTestManager testMan;
	public NotebookExperimentManagerMock notebookMan;
	public Map<String, DataRecord> dataRecordByTestId = new HashMap<>();
	public Map<String, NotebookExperiment> notebookExpByTestId = new HashMap<>();
	public Map<String, UserMock> userCache = new HashMap<>();

	public CucumberExemplarWorld() {
		recreateContext();
	}

	/**
	 * recMan must be assigned before instMan, relationshipMan and transMan, because those three
	 * are read from it.
	 */
	public void recreateContext() {
		exemplarContextMock = new ExemplarContextMock(true);
		dataMgmtServer = exemplarContextMock.getDataMgmtServer();
		dataRecordManager = exemplarContextMock.getDataRecordManager();
		recMan = exemplarContextMock.getInstance(RecordModelManager.class);
		context = exemplarContextMock;
		instMan = recMan.getInstanceManager();
		relationshipMan = recMan.getRelationshipManager();
		transMan = recMan.getTransactionManager();
		user = exemplarContextMock.getUser();
		testMan = exemplarContextMock.getInstance(ExemplarTestManager.class);
		notebookMan = exemplarContextMock.getNotebookExperimentManager();
	}

	
	/**
	 * Throws a NullPointerException naming the testId when nothing was stored under it, so a
	 * misspelled id in a step fails here rather than later on a null.
	 */
	public NotebookExperiment getNotebookExperimentByTestId(String testId) {
		NotebookExperiment exp = notebookExpByTestId.get(testId);
		if (exp == null) {
			throw new NullPointerException("No experiment exists with testId = " + testId);
		}
		return exp;
		
	}

	/**
	 * Same contract as the experiment lookup: an unknown testId throws at once with the id in the
	 * message.
	 */
	public DataRecord getDataRecordByTestId(String testId) {
		DataRecord record = dataRecordByTestId.get(testId);
		if (record == null) {
			throw new NullPointerException("No data record exists with testId = " + testId);
		}
		return record;
	}

	public UserMock getOrCreateUser(String username) throws ServerException, RemoteException {
		if (userCache.containsKey(username) == false) {
			UserMock newUser = (UserMock) testMan.createUserSession(username);
			newUser.setEmailAddress(username + "@testmail.example");
			userCache.put(username, newUser);
		}
		return userCache.get(username);
		
	}
	
	
}
