// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.fielddefinition;

/** Direction in which a field takes part in the default sort. */
public enum SortDirection {
	None, Ascending, Descending
}
