/*
 * Helpers for building and editing platform data field definitions in memory.
 * DataFieldDefAttribute reads and writes a definition's public fields by reflection, after
 * checking the definition's class against the classes that declare the field. The mapping methods
 * use it to copy attributes between definitions matched by field name. buildDataFieldDefinitions
 * groups definitions into forms and sizes each form from per-column heights kept in
 * TempFormDefInfo. Other helpers fill common fields, merge dependent-field name lists for boolean
 * definitions, and convert enum field values between their strings and short indexes.
 */
package com.renlavex.sapio.commons.exemplar.synergybundle;

import com.renlavex.api.datafielddefinition.ActionFieldDefinition;
import com.renlavex.api.datafielddefinition.BooleanFieldDefinition;
import com.renlavex.api.datafielddefinition.DataFieldDefinition;
import com.renlavex.api.datafielddefinition.DataFieldDefinitions;
import com.renlavex.api.datafielddefinition.DataForm;
import com.renlavex.api.datafielddefinition.DateFieldDefinition;
import com.renlavex.api.datafielddefinition.DependentDataFields;
import com.renlavex.api.datafielddefinition.DoubleFieldDefinition;
import com.renlavex.api.datafielddefinition.EnumFieldDefinition;
import com.renlavex.api.datafielddefinition.FileFieldDefinition;
import com.renlavex.api.datafielddefinition.IdentifierFieldDefinition;
import com.renlavex.api.datafielddefinition.IntegerFieldDefinition;
import com.renlavex.api.datafielddefinition.LongFieldDefinition;
import com.renlavex.api.datafielddefinition.ParentLinkFieldDefinition;
import com.renlavex.api.datafielddefinition.PickListFieldDefinition;
import com.renlavex.api.datafielddefinition.SelectionFieldDefinition;
import com.renlavex.api.datafielddefinition.ShortFieldDefinition;
import com.renlavex.api.datafielddefinition.StringFieldDefinition;
import com.renlavex.sapio.commons.collection.map.CiMap;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

@Deprecated
final class TempFieldDefUtils {

	/**
	 * Definition classes that declare a defaultValue field; DEFAULT_VALUE accepts only instances
	 * of these.
	 */
	private static Class<?>[] defaultValueFieldDefs = new Class<?>[] {
			BooleanFieldDefinition.class, DoubleFieldDefinition.class,
			LongFieldDefinition.class, IntegerFieldDefinition.class, 
			ShortFieldDefinition.class,	StringFieldDefinition.class,
			DateFieldDefinition.class, FileFieldDefinition.class, 
			ActionFieldDefinition.class, SelectionFieldDefinition.class, 
			ParentLinkFieldDefinition.class, IdentifierFieldDefinition.class,
			PickListFieldDefinition.class, EnumFieldDefinition.class
	};

	/**
	 * Numeric definition classes that declare minValue and maxValue, shared by MIN_VALUE and
	 * MAX_VALUE.
	 */
	private static Class<?>[] numberFieldDefs = new Class<?>[] {
			DoubleFieldDefinition.class, LongFieldDefinition.class,
			IntegerFieldDefinition.class, ShortFieldDefinition.class
	};

