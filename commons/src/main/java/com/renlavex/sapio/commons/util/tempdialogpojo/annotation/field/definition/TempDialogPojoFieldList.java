/*
 * Field annotation with eight optional members, three booleans defaulting to false and five
 * strings defaulting to empty, so a bare use sets no member explicitly.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.definition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TempDialogPojoFieldList {

	public boolean autoSort() default false;
	public boolean directEdit() default false;
	public boolean multiSelect() default false;
	public String report() default "";
	public String plugin() default "";
	public String pickList() default "";
	public String listMode() default "";
	public String groupForUsers() default "";
}
