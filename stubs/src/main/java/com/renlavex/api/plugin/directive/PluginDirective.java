// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.directive;

/** Something a plug-in result tells the client to do next (see PluginResult.setPluginDirective). */
public interface PluginDirective {
}