	/**
	 * Each constant pairs the name of a public field with the definition classes allowed to carry
	 * it. Access first picks the earliest listed class the definition is an instance of, then
	 * looks the field up on that class by name.
	 */
	public enum DataFieldDefAttribute {
		DISPLAY_NAME("displayName", DataFieldDefinition.class),
		DESCRIPTION("description", DataFieldDefinition.class),
		FORM_NAME("formName", DataFieldDefinition.class),
		DATA_TYPE_NAME("dataTypeName", DataFieldDefinition.class),
		TAG("tag", DataFieldDefinition.class),
		REQUIRED("required", DataFieldDefinition.class),
		VISIBLE("visible", DataFieldDefinition.class),
		EDITABLE("editable", DataFieldDefinition.class),
		FORM_COL("formCol", DataFieldDefinition.class),
		FORM_COL_SPAN("formColSpan", DataFieldDefinition.class),
		/**
		 * Only boolean and enum definitions qualify here, so using this on any other definition
		 * throws ClassCastException.
		 */
		DEPENDENT_DATA_FIELDS("dependentDataFields", BooleanFieldDefinition.class, EnumFieldDefinition.class), 
		DEFAULT_VALUE("defaultValue", defaultValueFieldDefs),
		VALUES("values", EnumFieldDefinition.class), 
		MIN_VALUE("minValue", numberFieldDefs),
		MAX_VALUE("maxValue", numberFieldDefs),
		PICK_LIST_NAME("pickListName", PickListFieldDefinition.class), 
		DIRECT_EDIT("directEdit", PickListFieldDefinition.class, SelectionFieldDefinition.class), 
		DEP_FIELDS_MAP("depFieldsMap", PickListFieldDefinition.class, SelectionFieldDefinition.class), 
		LIST_MODE("listMode", SelectionFieldDefinition.class),
		DATA_FIELD_NAME("dataFieldName", DataFieldDefinition.class),
		ORDER("order", DataFieldDefinition.class),
		DATA_FIELD_TYPE("dataFieldType", DataFieldDefinition.class);

		private String defFieldName;
		private Class<?>[] classes;
		private DataFieldDefAttribute(String dataFieldDefField, Class<?> ... classes) {
			this.defFieldName = dataFieldDefField;
			this.classes = classes;
		}

		private String buildDebugInfoString(DataFieldDefinition def) {
			return def.dataTypeName + "." + def.dataFieldName + 
					"(" + DataFieldDefinition.getStringForType(def.dataFieldType) + ")";
		}

		/**
		 * Classes are tried in listed order, so a subclass of an earlier entry resolves to that
		 * entry. With no match, a ClassCastException names the definition's type, field and data
		 * type, along with the attribute.
		 */
		private Class<?> verifyAndGetFieldClass(DataFieldDefinition def) {
			for(Class<?> clazz : classes) {
				if(clazz.isInstance(def)) {
					return clazz;
				}
			}
			throw new ClassCastException("Src: " + buildDebugInfoString(def) + " not compatible with " + toString());
		}

		@SuppressWarnings("unchecked")
		public <T> T getValue(DataFieldDefinition def) {
			try {
				Class<?> clazz = verifyAndGetFieldClass(def);
				return (T)clazz.getField(defFieldName).get(def);
			} catch (	IllegalArgumentException | 
					IllegalAccessException | 
					NoSuchFieldException | 
					SecurityException e) {
				throw new IllegalStateException("Failed to get value: " +
						buildDebugInfoString(def) + " from: " + def.getClass(), e);				
			}
		}

		/**
		 * Field.set rejects a value of the wrong type, including null for a primitive field such
		 * as required or formCol, with IllegalArgumentException, which is rethrown as
		 * IllegalStateException.
		 */
		public void setValue(DataFieldDefinition def, Object value) {
			try {
				Class<?> clazz = verifyAndGetFieldClass(def);
				clazz.getField(defFieldName).set(def, value);
			} catch (	IllegalArgumentException | 
					IllegalAccessException | 
					NoSuchFieldException | 
					SecurityException e) {
				throw new IllegalStateException("Failed to set value: " +
						buildDebugInfoString(def) + " on: " + def.getClass(), e);				
			}
		}

		public void setValueOnAll(Iterable<? extends DataFieldDefinition> defs, Object value) {
			for(DataFieldDefinition def : defs) {
				setValue(def, value);
			}
		}

		/**
		 * The source is read before the destination is written, so an incompatible source throws
		 * while the destination is still unchanged.
		 */
		public void mapAttribute(DataFieldDefinition src, DataFieldDefinition dest) {
			setValue(dest, getValue(src));
		}

		/**
		 * Same class test as verifyAndGetFieldClass, but it returns false instead of throwing, so
		 * callers can check before calling getValue or setValue.
		 */
		public boolean isCompatible(DataFieldDefinition def) {
			for(Class<?> clazz : classes) {
				if(clazz.isInstance(def)) {
					return true;
				}
			}
			return false;
		}
	}


	/**
	 * Tracks the running height of each of the four columns of one form, matching the column span
	 * of 4 given to every form that buildDataFieldDefinitions creates.
	 */
	private static class TempFormDefInfo {
		private int[] currentColumnHeight;

