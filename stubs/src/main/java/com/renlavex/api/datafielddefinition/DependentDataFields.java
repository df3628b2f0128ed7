// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datafielddefinition;

import java.io.Serializable;

/** Names of the data fields that a value of a field disables. */
public class DependentDataFields implements Serializable {
	private static final long serialVersionUID = 1L;

	public String[] dataFieldNameList;

	public DependentDataFields() {
	}
}
