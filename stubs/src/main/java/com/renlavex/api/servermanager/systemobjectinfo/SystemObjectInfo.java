// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.servermanager.systemobjectinfo;

import java.io.Serializable;

/** A system object (of some kind) affected by a change. The project only names the type. */
public class SystemObjectInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Kind of a system object. The project names no constants of it. */
	public enum SystemObjectType {
	}
}
