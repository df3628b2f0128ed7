/*
 * Tab component variant of the component contract. Each setter is narrowed so chains stay on the
 * tab component, and beginForm opens a tabbed form builder whose parent is this component. endTab
 * returns to the enclosing builder P.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype.layout.blueprint;

public interface TabComponentBlueprint<P>
    extends ComponentBlueprint<P>
{
    @Override
    TabComponentBlueprint<P> componentName(String componentName);

    @Override
    TabComponentBlueprint<P> displayName(String displayName);

    @Override
    TabComponentBlueprint<P> order(Integer order);

    @Override
    TabComponentBlueprint<P> column(Integer column);

    @Override
    TabComponentBlueprint<P> columnSpan(Integer columnSpan);

    @Override
    TabComponentBlueprint<P> height(Integer height);

    @Override
    TabComponentBlueprint<P> hideHeading(boolean hideHeading);

    @Override
    TabComponentBlueprint<P> collapsed(boolean collapsed);

    TabbedDataFormComponentBlueprint<TabComponentBlueprint<P>> beginForm();

    P endTab();
}