		private TempFormDefInfo() {
			currentColumnHeight = new int[4];
		}

		/**
		 * Adds height to columns start through start + width - 1, clipped at the last column. For
		 * example, start 2, width 3 and height 5 raise columns 2 and 3 by 5 and drop the part past
		 * the last column. start must not be negative.
		 */
		private void increaseHeight(int start, int width, int height) {
			for(int i = start; i < start + width && i < currentColumnHeight.length; i++) {
				currentColumnHeight[i] += height;
			}
		}

		/**
		 * A form is as tall as its tallest column; all-zero columns give 0.
		 */
		private int getMaxHeight() {
			int maxHeight = 0;
			for(int i = 0; i < currentColumnHeight.length; i++) {
				maxHeight = Math.max(maxHeight, currentColumnHeight[i]); 
			}
			return maxHeight;
		}
	}

	/**
	 * A HashSet merges the inputs, so duplicates collapse and the result order is unspecified; a
	 * null or empty array and a null list are skipped. For example, array {"a","b"} and list
	 * ["b","c"] give three elements. Array.newInstance makes the result array of the requested
	 * component type.
	 */
	public static <T> T[] combineArrayAndListAsNewArrayWithNoDuplicates(
			Class<T> type, T[] array, List<T> list) {
		Set<T> retList = new HashSet<>();

		if(array != null && array.length > 0) {
			retList.addAll(Arrays.asList(array));
		}
		if(list != null) {
			retList.addAll(list);
		}

		return retList.toArray((T[])Array.newInstance(type, retList.size()));
	}

	/**
	 * Forms are created in the order their names first appear, and the order counter advances only
	 * for a new form. Definitions with a blank formName join no form but are still added to the
	 * result. For example, a string definition at column 0 with span 2 and 3 lines, followed by an
	 * integer definition at column 0 with span 1, leaves column 0 at 4 and column 1 at 3, so the
	 * form height is 4.
	 */
	public static DataFieldDefinitions buildDataFieldDefinitions(String dataTypeName,
			List<DataFieldDefinition> inputDefinitions) {
		DataFieldDefinitions retDefinitions = new DataFieldDefinitions(dataTypeName);
		Map<DataForm, TempFormDefInfo> tempFormDefInfos = new HashMap<>();

		int currentFormOrder = 0;
		for(DataFieldDefinition definition : inputDefinitions) {
			if(!StringUtils.isBlank(definition.formName)) {
				DataForm defDataForm = retDefinitions.getDataForm(definition.formName); 
				if(defDataForm == null) {
					defDataForm = new DataForm(dataTypeName, definition.formName, currentFormOrder);
					retDefinitions.addDataForm(defDataForm);
					defDataForm.setColumnSpan(4);
					currentFormOrder++;
				}

				TempFormDefInfo formInfo = tempFormDefInfos.get(defDataForm);
				if(formInfo == null) {
					formInfo = new TempFormDefInfo();
					tempFormDefInfos.put(defDataForm, formInfo);
				}

				// String definitions take their numLines rows; every other kind counts as one row.
				if(definition instanceof StringFieldDefinition) {
					formInfo.increaseHeight(
							definition.formCol, 
							definition.formColSpan, 
							((StringFieldDefinition)definition).numLines);
				}
				else {
					formInfo.increaseHeight(
							definition.formCol, 
							definition.formColSpan, 
							1);
				}
				// The height is reset after each definition, so once the loop ends it reflects
				// every definition placed on the form.
				defDataForm.setHeight(formInfo.getMaxHeight());
			}
			retDefinitions.set(definition);
		}

		return retDefinitions;
	}

	/**
	 * Returns the same definition it was given, so calls can be chained onto a constructor.
	 */
	public static <T extends DataFieldDefinition> T setDefFields(T dataFieldDef, String dataFieldName, 
			String displayName, boolean visible, boolean editable) {
		dataFieldDef.dataFieldName = dataFieldName;
		dataFieldDef.displayName = displayName;
		dataFieldDef.visible = visible;
		dataFieldDef.editable = editable;

		return dataFieldDef;
	}

