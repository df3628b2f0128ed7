// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.indexdefinition;

import java.io.Serializable;

/** A database index definition of a data type. The project calls no members of it. */
public class VeloxIndexDefinition implements Serializable {
	private static final long serialVersionUID = 1L;
}
