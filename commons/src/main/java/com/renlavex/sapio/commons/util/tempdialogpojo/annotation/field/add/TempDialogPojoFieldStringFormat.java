/*
 * Attaches one StringFormat constant from VeloxStringFieldDefinition to a field, retained at
 * runtime so reflection can read it.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.add;

import com.renlavex.api.datatype.fielddefinition.VeloxStringFieldDefinition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TempDialogPojoFieldStringFormat {
  
  // Required member with no default, so each use must name a constant.
  VeloxStringFieldDefinition.StringFormat stringFormat();
  
}