	public static <T extends DataFieldDefinition> T setDefFields(T dataFieldDef, String dataFieldName, 
			String displayName, String description, boolean visible, boolean editable) {
		dataFieldDef.dataFieldName = dataFieldName;
		dataFieldDef.displayName = displayName;
		dataFieldDef.description = description;
		dataFieldDef.visible = visible;
		dataFieldDef.editable = editable;

		return dataFieldDef;
	}

	/**
	 * Only sets the placement fields; buildDataFieldDefinitions reads formName, formCol and
	 * formColSpan later to lay out forms.
	 */
	public static <T extends DataFieldDefinition> T setDefFormFields(T dataFieldDef, String formName, int formCol,
			int formColSpan, int order) {
		dataFieldDef.formName = formName;
		dataFieldDef.formCol = formCol;
		dataFieldDef.formColSpan = formColSpan;
		dataFieldDef.order = order;

		return dataFieldDef;
	}

	/**
	 * Slot 0 receives the first list and slot 1 the second. Each list is merged into the names
	 * already there without duplicates. A null list leaves that slot's names as they are, but
	 * still makes sure the slot holds an array rather than null.
	 */
	public static <T extends BooleanFieldDefinition> T addDependentFields(T def,
			List<String> disableFieldsWhenFalse, List<String> disableFieldsWhenTrue) {
		// A missing or empty array is replaced with two slots; an existing non-empty array is
		// kept, so it must already hold at least two entries.
		if(def.dependentDataFields == null || def.dependentDataFields.length == 0) {
			def.dependentDataFields = new DependentDataFields[2];
		}
		if(def.dependentDataFields[0] == null) {
			def.dependentDataFields[0] = new DependentDataFields();
		}
		if(def.dependentDataFields[1] == null) {
			def.dependentDataFields[1] = new DependentDataFields();
		}
		if(disableFieldsWhenFalse != null) {
			def.dependentDataFields[0].dataFieldNameList =
					combineArrayAndListAsNewArrayWithNoDuplicates(String.class, 
							def.dependentDataFields[0].dataFieldNameList, disableFieldsWhenFalse);
		}
		else if(def.dependentDataFields[0].dataFieldNameList == null) {
			def.dependentDataFields[0].dataFieldNameList = new String[0];
		}

		if(disableFieldsWhenTrue != null) {
			def.dependentDataFields[1].dataFieldNameList =
					combineArrayAndListAsNewArrayWithNoDuplicates(String.class, 
							def.dependentDataFields[1].dataFieldNameList, disableFieldsWhenTrue);
		}
		else if(def.dependentDataFields[1].dataFieldNameList == null) {
			def.dependentDataFields[1].dataFieldNameList = new String[0];
		}

		return def;
	}

	/**
	 * Drops the definition's own field name from the list, then merges the rest into slot 1,
	 * leaving slot 0's names unchanged. fields must not be null.
	 */
	public static <T extends BooleanFieldDefinition> T addDisableOtherFieldsWhenTrue(
			T def, List<String> fields) {
		List<String> disableFieldsWhenTrue = new ArrayList<>();
		for(String field : fields) {
			if(field.equals(def.dataFieldName)) { continue; }
			disableFieldsWhenTrue.add(field);
		}
		addDependentFields(def, null, disableFieldsWhenTrue);

		return def;
	}

