/*
 * Field annotation giving an optional int range; the defaults span the full int range, so leaving
 * both out sets no bound narrower than int itself.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.definition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TempDialogPojoFieldInteger {

	@SuppressWarnings("javadoc")
	public int minValue() default Integer.MIN_VALUE;
	
	@SuppressWarnings("javadoc")
	public int maxValue() default Integer.MAX_VALUE;
}
