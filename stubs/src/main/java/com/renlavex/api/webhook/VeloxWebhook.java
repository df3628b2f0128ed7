// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.webhook;

/**
 * A webhook definition. The project only moves it between managers and synergy data.
 */
public class VeloxWebhook {
}
