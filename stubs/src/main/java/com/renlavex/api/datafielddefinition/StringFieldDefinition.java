// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datafielddefinition;

/** Legacy text field definition. */
public class StringFieldDefinition extends DataFieldDefinition {
	private static final long serialVersionUID = 1L;

	public String defaultValue;
	public int numLines = 1;

	public StringFieldDefinition() {
		super(TYPE_STRING);
	}
}
