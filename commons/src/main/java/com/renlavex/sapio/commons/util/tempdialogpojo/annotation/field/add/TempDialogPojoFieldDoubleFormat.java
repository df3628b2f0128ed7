/*
 * Attaches one DoubleFormat constant from VeloxDoubleFieldDefinition to a field, kept at runtime
 * so reflection can read it back.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.add;

import com.renlavex.api.datatype.fielddefinition.VeloxDoubleFieldDefinition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TempDialogPojoFieldDoubleFormat {

	// No default is given, so every use of the annotation must name a constant.
	public VeloxDoubleFieldDefinition.DoubleFormat doubleFormat();

}
