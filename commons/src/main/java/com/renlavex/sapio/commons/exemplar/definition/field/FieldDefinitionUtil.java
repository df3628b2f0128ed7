package com.renlavex.sapio.commons.exemplar.definition.field;

import com.google.common.collect.Lists;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.datatypelayout.DataFormComponent;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayoutComponent;
import com.renlavex.api.datatype.datatypelayout.DataTypeTabDefinition;
import com.renlavex.api.datatype.fielddefinition.FieldDefinitionPosition;
import com.renlavex.api.datatype.fielddefinition.VeloxAccessionFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxBooleanFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxDateFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxDoubleFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxEnumFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition.FieldType;
import com.renlavex.api.datatype.fielddefinition.VeloxIdentifierFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxIntegerFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxLongFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxPickListFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxSelectionFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxShortFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxStringFieldDefinition;
import com.renlavex.api.synergy.SynergyData;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.definition.form.FormBuilder;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.FieldTag;
import com.renlavex.sapio.commons.io.ResourceLoader;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Static helpers for Velox field definitions: converting values between field types, cloning
 * definitions, setting default values, building temporary data types and filtering fields by
 * system flag or tag. The constructor is private because every member is static.
 */
public class FieldDefinitionUtil
{

	private FieldDefinitionUtil()
	{

	}

	/*
	 * Specify Constants for field types
	 */
	public static final Set<FieldType> STRING_FIELD_TYPES = new HashSet<>(Arrays.asList(
			FieldType.PICKLIST, FieldType.SELECTION, FieldType.STRING));
	/**
	 * DATE is grouped with the numeric types, so dates convert to and from numbers and text as
	 * long values.
	 */
	public static final Set<FieldType> NUMERIC_FIELD_TYPES = new HashSet<>(Arrays.asList(
			FieldType.SHORT, FieldType.LONG, FieldType.INTEGER,
			FieldType.DATE, FieldType.DOUBLE));
	public static final Set<FieldType> BOOLEAN_FIELD_TYPES = new HashSet<>(
			Arrays.asList(FieldType.BOOLEAN));
	public static final Set<FieldType> LINK_FIELD_TYPES = new HashSet<>(
			Arrays.asList(FieldType.CHILDLINK, FieldType.LINK,
					FieldType.MULTIPARENTLINK, FieldType.PARENTLINK));
	/**
	 * Conversions to or from these types throw. Link, enum, identifier and action values are never
	 * converted.
	 */
	public static final Set<FieldType> UNSUPPORTED_FIELD_TYPE_CONVERSIONS = new HashSet<>(
			Arrays.asList(new FieldType[] { FieldType.ACTION, FieldType.ENUM,
					FieldType.IDENTIFIER, FieldType.LINK,
					FieldType.PARENTLINK, FieldType.CHILDLINK,
					FieldType.MULTIPARENTLINK }));

	/*
	 * Map field types to strings for use in error messages
	 */
	public static final Map<FieldType, String> FIELD_TYPES = new HashMap<>();
	static
	{
		FIELD_TYPES.put(FieldType.ACTION, "Action Button");
		FIELD_TYPES.put(FieldType.BOOLEAN, "True / False");
		FIELD_TYPES.put(FieldType.CHILDLINK, "Child Link");
		FIELD_TYPES.put(FieldType.DATE, "Date");
		FIELD_TYPES.put(FieldType.DOUBLE, "Decimal");
		FIELD_TYPES.put(FieldType.ENUM, "Enum");
		FIELD_TYPES.put(FieldType.IDENTIFIER, "Identifier");
		FIELD_TYPES.put(FieldType.INTEGER, "Integer");
		FIELD_TYPES.put(FieldType.LINK, "Link");
		FIELD_TYPES.put(FieldType.LONG, "Long Integer");
		FIELD_TYPES.put(FieldType.MULTIPARENTLINK, "Multiparent Link");
		FIELD_TYPES.put(FieldType.PARENTLINK, "Parent Link");
		FIELD_TYPES.put(FieldType.PICKLIST, "Pick List");
		FIELD_TYPES.put(FieldType.SELECTION, "Selection List");
		FIELD_TYPES.put(FieldType.SHORT, "Small Integer");
		FIELD_TYPES.put(FieldType.STRING, "Text");
	}

	/**
	 * These are matched against trimmed, lower-cased input, so every entry must stay in lower
	 * case.
	 */
	private static final Set<String> TRUE_VALUES = new HashSet<>(
			Arrays.asList(new String[] { "t", "true", "yes", "ok", "tru", "yep", "aye" }));
	/**
	 * This is the largest trimmed text length allowed when converting text into a selection or
	 * pick list field.
	 */
	private static final int MAX_CHAR_COUNT = 4000;
	
