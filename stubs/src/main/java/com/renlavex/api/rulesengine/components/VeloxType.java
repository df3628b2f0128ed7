// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.rulesengine.components;

/** A type node of a rule (used as a map key, so it keeps identity equality). */
public class VeloxType {
}
