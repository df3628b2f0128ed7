/*
 * Pairs each supported Java value class with a field type and looks the pair up by class. A static
 * map is built once from every constant, keyed on the class. Lookups go through that map and match
 * only the exact class.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo;

import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.util.time.DateRange;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.NonNull;

public enum TempDialogClassType {
	DATE(Date.class, VeloxFieldDefinition.FieldType.DATE), LONG(Long.class, VeloxFieldDefinition.FieldType.LONG), ENUM(Short.class,
			VeloxFieldDefinition.FieldType.ENUM),
	LIST(List.class, VeloxFieldDefinition.FieldType.SELECTION), STRING(String.class,
			VeloxFieldDefinition.FieldType.STRING), DOUBLE(Double.class, VeloxFieldDefinition.FieldType.DOUBLE),
	BOOLEAN(Boolean.class, VeloxFieldDefinition.FieldType.BOOLEAN), INTEGER(Integer.class, VeloxFieldDefinition.FieldType.INTEGER),
	DATE_RANGE(DateRange.class, VeloxFieldDefinition.FieldType.DATE_RANGE);

	@Getter
	private Class<?> javaClazz;
	@Getter
	private VeloxFieldDefinition.FieldType fieldType;

	private static final Map<Class<?>, TempDialogClassType> JAVA_CLASS_TO_CLASS_TYPE = new HashMap<>();
	static {
		// The static block runs after all constants exist, so values() is complete here. The nine
		// classes are distinct, so no constant replaces another in the map.
		for (TempDialogClassType classType : TempDialogClassType.values()) {
			JAVA_CLASS_TO_CLASS_TYPE.put(classType.getJavaClazz(), classType);
		}
	}

	public static TempDialogClassType fromField(@NonNull Field field) {
		return fromJavaClass(field.getType());
	}

	/**
	 * Only exact keys match, so this returns null for any other class. For example, a primitive
	 * long field gives long.class rather than Long.class, and an ArrayList field gives
	 * ArrayList.class rather than List.class; both yield null. A Short field maps to ENUM.
	 */
	public static TempDialogClassType fromJavaClass(@NonNull Class<?> javaClazz) {
		return JAVA_CLASS_TO_CLASS_TYPE.get(javaClazz);
	}

	private TempDialogClassType(Class<?> javaClazz, VeloxFieldDefinition.FieldType fieldType) {
		this.javaClazz = javaClazz;
		this.fieldType = fieldType;
	}

}