	/**
	 * Convert a map of keys and values to reflect the matching field definition
	 * types
	 * 
	 * @param fieldMap
	 *            map of incoming field entries
	 * @param fieldDefinitions
	 *            iterable collection of Velox field definitions
	 * @return map of field entries with converted types
	 */
	public static <T> Map<String, Object> formatValuesToMatchFieldDefinitions(Map<String, T> fieldMap,
			Iterable<VeloxFieldDefinition<?>> fieldDefinitions) throws Throwable
	{

		return formatValuesToMatchFieldDefinitions(fieldMap, fieldDefinitions, false);
	}

	/**
	 * Convert a map of keys and values to reflect the matching field definition
	 * types
	 * 
	 * @param fieldMap
	 *            map of incoming field entries
	 * @param fieldDefinitions
	 *            iterable collection of Velox field definitions
	 * @param skipExtraFields
	 *            if true, skips field entries that are not present in the
	 *            field definition collection
	 * @return map of field entries with converted types
	 */
	public static <T> Map<String, Object> formatValuesToMatchFieldDefinitions(Map<String, T> fieldMap,
			Iterable<VeloxFieldDefinition<?>> fieldDefinitions, boolean skipExtraFields) throws Throwable
	{

		// The data type name is used only in the error message and is taken from the first
		// definition. With no definitions the name is null, and every incoming field counts as
		// extra.
		String dataTypeName = fieldDefinitions.iterator().hasNext()
				? fieldDefinitions.iterator().next().getDataTypeName() : null;
		Map<String, VeloxFieldDefinition<?>> fieldNameToDefinitionMap = new HashMap<>();
		for (VeloxFieldDefinition<?> fieldDef : fieldDefinitions)
		{
			// If two definitions share a field name, the later one wins.
			fieldNameToDefinitionMap.put(fieldDef.getDataFieldName(), fieldDef);
		}

		Map<String, Object> mapToReturn = new HashMap<>();

		for (String fieldName : fieldMap.keySet())
		{
			if (!fieldNameToDefinitionMap.containsKey(fieldName))
			{
				if (skipExtraFields)
				{
					continue;
				}
				throw new Throwable("Field " + fieldName + " is not supported by data type " + dataTypeName);
			}
			mapToReturn.put(fieldName, formatValueToMatchDefinition(fieldMap.get(fieldName),
					fieldNameToDefinitionMap.get(fieldName)));
		}

		return mapToReturn;
	}

	/**
	 * Convert a value to match its matching field definition type
	 * 
	 * @param value
	 *            incoming value
	 * @param veloxFieldDefinition
	 *            field definition
	 * @return converted value
	 */
	public static Object formatValueToMatchDefinition(Object value, VeloxFieldDefinition<?> veloxFieldDefinition)
			throws Throwable
	{

		return formatValueToMatchDefinition(value, veloxFieldDefinition.getDataFieldType());
	}

	/**
	 * Convert a value to match a specified field definition type
	 * 
	 * @param value
	 *            incoming value
	 * @param toType
	 *            type to convert to
	 * @return converted value
	 */
	public static Object formatValueToMatchDefinition(Object value, FieldType toType) throws Throwable
	{

		if (value == null)
		{
			return null;
		}

		// Every value is first turned into its toString() form and then parsed as text. For
		// example, a Long 5 becomes "5" and converts to an INTEGER 5. Boolean.TRUE becomes "true"
		// and converts to a BOOLEAN true.
		return convertValueFromDefToDefType(value.toString(), FieldType.STRING, toType);
	}

	/**
	 * Convert a value to match field type of a field definition
	 * 
	 * @param value
	 *            incoming value
	 * @param fromDefinition
	 *            current field definition of the value
	 * @param toDefinition
	 *            field definition to convert to
	 * @return converted value
	 */
	public static Object convertValueFromDefToDefType(Object value, VeloxFieldDefinition<?> fromDefinition,
			VeloxFieldDefinition<?> toDefinition) throws Throwable
	{

		return convertValueFromDefToDefType(value, fromDefinition.getDataFieldType(), toDefinition.getDataFieldType());
	}

