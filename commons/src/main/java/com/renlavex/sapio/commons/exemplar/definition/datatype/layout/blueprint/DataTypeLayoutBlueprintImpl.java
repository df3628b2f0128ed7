/*
 * Root builder: it keeps the layout's name, text and column count plus the tabs begun on it. It
 * exposes the column count through HasColumnSpan so each tab can size its components to it.
 * constructLayout converts every tab in the order they were begun; constructTemporaryDataType
 * wraps that layout in a temporary data type and then lets each tab add its field definitions.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype.layout.blueprint;

import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;

import java.util.ArrayList;
import java.util.List;

class DataTypeLayoutBlueprintImpl implements DataTypeLayoutBlueprint, HasColumnSpan {

    private static void example()
    {
        DataTypeLayoutBlueprint.plan()
                .beginTab()
                .displayName("Best Tab")
                .beginForm()
                .displayName("Cool Form")
                .hideHeading(true)
                .beginPosition("TEST_FIELD")
                .columnSpan(2)
                .endPosition()
                .endForm()
                .endTab()
                .constructLayout();
    }

    private String name;
    private String displayName;
    private String description;
    /**
     * Column count of the layout, 4 unless columnSpan is called. Tabs read it when they begin
     * components, so set it before the beginTab calls whose forms should use it.
     */
    private Integer columnSpan = 4;
    private List<DataTypeTabBlueprintImpl<?>> tabs = new ArrayList<>();

    @Override
    public DataTypeLayoutBlueprintImpl name(String layoutName) {
        this.name = layoutName;
        return this;
    }

    @Override
    public DataTypeLayoutBlueprintImpl displayName(String layoutDisplayName) {
        this.displayName = layoutDisplayName;
        return this;
    }

    @Override
    public DataTypeLayoutBlueprintImpl description(String layoutDescription) {
        this.description = layoutDescription;
        return this;
    }

    @Override
    public DataTypeLayoutBlueprint columnSpan(Integer columnSpan) {
        this.columnSpan = columnSpan;
        return this;
    }

    @Override
    public DataTypeTabBlueprintImpl<DataTypeLayoutBlueprint> beginTab() {

        // Tabs get generated names and labels. The first is BlueprintTab0 shown as Tab, and the
        // third is BlueprintTab2 shown as Tab 3.
        String tabName = "BlueprintTab" + tabs.size();
        String tabDisplayName = "Tab";

        if (tabs.size() > 0) {

            tabDisplayName += " " + (tabs.size() + 1);
        }

        // The new order is one past the highest existing tab order, so it exceeds every current
        // order even after one is changed by hand. With no tabs it starts at 0.
        int maxOrder = -1;

        for (DataTypeTabBlueprintImpl<?> tab : tabs) {

            maxOrder = Math.max(maxOrder, tab.getOrder());
        }

        DataTypeTabBlueprintImpl<DataTypeLayoutBlueprint> tab = new DataTypeTabBlueprintImpl<DataTypeLayoutBlueprint>(this)
                .name(tabName)
                .displayName(tabDisplayName)
                .order(maxOrder + 1);

        tabs.add(tab);
        return tab;
    }

    @Override
    public DataTypeLayout constructLayout() {
        DataTypeLayout ret = new DataTypeLayout(name, displayName, description);
        // The layout name doubles as the data type name, which constructTemporaryDataType reads
        // back.
        ret.setDataTypeName(name);
        ret.setNumberOfColumns(columnSpan);

        for (DataTypeTabBlueprintImpl<?> tab : tabs) {

            ret.setDataTypeTabDefinition(tab.construct());
        }

        return ret;
    }

    @Override
    public TemporaryDataType constructTemporaryDataType() {
        DataTypeLayout dataTypeLayout = constructLayout();
        TemporaryDataType temporaryDataType = new TemporaryDataType(dataTypeLayout.getDataTypeName(), dataTypeLayout.getDisplayName(), dataTypeLayout.getDisplayName());
        temporaryDataType.setDataTypeLayout(dataTypeLayout);

        for (DataTypeTabBlueprintImpl<?> tab : tabs) {

            tab.populateTemporaryDataType(temporaryDataType);
        }

        return temporaryDataType;
    }

    @Override
    public Integer getColumnSpan() {
        return this.columnSpan;
    }
}
