// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datafielddefinition;

/** Legacy action field definition. */
public class ActionFieldDefinition extends DataFieldDefinition {
	private static final long serialVersionUID = 1L;

	public String defaultValue;

	public ActionFieldDefinition() {
		super(TYPE_ACTION);
	}
}
