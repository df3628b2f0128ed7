/*
 * Runtime field annotation for layout numbers. Order and height default to -1, column to 0 and
 * span to 4.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TempDialogPojoFieldPosition {
	int order() default -1;

	int column() default 0;

	int height() default -1;

	int span() default 4;
}
