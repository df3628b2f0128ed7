/*
 * Field annotation giving a precision and a value range, all optional and kept at runtime for
 * reflection.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.definition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TempDialogPojoFieldDouble {

	@SuppressWarnings("javadoc")
	public short precision() default 1;
	
	@SuppressWarnings("javadoc")
	public double maxValue() default Double.MAX_VALUE;
	
	// The default is negative Double.MAX_VALUE, the most negative finite double; Double.MIN_VALUE
	// would instead be the smallest positive value.
	@SuppressWarnings("javadoc")
	public double minValue() default -Double.MAX_VALUE;
}
