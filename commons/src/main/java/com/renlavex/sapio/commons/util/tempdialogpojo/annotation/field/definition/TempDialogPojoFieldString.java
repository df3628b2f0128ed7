/*
 * Field annotation with three optional settings, read at runtime by reflection.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.definition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TempDialogPojoFieldString {

	@SuppressWarnings("javadoc")
	public boolean htmlEditor() default false;

	@SuppressWarnings("javadoc")
	public int numLines() default 1;
	
	// The default is the largest int, so an omitted maxLength sets no length limit below what int
	// can hold.
	public int maxLength() default Integer.MAX_VALUE;
  
}
