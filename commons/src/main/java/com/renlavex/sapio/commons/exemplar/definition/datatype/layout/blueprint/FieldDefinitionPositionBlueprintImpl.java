/*
 * Records where one data field sits in a form and emits it as a FieldDefinitionPosition. The form
 * builder sets order, column and span when it creates the position, and reads them back to compute
 * column heights. The field definition, when one was given, is handed to the temporary data type.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype.layout.blueprint;

import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.fielddefinition.FieldDefinitionPosition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;

class FieldDefinitionPositionBlueprintImpl<P>
    implements FieldDefinitionPositionBlueprint<P>
{
    private final P parent;
    private final String dataFieldName;
    private Integer order;
    private Integer column;
    private Integer columnSpan;
    /**
     * Set only by the definition constructor; it stays null when the position was begun by field
     * name.
     */
    private VeloxFieldDefinition<?> veloxFieldDefinition;

    public FieldDefinitionPositionBlueprintImpl(P parent, String dataFieldName)
    {
        this.parent = parent;
        this.dataFieldName = dataFieldName;
    }

    public FieldDefinitionPositionBlueprintImpl(P parent, VeloxFieldDefinition<?> veloxFieldDefinition)
    {
        this.parent = parent;
        // The field name is taken from the definition, so both constructors fill dataFieldName.
        this.dataFieldName = veloxFieldDefinition.getDataFieldName();
        this.veloxFieldDefinition = veloxFieldDefinition;
    }

    public Integer getOrder()
    {
        return order;
    }

    @Override
    public FieldDefinitionPositionBlueprintImpl<P> order(Integer order)
    {
        this.order = order;
        return this;
    }

    @Override
    public FieldDefinitionPositionBlueprintImpl<P> column(Integer column)
    {
        this.column = column;
        return this;
    }

    @Override
    public FieldDefinitionPositionBlueprintImpl<P> columnSpan(Integer columnSpan)
    {
        this.columnSpan = columnSpan;
        return this;
    }

    @Override
    public P endPosition()
    {
        return parent;
    }

    public Integer getColumn()
    {
        return column;
    }

    public Integer getColumnSpan()
    {
        return columnSpan;
    }

    FieldDefinitionPosition construct()
    {
        // Column and columnSpan become the form column and form column span.
        return FieldDefinitionPosition.builder()
            .dataFieldName(dataFieldName)
            .order(order)
            .formColumn(column)
            .formColumnSpan(columnSpan)
            .build();
    }

    /**
     * Passes the stored definition as it is, null for positions begun by name.
     */
    void populateTemporaryDataType(TemporaryDataType temporaryDataType) {

        temporaryDataType.setVeloxFieldDefinition(this.veloxFieldDefinition);
    }
}
