/*
 * Runtime field annotation holding one string, linkOutUrl, which has no default and so must be
 * supplied wherever the annotation is used.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.add;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TempDialogPojoFieldLinkOut {

	public String linkOutUrl();
}
