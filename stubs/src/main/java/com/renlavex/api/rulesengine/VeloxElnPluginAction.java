// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.rulesengine;

/** A plug-in action of a notebook (ELN) rule. */
public class VeloxElnPluginAction extends VeloxActionBase {
}
