package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.tab;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defines a tab for a specific pojo
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(TempDialogPojoTabContainer.class)
public @interface TempDialogPojoTab {
    // Several tabs can be declared on one pojo; Java stores the repeated instances in
    // TempDialogPojoTabContainer.
    String name();

    // -1 means no explicit order was given
    int order() default -1;

    String[] forms() default {};

}
