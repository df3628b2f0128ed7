/*
 * Changes the stored type of an existing data field and shows field entry dialogs for records or
 * loose field maps. convertFieldType validates both types and converts every record's value
 * through FieldDefinitionUtil while tracking the numeric range. It then builds a replacement
 * definition with createDefUsingExistingDef, moves the old layout position onto it with
 * createLayout, stores the definition, and finally writes the converted values back and commits.
 * createDefUsingExistingDef relies on setDefaultValue and setUniqueness for settings that only
 * some definition classes have. The showFieldEntryDialog overloads funnel into two workers, and
 * one of them shares a per-instance cache of data type definitions across calls.
 */
package com.renlavex.sapio.commons.exemplar.definition.field;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.datatypelayout.DataFormComponent;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeTabDefinition;
import com.renlavex.api.datatype.fielddefinition.FieldDefinitionPosition;
import com.renlavex.api.datatype.fielddefinition.VeloxBooleanFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxDateFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxDoubleFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxIntegerFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxLongFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxPickListFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxSelectionFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxShortFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxStringFieldDefinition;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Provides utility methods for working with Field Definitions and Data Type
 * Layouts.
 */
class FieldDefinitionHelperImpl extends ManagerBase implements FieldDefinitionHelper {

	/**
	 * <p>
	 * Used by the singleton instantiation process
	 * </p>
	 * <p>
	 * Sets the {@link ExemplarContext} object that will be used by this class.
	 * </p>
	 * 
	 * @param exemplarContext The {@link ExemplarContext} object that will be used by
	 *            this class.
	 */
	@IgnoreAccessRestriction
	protected FieldDefinitionHelperImpl(ExemplarContext exemplarContext) {
		this.setExemplarContext(exemplarContext);
	}