	/**
	 * Convert a value from one specified type to another
	 * 
	 * @param value
	 *            incoming value
	 * @param fromType
	 *            current type of the value
	 * @param toType
	 *            type to convert to
	 * @return converted value
	 */
	public static Object convertValueFromDefToDefType(Object value, FieldType fromType, FieldType toType)
			throws Throwable
	{

		Object newValue = null;

		if (value == null)
		{
			return newValue;
		}

		// The target type is checked before the source type, so when both are unsupported the
		// message names the target. A type missing from FIELD_TYPES, such as AUTO_ACCESSION, is
		// rejected here too.
		if (!FIELD_TYPES.containsKey(toType) || UNSUPPORTED_FIELD_TYPE_CONVERSIONS.contains(toType))
		{
			throw new Throwable(
					"Field conversion to field type [" + toType + " - " + FIELD_TYPES.get(toType) + "] is not supported.");
		}
		else if (!FIELD_TYPES.containsKey(fromType) || UNSUPPORTED_FIELD_TYPE_CONVERSIONS.contains(fromType))
		{
			throw new Throwable(
					"Field conversion from field type [" + fromType + " - " + FIELD_TYPES.get(fromType) + "] is not supported.");
		}
		else
		{
			if (STRING_FIELD_TYPES.contains(fromType))
			{
				if (STRING_FIELD_TYPES.contains(toType))
				{
					newValue = value;
					// The trimmed length must exceed MAX_CHAR_COUNT before this throws, so the
					// 20-character substring in the message is always in range. Text of 4000
					// characters or fewer passes through unchanged.
					if ((FieldType.SELECTION == toType || FieldType.PICKLIST == toType) && 
							((String) value).trim().length() > MAX_CHAR_COUNT)
					{
						throw new UnsupportedOperationException(
								"Possible data loss detected when converting text value from a Text field to a "
										+ (FieldType.SELECTION == toType ? "selection" : "pick list")
										+ "field. Converted text starts with:\n\"" + ((String) value).substring(0, 20) + "...\"");
					}
				}
				else if (NUMERIC_FIELD_TYPES.contains(toType))
				{
					newValue = convertStringToNumber(value.toString(), toType);
				}
				else if (BOOLEAN_FIELD_TYPES.contains(toType))
				{
					newValue = convertStringToBoolean(value.toString());
				}
			}
			else if (NUMERIC_FIELD_TYPES.contains(fromType))
			{
				if (STRING_FIELD_TYPES.contains(toType))
				{
					newValue = convertNumberToString((Number) value);
				}
				else if (NUMERIC_FIELD_TYPES.contains(toType))
				{
					newValue = convertNumberToNumber((Number) value, toType);
				}
				else if (BOOLEAN_FIELD_TYPES.contains(toType))
				{
					newValue = convertNumberToBoolean((Number) value);
				}
			}
			else if (BOOLEAN_FIELD_TYPES.contains(fromType))
			{
				if (STRING_FIELD_TYPES.contains(toType))
				{
					// Only Boolean.TRUE counts as true here. Any other object, including the
					// string "true", converts to false.
					newValue = convertBooleanToString(Boolean.TRUE.equals(value));
				}
				else if (NUMERIC_FIELD_TYPES.contains(toType))
				{
					newValue = convertBooleanToNumber(Boolean.TRUE.equals(value), toType);
				}
				else if (BOOLEAN_FIELD_TYPES.contains(toType))
				{
					newValue = Boolean.TRUE.equals(value);
				}
			}
		}

		return newValue;
	}

	/**
	 * Convert a string to a number of the specified field type
	 * 
	 * @param value
	 *            string value to convert
	 * @param toType
	 *            type to convert to (should be of numeric type)
	 * @return converted number
	 */
	private static Object convertStringToNumber(String value, FieldType toType) throws Throwable
	{

		if (StringUtils.isBlank(value))
		{
			return null;
		}

		// Every numeric target is parsed through Double first. For example, "12" becomes 12.0 and
		// then INTEGER 12, and "1.9" becomes INTEGER 1 because intValue() truncates toward zero.
		// Text that does not parse throws NumberFormatException.
		Double doubleValue = Double.parseDouble(value);
		return convertNumberToNumber(doubleValue, toType);
	}

	/**
	 * Convert a string to a boolean
	 * 
	 * @param value
	 *            string value to convert
	 * @return converted boolean
	 */
	private static Object convertStringToBoolean(String value)
	{

		if (StringUtils.isBlank(value))
		{
			return false;
		}

		// The match is on the trimmed, lower-cased text, so "YES " gives true. Anything outside
		// TRUE_VALUES gives false, including "1".
		return TRUE_VALUES.contains(value.trim().toLowerCase());
	}

	/**
	 * Convert a number to a string
	 * 
	 * @param value
	 *            number to convert
	 * @return converted string value
	 */
	private static Object convertNumberToString(Number value)
	{

		if (value == null)
		{
			return null;
		}

		return value.toString();
	}

	/**
	 * Convert a number to a boolean
	 * 
	 * @param value
	 *            number to convert
	 * @return converted boolean
	 */
	private static Object convertNumberToBoolean(Number value)
	{

		if (value == null)
		{
			return false;
		}

		// intValue() truncates before the comparison, so 0.5 gives false, and negative numbers and
		// zero also give false.
		return value.intValue() > 0;
	}

