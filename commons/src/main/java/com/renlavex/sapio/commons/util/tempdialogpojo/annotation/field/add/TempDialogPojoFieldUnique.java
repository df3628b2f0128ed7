/*
 * Marker annotation without members; only its presence on a field matters, and runtime retention
 * lets reflection detect it.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.add;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TempDialogPojoFieldUnique {

}