	/**
	 * Replaces the definition of fieldName with one of toType and rewrites every record's value to
	 * match. All checks run before anything changes: the data type and field must exist, and
	 * neither type may be missing from FIELD_TYPES or listed in
	 * UNSUPPORTED_FIELD_TYPE_CONVERSIONS; each failure throws. The new definition is stored before
	 * the values are written back, so the values are committed against the new type.
	 */
	@Override
	public void convertFieldType(String dataTypeName, String fieldName, VeloxFieldDefinition.FieldType toType)
			throws Throwable {
		DataTypeManager dataTypeMan = dataMgmtServer.getDataTypeManager(user);
		DataTypeDefinition dataTypeDef = dataTypeMan.getDataTypeDefinition(dataTypeName);
		if (dataTypeDef == null) {
			throw new Exception("Data type '" + dataTypeName + "' is not defined in the system!");
		}
		VeloxFieldDefinition<?> existingDefinition = dataTypeDef.getVeloxFieldDefinition(fieldName, user);
		if (existingDefinition == null) {
			throw new Exception("Data field '" + fieldName + "' is not defined for data type '" + dataTypeName + "'.");
		}
		VeloxFieldDefinition.FieldType fromType = existingDefinition.getDataFieldType();
		if (!FieldDefinitionUtil.FIELD_TYPES.containsKey(toType) ||
				FieldDefinitionUtil.UNSUPPORTED_FIELD_TYPE_CONVERSIONS.contains(toType)) {
			throw new Exception("Field conversion to field type [" + toType + " - " + 
					FieldDefinitionUtil.FIELD_TYPES.get(toType) + "] is not supported.");
		}
		
		if (!FieldDefinitionUtil.FIELD_TYPES.containsKey(fromType) ||
				FieldDefinitionUtil.UNSUPPORTED_FIELD_TYPE_CONVERSIONS.contains(fromType)) {
			throw new Exception("Field conversion from field type [" + fromType + " - " + 
					FieldDefinitionUtil.FIELD_TYPES.get(fromType) + "] is not supported.");
		}
		// A same-type request logs and returns before any records are queried, so nothing is
		// written.
		if (fromType == toType) {
			logInfo("Field type conversion for data type '" + dataTypeName + 
					"' and field '" + fieldName + "' does not need to occur. Field is already in the expected format.");
			return;
		}
		
		// These hold the largest and smallest converted values. They stay null when the target is
		// not numeric or every converted value is null, and createDefUsingExistingDef then falls
		// back to the old bounds. Example for INTEGER with converted values 5, -2, 9: after 5 both
		// are 5, after -2 the minimum becomes -2, after 9 the maximum becomes 9, so the new field
		// gets the range -2 to 9.
		Number maxNumber = null;
		Number minNumber = null;
		List<DataRecord> recordList = dataRecordManager.queryDataRecords(dataTypeName, null, user);
		// One map per value, in the order getValueList returned them. The second query below is
		// paired with these maps by position, so both queries must list the records in the same
		// order.
		List<Map<String, Object>> convertedValues = new ArrayList<>(recordList.size());
		if (!recordList.isEmpty()) {
			logInfo("Converting '" + fieldName + "' values for " + recordList.size() + " '" + dataTypeName + "' records");
			List<Object> values = dataRecordManager.getValueList(recordList, fieldName, user);
			for (Object value : values) {
				Map<String, Object> convertedMap = new HashMap<>();
				// A null result still gets a map entry, so that record's field is written as null,
				// but it is left out of the range tracking.
				Object convertedValue = FieldDefinitionUtil.convertValueFromDefToDefType(value, fromType, toType);
				if (convertedValue != null) {
					switch (toType) {
					case INTEGER:
						// The unboxing casts require convertValueFromDefToDefType to return an
						// Integer for INTEGER, a Double for DOUBLE, a Long for LONG and DATE, and
						// a Short for SHORT. Any other boxed type throws ClassCastException, which
						// aborts the conversion before anything is stored.
						int convertedInt = (int)convertedValue;
						maxNumber = ((maxNumber != null && maxNumber.intValue() >= convertedInt) ? maxNumber : convertedInt);
						minNumber = ((minNumber != null && minNumber.intValue() <= convertedInt) ? minNumber : convertedInt);
						break;
					case DOUBLE:
						double convertedDouble = (double)convertedValue;
						maxNumber = ((maxNumber != null && !(maxNumber.doubleValue() < convertedDouble)) ? maxNumber : convertedDouble);
						minNumber = ((minNumber != null && !(minNumber.doubleValue() > convertedDouble)) ? minNumber : convertedDouble);
						break;
					case LONG:
					// DATE values are tracked as longs through the LONG path, though
					// createDefUsingExistingDef builds DATE definitions without using the range.
					case DATE:
						long convertedLong = (long)convertedValue;
						maxNumber = ((maxNumber != null && maxNumber.longValue() >= convertedLong) ? maxNumber : convertedLong);
						minNumber = ((minNumber != null && minNumber.longValue() <= convertedLong) ? minNumber : convertedLong);
						break;
					case SHORT:
						short convertedShort = (short)convertedValue;
						maxNumber = ((maxNumber != null && maxNumber.shortValue() >= convertedShort) ? maxNumber : convertedShort);
						minNumber = ((minNumber != null && minNumber.shortValue() <= convertedShort) ? minNumber : convertedShort);
						break;
					default:
						break;
					}
				}
				convertedMap.put(fieldName, convertedValue);
				convertedValues.add(convertedMap);
			}
		}
		
		// A null newDef means the target type has no case in createDefUsingExistingDef; the
		// definition and layout are then left as they were.
		VeloxFieldDefinition<?> newDef =  createDefUsingExistingDef(existingDefinition, toType, maxNumber, minNumber);
		if (newDef != null) {
			// The old and new definitions carry the same field name, since
			// createDefUsingExistingDef copies it, so the old one is removed first and the new one
			// takes its place.
			dataTypeDef.removeVeloxFieldDefinition(existingDefinition.getDataFieldName(), user);
			dataTypeDef.setVeloxFieldDefinition(newDef, user);
			// The layout is rebuilt only after the swap, so newDef takes the old field's position,
			// and storeDataTypeDefinition then saves the definition object carrying both.
			DataTypeLayout layout = createLayout(dataTypeDef, newDef, existingDefinition);
			dataTypeDef.setDataTypeLayout(layout, user);
			dataTypeMan.storeDataTypeDefinition(user, dataTypeDef);
		}
		if (convertedValues != null) {
			// Records are fetched again after the definition is stored, and each is paired with
			// convertedValues by position.
			List<DataRecord> newRecordList = dataRecordManager.queryDataRecords(dataTypeName, null, user);
			dataRecordManager.setFieldsForRecords(newRecordList, convertedValues, user);
			// Commits with the client callback's RMI handle when a callback is set, otherwise with
			// null, under the current user.
			dataRecordManager.storeAndCommit("Swapped out field types: " + FieldDefinitionUtil.FIELD_TYPES.get(fromType) + 
					" to " + FieldDefinitionUtil.FIELD_TYPES.get(toType), this.clientCallback!= null? this.clientCallback.getClientCallbackRMI(): null, this.user);
		}
		logInfo("Swapped out field types: " + FieldDefinitionUtil.FIELD_TYPES.get(fromType) + 
				" to " + FieldDefinitionUtil.FIELD_TYPES.get(toType));
		
	}
	/**
	 * Returns the default layout with the old field's position moved onto newDef. The new position
	 * keeps the form column, column span and order but takes newDef's field name. If the old field
	 * has no position, the layout comes back unchanged. Otherwise it needs the form named by the
	 * position, and that form's parent tab, to exist in the layout.
	 */
	private DataTypeLayout createLayout(DataTypeDefinition dataTypeDef,
			VeloxFieldDefinition<?> newDef, VeloxFieldDefinition<?> existingDefinition) throws Throwable {
		DataTypeLayout layout = dataTypeDef.getDefaultDataTypeLayout(user);
		FieldDefinitionPosition position = layout.getFieldDefinitionPosition(existingDefinition.getDataFieldName());
		if (position == null) {
			return layout;
		}
		DataFormComponent form = layout.getDataFormComponent(position.getFormName());
		form.setFieldDefinitionPosition(newDef.fieldPositionBuilder()
				.formColumn(position.getFormColumn())
				.formColumnSpan(position.getFormColumnSpan())
				.order(position.getOrder())
				.dataFieldName(newDef.getDataFieldName())
				.build());
		DataTypeTabDefinition tab = layout.getDataTypeTabDefinition(form.getParentTabName());
		tab.setDataTypeLayoutComponent(form);
		layout.setDataTypeTabDefinition(tab);
		return layout;
	}
	/**
	 * Will create a new {@link VeloxFieldDefinition} from the given field type
	 * based on the information in the supplied <code>VeloxFieldDefinition</code>
	 * 
	 * @param existingDef The {@link VeloxFieldDefinition} to base the gathered information
	 * 	on
	 * @param fieldType The new field type the {@link VeloxFieldDefinition} will represent
	 * @param maxNumber The largest converted value, or null to fall back to the existing maximum
	 * @param minNumber The smallest converted value, or null to fall back to the existing minimum
	 * @return The new {@link VeloxFieldDefinition} object with the similar meta data
	 * 	as the <code>existingDef</code> but of the desired fieldType, or null if the type is not handled.
	 * @throws Throwable
	 */
	@SuppressWarnings("rawtypes")
	private VeloxFieldDefinition<?> createDefUsingExistingDef(VeloxFieldDefinition<?> existingDef, VeloxFieldDefinition.FieldType fieldType,
			Number maxNumber, Number minNumber) throws Throwable {
		VeloxFieldDefinition<?> newDef = null;
		// Each handled target starts from a fresh builder. Only numeric targets take a range, and
		// only PICKLIST, SELECTION and STRING targets copy link-out settings from a compatible
		// source. BOOLEAN and DATE keep just the shared settings copied at the end.
		switch (fieldType) {
		case BOOLEAN:
			 newDef = VeloxFieldDefinition.booleanFieldBuilder().build();
			break;
		case DATE:
			newDef = VeloxFieldDefinition.dateFieldBuilder().build();
			break;
		case DOUBLE:
			newDef = VeloxFieldDefinition.doubleFieldBuilder().build();
			try {
				// Observed extremes win over the old bounds. An INTEGER field bounded 0 to 100
				// whose converted values span 3 to 40 becomes a DOUBLE field bounded 3.0 to 40.0;
				// with no non-null values, it gets 0.0 to 100.0.
				Double maxValue = maxNumber == null ? null : maxNumber.doubleValue();
				Double minValue = minNumber == null ? null : minNumber.doubleValue();
				switch (existingDef.getDataFieldType()) {
				case INTEGER:
					VeloxIntegerFieldDefinition existingIntDef = (VeloxIntegerFieldDefinition)existingDef;
					((VeloxDoubleFieldDefinition)newDef).setMaxValue(maxValue == null ? 
							existingIntDef.getMaxValue().intValue() : maxValue.doubleValue());
					((VeloxDoubleFieldDefinition)newDef).setMinValue(minValue == null ? 
							existingIntDef.getMinValue().intValue() : minValue.doubleValue());
					break;
				case LONG:
					VeloxLongFieldDefinition existingLongDef = (VeloxLongFieldDefinition)existingDef;
					((VeloxDoubleFieldDefinition)newDef).setMaxValue(maxValue == null ? 
							existingLongDef.getMaxValue().longValue() : maxValue.doubleValue());
					((VeloxDoubleFieldDefinition)newDef).setMinValue(minValue == null ? 
							existingLongDef.getMinValue().longValue() : minValue.doubleValue());
					break;
				case SHORT:
					VeloxShortFieldDefinition existingShortDef = (VeloxShortFieldDefinition)existingDef;
					((VeloxDoubleFieldDefinition)newDef).setMaxValue(maxValue == null ? 
							existingShortDef.getMaxValue().shortValue() : maxValue.doubleValue());
					((VeloxDoubleFieldDefinition)newDef).setMinValue(minValue == null ? 
							existingShortDef.getMinValue().shortValue() : minValue.doubleValue());
					break;
				// Source types without their own case here, such as STRING, set only the observed
				// extremes and otherwise keep the builder's defaults.
				default:
					if (maxValue != null) {
						((VeloxDoubleFieldDefinition)newDef).setMaxValue(maxValue);
					}
					if (minValue != null) {
						((VeloxDoubleFieldDefinition)newDef).setMinValue(minValue);
					}
					break;
				
				}
				
			}
			catch (Throwable e) {
				// Any failure, for example calling intValue on a null bound of the old definition,
				// is logged and the partly configured definition is still returned, so the
				// conversion goes on.
				logError(e.getMessage(), e);
			}
			break;
		case INTEGER:
			// INTEGER is configured through the builder chain rather than setters, so newDef is
			// assigned only when build runs.
			VeloxIntegerFieldDefinition.VeloxIntegerFieldDefinitionBuilder intDefBuilder = VeloxFieldDefinition.integerFieldBuilder();
			try {
				Integer maxValue = (maxNumber == null ? null : maxNumber.intValue());
				Integer minValue = (minNumber == null ? null : minNumber.intValue());
				switch (existingDef.getDataFieldType()) {
				case DOUBLE:
					VeloxDoubleFieldDefinition existingDoubleDef = (VeloxDoubleFieldDefinition)existingDef;
					newDef = intDefBuilder.maxValue(maxValue == null ? 
								existingDoubleDef.getMaxValue().intValue() : maxValue.intValue())
							.minValue(minValue == null ? 
									existingDoubleDef.getMinValue().intValue() : minValue.intValue())
							.build();
					break;
				case LONG:
					VeloxLongFieldDefinition existingLongDef = (VeloxLongFieldDefinition)existingDef;
					newDef = intDefBuilder.maxValue(maxValue == null ? 
								existingLongDef.getMaxValue().intValue() : maxValue.intValue())
							.minValue(minValue == null ? 
									existingLongDef.getMinValue().intValue() : minValue.intValue())
							.build();
					break;
				case SHORT:
					VeloxShortFieldDefinition existingShortDef = (VeloxShortFieldDefinition)existingDef;
					newDef = intDefBuilder.maxValue(maxValue == null ? 
								existingShortDef.getMaxValue().intValue() : maxValue.intValue())
							.minValue(minValue == null ? 
									existingShortDef.getMinValue().intValue() : minValue.intValue())
							.build();
					break;
				default:
					if (maxValue != null) {
						intDefBuilder.maxValue(maxValue);
					}
					if (minValue != null) {
						intDefBuilder.minValue(minValue);
					}
					newDef = intDefBuilder.build();
					break;
				
				}
				
			}
			catch (Throwable e) {
				// On failure a definition is still built from the builder, so an INTEGER target
				// never yields null.
				newDef = intDefBuilder.build();
				logError(e.getMessage(), e);
			}
			
			break;
		case LONG:
			newDef = VeloxFieldDefinition.longFieldBuilder().build();
			try {
				// Bounds from an INTEGER or SHORT source are widened to long; bounds from a DOUBLE
				// source are truncated by longValue, so 9.7 becomes 9.
				Long maxValue = maxNumber == null ? null : maxNumber.longValue();
				Long minValue = minNumber == null ? null : minNumber.longValue();
				switch (existingDef.getDataFieldType()) {
				case DOUBLE:
					VeloxDoubleFieldDefinition existingDoubleDef = (VeloxDoubleFieldDefinition)existingDef;
					((VeloxLongFieldDefinition)newDef).setMaxValue(maxValue == null ? 
							existingDoubleDef.getMaxValue().longValue() : maxValue.longValue());
					((VeloxLongFieldDefinition)newDef).setMinValue(minValue == null ? 
							existingDoubleDef.getMinValue().longValue() : minValue.longValue());
					break;
				case INTEGER:
					VeloxIntegerFieldDefinition existingIntDef = (VeloxIntegerFieldDefinition)existingDef;
					((VeloxLongFieldDefinition)newDef).setMaxValue(maxValue == null ? 
							existingIntDef.getMaxValue().intValue() : maxValue.longValue());
					((VeloxLongFieldDefinition)newDef).setMinValue(minValue == null ? 
							existingIntDef.getMinValue().intValue() : minValue.longValue());
					break;
				case SHORT:
					VeloxShortFieldDefinition existingShortDef = (VeloxShortFieldDefinition)existingDef;
					((VeloxLongFieldDefinition)newDef).setMaxValue(maxValue == null ? 
							existingShortDef.getMaxValue().shortValue() : maxValue.longValue());
					((VeloxLongFieldDefinition)newDef).setMinValue(minValue == null ? 
							existingShortDef.getMinValue().shortValue() : minValue.longValue());
					break;
				default:
					if (maxValue != null) {
						((VeloxLongFieldDefinition)newDef).setMaxValue(maxValue);
					}
					if (minValue != null) {
						((VeloxLongFieldDefinition)newDef).setMinValue(minValue);
					}
					break;
				
				}
				
			}
			catch (Throwable e) {
				logError(e.getMessage(), e);
			}
			break;
		case PICKLIST:
			// From SELECTION, the link-out settings, pick list name and direct edit flag carry
			// over. From STRING, only the link-out settings carry over, and from any other type
			// none.
			newDef = VeloxFieldDefinition.pickListFieldBuilder().build();
			switch(existingDef.getDataFieldType()) {
			case SELECTION:
				VeloxSelectionFieldDefinition existingSelectionDef = (VeloxSelectionFieldDefinition)existingDef;
				((VeloxPickListFieldDefinition)newDef).setLinkOut(existingSelectionDef.isLinkOut());
				((VeloxPickListFieldDefinition)newDef).setLinkOutUrl(existingSelectionDef.getLinkOutUrl());
				((VeloxPickListFieldDefinition)newDef).setPickListName(existingSelectionDef.getPickList());
				((VeloxPickListFieldDefinition)newDef).setDirectEdit(existingSelectionDef.isDirectEdit());
				break;
			case STRING:
				VeloxStringFieldDefinition existingStringDef = (VeloxStringFieldDefinition)existingDef;
				((VeloxPickListFieldDefinition)newDef).setLinkOut(existingStringDef.isLinkOut());
				((VeloxPickListFieldDefinition)newDef).setLinkOutUrl(existingStringDef.getLinkOutUrl());
				break;
			default:
				break;
			}
			break;
		case SELECTION:
			// Mirrors the PICKLIST case: a PICKLIST source gives its link-out settings, pick list
			// name and direct edit flag, and a STRING source gives only link-out settings.
			newDef = VeloxFieldDefinition.selectionFieldBuilder().build();
			switch(existingDef.getDataFieldType()) {
			case PICKLIST:
				VeloxPickListFieldDefinition existingPicklistDef = (VeloxPickListFieldDefinition)existingDef;
				((VeloxSelectionFieldDefinition)newDef).setLinkOut(existingPicklistDef.isLinkOut());
				((VeloxSelectionFieldDefinition)newDef).setLinkOutUrl(existingPicklistDef.getLinkOutUrl());
				((VeloxSelectionFieldDefinition)newDef).setPickList(existingPicklistDef.getPickListName());
				((VeloxSelectionFieldDefinition)newDef).setDirectEdit(existingPicklistDef.isDirectEdit());
				break;
			case STRING:
				VeloxStringFieldDefinition existingStringDef = (VeloxStringFieldDefinition)existingDef;
				((VeloxSelectionFieldDefinition)newDef).setLinkOut(existingStringDef.isLinkOut());
				((VeloxSelectionFieldDefinition)newDef).setLinkOutUrl(existingStringDef.getLinkOutUrl());
				break;
			default:
				break;
			}
			break;
		case SHORT:
			newDef = VeloxFieldDefinition.shortFieldBuilder().build();
			try {
				// Bounds are narrowed with shortValue, which for integral values keeps only the
				// low 16 bits, so a bound is kept exactly only when it lies within the short
				// range.
				Short maxValue = maxNumber == null ? null : maxNumber.shortValue();
				Short minValue = minNumber == null ? null : minNumber.shortValue();
				switch (existingDef.getDataFieldType()) {
				case DOUBLE:
					VeloxDoubleFieldDefinition existingDoubleDef = (VeloxDoubleFieldDefinition)existingDef;
					((VeloxShortFieldDefinition)newDef).setMaxValue(maxValue == null ? 
							existingDoubleDef.getMaxValue().shortValue() : maxValue.shortValue());
					((VeloxShortFieldDefinition)newDef).setMinValue(minValue == null ? 
							existingDoubleDef.getMinValue().shortValue() : minValue.shortValue());
					break;
				case INTEGER:
					VeloxIntegerFieldDefinition existingIntDef = (VeloxIntegerFieldDefinition)existingDef;
					((VeloxShortFieldDefinition)newDef).setMaxValue(maxValue == null ? 
							existingIntDef.getMaxValue().shortValue() : maxValue.shortValue());
					((VeloxShortFieldDefinition)newDef).setMinValue(minValue == null ? 
							existingIntDef.getMinValue().shortValue() : minValue.shortValue());
					break;
				case LONG:
					VeloxLongFieldDefinition existingLongDef = (VeloxLongFieldDefinition)existingDef;
					((VeloxShortFieldDefinition)newDef).setMaxValue(maxValue == null ? 
							existingLongDef.getMaxValue().shortValue() : maxValue.shortValue());
					((VeloxShortFieldDefinition)newDef).setMinValue(minValue == null ? 
							existingLongDef.getMinValue().shortValue() : minValue.shortValue());
					break;
				default:
					if (maxValue != null) {
						((VeloxShortFieldDefinition)newDef).setMaxValue(maxValue);
					}
					if (minValue != null) {
						((VeloxShortFieldDefinition)newDef).setMinValue(minValue);
					}
					break;
				
				}
				
			}
			catch (Throwable e) {
				logError(e.getMessage(), e);
			}
			break;
		case STRING:
			// Only PICKLIST and SELECTION sources give extra settings, namely link-out and its
			// URL.
			newDef = VeloxFieldDefinition.stringFieldBuilder().build();
				switch (existingDef.getDataFieldType()) {
				case PICKLIST:
					VeloxPickListFieldDefinition existingPickDef = (VeloxPickListFieldDefinition)existingDef;
					((VeloxStringFieldDefinition)newDef).setLinkOut(existingPickDef.isLinkOut());
					((VeloxStringFieldDefinition)newDef).setLinkOutUrl(existingPickDef.getLinkOutUrl());
					break;
				case SELECTION:
					VeloxSelectionFieldDefinition existingSelDef = (VeloxSelectionFieldDefinition)existingDef;
					((VeloxStringFieldDefinition)newDef).setLinkOut(existingSelDef.isLinkOut());
					((VeloxStringFieldDefinition)newDef).setLinkOutUrl(existingSelDef.getLinkOutUrl());
					break;
				default:
					break;				
				}
			break;
		default:
			// Target types without a case yield null, which convertFieldType reads as leaving the
			// definition alone.
			return null;
		
		}
		// The shared settings are copied from the old definition, including field name, data type
		// name and column name, so the new definition stands in for the old one under the same
		// identity. setDefaultValue reparses the old default for the new type. For example, a
		// DOUBLE default of 2.5 moved to INTEGER fails Integer.parseInt("2.5"), which is logged
		// and leaves no default.
		setDefaultValue(newDef, existingDef.getDefaultValue());
		setUniqueness(newDef, existingDef.isUniqueValue());
		newDef.setApproveEdit(existingDef.isApproveEdit());
		newDef.setColumnName(existingDef.getColumnName());
		newDef.setDataFieldName(existingDef.getDataFieldName());
		newDef.setDataTypeName(existingDef.getDataTypeName());
		newDef.setDescription(existingDef.getDescription());
		newDef.setDisplayName(existingDef.getDisplayName());
		newDef.setEditable(existingDef.isEditable());
		newDef.setIdentifier(existingDef.isIdentifier());
		newDef.setRequired(existingDef.isRequired());
		newDef.setTag(existingDef.getTag());
		newDef.setVisible(existingDef.isVisible());
		newDef.setBoldFont(existingDef.isBoldFont());
		newDef.setFontSize(existingDef.getFontSize());
		newDef.setIdentifierOrder(existingDef.getIdentifierOrder());
		newDef.setItalicFont(existingDef.isItalicFont());
		newDef.setKeyField(existingDef.isKeyField());
		newDef.setRemovable(existingDef.isRemovable());
		newDef.setRestricted(existingDef.isRestricted());
		newDef.setSortDirection(existingDef.getSortDirection());
		newDef.setSortOrder(existingDef.getSortOrder());
		newDef.setSystemField(existingDef.isSystemField());
		newDef.setTextDecoration(existingDef.getTextDecoration());
		newDef.setWorkflowOnlyEditing(existingDef.isWorkflowOnlyEditing());
		
		return newDef;
	}
	/**
	 * Sets the uniqueValue flag on the supplied field definition if its type supports it.
	 * @param fieldDef The {@link VeloxFieldDefinition} object to modify
	 * @param uniqueValue The <code>uniqueValue</code> flag to set; nothing is done when null.
	 */
	@SuppressWarnings("rawtypes")
	private void setUniqueness(VeloxFieldDefinition<?> fieldDef, Boolean uniqueValue) {
		// A null flag leaves the definition untouched.
		if (uniqueValue == null) {
			return;
		}
		// Only INTEGER, LONG, SELECTION, SHORT and STRING definitions take the flag; for any other
		// type it is dropped.
		switch(fieldDef.getDataFieldType()) {
		case INTEGER:
			((VeloxIntegerFieldDefinition)fieldDef).setUniqueValue(uniqueValue);
			break;
		case LONG:
			((VeloxLongFieldDefinition)fieldDef).setUniqueValue(uniqueValue);
			break;
		case SELECTION:
			((VeloxSelectionFieldDefinition)fieldDef).setUniqueValue(uniqueValue);
			break;
		case SHORT:
			((VeloxShortFieldDefinition)fieldDef).setUniqueValue(uniqueValue);
			break;
		case STRING:
			((VeloxStringFieldDefinition)fieldDef).setUniqueValue(uniqueValue);
			break;
		default:
			return;
		
		}
	}
	/**
	 * Sets the default value on the supplied field definition.
	 * @param fieldDef The {@link VeloxFieldDefinition} object to modify. This object's defaultValue will be set based on its type.
	 * @param value The value to assign as default value.
	 */
	@SuppressWarnings("rawtypes")
	private void setDefaultValue(VeloxFieldDefinition<?> fieldDef, Object value) {
		// Values go through toString and are parsed for the target type, so a Long 7 becomes an
		// Integer 7 on an INTEGER field. A null value returns with the default unchanged.
		if (value == null) {
			return;
		}
		try {
			switch(fieldDef.getDataFieldType()) {
			case BOOLEAN:
				((VeloxBooleanFieldDefinition)fieldDef).setDefaultValue(Boolean.parseBoolean(value.toString()));
				break;
			case DATE:
				((VeloxDateFieldDefinition)fieldDef).setDefaultValue(value.toString());
				break;
			case DOUBLE:
				((VeloxDoubleFieldDefinition)fieldDef).setDefaultValue(Double.parseDouble(value.toString()));
				break;
			case INTEGER:
				((VeloxIntegerFieldDefinition)fieldDef).setDefaultValue(Integer.parseInt(value.toString()));
				break;
			case LONG:
				((VeloxLongFieldDefinition)fieldDef).setDefaultValue(Long.parseLong(value.toString()));
				break;
			case PICKLIST:
				((VeloxPickListFieldDefinition)fieldDef).setDefaultValue(value.toString());
				break;
			case SELECTION:
				((VeloxSelectionFieldDefinition)fieldDef).setDefaultValue(value.toString());
				break;
			case SHORT:
				((VeloxShortFieldDefinition)fieldDef).setDefaultValue(Short.parseShort(value.toString()));
				break;
			case STRING:
				((VeloxStringFieldDefinition)fieldDef).setDefaultValue(value.toString());
				break;
			default:
				return;
			
			}
		} catch (Throwable t) {
			// Parse failures such as NumberFormatException are logged, not thrown, and leave the
			// default as it was.
			logError(t.getMessage(), t);
		}
	}
	/**
	 * Uses the record's data type name as the title with no message, and shows all of the type's
	 * fields.
	 */
	@Override
	public Map<String, Object> showFieldEntryDialog(DataRecord record, boolean isEditable) throws Throwable {
		// Use the data type name as the title and show no message
		return showFieldEntryDialog(record, isEditable, record.getDataTypeName(), null);
	}
	/**
	 * Shows every field definition of the record's data type, prefilled from the record, with no
	 * form filtering.
	 */
	@Override
	public Map<String, Object> showFieldEntryDialog(DataRecord record, boolean isEditable, String title, String message) throws Throwable {
		DataTypeDefinition dataTypeDef = this.dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition(record.getDataTypeName());
		return showFieldEntryDialog(record, dataTypeDef.getVeloxFieldDefinitionMap(user).values(), isEditable, title, message);
	}
	
