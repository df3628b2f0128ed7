/*
 * Entry point for building a data type layout by chained calls. plan starts a layout and beginTab
 * descends into a tab. Each end call climbs back to its parent until constructLayout or
 * constructTemporaryDataType turns the plan into platform objects.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype.layout.blueprint;

import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;

public interface DataTypeLayoutBlueprint
{
    static void example()
    {
        DataTypeLayoutBlueprint.plan()
            .columnSpan(8)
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

    static DataTypeLayoutBlueprint plan()
    {
        // The name, display name and description set here are defaults that callers can overwrite
        // with the same setters.
        return new DataTypeLayoutBlueprintImpl()
            .name("BlueprintLayout")
            .displayName("Blueprint Layout")
            .description("Layout constructed with blueprint");
    }

    DataTypeLayout constructLayout();
    TemporaryDataType constructTemporaryDataType();

    DataTypeLayoutBlueprint name(String layoutName);
    DataTypeLayoutBlueprint displayName(String layoutDisplayName);
    DataTypeLayoutBlueprint description(String layoutDescription);

    DataTypeLayoutBlueprint columnSpan(Integer columnSpan);

    DataTypeTabBlueprint<DataTypeLayoutBlueprint> beginTab();
}
