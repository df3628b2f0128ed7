/*
 * Compiler-filled holder for repeated TempDialogPojoFieldDependentFields on one field; its field
 * target and runtime retention meet Java's rules for repeatable containers.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.add.dependentFields;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TempDialogPojoFieldDependentFieldsContainer {

	public TempDialogPojoFieldDependentFields[] value();
}
