// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datafielddefinition;

/** Legacy parent link field definition. */
public class ParentLinkFieldDefinition extends DataFieldDefinition {
	private static final long serialVersionUID = 1L;

	public String defaultValue;

	public ParentLinkFieldDefinition() {
		super(TYPE_PARENTLINK);
	}
}
