/*
 * Public type returned by TabComponentBlueprintImpl.beginForm, joining the data form setters with
 * the tab setters and narrowing every shared setter to this interface so one chain can mix both.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype.layout.blueprint;

/**
 * Both parents declare the same setters with different return types; the overrides below give one
 * common return type, which the language needs for this combination to compile.
 */
public interface TabbedDataFormComponentBlueprint<P> extends DataFormComponentBlueprint<P>, TabbedComponentBlueprint<P> {
	@Override
	TabbedDataFormComponentBlueprint<P> componentName(String componentName);

	@Override
	TabbedDataFormComponentBlueprint<P> displayName(String displayName);

	@Override
	TabbedDataFormComponentBlueprint<P> order(Integer order);

	@Override
	TabbedDataFormComponentBlueprint<P> column(Integer column);

	@Override
	TabbedDataFormComponentBlueprint<P> columnSpan(Integer columnSpan);

	@Override
	TabbedDataFormComponentBlueprint<P> height(Integer height);

	@Override
	TabbedDataFormComponentBlueprint<P> hideHeading(boolean hideHeading);

	@Override
	TabbedDataFormComponentBlueprint<P> collapsed(boolean collapsed);

	@Override
	TabbedDataFormComponentBlueprint<P> tabName(String tabName);

	@Override
	TabbedDataFormComponentBlueprint<P> tabDisplayName(String tabDisplayName);

	@Override
	TabbedDataFormComponentBlueprint<P> tabOrder(Integer order);
}
