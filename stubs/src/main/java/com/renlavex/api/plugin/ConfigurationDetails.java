// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

/** What a plug-in shows on its configuration page; see ConfigurationFields. */
public abstract class ConfigurationDetails {
}