	/**
	 * The record is used only to find its data type. The values shown come from fields, and
	 * formsToShow limits which forms' fields appear.
	 */
	@Override
	public Map<String, Object> showFieldEntryDialog(DataRecord record, Map<String, Object> fields, boolean isEditable, String title,
			String message, Collection<String> formsToShow) throws Throwable {
		DataTypeDefinition dataTypeDef = this.dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition(record.getDataTypeName());
		return showFieldEntryDialog(fields, dataTypeDef.getVeloxFieldDefinitionMap(user).values(), Boolean.valueOf(isEditable), title, message, formsToShow);
	}
	
	/**
	 * Prefills from the record's current field values, with no form filtering.
	 */
	@Override
	public Map<String, Object> showFieldEntryDialog(DataRecord record, Iterable<VeloxFieldDefinition<?>> fieldDefinitions, boolean isEditable, String title,
			String message) throws Throwable {
		Map<String, Object> fieldValueMap = record.getFields(this.user);
		return showFieldEntryDialog(fieldValueMap, fieldDefinitions, Boolean.valueOf(isEditable), title, message, null);
	}
	/**
	 * A null isEditable makes every field read-only, since the worker leaves fields editable only
	 * for Boolean.TRUE.
	 */
	@Override
	public Map<String, Object> showFieldEntryDialog(Map<String, Object> fields, Iterable<VeloxFieldDefinition<?>> fieldDefinitions,
			String title, String message, Collection<String> formsToShow) throws Throwable {
		return showFieldEntryDialog(fields, fieldDefinitions, null, title, message, formsToShow);
	}
	// Caches the data type definitions that have already been retrieved
	private Map<String, DataTypeDefinition> dataTypeToDef = new HashMap<String, DataTypeDefinition>();
	
