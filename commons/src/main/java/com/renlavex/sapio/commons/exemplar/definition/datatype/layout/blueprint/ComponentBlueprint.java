/*
 * Fluent setter contract shared by layout components: each setter returns the blueprint so calls
 * chain, and P carries the parent builder type that subtypes return from their end calls.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype.layout.blueprint;

public interface ComponentBlueprint<P>
{
    ComponentBlueprint<P> componentName(String componentName);

    ComponentBlueprint<P> displayName(String displayName);

    ComponentBlueprint<P> order(Integer order);

    ComponentBlueprint<P> column(Integer column);

    ComponentBlueprint<P> columnSpan(Integer columnSpan);

    ComponentBlueprint<P> height(Integer height);

    ComponentBlueprint<P> hideHeading(boolean hideHeading);

    ComponentBlueprint<P> collapsed(boolean collapsed);

    int getColumnSpan();
}
