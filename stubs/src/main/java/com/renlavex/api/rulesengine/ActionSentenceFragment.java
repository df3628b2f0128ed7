// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.rulesengine;

/** A fragment of a rule action's sentence. */
public class ActionSentenceFragment {
}
