/*
 * Field annotation giving an optional long range; defaults cover Long.MIN_VALUE through
 * Long.MAX_VALUE, so omitted bounds stay at the limits of long.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.definition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TempDialogPojoFieldLong {

	@SuppressWarnings("javadoc")
	public long minValue() default Long.MIN_VALUE;
	
	@SuppressWarnings("javadoc")
	public long maxValue() default Long.MAX_VALUE;
}
