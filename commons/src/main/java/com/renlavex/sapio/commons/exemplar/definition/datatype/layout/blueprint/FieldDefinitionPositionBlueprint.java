/*
 * Chained settings for one field's place in a form: order, start column and width, and endPosition
 * returns to P.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype.layout.blueprint;

public interface FieldDefinitionPositionBlueprint<P>
{
    FieldDefinitionPositionBlueprint<P> order(Integer order);

    FieldDefinitionPositionBlueprint<P> column(Integer column);

    FieldDefinitionPositionBlueprint<P> columnSpan(Integer columnSpan);

    P endPosition();
}
