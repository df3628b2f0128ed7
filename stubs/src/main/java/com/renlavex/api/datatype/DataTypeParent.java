// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype;

/** One child-to-parent link of a data type, seen from the child. The project calls no members of it. */
public interface DataTypeParent {
}
