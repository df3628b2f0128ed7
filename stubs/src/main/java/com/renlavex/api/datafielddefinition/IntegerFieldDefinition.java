// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datafielddefinition;

/** Legacy integer field definition. */
public class IntegerFieldDefinition extends DataFieldDefinition {
	private static final long serialVersionUID = 1L;

	public Integer defaultValue;
	public Integer minValue;
	public Integer maxValue;

	public IntegerFieldDefinition() {
		super(TYPE_INTEGER);
	}
}
