/*
 * Compiler-filled holder for repeated TempDialogPojoForm on a class; reading them needs
 * getAnnotationsByType, since getAnnotation for the single type returns null once repeated.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.form;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface TempDialogPojoFormContainer {

	public TempDialogPojoForm[] value();
}
