// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datafielddefinition;

/** Legacy identifier field definition. */
public class IdentifierFieldDefinition extends DataFieldDefinition {
	private static final long serialVersionUID = 1L;

	public String defaultValue;

	public IdentifierFieldDefinition() {
		super(TYPE_IDENTIFIER);
	}
}
