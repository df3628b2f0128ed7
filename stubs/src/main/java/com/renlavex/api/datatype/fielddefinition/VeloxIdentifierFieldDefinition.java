// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.fielddefinition;

/** An identifier field. */
public class VeloxIdentifierFieldDefinition extends VeloxFieldDefinition<String> {
	private static final long serialVersionUID = 1L;

	public VeloxIdentifierFieldDefinition() {
		super(FieldType.IDENTIFIER);
	}
}
