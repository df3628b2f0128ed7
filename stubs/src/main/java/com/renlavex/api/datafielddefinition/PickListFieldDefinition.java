// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datafielddefinition;

import java.util.Map;

/** Legacy pick list field definition. */
public class PickListFieldDefinition extends DataFieldDefinition {
	private static final long serialVersionUID = 1L;

	public String defaultValue;
	public String pickListName;
	public boolean directEdit;
	public Map<String, DependentDataFields> depFieldsMap;

	public PickListFieldDefinition() {
		super(TYPE_PICKLIST);
	}
}
