// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.datatypelayout;

import java.util.ArrayList;
import java.util.List;

/** A layout component that shows its content as tabs. */
public class TabLayoutComponent extends DataTypeLayoutComponent {
	private static final long serialVersionUID = 1L;

	private final List<TabLayoutDefinition> tabDefinitionList = new ArrayList<>();

	public TabLayoutComponent(String componentName, String displayName) {
		super(componentName, displayName);
	}

	public List<TabLayoutDefinition> getTabDefinitionList() {
		return tabDefinitionList;
	}

	/** Adds the tab, replacing one with the same tab name. */
	public void setTabDefinition(TabLayoutDefinition tabDefinition) {
		for (int i = 0; i < tabDefinitionList.size(); i++) {
			String name = tabDefinitionList.get(i).getTabName();
			if (name != null && name.equals(tabDefinition.getTabName())) {
				tabDefinitionList.set(i, tabDefinition);
				return;
			}
		}
		tabDefinitionList.add(tabDefinition);
	}

	public static TabLayoutComponentBuilder builder() {
		return new TabLayoutComponentBuilder();
	}

	public static class TabLayoutComponentBuilder extends Builder<TabLayoutComponent, TabLayoutComponentBuilder> {
		protected TabLayoutComponentBuilder() {
			super(new TabLayoutComponent(null, null));
		}
	}
}
