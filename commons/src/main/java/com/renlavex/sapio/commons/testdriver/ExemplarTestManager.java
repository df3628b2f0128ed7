package com.renlavex.sapio.commons.testdriver;

import com.renlavex.api.session.SessionInfo;
import com.renlavex.api.user.User;
import com.renlavex.api.user.UserCriteria;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarTestDriverProperties;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ExemplarTestDriverServerManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock;
import com.renlavex.sapio.commons.testdriver.exemplar.managers.DecryptedSynergyParserManager;
import com.renlavex.sapio.commons.testdriver.exemplar.managers.ExemplarTestDriverClientManager;
import com.renlavex.sapio.commons.testdriver.exemplar.managers.ExemplarTestDriverSessionManager;
import com.renlavex.sapio.commons.testdriver.exemplar.managers.ExemplarTestNotificationManager;

import java.rmi.RemoteException;

/**
 * Test-only manager giving access to the test driver managers and to mocked sapio user sessions. Can only be created while unit testing is on.
 * @see ExemplarTestDriverClientManager
 * @see ExemplarTestDriverSessionManager
 *
 */
public class ExemplarTestManager extends ManagerBase {

	private ExemplarContextMock contextMock;


	/**
	 * The constructor is private, so instances are obtained through the context's getInstance.
	 */
	@IgnoreAccessRestriction
	private ExemplarTestManager(ExemplarContext context) {
		setExemplarContext(context);
		// The unit test flag is checked before the cast below. Outside unit testing construction
		// fails with IllegalStateException instead of a ClassCastException.
		if (context.get(ExemplarTestDriverProperties.IS_UNIT_TEST_ON) == false) {
			throw new IllegalStateException(
					"Sapio Test Manager contains dangerous methods that should only be used during unit testing.");
		}
		// The context must be the mock, since the user methods reach mock-only managers and user
		// types.
		contextMock = (ExemplarContextMock) context;
	}

	/**
	 * Returns the test driver client manager.
	 */
	public ExemplarTestDriverClientManager getTestingClientManager() {
		return getInstance(ExemplarTestDriverClientManager.class);
	}
	/**
	 * Returns the test driver server manager.
	 */
	public ExemplarTestDriverServerManager getTestServerManager() {
		return getInstance(ExemplarTestDriverServerManager.class);
	}

	/**
	 * Gets a sapio user or creates a new one. Logs the user in and registers a session for that user.
	 * 
	 * @param username
	 *            The username
	 * @return The user
	 * @throws ServerException
	 *             Server exception
	 * @throws RemoteException
	 *             RMI error
	 */
	public User createUserSession(String username) throws ServerException, RemoteException {
		// The lookup runs on behalf of the context's user. A null result means no user by that
		// name exists yet.
		UserMock userMock = (UserMock) contextMock.getVeloxUserManager().getUser(contextMock.getUser(), username);
		// Create the user if it doesn't exist.
		if (userMock == null) userMock = (UserMock) contextMock.getVeloxUserManager().createUser(
				UserCriteria.builder().username(username).build(), contextMock.getUser());
		// Log in the user under test
		userMock.login();

		SessionInfo sessionInfo = new SessionInfo();
		sessionInfo.setSessionId(userMock.getSessionId());
		sessionInfo.setUserName(username);
		// The session is registered under the username, so the test session manager can resolve it
		// later.
		getTestingSessionManager().addSession(sessionInfo);
		return userMock;
	}

	/**
	 * Returns the test notification manager.
	 * 
	 * @return the notification manager
	 */
	public ExemplarTestNotificationManager getTestNotificationmanager() {
		return getInstance(ExemplarTestNotificationManager.class);
	}
	
	/**
	 * Sets whether server plugins store and commit automatically when they succeed.
	 */
	public void setPluginAutoStoreCommit(boolean toStoreAndCommitIfSuccess) {
		// This writes a static field, so the setting is not limited to this context. It holds
		// until set again.
		ExemplarTestDriverProperties.SERVER_PLUGIN_AUTO_STORE_COMMIT = toStoreAndCommitIfSuccess;
	}

	/**
	 * createUserSession registers its sessions with this manager.
	 */
	public ExemplarTestDriverSessionManager getTestingSessionManager() {
		return getInstance(ExemplarTestDriverSessionManager.class);
	}

	/**
	 * Returns the decrypted synergy parser manager.
	 * 
	 * @return the result.
	 */
	public DecryptedSynergyParserManager getDecryptedSynergyManager() {
		return getInstance(DecryptedSynergyParserManager.class);
	}

}
