// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datafielddefinition;

/** Text decoration of a field's value. */
public enum TextDecoration {
	None
}
