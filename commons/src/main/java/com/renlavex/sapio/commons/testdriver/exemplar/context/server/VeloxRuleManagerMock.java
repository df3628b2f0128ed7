package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.rulesengine.VeloxOnSaveRule;
import com.renlavex.api.rulesengine.VeloxRuleManager;
import com.renlavex.api.user.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Mock of the host's rule manager: it holds the on-save rules a test puts in, and has none until
 * then.
 */
public class VeloxRuleManagerMock implements VeloxRuleManager {

	public final List<VeloxOnSaveRule> onSaveRules = new ArrayList<>();

	@Override
	public List<VeloxOnSaveRule> getVeloxRules(User user) {
		return new ArrayList<>(onSaveRules);
	}
}
