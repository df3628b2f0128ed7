// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.datatypelayout;

import java.io.Serializable;

/** One tab of a tab component, holding a single tabbable component. */
public class TabLayoutDefinition implements Serializable {
	private static final long serialVersionUID = 1L;

	private String tabName;
	private String tabDisplayName;
	private int tabOrder;
	private TabbableLayoutComponent layoutComponent;

	public TabLayoutDefinition(String tabName, String tabDisplayName) {
		this.tabName = tabName;
		this.tabDisplayName = tabDisplayName;
	}

	public String getTabName() {
		return tabName;
	}

	public String getTabDisplayName() {
		return tabDisplayName;
	}

	public int getTabOrder() {
		return tabOrder;
	}

	public void setTabOrder(int tabOrder) {
		this.tabOrder = tabOrder;
	}

	public TabbableLayoutComponent getLayoutComponent() {
		return layoutComponent;
	}

	public void setLayoutComponent(TabbableLayoutComponent layoutComponent) {
		this.layoutComponent = layoutComponent;
	}
}
