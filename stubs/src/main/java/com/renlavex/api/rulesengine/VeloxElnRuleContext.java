// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.rulesengine;

/** What a notebook (ELN) rule hands to the plug-in it triggers. */
public class VeloxElnRuleContext {
}
