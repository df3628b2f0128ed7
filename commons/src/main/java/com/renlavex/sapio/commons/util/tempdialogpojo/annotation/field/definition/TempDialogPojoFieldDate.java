/*
 * Field annotation with two optional settings, a staticDate flag defaulting to false and a
 * date-time pattern string, both readable at runtime.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.definition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TempDialogPojoFieldDate {

	@SuppressWarnings("javadoc")
	public boolean staticDate() default false;

	// The default uses month, day and year letters in the style of java.text.SimpleDateFormat
	// patterns.
	@SuppressWarnings("javadoc")
	public String dateTimeFormat() default "MMM dd, yyyy";
}
