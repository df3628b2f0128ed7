// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.rulesengine;

/** Common base of the actions a rule can carry (rule actions and ELN plug-in actions). */
public abstract class VeloxActionBase {
}
