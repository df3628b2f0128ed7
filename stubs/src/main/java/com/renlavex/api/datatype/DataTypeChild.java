// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype;

/** One parent-to-child link of a data type, seen from the parent. */
public interface DataTypeChild {

	String getChildDataTypeName();

	boolean allowUnderMany();
}
