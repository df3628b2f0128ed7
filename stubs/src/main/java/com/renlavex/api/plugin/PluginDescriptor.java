// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

/** Describes a plug-in shown on a toolbar or menu; the project only names the type. */
public class PluginDescriptor {
}
