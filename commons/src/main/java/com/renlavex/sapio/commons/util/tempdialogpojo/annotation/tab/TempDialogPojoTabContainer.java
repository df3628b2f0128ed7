package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.tab;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Holds the repeated tab definitions of a pojo
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface TempDialogPojoTabContainer {
    // Must be named value for @Repeatable to work; it holds every TempDialogPojoTab declared on
    // the type.
    TempDialogPojoTab[] value();
}