	/**
	 * Convert a number to a specified field type
	 * 
	 * @param value
	 *            number value to convert
	 * @param toType
	 *            field type to convert to
	 * @return the converted number
	 */
	private static Object convertNumberToNumber(Number value, FieldType toType)
	{

		if (value == null)
		{
			return null;
		}

		Object newValue = null;
		double convertedDouble = value.doubleValue();

		switch (toType)
		{
			case DOUBLE:

				// Only an infinite double can exceed Double.MAX_VALUE. For example, "1e400" parses
				// to Infinity and is rejected here.
				if (convertedDouble > Double.MAX_VALUE)
				{
					throw new NumberFormatException(
							"Numeric value " + value + " is larger than the maximum decimal size of " + Double.MAX_VALUE);
				}
				else if (convertedDouble < -Double.MAX_VALUE)
				{
					throw new NumberFormatException(
							"Numeric value " + value + " is smaller than the minimum decimal size of " + -Double.MAX_VALUE);
				}
				newValue = convertedDouble;
				break;
			case INTEGER:

				// The range is checked on the double before narrowing, so 3000000000 throws
				// instead of wrapping to a negative int.
				if (convertedDouble > Integer.MAX_VALUE)
				{
					throw new NumberFormatException(
							"Numeric value " + value + " is larger than the maximum integer size of " + Integer.MAX_VALUE);
				}
				else if (convertedDouble < Integer.MIN_VALUE)
				{
					throw new NumberFormatException(
							"Numeric value " + value + " is smaller than the minimum integer size of " + Integer.MIN_VALUE);
				}
				newValue = value.intValue();
				break;
			case LONG:
			// DATE is converted the same way as LONG, so date values move between numeric types as
			// longs.
			case DATE:

				if (convertedDouble > Long.MAX_VALUE)
				{
					throw new NumberFormatException(
							"Numeric value " + value + " is larger than the maximum big integer (long) size of " + Long.MAX_VALUE);
				}
				else if (convertedDouble < Long.MIN_VALUE)
				{
					throw new NumberFormatException(
							"Numeric value " + value + " is smaller than the minimum big integer (long) size of " + Long.MIN_VALUE);
				}
				newValue = value.longValue();
				break;
			case SHORT:

				if (convertedDouble > Short.MAX_VALUE)
				{
					throw new NumberFormatException("Numeric value " + value
							+ " is larger than the maximum small integer (short) size of " + Short.MAX_VALUE);
				}
				else if (convertedDouble < Short.MIN_VALUE)
				{
					throw new NumberFormatException("Numeric value " + value
							+ " is smaller than the minimum small integer (short) size of " + Short.MIN_VALUE);
				}
				newValue = value.shortValue();
				break;
		}

		return newValue;
	}

	/**
	 * Convert a boolean to a string value
	 * 
	 * @param value
	 *            boolean value to convert
	 * @return converted string value
	 */
	private static Object convertBooleanToString(boolean value)
	{

		return value ? "true" : "false";
	}

	/**
	 * Convert a boolean to a number
	 * 
	 * @param value
	 *            boolean value to convert
	 * @return the converted number
	 */
	private static Object convertBooleanToNumber(boolean value, FieldType toType)
	{

		// The 1 or 0 passes through the normal range checks. For example, it becomes 1.0 for
		// DOUBLE and (short) 1 for SHORT.
		return convertNumberToNumber(value ? 1 : 0, toType);
	}
	
	/**
	 * Cache the definitions fetched from a synergy so they do not have to be reloaded each time
	 */
	private static Map<String, Map<String, Collection<VeloxFieldDefinition<?>>>> cachedVeloxDefinitionsFromSynergies = new HashMap<>();

