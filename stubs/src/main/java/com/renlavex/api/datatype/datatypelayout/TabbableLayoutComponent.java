// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.datatypelayout;

/** A layout component that can be the content of a tab inside a tab component. */
public abstract class TabbableLayoutComponent extends DataTypeLayoutComponent {
	private static final long serialVersionUID = 1L;

	protected TabbableLayoutComponent(String componentName, String displayName) {
		super(componentName, displayName);
	}
}
