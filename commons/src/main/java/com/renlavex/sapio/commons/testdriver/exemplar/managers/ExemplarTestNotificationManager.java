/*
 * Exposes to tests the emails and messages captured by the session manager mock, each getter
 * handing straight back what that mock returns. The constructor is private and marked
 * @IgnoreAccessRestriction. Unlike the other two managers it does no unit-test check, so a context
 * that is not an ExemplarContextMock fails only at the cast, with ClassCastException.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.managers;

import com.renlavex.api.email.VeloxEmail;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.SessionManagerMock;

import java.util.List;

public class ExemplarTestNotificationManager extends ManagerBase{

	private final ExemplarContextMock contextMock;

	private final SessionManagerMock sessionManagerMock;

	@IgnoreAccessRestriction
	private ExemplarTestNotificationManager(ExemplarContext context) {
		super.setExemplarContext(context);
		this.contextMock = (ExemplarContextMock) context;
		// Looked up once at construction, so every getter reads from this same mock instance.
		this.sessionManagerMock = (SessionManagerMock) this.contextMock.getDataMgmtServer().getSessionManager();
	}

	public List<VeloxEmail> getEmailsSent() {
		return sessionManagerMock.getEmailsSent();
	}

	public List<String> getAccountMsgs() {
		return sessionManagerMock.getAccountMsgs();
	}

	public List<String> getAppMsgs() {
		return sessionManagerMock.getAppMsgs();
	}

	public List<String> getSystemMsgs() {
		return sessionManagerMock.getSystemMsgs();
	}

	/**
	 * Per-user and per-group results are looked up by the name passed in.
	 */
	public List<String> getMessagesSentToUser(String username){
		return sessionManagerMock.getMessagesSentTouser(username);
	}
	
	public List<String> getGroupNameToMsgs(String groupName) {
		return sessionManagerMock.getGroupNameToMsgs(groupName);
	}
}
