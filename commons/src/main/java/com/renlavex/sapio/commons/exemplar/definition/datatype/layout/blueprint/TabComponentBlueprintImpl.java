/*
 * Builds a tab layout component whose tabs are child blueprints, each started by beginForm and
 * kept in a list. The overridden setters only narrow return types so a fluent chain keeps tab
 * methods, and endTab hands back the parent. At build time construct turns each child into a tab
 * definition, and populateTemporaryDataType passes the data type to every child in the order they
 * were added.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype.layout.blueprint;

import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.datatypelayout.TabLayoutComponent;
import com.renlavex.api.datatype.datatypelayout.TabLayoutDefinition;

import java.util.ArrayList;
import java.util.List;

class TabComponentBlueprintImpl<P> extends ComponentBlueprintImpl<P> implements TabComponentBlueprint<P> {
	/**
	 * Children in insertion order; construct and populateTemporaryDataType walk it in this order,
	 * and getNextTabOrder scans it for the highest tab order.
	 */
	private List<TabbedComponentBlueprintImpl<?>> components = new ArrayList<TabbedComponentBlueprintImpl<?>>();

	TabComponentBlueprintImpl(P parent) {
		super(parent);
	}

	@Override
	public TabComponentBlueprintImpl<P> componentName(String componentName) {
		// The cast only succeeds if the inherited setter returns this object itself; the same
		// holds for each setter below.
		return (TabComponentBlueprintImpl<P>) super.componentName(componentName);
	}

	@Override
	public TabComponentBlueprintImpl<P> displayName(String displayName) {
		return (TabComponentBlueprintImpl<P>) super.displayName(displayName);
	}

	@Override
	public TabComponentBlueprintImpl<P> order(Integer order) {
		return (TabComponentBlueprintImpl<P>) super.order(order);
	}

	@Override
	public TabComponentBlueprintImpl<P> column(Integer column) {
		return (TabComponentBlueprintImpl<P>) super.column(column);
	}

	@Override
	public TabComponentBlueprintImpl<P> columnSpan(Integer columnSpan) {
		return (TabComponentBlueprintImpl<P>) super.columnSpan(columnSpan);
	}

	@Override
	public TabComponentBlueprintImpl<P> height(Integer height) {
		return (TabComponentBlueprintImpl<P>) super.height(height);
	}

	@Override
	public TabComponentBlueprintImpl<P> hideHeading(boolean hideHeading) {
		return (TabComponentBlueprintImpl<P>) super.hideHeading(hideHeading);
	}

	@Override
	public TabComponentBlueprintImpl<P> collapsed(boolean collapsed) {
		return (TabComponentBlueprintImpl<P>) super.collapsed(collapsed);
	}

	@Override
	public TabbedDataFormComponentBlueprint<TabComponentBlueprint<P>> beginForm() {
		int tabOrder = getNextTabOrder();
		// Built from this component's name and the tab order, e.g. "Main" with tab order 2 gives
		// "MainTabbedForm2" and a form named "MainTabbedForm2Form".
		String tabName = componentName + "TabbedForm" + tabOrder;
		String tabDisplayName = "Tab";
		// The first tab (order 0) is plain "Tab"; order 1 gives "Tab 2" and order 2 gives "Tab 3",
		// so the label counts from one.
		if (tabOrder > 0) {
			tabDisplayName += " " + (tabOrder + 1);
		}
		// The form copies columnSpan as it stands now, so changing this component's columnSpan
		// after beginForm does not reach forms already started.
		TabbedDataFormComponentBlueprintImpl<TabComponentBlueprint<P>> form = new TabbedDataFormComponentBlueprintImpl<TabComponentBlueprint<P>>(this)
				.tabName(tabName)
				.tabDisplayName(tabDisplayName)
				.tabOrder(tabOrder)
				.componentName(tabName + "Form")
				.displayName("Details")
				.columnSpan(columnSpan);
		components.add(form);
		return form;
	}

	private int getNextTabOrder() {
		// Starting at -1 makes the first tab 0 on an empty list; tabs ordered 0 and 5 give 6, so
		// gaps are kept, and a child whose tab order is null makes the unboxing throw
		// NullPointerException.
		int maxOrder = -1;
		for (TabbedComponentBlueprintImpl<?> component : components) {
			maxOrder = Math.max(maxOrder, component.getTabOrder());
		}
		return maxOrder + 1;
	}

	@Override
	public P endTab() {
		return parent;
	}

	@Override
	TabLayoutComponent construct() {
		TabLayoutComponent tab = TabLayoutComponent.builder()
				.componentName(this.componentName)
				.displayName(this.displayName)
				.order(this.order)
				.column(this.column)
				.columnSpan(this.columnSpan)
				.height(this.height)
				.hideHeading(this.hideHeading)
				.isCollapsed(this.isCollapsed)
				.build();
		// Each child yields one definition with its tab name, label, order and built component,
		// passed to the tab one at a time through setTabDefinition.
		for (TabbedComponentBlueprintImpl<?> component : components) {
			TabLayoutDefinition tabDefinition = new TabLayoutDefinition(component.getTabName(), component.getTabDisplayName());
			tabDefinition.setTabOrder(component.getTabOrder());
			tabDefinition.setLayoutComponent(component.construct());
			tab.setTabDefinition(tabDefinition);
		}
		return tab;
	}

	@Override
	void populateTemporaryDataType(TemporaryDataType temporaryDataType) {
		for (TabbedComponentBlueprintImpl<?> component : components) {
			component.populateTemporaryDataType(temporaryDataType);
		}
	}
}