	/**
	 * Builds a value-to-index map for each enum definition, using CiMap when insensitiveMatching
	 * is set; if an enum repeats a value, the later index wins. Each field map is then rewritten
	 * in place. For example, values {"Low","High"} and a field value "high" with insensitive
	 * matching become the short 1.
	 */
	public static void formatStringsToEnum(
			Collection<? extends DataFieldDefinition> defs,
			Collection<? extends Map<String, Object>> fieldsList,
			boolean insensitiveMatching) {
		Map<EnumFieldDefinition, Map<String, Short>> enumFieldDefinitions = new HashMap<>();
		for(DataFieldDefinition def : defs) {
			if(def instanceof EnumFieldDefinition) {
				EnumFieldDefinition enumDef = (EnumFieldDefinition)def;
				Map<String, Short> enumIndexes = insensitiveMatching ? CiMap.createHashMap(): new HashMap<>();
				for(int i = 0; i < enumDef.values.length; i++) {
					enumIndexes.put(enumDef.values[i], (short)i);
				}
				enumFieldDefinitions.put(enumDef, enumIndexes);
			}
		}

		// With no enum definitions, the field maps are returned untouched.
		if(enumFieldDefinitions.isEmpty()) {
			return;
		}

		for(Map<String, Object> fields : fieldsList) {
			for(Map.Entry<EnumFieldDefinition, Map<String, Short>> entry : enumFieldDefinitions.entrySet()) {
				EnumFieldDefinition def = entry.getKey();
				Map<String, Short> indexLookupMap = entry.getValue();
				Object settingsValue = fields.get(def.dataFieldName);
				if(settingsValue != null && settingsValue instanceof String) {
					// A string that matches no enum value becomes null.
					fields.put(def.dataFieldName, indexLookupMap.get(settingsValue));
				}
				else if(settingsValue instanceof Short) {
					//nothing to do here
				}
				else {
					// Any other value, including a missing key, null or an Integer, is stored as
					// null, so the key is added to the map if it was absent.
					fields.put(def.dataFieldName, null);
				}
			}
		}
	}

	/**
	 * The reverse of formatStringsToEnum: each Short index is replaced by values[index]. Null or
	 * missing entries are left as they are, and any other type throws IllegalStateException. An
	 * index outside the values array throws ArrayIndexOutOfBoundsException.
	 */
	public static void formatEnumToStrings(
			Collection<? extends DataFieldDefinition> defs,
			List<Map<String, Object>> fieldsList) {

		for(DataFieldDefinition def : defs) {
			if(def instanceof EnumFieldDefinition) {
				//replace each short index value of an EnumFieldDef with its enum string
				for(Map<String, Object> fields : fieldsList) {
					Object settingsValue = fields.get(def.dataFieldName);
					if(settingsValue != null) {
						if(!(settingsValue instanceof Short)) {
							throw new IllegalStateException("Expected value: " + settingsValue + " to be a short");
						}
						else {
							fields.put(def.dataFieldName, 
									((EnumFieldDefinition)def).values[(short)settingsValue]);
						}
					}
				}
			}
		}
	}

	/**
	 * Only for attributes holding a String. The new value is written when the current one is null,
	 * empty or whitespace, and an existing non-blank value is kept. A non-null value of any other
	 * type throws UnsupportedOperationException.
	 */
	public static void mapDefAttributeIfBlank(DataFieldDefAttribute dataFieldDefField, 
			DataFieldDefinition dataFieldDef, String newValue) {
		Object dataFieldDefValue = dataFieldDefField.getValue(dataFieldDef);
		if(dataFieldDefValue == null || dataFieldDefValue instanceof String) {
			if(StringUtils.isBlank((String)dataFieldDefValue)) {
				dataFieldDefField.setValue(dataFieldDef, newValue);	
			}
		}
		else {
			throw new UnsupportedOperationException(
					"Given DataFieldDefFields element must be null or a String");
		}
	}

	public static void mapDefsAttributes(DataFieldDefinitions mapFromDefs, 
			Collection<DataFieldDefinition> defs, Collection<DataFieldDefAttribute> attributes) {
		for(DataFieldDefinition def : defs) {
			mapDefAttributes(mapFromDefs, def, attributes);
		}
	}

	/**
	 * The source definition is looked up by this definition's dataFieldName; if none exists, the
	 * definition is left untouched. Each attribute is copied as is, even a null. An incompatible
	 * attribute throws partway through, leaving the attributes before it already copied.
	 */
	public static void mapDefAttributes(DataFieldDefinitions mapFromDefs, DataFieldDefinition def, 
			Collection<DataFieldDefAttribute> attributes) {
		DataFieldDefinition mapFromDef = mapFromDefs.get(def.dataFieldName);
		if(mapFromDef != null) {
			for(DataFieldDefAttribute attribute : attributes) {
				attribute.mapAttribute(mapFromDef, def);
			}
		}
	}
}
