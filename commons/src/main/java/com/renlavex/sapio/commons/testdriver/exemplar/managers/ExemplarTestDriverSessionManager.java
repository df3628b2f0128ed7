/*
 * Gives unit tests control over the session manager mock reached through the mock context's data
 * management server. Tests register or drop SessionInfo objects, and each is written to three
 * static collections kept in step: the active sessions plus lookups by session ID and by user
 * name. The constructor checks the unit-test flag before casting the context and session manager
 * to their mock types.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.managers;

import com.renlavex.api.session.SessionInfo;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarTestDriverProperties;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.SessionManagerMock;

/**
 * <p> Manager class for access to testing utilities for the session manager mock.
 *
 * <p><b>Note:</b> This manager will only run in unit test flows.
 */
public class ExemplarTestDriverSessionManager extends ManagerBase {

	private final ExemplarContextMock exemplarContextMock;
	
	private final SessionManagerMock sessionManagerMock;
	
	public ExemplarTestDriverSessionManager(ExemplarContext context) {
		super.setExemplarContext(context);
		
		if(!super.exemplarContext.get(ExemplarTestDriverProperties.IS_UNIT_TEST_ON)) {
			throw new IllegalStateException("The test driver session manager can only be created by unit tests.");
		}		

		this.exemplarContextMock = (ExemplarContextMock) super.exemplarContext;
		// Fetched once here; purgeSessionManagerCache acts on this instance while addSession and
		// removeSession write the static collections directly.
		this.sessionManagerMock = (SessionManagerMock) this.exemplarContextMock.getDataMgmtServer().getSessionManager();
	}
	
	/*
	 * SessionManagerMock related methods
	 */

	public void purgeSessionManagerCache() {
		this.sessionManagerMock.purge();
	}
	
	public void addSession(SessionInfo sessionInfo) {
		SessionManagerMock.activeSessions.add(sessionInfo);
		// A second session with the same user name replaces the first in the user-name map while
		// both stay in activeSessions.
		SessionManagerMock.sessionsBySessionID.put(sessionInfo.getSessionId(), sessionInfo);
		SessionManagerMock.sessionsByUsername.put(sessionInfo.getUserName(), sessionInfo);
	}
	
	public void removeSession(SessionInfo sessionInfo) {
		SessionManagerMock.activeSessions.remove(sessionInfo);
		SessionManagerMock.sessionsBySessionID.remove(sessionInfo.getSessionId());
		// The two-argument remove drops the user-name entry only if it still maps to this session,
		// so removing an older session whose name a newer one took over keeps the newer mapping;
		// the session-ID entry goes unconditionally.
		SessionManagerMock.sessionsByUsername.remove(sessionInfo.getUserName(), sessionInfo);
	}
}
