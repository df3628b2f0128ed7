// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype;

/** An inheritance link between data types. The project calls no members of it. */
public interface DataTypeInheritance {
}
