/*
 * Marker annotation with no elements, allowed only on fields and kept at runtime so readers can
 * detect it.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TempDialogPojoFieldIgnore {
	
}
