// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.portal;

/**
 * A configuration entry of the app. The project only names the type.
 */
public class VeloxAppConfig {
}
