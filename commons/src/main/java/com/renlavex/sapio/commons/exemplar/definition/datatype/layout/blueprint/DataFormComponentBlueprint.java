/*
 * Form variant of the component contract. It narrows each setter's return type so chains stay on
 * the form, and it finds where a new field would sit lowest. It also opens field positions that
 * return to the form, and endForm goes back to the parent builder.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype.layout.blueprint;

import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;

public interface DataFormComponentBlueprint<P>
    extends ComponentBlueprint<P>
{
    @Override
    DataFormComponentBlueprint<P> componentName(String componentName);

    @Override
    DataFormComponentBlueprint<P> displayName(String displayName);

    @Override
    DataFormComponentBlueprint<P> order(Integer order);

    @Override
    DataFormComponentBlueprint<P> column(Integer column);

    @Override
    DataFormComponentBlueprint<P> columnSpan(Integer columnSpan);

    @Override
    DataFormComponentBlueprint<P> height(Integer height);

    @Override
    DataFormComponentBlueprint<P> hideHeading(boolean hideHeading);

    @Override
    DataFormComponentBlueprint<P> collapsed(boolean collapsed);

    /**
     * @return leftmost column at which a field of the given span would sit lowest in the form
     */
    default int getBottomAvailableColumn(int fieldColSpan)
    {
        return getBottomAvailableColumn(true, fieldColSpan);
    }

    /**
     * The form implementation accepts leftToRight false only while it has no positions; once
     * positions exist that case throws.
     */
    int getBottomAvailableColumn(boolean leftToRight, int fieldColSpan);

    FieldDefinitionPositionBlueprint<DataFormComponentBlueprint<P>> beginPosition(String dataFieldName);

    FieldDefinitionPositionBlueprint<DataFormComponentBlueprint<P>> beginPosition(VeloxFieldDefinition<?> veloxFieldDefinition);

    P endForm();
}
