/*
 * Builds one layout tab. It creates form and tab components with generated names, a shared order
 * sequence and the parent's column count, keeps them in begin order, and converts them into a tab
 * definition in construct. populateTemporaryDataType hands the temporary data type to each
 * component in turn.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype.layout.blueprint;

import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.datatypelayout.DataTypeTabDefinition;

import java.util.ArrayList;
import java.util.List;

class DataTypeTabBlueprintImpl<P>
    implements DataTypeTabBlueprint<P>
{
    private final P                                 parent;
    /**
     * Forms and tab components share this list, so their orders form one sequence across both
     * kinds.
     */
    private List<ComponentBlueprintImpl<?>>         components           = new ArrayList<>();

    private String                                  name;
    private String                                  displayName;
    private Integer                                 order;

    DataTypeTabBlueprintImpl(P parent)
    {
        this.parent = parent;
    }

    /**
     * Unboxes order, so it throws if order is null. The layout sets order whenever it begins a
     * tab.
     */
    public int getOrder() {

        return this.order;
    }

    @Override
    public P endTab()
    {
        return parent;
    }

    @Override
    public DataTypeTabBlueprintImpl<P> name(String tabName)
    {
        name = tabName;
        return this;
    }

    @Override
    public DataTypeTabBlueprintImpl<P> displayName(String tabDisplayName)
    {
        displayName = tabDisplayName;
        return this;
    }

    @Override
    public DataTypeTabBlueprintImpl<P> order(Integer tabOrder)
    {
        order = tabOrder;
        return this;
    }

    @Override
    public DataFormComponentBlueprintImpl<DataTypeTabBlueprint<P>> beginForm()
    {
        int order = getNextOrder();

        // Names follow the shared order. The first component becomes Form0 shown as Details, and a
        // form begun after two components becomes Form2 shown as Details 3.
        String componentName = "Form" + order;
        String displayName = "Details";
        if (order > 0)
        {
            displayName += " " + (order + 1);
        }

        DataFormComponentBlueprintImpl<DataTypeTabBlueprint<P>> form = new DataFormComponentBlueprintImpl<DataTypeTabBlueprint<P>>(this)
            .componentName(componentName)
            .displayName(displayName)
            .columnSpan(getParentColumnSpan())
            .order(order);

        components.add(form);
        return form;
    }

    @Override
    public TabComponentBlueprintImpl<DataTypeTabBlueprint<P>> beginTab()
    {
        int order = getNextOrder();

        String componentName = "Tab" + order;
        String displayName = "Tab";
        if (order > 0)
        {
            displayName += " " + (order + 1);
        }

        TabComponentBlueprintImpl<DataTypeTabBlueprint<P>> form = new TabComponentBlueprintImpl<DataTypeTabBlueprint<P>>(this)
            .componentName(componentName)
            .displayName(displayName)
            .columnSpan(getParentColumnSpan())
            .order(order);

        components.add(form);
        return form;
    }

    private Integer getParentColumnSpan()
    {
        // Only a parent implementing HasColumnSpan, such as the root layout builder, supplies its
        // count; any other parent falls back to 4.
        if (parent instanceof HasColumnSpan)
        {
            return ((HasColumnSpan)parent).getColumnSpan();
        }

        return 4;
    }

    private int getNextOrder()
    {
        int maxOrder = -1;

        for (ComponentBlueprintImpl<?> component : components)
        {
            // Returns one past the highest component order, or 0 for an empty tab. The field is
            // unboxed, so a component whose order was set to null makes this throw.
            maxOrder = Math.max(maxOrder, component.order);
        }

        return maxOrder + 1;
    }

    /**
     * Hands components to the tab definition in the order they were begun, not sorted by order
     * value.
     */
    DataTypeTabDefinition construct()
    {
        DataTypeTabDefinition tab = new DataTypeTabDefinition(name, displayName);
        tab.setTabOrder(order);

        for (ComponentBlueprintImpl<?> component : components)
        {
            tab.setDataTypeLayoutComponent(component.construct());
        }

        return tab;
    }

    void populateTemporaryDataType(TemporaryDataType temporaryDataType)
    {
        for (ComponentBlueprintImpl<?> component : components)
        {
            component.populateTemporaryDataType(temporaryDataType);
        }
    }
}
