// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datafielddefinition;

/** Legacy long field definition. */
public class LongFieldDefinition extends DataFieldDefinition {
	private static final long serialVersionUID = 1L;

	public Long defaultValue;
	public Long minValue;
	public Long maxValue;

	public LongFieldDefinition() {
		super(TYPE_LONG);
	}
}