	/**
	 * Filters and locks the definitions, wraps them in a TemporaryDataType and returns what the
	 * client callback's dialog returns; clientCallback must be set. A null or empty formsToShow
	 * means no form filtering. The dialog takes its name and display name from the first field
	 * whose data type resolves, or "UNDEFINED" when none does.
	 */
	@Override
	public Map<String, Object> showFieldEntryDialog(Map<String, Object> fields, Iterable<VeloxFieldDefinition<?>> fieldDefinitions, Boolean isEditable,
			String title, String message, Collection<String> formsToShow) throws Throwable {
		Collection<VeloxFieldDefinition<?>> copiedDefs = FieldDefinitionUtil.getFieldsWithValues(fieldDefinitions, fields);
		copiedDefs = FieldDefinitionUtil.getNonSystemFieldDefinitions(copiedDefs, false);
		// Fields are removed through this iterator, so the collection from
		// getNonSystemFieldDefinitions must support removal.
		Iterator<VeloxFieldDefinition<?>> itr = copiedDefs.iterator();
		DataTypeDefinition dataTypeDef = null;
		DataTypeManager dataTypeMngr = this.dataMgmtServer.getDataTypeManager(user);
		while (itr.hasNext()) {
			VeloxFieldDefinition<?> field = itr.next();
			String dataType = field.getDataTypeName();
			// An undefined type is cached as null too, so containsKey stops it being fetched
			// again. The cache lives as long as this instance and is not cleared here.
			if (!this.dataTypeToDef.containsKey(dataType)) {
				this.dataTypeToDef.put(dataType, dataTypeMngr.getDataTypeDefinition(dataType));
			}
			DataTypeDefinition thisDataTypeDef = this.dataTypeToDef.get(dataType);
			// Only the first resolved type is kept. Fields of other types still appear, but the
			// dialog is named after the first.
			dataTypeDef = dataTypeDef == null ? thisDataTypeDef : dataTypeDef;
			// With a form filter, a field is dropped when its data type cannot be resolved or when
			// it sits on no form.
			if (formsToShow != null && !formsToShow.isEmpty()) {
				if (thisDataTypeDef == null) {
					itr.remove();
					continue;
				}
				DataTypeLayout layout = thisDataTypeDef.getDefaultDataTypeLayout(this.user);
				DataFormComponent form = layout.findFormForField(field);
				// Forms are matched by display name, so formsToShow must hold display names.
				if (form == null || !formsToShow.contains(form.getDisplayName())) {
					itr.remove();
					continue;
				}
			}
			// A false or null isEditable locks every kept field.
			if (!Boolean.TRUE.equals(isEditable)) {
				field.setEditable(false);
			}
		}
		
		if (!Boolean.TRUE.equals(isEditable)) {
			copiedDefs.forEach(field -> field.setEditable(false));
		}
		TemporaryDataType tempDataType = null;
		if (dataTypeDef != null) {
			tempDataType = new TemporaryDataType(dataTypeDef.getDataTypeName(), dataTypeDef.getDisplayName(this.user));
		} else {
			tempDataType = new TemporaryDataType("UNDEFINED", "UNDEFINED");
		}
		tempDataType.setVeloxFieldDefinitionList(copiedDefs);
		
		return this.clientCallback.showFieldEntryDialog(title, message, tempDataType);
	}

	/**
	 * Fills each non-system field's default from fields so the dialog opens prefilled; blank
	 * strings and nulls keep the existing default. isEditable must not be null, since !isEditable
	 * unboxes it and would throw NullPointerException. The caller's TemporaryDataType is changed
	 * in place and then shown.
	 */
	@Override
	public Map<String, Object> showFieldEntryDialog(Map<String, Object> fields, TemporaryDataType tempDataTypeDefinition,
			Boolean isEditable, String title, String message) throws Throwable {
		tempDataTypeDefinition.getVeloxFieldDefinitionList().stream()
			.filter(fieldDef -> !fieldDef.isSystemField())
			.forEach(fieldDef -> {
				Object fieldValue = fields.get(fieldDef.getDataFieldName());
				if (fieldValue instanceof String) {
					if (StringUtils.isNotBlank((String) fieldValue)) {
						setDefaultValue(fieldDef, fieldValue);
					}
				} else if (fieldValue != null) {
					setDefaultValue(fieldDef, fieldValue);
				}
				if (!isEditable) {
					fieldDef.setEditable(false);
				}
		});
		return clientCallback.showFieldEntryDialog(title, message, tempDataTypeDefinition);
	}
	
}