	public static Map<String, Collection<VeloxFieldDefinition<?>>> fetchVeloxFieldDefinitionsFromSynergy(Class<?> classFromJar, String synergyLocation,
			ExemplarContext exemplarContext) throws ServerException, IOException
	{

		// The cache is keyed only by synergyLocation, so the same path read through a different
		// classFromJar reuses the first result. An empty or missing definition list returns null
		// and is not cached, so the file is read again on the next call.
		if (!cachedVeloxDefinitionsFromSynergies.containsKey(synergyLocation))
		{
			byte[] synergyBytes = ResourceLoader.getResourceBytes(classFromJar, synergyLocation);

			SynergyData synergyData = exemplarContext.getDataMgmtServer().getSystemManager(exemplarContext.getUser())
					.createSynergyData(exemplarContext.getUser());
			// Overwrite mode is turned off before reading, so reading the file into this
			// SynergyData does not replace existing definitions.
			synergyData.setOverwriteMode(false);
			synergyData.read(exemplarContext.getUser(), synergyBytes, "temp.ssg", null);
	
			List<DataTypeDefinition> dataTypeDefs = synergyData.getDataTypeDefinitionList();
	
			if (dataTypeDefs == null || dataTypeDefs.isEmpty())
			{
				return null;
			}
	
			Map<String, Collection<VeloxFieldDefinition<?>>> fieldDefs = new HashMap<>();
			for (DataTypeDefinition dataTypeDef : dataTypeDefs)
			{
				fieldDefs.put(dataTypeDef.getDataTypeName(),
						dataTypeDef.getVeloxFieldDefinitionMap(exemplarContext.getUser()).values());
			}
			cachedVeloxDefinitionsFromSynergies.put(synergyLocation, fieldDefs);
		}

		// Callers receive serialized clones, so changes they make to the definitions never reach
		// the cached copies.
		Map<String, Collection<VeloxFieldDefinition<?>>> savedDefs = cachedVeloxDefinitionsFromSynergies.get(synergyLocation);
		Map<String, Collection<VeloxFieldDefinition<?>>> copiedDefs = new HashMap<>();
		for (Entry<String, Collection<VeloxFieldDefinition<?>>> entry: savedDefs.entrySet())
		{
			copiedDefs.put(entry.getKey(), getVeloxFieldDefinitionsCopy(entry.getValue()));
		}

		return copiedDefs;
	}

	/**
	 * Get a temporary data type for a definition and provided field values
	 * 
	 * @param dataTypeDefinition
	 *            to base the temporary data type on
	 * @param fieldValues
	 *            to match to fields
	 * @return a temporary data type with the values matched to the given fields
	 * @throws Throwable
	 */
	public static TemporaryDataType getDataTypeWithValues(DataTypeDefinition dataTypeDefinition,
			Map<String, Object> fieldValues, User user) throws Throwable
	{

		Collection<VeloxFieldDefinition<?>> fieldsWithValues = getFieldsWithValues(
				dataTypeDefinition.getVeloxFieldDefinitionMap(user).values(), fieldValues);

		TemporaryDataType tempDataType = new TemporaryDataType(dataTypeDefinition.getDataTypeName(),
				dataTypeDefinition.getDisplayName(user));
		// The layouts are applied one at a time, in list order.
		dataTypeDefinition.getDataTypeLayoutList(user)
				.forEach((layout) -> tempDataType.setDataTypeLayout(layout));
		// The fields set here are copies that carry the given values, so the original definitions
		// keep their defaults.
		tempDataType.setVeloxFieldDefinitionList(fieldsWithValues);

		return tempDataType;
	}

	/**
	 * Get a temporary data type for a definition and provided field values
	 * 
	 * @param dataTypeDefinition
	 *            to base the temporary data type on
	 * @param fieldValues
	 *            to match to fields
	 * @return a temporary data type with the values matched to the given fields
	 * @throws Throwable
	 */
	public static TemporaryDataType getDataTypeWithValues(TemporaryDataType dataTypeDefinition,
			Map<String, Object> fieldValues) throws Throwable
	{

		// Rebuild the data type form by form, copying field positions and values
		FormBuilder formBuilder = new FormBuilder(dataTypeDefinition.getDataTypeName(), dataTypeDefinition.getDisplayName());
		Set<String> extensionDataTypesBeingUsed = new HashSet<>();

		for (DataTypeTabDefinition tab : dataTypeDefinition.getDataTypeLayout().getDataTypeTabDefinitionList())
		{
			for (DataTypeLayoutComponent component : tab.getDataTypeLayoutComponentList())
			{
				// Only form components carry field positions. Other layout components are skipped
				// and do not produce a form in the rebuilt type.
				if (!(component instanceof DataFormComponent))
				{
					continue;
				}

				for (FieldDefinitionPosition pos : DataFormComponent.class.cast(component).getFieldDefinitionPositionList())
				{
					VeloxFieldDefinition<?> field = dataTypeDefinition.getVeloxFieldDefinition(pos.getDataFieldName());

					// Positions that name a field not defined on the type are skipped.
					if (field == null)
					{
						continue;
					}

					String extensionDataType = VeloxFieldDefinition.getExtensionDataTypeName(pos.getDataFieldName());
					if (StringUtils.isNotBlank(extensionDataType))
					{
						extensionDataTypesBeingUsed.add(extensionDataType);
					}
					Pair<VeloxFieldDefinition<?>, FieldDefinitionPosition> addedField = formBuilder.addField(field);
					FieldDefinitionPosition newPos = addedField.getRight();
					newPos.setFormColumn(pos.getFormColumn());
					newPos.setFormColumnSpan(pos.getFormColumnSpan());
					newPos.setOrder(pos.getOrder());

					// Only keys present in the map are applied. An explicit null clears the
					// default, while an absent key keeps the copied default.
					if (fieldValues.containsKey(field.getDataFieldName()))
					{
						FieldDefinitionUtil.setDefaultValue(addedField.getLeft(), fieldValues.get(field.getDataFieldName()));
					}
				}

				String formName = component.getDisplayName();
				formBuilder.completeForm(formName);
			}

			formBuilder.completeTab(tab.getTabDisplayName());
		}

		for (String extensionDataType : extensionDataTypesBeingUsed)
		{
			// The value stored under "<extension>.RecordId" must be a Long or absent. Any other
			// type throws ClassCastException.
			Long recordId = (Long) fieldValues.get(extensionDataType + ".RecordId");
			// One hidden, read-only RecordId field is added for each extension data type whose
			// fields appear on a form. These fields come after all tabs are completed, and they
			// come in HashSet order.
			formBuilder.addField(VeloxFieldDefinition.longFieldBuilder()
					.dataFieldName(extensionDataType + ".RecordId")
					.displayName(extensionDataType + ": Record ID")
					.visible(false)
					.editable(false)
					.defaultValue(recordId)
					.build());
		}

		return formBuilder.getTemporaryDataType();
	}

