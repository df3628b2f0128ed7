/*
 * Holds the settings common to one layout component and implements their chained setters, each
 * storing its argument and returning this so subclasses can narrow the return type by casting.
 * Subclasses turn the stored values into a platform component in construct and add field
 * definitions to a temporary data type in populateTemporaryDataType. A tab blueprint calls both
 * across its component list.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype.layout.blueprint;

import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayoutComponent;

abstract class ComponentBlueprintImpl<P>
    implements ComponentBlueprint<P>
{
    /**
     * Builder that subclasses return from their end calls, such as endForm.
     */
    protected final P parent;

    protected String componentName;
    protected String displayName;
    protected Integer order;
    /**
     * Defaults are column 0, span 4 and height 1. The enclosing tab replaces the span with its
     * parent's column count when it begins the component.
     */
    protected Integer column = 0;
    protected Integer columnSpan = 4;
    protected Integer height = 1;
    protected boolean hideHeading = false;
    protected boolean isCollapsed = false;

    ComponentBlueprintImpl(P parent)
    {
        this.parent = parent;
    }

    @Override
    public ComponentBlueprintImpl<P> componentName(String componentName)
    {
        this.componentName = componentName;
        return this;
    }

    @Override
    public ComponentBlueprintImpl<P> displayName(String displayName)
    {
        this.displayName = displayName;
        return this;
    }

    @Override
    public ComponentBlueprintImpl<P> order(Integer order)
    {
        this.order = order;
        return this;
    }

    @Override
    public ComponentBlueprintImpl<P> column(Integer column)
    {
        this.column = column;
        return this;
    }

    @Override
    public ComponentBlueprintImpl<P> columnSpan(Integer columnSpan)
    {
        this.columnSpan = columnSpan;
        return this;
    }

    @Override
    public ComponentBlueprintImpl<P> height(Integer height)
    {
        this.height = height;
        return this;
    }

    @Override
    public ComponentBlueprintImpl<P> hideHeading(boolean hideHeading)
    {
        this.hideHeading = hideHeading;
        return this;
    }

    @Override
    public ComponentBlueprintImpl<P> collapsed(boolean collapsed)
    {
        isCollapsed = collapsed;
        return this;
    }

    @Override
    public int getColumnSpan()
    {
        return columnSpan;
    }

    public Integer getOrder()
    {
        return order;
    }

    /**
     * Builds the platform component from the stored settings. It is called for each component when
     * the enclosing tab is constructed.
     */
    abstract DataTypeLayoutComponent construct();

    abstract void populateTemporaryDataType(TemporaryDataType temporaryDataType);
}
