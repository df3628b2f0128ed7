// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.datatypelayout;

/** A layout component that shows temporary data. The project calls no members of it. */
public class TemporaryDataComponent extends DataTypeLayoutComponent {
	private static final long serialVersionUID = 1L;

	public TemporaryDataComponent(String componentName, String displayName) {
		super(componentName, displayName);
	}
}