	/**
	 * Get fields with default values based on the provided definitions and field
	 * values
	 * 
	 * @param definitionsToModify
	 *            iterable collection of field definitions to set defaults for
	 * @param fieldValues
	 *            values to set defaults to
	 * @return field definitions with default values set
	 * @throws Throwable
	 */
	public static Collection<VeloxFieldDefinition<?>> getFieldsWithValues(
			Iterable<VeloxFieldDefinition<?>> definitionsToModify, Map<String, Object> fieldValues) throws Throwable
	{

		Collection<VeloxFieldDefinition<?>> copiedDefs = new ArrayList<>();
		// With no values, plain copies are returned and their existing defaults are kept.
		if (fieldValues == null || fieldValues.isEmpty())
		{
			return getVeloxFieldDefinitionsCopy(definitionsToModify);
		}

		for (VeloxFieldDefinition<?> field : definitionsToModify)
		{
			VeloxFieldDefinition<?> copiedField = getVeloxFieldDefinitionCopy(field);
			copiedDefs.add(copiedField);
			// Unlike the form-based variant, a field with no entry in fieldValues gets get() ==
			// null, so its default is cleared.
			FieldDefinitionUtil.setDefaultValue(copiedField, fieldValues.get(field.getDataFieldName()));
		}
		return copiedDefs;
	}

	/**
	 * Set the default value of a field definition
	 * 
	 * @param field
	 *            to reset the default value of
	 * @param value
	 *            to set the default value to
	 */
	private static void setDefaultValue(VeloxFieldDefinition<?> field, Object value)
	{

		if (value == null)
		{
			field.setDefaultValue(null);
			return;
		}

		switch (field.getDataFieldType())
		{
			case BOOLEAN:
				// Only Boolean.TRUE sets a true default. Any other value, including the string
				// "true", sets false.
				VeloxBooleanFieldDefinition.class.cast(field)
						.setDefaultValue(Boolean.TRUE.equals(value));
				break;
			case DATE:
				// Dates take the value's text form, unlike the numeric types.
				VeloxDateFieldDefinition.class.cast(field)
						.setDefaultValue(value.toString());
				break;
			case DOUBLE:
				// Numeric types require a Number value. Any other object throws
				// ClassCastException.
				VeloxDoubleFieldDefinition.class.cast(field)
						.setDefaultValue(((Number) value).doubleValue());
				break;
			case ENUM:
				VeloxEnumFieldDefinition.class.cast(field)
						.setDefaultValue(((Number) value).shortValue());
				break;
			case IDENTIFIER:
				VeloxIdentifierFieldDefinition.class.cast(field)
						.setDefaultValue(value.toString());
				break;
			case INTEGER:
				VeloxIntegerFieldDefinition.class.cast(field)
						.setDefaultValue(((Number) value).intValue());
				break;
			case LONG:
				VeloxLongFieldDefinition.class.cast(field)
						.setDefaultValue(((Number) value).longValue());
				break;
			case PICKLIST:
				VeloxPickListFieldDefinition.class.cast(field)
						.setDefaultValue(value.toString());
				break;
			case SELECTION:
				VeloxSelectionFieldDefinition.class.cast(field)
						.setDefaultValue(value.toString());
				break;
			case SHORT:
				VeloxShortFieldDefinition.class.cast(field)
						.setDefaultValue(((Number) value).shortValue());
				break;
			case STRING:
				VeloxStringFieldDefinition.class.cast(field)
						.setDefaultValue(value.toString());
				break;
			case AUTO_ACCESSION:
				VeloxAccessionFieldDefinition.class.cast(field).setDefaultValue(value.toString());
				break;
			default:
				// other field types are left unchanged
				break;
		}
	}

