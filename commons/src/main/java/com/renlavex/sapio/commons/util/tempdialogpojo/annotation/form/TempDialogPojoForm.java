/*
 * Class-level annotation describing one named form, repeatable so a class can declare several,
 * which the compiler groups into TempDialogPojoFormContainer. Only name is required; every other
 * member has a default, so a use can give just a name. The booleans default to false except
 * hideHeaderIcon, which defaults to true. Numeric defaults are span 4, order -1, column 0 and
 * height 10, and fields defaults to an empty array.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.form;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(TempDialogPojoFormContainer.class)
public @interface TempDialogPojoForm {

	@SuppressWarnings("javadoc")
	public String name();

	@SuppressWarnings("javadoc")
	public boolean collapsed() default false;

	@SuppressWarnings("javadoc")
	public boolean hideHeading() default false;

  @SuppressWarnings("javadoc")
  public boolean hideIfNoData() default false;
	
	@SuppressWarnings("javadoc")
	public boolean hideHeaderIcon() default true;

	@SuppressWarnings("javadoc")
	public int span() default 4;
	
	@SuppressWarnings("javadoc")
	public int order() default -1;
	
	@SuppressWarnings("javadoc")
	public int column() default 0;

	@SuppressWarnings("javadoc")
	public int height() default 10;
	
	@SuppressWarnings("javadoc")
	public String[] fields() default {};
}
