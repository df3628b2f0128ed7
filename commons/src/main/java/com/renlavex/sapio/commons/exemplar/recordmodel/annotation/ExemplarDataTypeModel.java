/*
 * Marks a type with a data type name given by dataTypeName, which stays readable by reflection at
 * run time.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ExemplarDataTypeModel {
  public String dataTypeName();
}
