/*
 * Holder the compiler fills when TempDialogPojoFieldColorMapping repeats on a field; then
 * getAnnotation for the single type returns null, while getAnnotationsByType still finds each
 * pair.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.add.colormapping;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TempDialogPojoFieldColorMappingContainer {

	public TempDialogPojoFieldColorMapping[] value();
}
