package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.webhook.VeloxWebhook;
import com.renlavex.api.webhook.VeloxWebhookManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Mock of the host's webhook manager: it holds the webhooks a test puts in, and has none until
 * then.
 */
public class VeloxWebhookManagerMock implements VeloxWebhookManager {

	public final List<VeloxWebhook> webhooks = new ArrayList<>();

	@Override
	public List<VeloxWebhook> getWebhooks() {
		return new ArrayList<>(webhooks);
	}
}
