// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.rulesengine;

/** Common base of data rules and notebook (ELN) rules. */
public abstract class VeloxRuleBase {
}
