/*
 * Tab-level contract: set name, label and order, open a form or tab component that returns here,
 * and endTab back to P.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype.layout.blueprint;

public interface DataTypeTabBlueprint<P> {

    DataTypeTabBlueprint<P> name(String tabName);
    DataTypeTabBlueprint<P> displayName(String tabDisplayName);
    DataTypeTabBlueprint<P> order(Integer tabOrder);

    DataFormComponentBlueprint<DataTypeTabBlueprint<P>> beginForm();
    TabComponentBlueprint<DataTypeTabBlueprint<P>> beginTab();

    P endTab();
}
