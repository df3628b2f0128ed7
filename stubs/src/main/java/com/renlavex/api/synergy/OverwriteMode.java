// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.synergy;

/**
 * How a synergy import treats existing configuration. The project uses no constant of it.
 */
public enum OverwriteMode {
}
