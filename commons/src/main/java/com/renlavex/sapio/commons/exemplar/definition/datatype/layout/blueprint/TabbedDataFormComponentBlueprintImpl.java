/*
 * Data form blueprint that can sit in a tab: the form behaviour comes from
 * DataFormComponentBlueprintImpl, and this class only stores the tab name, label and order that
 * TabComponentBlueprintImpl reads when building the tab. beginForm creates it with the tab
 * component as parent and fills all three tab fields; built any other way, they stay null unless
 * set.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype.layout.blueprint;

import com.renlavex.api.datatype.TemporaryDataType;

class TabbedDataFormComponentBlueprintImpl<P> extends DataFormComponentBlueprintImpl<P> implements TabbedDataFormComponentBlueprint<P>, TabbedComponentBlueprintImpl<P> {
	/**
	 * All three fields start null and the getters return them unchanged; a null tabOrder breaks
	 * the unboxing in TabComponentBlueprintImpl's next-order scan.
	 */
	private String tabName;
	private String tabDisplayName;
	private Integer tabOrder;

	public TabbedDataFormComponentBlueprintImpl(P parent) {
		super(parent);
	}

	@Override
	public TabbedDataFormComponentBlueprintImpl<P> componentName(String componentName) {
		// Casts each inherited setter's result to this class, which works only if that setter
		// returns this object.
		return (TabbedDataFormComponentBlueprintImpl<P>) super.componentName(componentName);
	}

	@Override
	public TabbedDataFormComponentBlueprintImpl<P> displayName(String displayName) {
		return (TabbedDataFormComponentBlueprintImpl<P>) super.displayName(displayName);
	}

	@Override
	public TabbedDataFormComponentBlueprintImpl<P> order(Integer order) {
		return (TabbedDataFormComponentBlueprintImpl<P>) super.order(order);
	}

	@Override
	public TabbedDataFormComponentBlueprintImpl<P> column(Integer column) {
		return (TabbedDataFormComponentBlueprintImpl<P>) super.column(column);
	}

	@Override
	public TabbedDataFormComponentBlueprintImpl<P> columnSpan(Integer columnSpan) {
		return (TabbedDataFormComponentBlueprintImpl<P>) super.columnSpan(columnSpan);
	}

	@Override
	public TabbedDataFormComponentBlueprintImpl<P> height(Integer height) {
		return (TabbedDataFormComponentBlueprintImpl<P>) super.height(height);
	}

	@Override
	public TabbedDataFormComponentBlueprintImpl<P> hideHeading(boolean hideHeading) {
		return (TabbedDataFormComponentBlueprintImpl<P>) super.hideHeading(hideHeading);
	}

	@Override
	public TabbedDataFormComponentBlueprintImpl<P> collapsed(boolean collapsed) {
		return (TabbedDataFormComponentBlueprintImpl<P>) super.collapsed(collapsed);
	}

	@Override
	public TabbedDataFormComponentBlueprintImpl<P> tabName(String tabName) {
		// The tab setters store the value directly and return this, so they need no cast.
		this.tabName = tabName;
		return this;
	}

	@Override
	public TabbedDataFormComponentBlueprintImpl<P> tabDisplayName(String tabDisplayName) {
		this.tabDisplayName = tabDisplayName;
		return this;
	}

	@Override
	public TabbedDataFormComponentBlueprintImpl<P> tabOrder(Integer tabOrder) {
		this.tabOrder = tabOrder;
		return this;
	}

	@Override
	public String getTabName() {
		return tabName;
	}

	@Override
	public String getTabDisplayName() {
		return tabDisplayName;
	}

	@Override
	public Integer getTabOrder() {
		return this.tabOrder;
	}

	@Override
	public void populateTemporaryDataType(TemporaryDataType temporaryDataType) {
		// Public, as every method of the TabbedComponentBlueprintImpl interface must be; it only
		// delegates to the inherited version.
		super.populateTemporaryDataType(temporaryDataType);
	}
}
