/*
 * Ties a value string to a list of field names in fieldsToDisable; repeatable, so one field can
 * hold several such pairs, grouped by the compiler into the container.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.add.dependentFields;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(TempDialogPojoFieldDependentFieldsContainer.class)
public @interface TempDialogPojoFieldDependentFields {

	public String value();
	
	// Required with no default; an empty array is allowed by the language.
	public String[] fieldsToDisable();
}