	/**
	 * Clone a collection of field definitions
	 * 
	 * @param veloxFieldDefinitions
	 *            field definitions to copy
	 * @return copied field definitions
	 */
	public static Collection<VeloxFieldDefinition<?>> getVeloxFieldDefinitionsCopy(
			Iterable<VeloxFieldDefinition<?>> veloxFieldDefinitions)
	{

		List<VeloxFieldDefinition<?>> veloxFieldDefs_copy = new ArrayList<>();

		for (VeloxFieldDefinition<?> field : veloxFieldDefinitions)
		{
			veloxFieldDefs_copy.add(getVeloxFieldDefinitionCopy(field));
		}

		return veloxFieldDefs_copy;
	}

	/**
	 * Clone a field definition
	 * 
	 * @param veloxFieldDefinition
	 *            field definition to copy
	 * @return copied definition
	 */
	public static VeloxFieldDefinition<?> getVeloxFieldDefinitionCopy(VeloxFieldDefinition<?> veloxFieldDefinition)
	{

		// This is a deep copy through Java serialization, so every definition and the objects it
		// holds must be serializable.
		return SerializationUtils.clone(veloxFieldDefinition);
	}

	/**
	 * Get non-system fieldDefinitions from a collection of VeloxFieldDefinitions
	 * 
	 * @param veloxFieldDefinitions
	 *            to remove system fields from
	 * @param removeSystemFields
	 *            if true, removes system fields from the collection. Otherwise,
	 *            sets them to be hidden
	 * @return collection of field definitions
	 */
	public static Collection<VeloxFieldDefinition<?>> getNonSystemFieldDefinitions(
			Iterable<VeloxFieldDefinition<?>> veloxFieldDefinitions, boolean removeSystemFields)
	{

		// The work is done on copies, so hiding or removing fields never changes the caller's
		// definitions.
		Collection<VeloxFieldDefinition<?>> defsCopy = getVeloxFieldDefinitionsCopy(veloxFieldDefinitions);
		Map<String, VeloxFieldDefinition<?>> fieldNameToField = new HashMap<>();
		defsCopy.forEach((field) -> fieldNameToField.put(field.getDataFieldName(), field));

		for (String dataFieldName : fieldNameToField.keySet())
		{
			VeloxFieldDefinition<?> field = fieldNameToField.get(dataFieldName);
			if (field.isSystemField())
			{
				if (removeSystemFields)
				{
					// remove() takes out the first element equal to this copy from the list of
					// copies.
					defsCopy.remove(field);
				}
				else
				{
					field.setVisible(false);
				}
			}
		}

		return defsCopy;
	}

