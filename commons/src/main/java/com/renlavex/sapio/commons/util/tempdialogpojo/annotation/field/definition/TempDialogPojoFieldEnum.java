/*
 * Runtime field annotation listing allowed strings in values, which has no default and must be
 * given at each use.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.definition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TempDialogPojoFieldEnum {

	@SuppressWarnings("javadoc")
	public String[] values();
}
