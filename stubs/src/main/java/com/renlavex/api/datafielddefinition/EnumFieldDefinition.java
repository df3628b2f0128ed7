// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datafielddefinition;

/** Legacy enum field definition. */
public class EnumFieldDefinition extends DataFieldDefinition {
	private static final long serialVersionUID = 1L;

	public Short defaultValue;
	public String[] values;
	public DependentDataFields[] dependentDataFields;

	public EnumFieldDefinition() {
		super(TYPE_ENUM);
	}
}
