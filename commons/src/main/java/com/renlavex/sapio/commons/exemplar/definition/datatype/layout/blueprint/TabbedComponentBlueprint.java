/*
 * Narrows the return type of each inherited fluent setter to this interface, so a chain keeps
 * access to the three tab setters it adds: the tab's name, its display label and its position
 * among sibling tabs.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype.layout.blueprint;

interface TabbedComponentBlueprint<P> extends ComponentBlueprint<P> {
	@Override
	TabbedComponentBlueprint<P> componentName(String componentName);

	@Override
	TabbedComponentBlueprint<P> displayName(String displayName);

	@Override
	TabbedComponentBlueprint<P> order(Integer order);

	@Override
	TabbedComponentBlueprint<P> column(Integer column);

	@Override
	TabbedComponentBlueprint<P> columnSpan(Integer columnSpan);

	@Override
	TabbedComponentBlueprint<P> height(Integer height);

	@Override
	TabbedComponentBlueprint<P> hideHeading(boolean hideHeading);

	@Override
	TabbedComponentBlueprint<P> collapsed(boolean collapsed);

	TabbedComponentBlueprint<P> tabName(String tabName);

	TabbedComponentBlueprint<P> tabDisplayName(String tabDisplayName);

	TabbedComponentBlueprint<P> tabOrder(Integer order);
}
