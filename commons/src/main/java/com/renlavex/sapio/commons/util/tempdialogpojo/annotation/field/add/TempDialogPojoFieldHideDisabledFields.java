/*
 * Marker annotation with no members; a field either carries it or not, and the retention keeps
 * that visible at runtime.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.add;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TempDialogPojoFieldHideDisabledFields {

}
