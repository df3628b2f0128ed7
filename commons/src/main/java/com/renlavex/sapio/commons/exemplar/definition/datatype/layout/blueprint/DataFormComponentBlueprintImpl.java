/*
 * Builds one form component. It keeps the field positions begun on it, numbers them in rising
 * order, and reports the leftmost column where a new field of a given width would sit in the
 * lowest row. construct emits the form with each position's FieldDefinitionPosition, and
 * populateTemporaryDataType forwards each position's field definition. The enclosing tab calls
 * both.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype.layout.blueprint;

import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.datatypelayout.DataFormComponent;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class DataFormComponentBlueprintImpl<P>
    extends ComponentBlueprintImpl<P>
    implements DataFormComponentBlueprint<P>
{
    /**
     * Kept in begin order. getBottomAvailableColumn sorts a copy, so construct still emits
     * positions in the order they were begun.
     */
    private List<FieldDefinitionPositionBlueprintImpl<?>> positions = new ArrayList<>();

    public DataFormComponentBlueprintImpl(P parent)
    {
        super(parent);
    }

    @Override
    public DataFormComponentBlueprintImpl<P> componentName(String componentName)
    {
        // The cast holds because the superclass setter returns this. It narrows the result so
        // chains can go on to form-only calls such as beginPosition.
        return (DataFormComponentBlueprintImpl<P>)super.componentName(componentName);
    }

    @Override
    public DataFormComponentBlueprintImpl<P> displayName(String displayName)
    {
        return (DataFormComponentBlueprintImpl<P>)super.displayName(displayName);
    }

    @Override
    public DataFormComponentBlueprintImpl<P> order(Integer order)
    {
        return (DataFormComponentBlueprintImpl<P>)super.order(order);
    }

    @Override
    public DataFormComponentBlueprintImpl<P> column(Integer column)
    {
        return (DataFormComponentBlueprintImpl<P>)super.column(column);
    }

    @Override
    public DataFormComponentBlueprintImpl<P> columnSpan(Integer columnSpan)
    {
        return (DataFormComponentBlueprintImpl<P>)super.columnSpan(columnSpan);
    }

    @Override
    public DataFormComponentBlueprintImpl<P> height(Integer height)
    {
        return (DataFormComponentBlueprintImpl<P>)super.height(height);
    }

    @Override
    public DataFormComponentBlueprintImpl<P> hideHeading(boolean hideHeading)
    {
        return (DataFormComponentBlueprintImpl<P>)super.hideHeading(hideHeading);
    }

    @Override
    public DataFormComponentBlueprintImpl<P> collapsed(boolean collapsed)
    {
        return (DataFormComponentBlueprintImpl<P>)super.collapsed(collapsed);
    }

    private int getNextOrder()
    {
        // Starting at -1 gives the first position order 0, and each later one gets one past the
        // highest.
        int maxOrder = -1;

        for (FieldDefinitionPositionBlueprintImpl<?> position : positions)
        {
            maxOrder = Math.max(position.getOrder(), maxOrder);
        }

        return maxOrder + 1;
    }

    @Override
    public int getBottomAvailableColumn(boolean leftToRight, int fieldColSpan)
    {
        if (positions.isEmpty())
        {
            if (leftToRight)
            {
                return 0;
            }
            else
            {
                return columnSpan - 1;   // TODO: Right to left currently not supported.
            }
        }

        List<FieldDefinitionPositionBlueprintImpl<?>> sortedPositions    = new ArrayList<>(positions);
        // Positions are stacked by order, so each one lands above the lower-order positions that
        // share its columns.
        sortedPositions.sort(Comparator.comparingInt(FieldDefinitionPositionBlueprintImpl::getOrder));
        // One entry per form column, holding how many rows are filled there. Each position's
        // column plus span must stay within columnSpan, or indexing fails.
        int[]                                         columnHeights      = new int[columnSpan];

        for (FieldDefinitionPositionBlueprintImpl<?> position : sortedPositions)
        {
            int posStart      = position.getColumn();
            int posEnd        = position.getColumnSpan() + position.getColumn();
            int maxHeight     = 0;

            for (int i = posStart; i < posEnd; i++)
            {
                maxHeight = Math.max(columnHeights[i], maxHeight);
            }

            // A position takes the row above the tallest column it covers and raises all its
            // columns to that row. Example in a 4-column form: A at column 0 with span 2, then B
            // at column 2 with span 1, gives heights 1,1,1,0.
            int newHeight = maxHeight + 1;

            for (int i = posStart; i < posEnd; i++)
            {
                columnHeights[i] = newHeight;
            }
        }

        if (leftToRight)
        {
            int minHeight    = Integer.MAX_VALUE;
            int minHeightCol = 0;

            // Tries each start where the field still fits. A span below 1 is treated as 1, and a
            // span wider than the form leaves the loop empty, so 0 is returned.
            for (int i = 0; i <= (columnSpan - Math.max(fieldColSpan, 1)); i++)
            {
                int posMaxHeight  = columnHeights[i];

                for (int fi = 1; fi < fieldColSpan; fi++)
                {
                    posMaxHeight = Math.max(posMaxHeight, columnHeights[i + fi]);
                }

                // Strict less-than keeps the leftmost of equally low starts. With heights 1,1,1,0,
                // a span of 1 returns column 3, while a span of 2 finds height 1 at every start
                // and returns 0.
                if (posMaxHeight < minHeight) {

                    minHeight = posMaxHeight;
                    minHeightCol = i;
                }
            }

            return minHeightCol;
        }
        else
        {
            throw new IllegalStateException("Right to left currently not supported");
        }
    }

    @Override
    public FieldDefinitionPositionBlueprintImpl<DataFormComponentBlueprint<P>> beginPosition(String dataFieldName)
    {
        // Each new position starts with the next order, column 0 and the whole form width, so
        // positions begun without further settings stack one per row.
        FieldDefinitionPositionBlueprintImpl<DataFormComponentBlueprint<P>> position = new FieldDefinitionPositionBlueprintImpl<DataFormComponentBlueprint<P>>(this, dataFieldName)
            .order(getNextOrder())
            .column(0)
            .columnSpan(columnSpan);

        // The same object is stored and returned, so settings made on it before endPosition are
        // what the later calculations and construct see.
        positions.add(position);
        return position;
    }

    @Override
    public FieldDefinitionPositionBlueprintImpl<DataFormComponentBlueprint<P>> beginPosition(VeloxFieldDefinition<?> def) {
        FieldDefinitionPositionBlueprintImpl<DataFormComponentBlueprint<P>> position = new FieldDefinitionPositionBlueprintImpl<DataFormComponentBlueprint<P>>(this, def)
                .order(getNextOrder())
                .column(0)
                .columnSpan(columnSpan);

        positions.add(position);
        return position;
    }

    @Override
    public P endForm()
    {
        return parent;
    }

    @Override
    public DataFormComponent construct()
    {
        DataFormComponent component = DataFormComponent.builder()
            .componentName(componentName)
            .displayName(displayName)
            .order(order)
            .column(column)
            .columnSpan(columnSpan)
            .height(height)
            .hideHeading(hideHeading)
            .isCollapsed(isCollapsed)
            .build();

        for (FieldDefinitionPositionBlueprintImpl<?> pos : positions)
        {
            component.setFieldDefinitionPosition(pos.construct());
        }

        return component;
    }

    @Override
    void populateTemporaryDataType(TemporaryDataType temporaryDataType)
    {
        // Positions begun by name pass a null definition along.
        for (FieldDefinitionPositionBlueprintImpl<?> pos : positions)
        {
            pos.populateTemporaryDataType(temporaryDataType);
        }
    }
}
