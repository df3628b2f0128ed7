// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datafielddefinition;

/** Legacy true/false field definition. */
public class BooleanFieldDefinition extends DataFieldDefinition {
	private static final long serialVersionUID = 1L;

	public Boolean defaultValue;
	/** Index 0: fields disabled when false; index 1: fields disabled when true. */
	public DependentDataFields[] dependentDataFields;

	public BooleanFieldDefinition() {
		super(TYPE_BOOLEAN);
	}
}
