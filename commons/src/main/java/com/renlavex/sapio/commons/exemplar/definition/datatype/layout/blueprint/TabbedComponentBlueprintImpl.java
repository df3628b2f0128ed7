/*
 * Package-private side of a tabbed blueprint: besides narrowing every setter again, it adds the
 * getters and build hooks that TabComponentBlueprintImpl reads when it numbers tabs, turns each
 * child into a tab definition and populates the temporary data type.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype.layout.blueprint;

import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.datatypelayout.TabbableLayoutComponent;

interface TabbedComponentBlueprintImpl<P> extends TabbedComponentBlueprint<P> {
	@Override
	TabbedComponentBlueprintImpl<P> componentName(String componentName);

	@Override
	TabbedComponentBlueprintImpl<P> displayName(String displayName);

	@Override
	TabbedComponentBlueprintImpl<P> order(Integer order);

	@Override
	TabbedComponentBlueprintImpl<P> column(Integer column);

	@Override
	TabbedComponentBlueprintImpl<P> columnSpan(Integer columnSpan);

	@Override
	TabbedComponentBlueprintImpl<P> height(Integer height);

	@Override
	TabbedComponentBlueprintImpl<P> hideHeading(boolean hideHeading);

	@Override
	TabbedComponentBlueprintImpl<P> collapsed(boolean collapsed);

	@Override
	TabbedComponentBlueprintImpl<P> tabName(String tabName);

	@Override
	TabbedComponentBlueprintImpl<P> tabDisplayName(String tabDisplayName);

	@Override
	TabbedComponentBlueprintImpl<P> tabOrder(Integer order);

	Integer getOrder();

	String getTabName();

	String getTabDisplayName();

	/**
	 * Boxed and null until tabOrder is called; TabComponentBlueprintImpl unboxes it when picking
	 * the next order.
	 */
	Integer getTabOrder();

	TabbableLayoutComponent construct();

	void populateTemporaryDataType(TemporaryDataType temporaryDataType);
}
