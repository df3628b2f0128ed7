/*
 * Runtime annotation for fields that carries settings for that field's definition. Every element
 * has a default, so a field names only the settings it changes.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field;

import com.renlavex.api.datafielddefinition.FontSize;
import com.renlavex.api.datafielddefinition.TextDecoration;
import com.renlavex.api.datatype.fielddefinition.SortDirection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TempDialogPojoFieldDefault {
	/**
	 * A bare annotation leaves visible, editable and pluginUseOnly on and required off.
	 */
	boolean visible() default true;

	boolean editable() default true;

	boolean required() default false;

	boolean boldFont() default false;

	boolean italicFont() default false;

	boolean pluginUseOnly() default true;

	/**
	 * A sort order of -1 is the default when none is given.
	 */
	int sortOrder() default -1;

	String tag() default "";

	String description() default "";

	String displayName() default "";

	String dataFieldName() default "";

	String dataTypeName() default "";

	/**
	 * Font size, sort direction and text decoration default to Medium, None and None.
	 */
	FontSize fontSize() default FontSize.Medium;

	SortDirection sortDirection() default SortDirection.None;

	TextDecoration textDecoration() default TextDecoration.None;
}
