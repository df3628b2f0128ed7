/*
 * Runtime-retained field annotation that carries a required array of strings in values, so
 * reflection on the annotated field can read them.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.add;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TempDialogPojoFieldAutoClear {

	public String[] values();
}
