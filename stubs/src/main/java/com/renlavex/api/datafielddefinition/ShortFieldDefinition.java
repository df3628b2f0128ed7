// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datafielddefinition;

/** Legacy short field definition. */
public class ShortFieldDefinition extends DataFieldDefinition {
	private static final long serialVersionUID = 1L;

	public Short defaultValue;
	public Short minValue;
	public Short maxValue;

	public ShortFieldDefinition() {
		super(TYPE_SHORT);
	}
}