	/**
	 * Gets a DataTypeDef with system VeloxFieldDefinitions removed or hidden
	 * 
	 * @param dataTypeDefinition
	 *            to get non-system field definitions from
	 * @param removeSystemFields
	 *            if true, removes system fields. Otherwise, sets them to be
	 *            hidden
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public static TemporaryDataType getDataTypeDefWithNonSystemFields(DataTypeDefinition dataTypeDefinition,
			boolean removeSystemFields, User user) throws RemoteException, ServerException
	{

		Collection<VeloxFieldDefinition<?>> nonSystemFields = FieldDefinitionUtil.getNonSystemFieldDefinitions(
				dataTypeDefinition.getVeloxFieldDefinitionMap(user).values(), removeSystemFields);

		Map<String, VeloxFieldDefinition<?>> fieldNameToField = nonSystemFields.stream()
				.collect(Collectors.toMap((field) -> field.getDataFieldName(), (field) -> field));
		TemporaryDataType tempDataType = new TemporaryDataType(dataTypeDefinition.getDataTypeName(),
				dataTypeDefinition.getDisplayName(user));
		DataTypeLayout layout = dataTypeDefinition.getDefaultDataTypeLayout(user);
		tempDataType.setDataTypeLayout(layout);

		for (DataTypeLayoutComponent component : layout.getDataTypeLayoutComponentList())
		{
			// Only the first form component named "System Fields" is processed, because the loop
			// breaks after it. Fields placed on that form are hidden even if they are not flagged
			// as system fields.
			if (!StringUtils.equals(component.getDisplayName(), "System Fields")
					|| !(component instanceof DataFormComponent))
			{
				continue;
			}

			for (FieldDefinitionPosition pos : DataFormComponent.class.cast(component).getFieldDefinitionPositionList())
			{
				VeloxFieldDefinition<?> field = fieldNameToField.get(pos.getDataFieldName());
				if (field != null)
				{
					field.setVisible(false);
				}
			}
			break;
		}

		tempDataType.setVeloxFieldDefinitionList(nonSystemFields);

		return tempDataType;
	}

	/**
	 * Gets a DataTypeDef with system VeloxFieldDefinitions removed or hidden
	 * 
	 * @param dataTypeDefinition
	 *            to get non-system field definitions from
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public static TemporaryDataType getDataTypeDefWithNonSystemFields(TemporaryDataType dataTypeDefinition,
			boolean removeSystemFields) throws RemoteException, ServerException
	{

		Collection<VeloxFieldDefinition<?>> nonSystemFields = FieldDefinitionUtil.getNonSystemFieldDefinitions(
				dataTypeDefinition.getVeloxFieldDefinitionList(), removeSystemFields);

		Map<String, VeloxFieldDefinition<?>> fieldNameToField = nonSystemFields.stream()
				.collect(Collectors.toMap((field) -> field.getDataFieldName(), (field) -> field));
		TemporaryDataType tempDataType = new TemporaryDataType(dataTypeDefinition.getDataTypeName(),
				dataTypeDefinition.getDisplayName());
		DataTypeLayout layout = dataTypeDefinition.getDataTypeLayout();
		tempDataType.setDataTypeLayout(layout);

		for (DataTypeLayoutComponent component : layout.getDataTypeLayoutComponentList())
		{
			// As in the DataTypeDefinition variant, only the first "System Fields" form is used,
			// and the fields on it are hidden.
			if (!StringUtils.equals(component.getDisplayName(), "System Fields")
					|| !(component instanceof DataFormComponent))
			{
				continue;
			}

			for (FieldDefinitionPosition pos : DataFormComponent.class.cast(component).getFieldDefinitionPositionList())
			{
				VeloxFieldDefinition<?> field = fieldNameToField.get(pos.getDataFieldName());
				if (field != null)
				{
					field.setVisible(false);
				}
			}
			break;
		}

		tempDataType.setVeloxFieldDefinitionList(nonSystemFields);

		return tempDataType;
	}

	/**
	 * Return the fieldDefinitions of a DataTypeDefinition with a certain tag
	 * 
	 * @param dataTypeDefinition
	 *            to search fields in
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public static Collection<VeloxFieldDefinition<?>> getFieldsWithTag(DataTypeDefinition dataTypeDefinition, User user,
			FieldTag... tags) throws RemoteException, ServerException
	{

		return getFieldsWithTag(dataTypeDefinition.getVeloxFieldDefinitionMap(user).values(), tags);
	}

	/**
	 * Return the fieldDefinitions of a DataTypeDefinition with a certain tag
	 * 
	 * @param dataTypeDefinition
	 *            to search fields in
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public static Collection<VeloxFieldDefinition<?>> getFieldsWithTag(DataTypeDefinition dataTypeDefinition, User user,
			Iterable<FieldTag> tags) throws RemoteException, ServerException
	{

		return getFieldsWithTag(dataTypeDefinition.getVeloxFieldDefinitionMap(user).values(), tags);
	}

	/**
	 * Return the input fieldDefinitions with a certain tag
	 * 
	 * @param fields
	 *            to get tagged fields from
	 */
	public static Collection<VeloxFieldDefinition<?>> getFieldsWithTag(Collection<VeloxFieldDefinition<?>> fields,
			FieldTag... tags)
	{

		return getFieldsWithTag(fields, Lists.newArrayList(tags));
	}

	/**
	 * Return the input fieldDefinitions with a certain tag
	 * 
	 * @param fields
	 *            to get tagged fields from
	 */
	public static Collection<VeloxFieldDefinition<?>> getFieldsWithTag(Collection<VeloxFieldDefinition<?>> fields,
			Iterable<FieldTag> tags)
	{

		List<VeloxFieldDefinition<?>> fieldsWithTag = new ArrayList<>();

		// A null tag collection gives an empty result rather than every field.
		if (tags == null)
		{
			return fieldsWithTag;
		}

		for (VeloxFieldDefinition<?> field : fields)
		{
			String fieldTag = field.getTag();
			// Fields without a tag can never match any FieldTag.
			if (StringUtils.isBlank(fieldTag))
			{
				continue;
			}

			for (FieldTag tag : tags)
			{
				if (tag.matches(fieldTag))
				{
					fieldsWithTag.add(field);
					// The loop stops at the first matching tag, so each field is added at most
					// once, in the order of the input collection.
					break;
				}
			}
		}

		return fieldsWithTag;
	}

}
