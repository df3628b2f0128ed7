/*
 * Builds a temporary data type, with its field definitions and a tab and form layout, by
 * reflecting over the declared fields and annotations of a pojo class. It also converts between
 * pojo instances and field maps keyed by data field name. The constructor runs decode once. Decode
 * filters the fields, records a Java-name-to-data-field-name mapping, builds one definition and
 * position per field, then hands positions to forms and forms to tabs by removing them from shared
 * maps. getTemporaryDataType assembles these pieces lazily, and unwrap and wrap walk the same
 * filtered field list and name mapping.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo;

import com.google.common.collect.Sets;
import com.renlavex.api.datafielddefinition.FontSize;
import com.renlavex.api.datafielddefinition.TextDecoration;
import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.datatypelayout.DataFormComponent;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayoutComponent;
import com.renlavex.api.datatype.datatypelayout.DataTypeTabDefinition;
import com.renlavex.api.datatype.fielddefinition.FieldDefinitionPosition;
import com.renlavex.api.datatype.fielddefinition.SortDirection;
import com.renlavex.api.datatype.fielddefinition.VeloxBooleanFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxDateFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxDateRangeFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxDoubleFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxEnumFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxIntegerFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxLongFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxSelectionFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxStringFieldDefinition;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.collection.map.CiMap;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.TempDialogPojoFieldDefault;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.TempDialogPojoFieldIgnore;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.TempDialogPojoFieldPosition;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.add.TempDialogPojoFieldAutoClear;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.add.TempDialogPojoFieldAutoSize;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.add.TempDialogPojoFieldDoubleFormat;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.add.TempDialogPojoFieldHideDisabledFields;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.add.TempDialogPojoFieldLinkOut;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.add.TempDialogPojoFieldStringFormat;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.add.TempDialogPojoFieldUnique;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.add.colormapping.TempDialogPojoFieldColorMapping;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.add.dependentFields.TempDialogPojoFieldDependentFields;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.definition.TempDialogPojoFieldDate;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.definition.TempDialogPojoFieldDouble;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.definition.TempDialogPojoFieldEnum;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.definition.TempDialogPojoFieldInteger;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.definition.TempDialogPojoFieldList;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.definition.TempDialogPojoFieldLong;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.definition.TempDialogPojoFieldString;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.form.TempDialogPojoForm;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.tab.TempDialogPojoTab;
import com.renlavex.util.time.DateRange;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * A class to create a {@link TemporaryDataType} from an annotated pojo, and to
 * convert values to and from the generated {@link TemporaryDataType} and
 * {@link TempDialogPojo}.
 */
public class TempDialogPojoReader<T extends TempDialogPojo> {
	/**
	 * Instance whose current field values become the field definitions' defaults.
	 */
	private final T pojo;
	private final Class<T> pojoClazz;
	private final String pojoDataTypeName;
	/**
	 * After decode this holds only the fields that become data fields, and unwrap and wrap iterate
	 * it in the same order.
	 */
	private List<Field> fields;

	/**
	 * Built lazily by getTemporaryDataType and cached after that.
	 */
	private TemporaryDataType tempType;

	/**
	 * Final Java fields, which wrap skips and the generated type marks non-editable.
	 */
	private Set<Field> finalFields = new HashSet<>();

	/**
	 * Keys are both Java field names and explicit data field names, each mapped to the data field
	 * name.
	 */
	private Map<String, String> fieldNameToActualFieldName = CiMap.createHashMap(); // actualFieldName may equal
																					// fieldName if not explicitly
																					// set in dataFieldName

	private int tabOrder = 0;
	/**
	 * Next automatic form order, which explicit form orders also advance (see
	 * createFormComponent).
	 */
	private int formOrder = 0;
	/**
	 * Next automatic field position order, advanced only during decode's second pass.
	 */
	private int fieldOrder = 0;
	/**
	 * Forms built but not yet placed in a tab; tabs remove entries as they claim them.
	 */
	private Map<String, DataFormComponent> nameToForm = new HashMap<>();
	private List<DataTypeTabDefinition> tabComponents = new ArrayList<>();
	private List<VeloxFieldDefinition<?>> veloxFields = new ArrayList<>();
	/**
	 * Positions not yet placed in a form, keyed by data field name; forms remove entries as they
	 * claim them.
	 */
	private Map<String, FieldDefinitionPosition> actualFieldNameToPosition = new HashMap<>();

	/**
	 * Convenience constructor. Instantiates the provided pojo class, calls the
	 * other constructor, and returns the instance.
	 * 
	 * @param pojoClazz clazz of the pojo that will be turned into the generated
	 *                  {@link TemporaryDataType}
	 * @throws Throwable error
	 */
	public TempDialogPojoReader(Class<T> pojoClazz) throws Throwable {
		// Uses the class's no-argument constructor, and the new instance supplies the default
		// values read during decoding.
		this(pojoClazz.newInstance());
	}

	/**
	 * Constructor.
	 * 
	 * @param pojo instance of the pojo that will be turned into the generated
	 *             {@link TemporaryDataType}
	 * @throws Throwable error
	 */
	public TempDialogPojoReader(T pojo) throws Throwable {
		this.pojo = pojo;
		// The runtime class, not the declared type parameter, is what gets reflected over here and
		// instantiated later by wrap.
		this.pojoClazz = (Class<T>) pojo.getClass();
		this.pojoDataTypeName = pojo.getDataTypeName();
		// All reflection and layout building happens here, so errors from annotations or field
		// values propagate out of the constructor.
		decode();
	}

	/**
	 * Creates and returns the {@link TemporaryDataType} that corresponds to the
	 * {@link TempDialogPojo} that was provided in the constructor.
	 * 
	 * @return the generated {@link TemporaryDataType}
	 * @throws Throwable error
	 */
	public TemporaryDataType getTemporaryDataType() throws Throwable {
		// Built on the first call and cached, so later calls return the same instance and do not
		// run postProcess again.
		if (tempType == null) {
			tempType = new TemporaryDataType(pojoDataTypeName, pojo.getDisplayName(), pojo.getPluralDisplayName());
			tempType.setVeloxFieldDefinitionList(veloxFields);

			DataTypeLayout layout = new DataTypeLayout("Default", "Default", "Default layout for temporary fields");
			tempType.setDataTypeLayout(layout);
			layout.setDataTypeTabDefinitionList(tabComponents);

			// The build collections are released once they are handed to the type and its layout,
			// leaving the cached type as their holder.
			nameToForm = null;
			veloxFields = null;
			tabComponents = null;
			actualFieldNameToPosition = null;

			// The pojo gets a last chance to adjust the finished type before it is cached and
			// returned.
			pojo.postProcess(tempType);
		}
		return tempType;
	}

	/**
	 * Creates a {@link List} of field maps from the given {@link Iterable} of
	 * pojos.
	 * 
	 * @param pojoList pojos that correspond to the generated
	 *                 {@link TemporaryDataType}
	 * @return {@link List} of field maps
	 * @throws Throwable error
	 */
	public List<Map<String, Object>> unwrapList(Iterable<T> pojoList) throws Throwable {
		List<Map<String, Object>> fieldMapList = new ArrayList<>();
		// When IterableUtil reports the input blank, an empty list is returned rather than null.
		if (IterableUtil.isBlank(pojoList)) return fieldMapList;

		for (T pojo : pojoList) {
			// A null pojo in the iterable yields a null entry, since unwrap returns null for it.
			fieldMapList.add(unwrap(pojo));
		}

		return fieldMapList;
	}

	/**
	 * Creates a field map from the given pojo.
	 * 
	 * @param pojo pojo that corresponds to the generated
	 *             {@link TemporaryDataType}
	 * @return field map
	 * @throws Throwable error
	 */
	public Map<String, Object> unwrap(T pojo) throws Throwable {
		if (pojo == null) return null;
		Map<String, Object> fieldMap = new HashMap<>();

		// Final fields are included here, unlike in wrap, so their values still reach the map.
		for (Field field : fields) {
			TempDialogClassType classType = TempDialogClassType.fromField(field);
			// Keys are data field names taken from the mapping built in decode.
			String fieldName = fieldNameToActualFieldName.get(field.getName());
			Object value = field.get(pojo);
			if (value == null) {
				// A null value is written as an explicit null entry rather than left out.
				fieldMap.put(fieldName, null);
				continue;
			}

			switch (classType) {
			case STRING:
				String text = (String) value;
				// A blank string produces no entry at all, while a null string produces a null
				// entry.
				if (StringUtils.isNotBlank(text)) fieldMap.put(fieldName, text);
				break;
			case DATE:
				// Dates travel as epoch milliseconds, which is the Long form that wrap converts
				// back.
				fieldMap.put(fieldName, ((Date) value).getTime());
				break;
			case LIST:
				List<?> list = (List<?>) value;
				// Items are joined with commas, skipping null and blank ones, so ["a", null, " ",
				// "b"] gives "a,b"; an empty list leaves no entry.
				if (!IterableUtil.isBlank(list)) {
					StringBuilder items = new StringBuilder();
					for (Object item : list) {
						if (item == null) continue;
						String itemText = item.toString();
						if (StringUtils.isNotBlank(itemText)) {
							if (items.length() > 0) items.append("," + itemText);
							else items.append(itemText);
						}
					}
					fieldMap.put(fieldName, items.toString());
				}
				break;
			default:
				// Other supported types are stored as they are.
				fieldMap.put(fieldName, value);
			}
		}

		return fieldMap;
	}

	/**
	 * Creates a {@link List} of pojos from the given {@link Iterable} of field
	 * maps.
	 * 
	 * @param fieldMapList field maps that correspond to {@link TempDialogPojo}s
	 * @return {@link List} of pojos
	 * @throws Throwable error
	 */
	public List<T> wrapList(Iterable<Map<String, Object>> fieldMapList) throws Throwable {
		List<T> pojos = new ArrayList<>();
		// When IterableUtil reports the input blank, an empty list is returned; a null map in the
		// input yields a null pojo.
		if (IterableUtil.isBlank(fieldMapList)) return pojos;

		for (Map<String, Object> fieldMap : fieldMapList) {
			pojos.add(wrap(fieldMap));
		}

		return pojos;
	}

	/**
	 * Creates a pojo from the given field map.
	 * 
	 * @param fieldMap field map that corresponds to a {@link TempDialogPojo}
	 * @return pojo
	 * @throws Throwable error
	 */
	public T wrap(Map<String, Object> fieldMap) throws Throwable {
		if (fieldMap == null) return null;
		T pojo = pojoClazz.newInstance();
		// An empty map returns the fresh instance with its initial values untouched; otherwise
		// each non-final field whose key is absent is set to null below.
		if (fieldMap.isEmpty()) return pojo;

		for (Field field : fields) {
			// Final fields keep the values the new instance was constructed with.
			if (finalFields.contains(field)) continue;

			TempDialogClassType classType = TempDialogClassType.fromField(field);
			String fieldName = fieldNameToActualFieldName.get(field.getName());
			Object value = fieldMap.get(fieldName);

			if (value == null) {
				// An absent key and a null value both clear the field.
				field.set(pojo, null);
				continue;
			}

			switch (classType) {
			case STRING:
				// Only String values are accepted, trimmed; any other type leaves the field at its
				// initial value.
				if (value instanceof String) field.set(pojo, value.toString().trim());
				break;
			case DATE:
				// Only Long epoch milliseconds are turned back into a Date; other types leave the
				// field unchanged.
				if (value instanceof Long) field.set(pojo, new Date((Long) value));
				break;
			case LIST:
				// The trimmed text is split only on commas not followed by whitespace, so "a,b, c"
				// gives ["a", "b, c"], and the field receives a List of String.
				if (value instanceof String) {
					List<String> items = new ArrayList<>();
					for (String item : value.toString().trim().split(",(?!\\s)")) { // split by comma using negative
																					// lookahead to avoid splitting when
																					// a space follows a comma
						items.add(item);
					}
					field.set(pojo, items);
				}
				break;
			default:
				// Other types are assigned directly, so the map value must already fit the field's
				// type.
				field.set(pojo, value);
			}
		}

		return pojo;
	}

	/**
	 * Works in three stages: it filters fields and records names, then builds definitions and
	 * positions, then lays out forms and tabs. The first stage calls createVeloxField only to
	 * detect unsupported types and discards the result. At that point the name mapping and
	 * final-field set are still incomplete, and no order numbers are consumed.
	 */
	private void decode() throws Throwable {
		// create fields
		fields = new ArrayList<>(Arrays.asList(pojoClazz.getDeclaredFields()));
		Iterator<Field> fieldsIt = fields.iterator();
		while (fieldsIt.hasNext()) {
			Field field = fieldsIt.next();
			// Access is enabled before any get or set, including the value read inside the probe
			// call below.
			field.setAccessible(true);

			// Static fields never become data fields.
			if (Modifier.isStatic(field.getModifiers())) {
				fieldsIt.remove();
				continue;
			}

			TempDialogClassType classType = TempDialogClassType.fromField(field);
			// Fields whose Java type TempDialogClassType does not recognise are dropped.
			if (classType == null) {
				fieldsIt.remove();
				continue;
			}

			TempDialogPojoFieldIgnore ignore = field.getDeclaredAnnotation(TempDialogPojoFieldIgnore.class);
			if (ignore != null) {
				fieldsIt.remove();
				continue;
			}

			Pair<VeloxFieldDefinition<?>, FieldDefinitionPosition> veloxFieldPair = createVeloxField(field,
					classType.getFieldType(), false);
			// A null pair means createVeloxField has no case for this field type.
			if (veloxFieldPair == null) {
				fieldsIt.remove();
				continue;
			}

			// This set must be filled before the second pass, which reads it to make final fields
			// non-editable.
			if (Modifier.isFinal(field.getModifiers())) finalFields.add(field);

			String fieldName = field.getName();
			TempDialogPojoFieldDefault defaultValues = field.getDeclaredAnnotation(TempDialogPojoFieldDefault.class);
			String dataFieldName = (defaultValues == null ? null : defaultValues.dataFieldName());
			// A blank or missing dataFieldName maps the Java name to itself. Otherwise both names
			// map to the data field name, so annotations and forms may use either: field sampleId
			// with dataFieldName "SampleId" gives sampleId→SampleId and SampleId→SampleId.
			if (StringUtils.isBlank(dataFieldName)) {
				fieldNameToActualFieldName.put(fieldName, fieldName);
			} else {
				fieldNameToActualFieldName.put(fieldName, dataFieldName);
				fieldNameToActualFieldName.put(dataFieldName, dataFieldName);
			}
		}

		// create velox fields and field positions
		for (Field field : fields) {
			TempDialogClassType classType = TempDialogClassType.fromField(field);

			// 2nd call to create field: need to pass actualFieldName mapping to process
			// enum field's auto/dependent attributes after all decoding is complete
			Pair<VeloxFieldDefinition<?>, FieldDefinitionPosition> veloxFieldPair = createVeloxField(field,
					classType.getFieldType(), true);

			// The key is the definition's final data field name, which updateDefaultField may have
			// replaced with the annotation's trimmed value.
			VeloxFieldDefinition<?> veloxField = veloxFieldPair.getKey();
			String actualFieldName = veloxField.getDataFieldName();

			veloxFields.add(veloxField);
			// Each position waits here until a form claims it, and leftovers go to the catch-all
			// form below.
			actualFieldNameToPosition.put(actualFieldName, veloxFieldPair.getValue());
		}

		// create forms
		TempDialogPojoForm emptyForm = null;
		// Forms come from repeatable class annotations in declared order. A form with an empty
		// field list is the catch-all; if several exist the last one wins and the others are
		// dropped.
		TempDialogPojoForm[] forms = pojoClazz.getDeclaredAnnotationsByType(TempDialogPojoForm.class);
		for (TempDialogPojoForm form : forms) {
			String[] fieldNames = form.fields();
			if (fieldNames.length == 0) {
				emptyForm = form;
				continue;
			}

			DataFormComponent formComponent = createFormComponent(form);
			// Claims positions by removing them from the pool, so a field listed in two forms
			// lands only in the first one processed.
			setFormComponentFieldPositions(formComponent, fieldNames);
			// Form names are map keys, so a later form with the same name replaces an earlier one
			// that no tab has claimed yet.
			nameToForm.put(formComponent.getComponentName(), formComponent);
		}

		// The catch-all form is created only when unclaimed positions remain; without an
		// empty-list form annotation it is named General and takes the next automatic order.
		if (!actualFieldNameToPosition.isEmpty()) {
			DataFormComponent formComponent;
			if (emptyForm != null) formComponent = createFormComponent(emptyForm);
			else {
				formComponent = new DataFormComponent("General", "General"); // name and displayName
				formComponent.setOrder(formOrder++);
			}
			nameToForm.put(formComponent.getComponentName(), formComponent);
			// All remaining positions go to this form in HashMap key order.
			setFormComponentFieldPositions(formComponent, actualFieldNameToPosition.keySet().toArray(new String[0]));
		}

		// create tabs
		TempDialogPojoTab emptyTab = null;
		// Tabs follow the form logic: each tab removes the forms it lists from nameToForm, and a
		// tab with no form list is the last-wins catch-all.
		TempDialogPojoTab[] tabs = pojoClazz.getDeclaredAnnotationsByType(TempDialogPojoTab.class);
		for (TempDialogPojoTab tab : tabs) {
			String[] formNames = tab.forms();
			if (formNames.length == 0) {
				emptyTab = tab;
				continue;
			}

			DataTypeTabDefinition tabComponent = createTabComponent(tab);
			tabComponents.add(tabComponent);
			setTabComponentForms(tabComponent, formNames);
		}

		// Forms no tab claimed, including the catch-all form, go into a default tab named Details
		// unless an empty-list tab annotation exists.
		if (!nameToForm.isEmpty()) {
			DataTypeTabDefinition tabComponent;
			if (emptyTab != null) tabComponent = createTabComponent(emptyTab);
			else {
				tabComponent = new DataTypeTabDefinition("Details", "Details"); // name and displayName
				tabComponent.setTabOrder(tabOrder++);
			}
			tabComponents.add(tabComponent);
			setTabComponentForms(tabComponent, nameToForm.keySet().toArray(new String[0]));
		}
	}

	/**
	 * An explicit order (anything but -1) is used as given but still advances the counter. So an
	 * explicit 5 followed by an automatic tab gives orders 5 and 1.
	 */
	private DataTypeTabDefinition createTabComponent(TempDialogPojoTab tab) {
		DataTypeTabDefinition tabComponent = new DataTypeTabDefinition(tab.name(), tab.name()); // name and displayName
		int value;
		if ((value = tab.order()) != -1) {
			tabOrder++;
			tabComponent.setTabOrder(value);
		} else {
			tabComponent.setTabOrder(tabOrder++);
		}
		return tabComponent;
	}

	/**
	 * Unknown or already-claimed form names are skipped, and the tab's list follows the order of
	 * formNames.
	 */
	private void setTabComponentForms(DataTypeTabDefinition tabComponent, String[] formNames) {
		List<DataTypeLayoutComponent> forms = new ArrayList<>();
		for (String formName : formNames) {
			DataFormComponent form = nameToForm.remove(formName);
			if (form != null) forms.add(form);
		}
		tabComponent.setDataTypeLayoutComponentList(forms);
	}

	/**
	 * Copies the annotation's display settings and uses its name as both component name and
	 * display name; order follows the same explicit-or-counter rule as tabs.
	 */
	private DataFormComponent createFormComponent(TempDialogPojoForm form) {
		DataFormComponent formComponent = new DataFormComponent(form.name(), form.name()); // name and displayName
		formComponent.setCollapsed(form.collapsed());
		formComponent.setHideHeading(form.hideHeading());
		formComponent.setHideIfNoData(form.hideIfNoData());
		formComponent.setHideHeaderIcon(form.hideHeaderIcon());
		formComponent.setHeight(form.height());
		formComponent.setColumn(form.column());
		formComponent.setColumnSpan(form.span());

		int value;
		if ((value = form.order()) != -1) {
			formOrder++;
			formComponent.setOrder(value);
		} else {
			formComponent.setOrder(formOrder++);
		}

		return formComponent;
	}

	/**
	 * Each name is tried first as given and then through fieldNameToActualFieldName, so either the
	 * Java or the data field name works. Found positions are removed from the pool, and unknown or
	 * already-claimed names are skipped.
	 */
	private void setFormComponentFieldPositions(DataFormComponent form, String[] fieldNames) {
		List<FieldDefinitionPosition> positions = new ArrayList<>();
		for (String fieldName : fieldNames) {
			FieldDefinitionPosition position = actualFieldNameToPosition.remove(fieldName);
			if (position != null || (position = actualFieldNameToPosition
					.remove(fieldNameToActualFieldName.get(fieldName))) != null) positions.add(position);
		}
		form.setFieldDefinitionPositionList(positions);
	}

	/**
	 * Builds one field's definition from its type, seeds the default from the field's value on the
	 * pojo, then applies type-specific and common annotations. With commit false the position gets
	 * no order and fieldOrder is left alone.
	 */
	private Pair<VeloxFieldDefinition<?>, FieldDefinitionPosition> createVeloxField(Field field,
			VeloxFieldDefinition.FieldType fieldType,
			boolean commit) throws Throwable {
		VeloxFieldDefinition<?> veloxField;
		// Field initialisers on the constructor's instance therefore become the dialog defaults.
		Object defaultValue = field.get(pojo);
		switch (fieldType) {
		case LONG:
			veloxField = VeloxFieldDefinition.longFieldBuilder().build();
			if (defaultValue != null) ((VeloxLongFieldDefinition) veloxField).setDefaultValue((Long) defaultValue);
			updateLongField((VeloxLongFieldDefinition) veloxField, field);
			break;
		case ENUM:
			veloxField = VeloxFieldDefinition.enumFieldBuilder().build();
			// The enum settings are applied before the default, and the default must be a Short.
			updateEnumField((VeloxEnumFieldDefinition) veloxField, field);
			if (defaultValue != null) ((VeloxEnumFieldDefinition) veloxField).setDefaultValue((Short) defaultValue);
			break;
		case SELECTION:
			veloxField = VeloxFieldDefinition.selectionFieldBuilder().build();
			if (defaultValue != null) {
				// A list default is flattened into one comma-joined string, skipping null and
				// blank items, the same way unwrap does.
				List<?> list = (List<?>) defaultValue;
				if (!IterableUtil.isBlank(list)) {
					StringBuilder items = new StringBuilder();
					for (Object item : list) {
						if (item == null) continue;
						String itemText = item.toString();
						if (StringUtils.isNotBlank(itemText)) {
							if (items.length() > 0) items.append("," + itemText);
							else items.append(itemText);
						}
					}
					((VeloxSelectionFieldDefinition) veloxField).setDefaultValue(items.toString());
				}
			}
			updateListField((VeloxSelectionFieldDefinition) veloxField, field);
			break;
		case STRING:
			veloxField = VeloxFieldDefinition.stringFieldBuilder().build();
			if (defaultValue != null) {
				String text = (String) defaultValue;
				// Blank text is never used as a default.
				if (StringUtils.isNotBlank(text)) ((VeloxStringFieldDefinition) veloxField)
						.setDefaultValue(text);
			}
			updateStringField((VeloxStringFieldDefinition) veloxField, field);
			break;
		case DOUBLE:
			veloxField = VeloxFieldDefinition.doubleFieldBuilder().build();
			if (defaultValue != null) ((VeloxDoubleFieldDefinition) veloxField).setDefaultValue((Double) defaultValue);
			updateDoubleField((VeloxDoubleFieldDefinition) veloxField, field);
			break;
		case DATE:
			veloxField = VeloxFieldDefinition.dateFieldBuilder().build();
			// The default is stored as epoch milliseconds written as a decimal string.
			if (defaultValue != null) {
				Date date = (Date) defaultValue;
				((VeloxDateFieldDefinition) veloxField).setDefaultValue(Long.toString(date.getTime()));
			}
			updateDateField((VeloxDateFieldDefinition) veloxField, field);
			break;
		case BOOLEAN:
			veloxField = VeloxFieldDefinition.booleanFieldBuilder().build();
			if (defaultValue != null) ((VeloxBooleanFieldDefinition) veloxField)
					.setDefaultValue((Boolean) defaultValue);
			updateBooleanField((VeloxBooleanFieldDefinition) veloxField, field);
			break;
		case INTEGER:
			veloxField = VeloxFieldDefinition.integerFieldBuilder().build();
			if (defaultValue != null) ((VeloxIntegerFieldDefinition) veloxField)
					.setDefaultValue((Integer) defaultValue);
			updateIntegerField((VeloxIntegerFieldDefinition) veloxField, field);
			break;
		case DATE_RANGE:
			veloxField = VeloxDateRangeFieldDefinition.builder().build();
			if (defaultValue != null) {
				// A DateRange default is stored in its toString form.
				DateRange dateRange = (DateRange) defaultValue;
				((VeloxDateRangeFieldDefinition) veloxField).setDefaultValue(dateRange.toString());
			}
			updateDateRangeField((VeloxDateRangeFieldDefinition) veloxField, field);
			break;
		default:
			// Reached for field types with no case here; decode drops such fields.
			return null;
		}

		String fieldName = field.getName();
		// The display name comes from the Java field name, with a trailing question mark for
		// Boolean fields; updateDefaultField may replace it.
		String displayName = getFieldDisplayName(fieldName, VeloxFieldDefinition.FieldType.BOOLEAN.equals(fieldType));

		// Starts as the Java name; updateDefaultField may override it with the annotation's data
		// field name.
		veloxField.setDataFieldName(fieldName);
		veloxField.setDisplayName(displayName);
		veloxField.setDataTypeName(pojoDataTypeName);

		updateDefaultField(veloxField, field);

		// Applied after updateDefaultField, so a final field stays non-editable even if its
		// annotation says editable.
		if (finalFields.contains(field)) veloxField.setEditable(false);

		FieldDefinitionPosition pos = veloxField.fieldPositionBuilder().build();
		// Positions get counter orders in second-pass field order; an explicit order on the
		// position annotation overrides this in the next call.
		if (commit) pos.setOrder(fieldOrder++);
		updateFieldDefinitionPosition(pos, field);

		return Pair.of(veloxField, pos);
	}

	/**
	 * The unique flag follows the annotation's presence, and without the range annotation the full
	 * long range is allowed.
	 */
	private void updateLongField(VeloxLongFieldDefinition longField, Field field) {
		longField.setUniqueValue(field.getDeclaredAnnotation(TempDialogPojoFieldUnique.class) != null);

		TempDialogPojoFieldLong longValues = field.getDeclaredAnnotation(TempDialogPojoFieldLong.class);
		if (longValues != null) {
			longField.setMinValue(longValues.minValue());
			longField.setMaxValue(longValues.maxValue());
		} else {
			longField.setMinValue(Long.MIN_VALUE);
			longField.setMaxValue(Long.MAX_VALUE);
		}
	}

	/**
	 * Names in auto-clear and dependent-field lists go through fieldNameToActualFieldName, and
	 * names with no mapping are dropped. These lists are therefore complete only on decode's
	 * second pass.
	 */
	private void updateEnumField(VeloxEnumFieldDefinition enumField, Field field) {
		enumField.setHideDisabledFields(field.getDeclaredAnnotation(TempDialogPojoFieldHideDisabledFields.class) != null);

		TempDialogPojoFieldEnum enumValues = field.getDeclaredAnnotation(TempDialogPojoFieldEnum.class);
		if (enumValues != null) enumField.setValues(enumValues.values());

		TempDialogPojoFieldAutoClear autoClearValues = field.getDeclaredAnnotation(TempDialogPojoFieldAutoClear.class);
		if (autoClearValues != null) {
			enumField.setAutoClearFieldList(Arrays.asList(autoClearValues.values()).stream()
					.map(fieldNameToActualFieldName::get).filter(Objects::nonNull).collect(Collectors.toList()));
		}

		TempDialogPojoFieldColorMapping[] colorMappings = field
				.getDeclaredAnnotationsByType(TempDialogPojoFieldColorMapping.class);
		if (colorMappings != null) {
			// Each colour-mapping annotation adds value→color, and Collectors.toMap throws
			// IllegalStateException if two annotations share a value; with no annotations the map
			// is empty.
			enumField
					.setColorMapping(Arrays.asList(colorMappings).stream()
							.collect(
									Collectors.toMap(TempDialogPojoFieldColorMapping::value,
											TempDialogPojoFieldColorMapping::color)));
		}

		TempDialogPojoFieldDependentFields[] dependentFields = field
				.getDeclaredAnnotationsByType(TempDialogPojoFieldDependentFields.class);
		if (dependentFields != null) {
			Map<Short, Set<String>> valueToFieldsToDisable = new HashMap<>();
			for (TempDialogPojoFieldDependentFields dependency : dependentFields) {
				String valueStr = dependency.value();
				// Text NumberUtils can parse becomes a truncated Short key ("2.9" gives 2, and
				// "70000" wraps to 4464); anything else, blank included, becomes the null key. A
				// later annotation with the same key replaces an earlier one.
				Short value = (!NumberUtils.isCreatable(valueStr) ? null
						: Short.valueOf(NumberUtils.createNumber(valueStr).shortValue()));
				valueToFieldsToDisable.put(value,
						Sets.newHashSet(dependency.fieldsToDisable()).stream().map(fieldNameToActualFieldName::get)
								.filter(Objects::nonNull).collect(Collectors.toSet()));
			}
			enumField.setDependentFieldMap(valueToFieldsToDisable);
		}
	}

	/**
	 * Without the list annotation, auto sort, direct edit and multi-select are all off. With it,
	 * report, plugin, pick list, list mode and user group are set only when non-blank after
	 * trimming.
	 */
	private void updateListField(VeloxSelectionFieldDefinition selectionField, Field field) {
		selectionField.setAutoSize(field.getDeclaredAnnotation(TempDialogPojoFieldAutoSize.class) != null);
		selectionField.setUniqueValue(field.getDeclaredAnnotation(TempDialogPojoFieldUnique.class) != null);
		selectionField.setHideDisabledFields(field.getDeclaredAnnotation(TempDialogPojoFieldHideDisabledFields.class) != null);

		TempDialogPojoFieldList listValues = field.getDeclaredAnnotation(TempDialogPojoFieldList.class);
		if (listValues != null) {
			selectionField.setAutoSort(listValues.autoSort());
			selectionField.setDirectEdit(listValues.directEdit());
			selectionField.setMultiSelect(listValues.multiSelect());

			String text;
			if (StringUtils.isNotBlank(text = StringUtils.trim(listValues.report()))) selectionField.setReport(text);
			if (StringUtils.isNotBlank(text = StringUtils.trim(listValues.plugin()))) selectionField.setPlugin(text);
			if (StringUtils.isNotBlank(text = StringUtils.trim(listValues.pickList()))) selectionField.setPickList(text);
			if (StringUtils.isNotBlank(text = StringUtils.trim(listValues.listMode()))) selectionField.setListMode(text);
			if (StringUtils.isNotBlank(text = StringUtils.trim(listValues.groupForUsers()))) selectionField.setGroupForUsers(text);
		} else {
			selectionField.setAutoSort(false);
			selectionField.setDirectEdit(false);
			selectionField.setMultiSelect(false);
		}

		TempDialogPojoFieldLinkOut linkOutValues = field.getDeclaredAnnotation(TempDialogPojoFieldLinkOut.class);
		// Link-out is switched on only when the annotation is present, together with its URL.
		if (linkOutValues != null) {
			selectionField.setLinkOut(true);
			selectionField.setLinkOutUrl(linkOutValues.linkOutUrl());
		}

		TempDialogPojoFieldAutoClear autoClearValues = field.getDeclaredAnnotation(TempDialogPojoFieldAutoClear.class);
		if (autoClearValues != null) {
			selectionField.setAutoClearFieldList(Arrays.asList(autoClearValues.values()).stream()
					.map(fieldNameToActualFieldName::get).filter(Objects::nonNull).collect(Collectors.toList()));
		}

		TempDialogPojoFieldColorMapping[] colorMappings = field
				.getDeclaredAnnotationsByType(TempDialogPojoFieldColorMapping.class);
		if (colorMappings != null) {
			selectionField
					.setColorMapping(Arrays.asList(colorMappings).stream()
							.collect(
									Collectors.toMap(TempDialogPojoFieldColorMapping::value,
											TempDialogPojoFieldColorMapping::color)));
		}

		TempDialogPojoFieldDependentFields[] dependentFields = field
				.getDeclaredAnnotationsByType(TempDialogPojoFieldDependentFields.class);
		if (dependentFields != null) {
			Map<String, Set<String>> valueToFieldsToDisable = new HashMap<>();
			for (TempDialogPojoFieldDependentFields dependency : dependentFields) {
				String value = dependency.value();
				// A blank dependency value is registered under both the null key and the empty
				// string, with the same set of fields.
				if (StringUtils.isBlank(value)) {
					valueToFieldsToDisable.put(null,
							Sets.newHashSet(dependency.fieldsToDisable()).stream().map(fieldNameToActualFieldName::get)
									.filter(Objects::nonNull).collect(Collectors.toSet()));
					valueToFieldsToDisable.put("",
							Sets.newHashSet(dependency.fieldsToDisable()).stream().map(fieldNameToActualFieldName::get)
									.filter(Objects::nonNull).collect(Collectors.toSet()));
				} else {
					valueToFieldsToDisable.put(value,
							Sets.newHashSet(dependency.fieldsToDisable()).stream().map(fieldNameToActualFieldName::get)
									.filter(Objects::nonNull).collect(Collectors.toSet()));
				}
			}
			selectionField.setDependentFieldMap(valueToFieldsToDisable);
		}
	}

	/**
	 * Without the string annotation the field is a single plain-text line with a maximum length of
	 * Integer.MAX_VALUE; a format and link-out are added only when annotated.
	 */
	private void updateStringField(VeloxStringFieldDefinition stringField, Field field) {
		stringField.setAutoSize(field.getDeclaredAnnotation(TempDialogPojoFieldAutoSize.class) != null);
		stringField.setUniqueValue(field.getDeclaredAnnotation(TempDialogPojoFieldUnique.class) != null);

		TempDialogPojoFieldString stringValues = field.getDeclaredAnnotation(TempDialogPojoFieldString.class);
		if (stringValues != null) {
			stringField.setHtmlEditor(stringValues.htmlEditor());
			stringField.setNumLines(stringValues.numLines());
			stringField.setMaxLength(stringValues.maxLength());
		} else {
			stringField.setHtmlEditor(false);
			stringField.setNumLines(1);
			stringField.setMaxLength(Integer.MAX_VALUE);
		}

		TempDialogPojoFieldStringFormat stringFormat = field.getDeclaredAnnotation(TempDialogPojoFieldStringFormat.class);
		if (stringFormat != null) {
			stringField.setStringFormat(stringFormat.stringFormat());
		}

		TempDialogPojoFieldLinkOut linkOutValues = field.getDeclaredAnnotation(TempDialogPojoFieldLinkOut.class);
		if (linkOutValues != null) {
			stringField.setLinkOut(true);
			stringField.setLinkOutUrl(linkOutValues.linkOutUrl());
		}
	}

	/**
	 * Defaults span every finite double, since Double.MIN_VALUE is the smallest positive value,
	 * not the most negative; precision defaults to 1.
	 */
	private void updateDoubleField(VeloxDoubleFieldDefinition doubleField, Field field) {
		TempDialogPojoFieldDouble doubleValues = field.getDeclaredAnnotation(TempDialogPojoFieldDouble.class);
		if (doubleValues != null) {
			doubleField.setMinValue(doubleValues.minValue());
			doubleField.setMaxValue(doubleValues.maxValue());
			doubleField.setPrecision(doubleValues.precision());
		} else {
			doubleField.setMinValue(-Double.MAX_VALUE);
			doubleField.setMaxValue(Double.MAX_VALUE);
			doubleField.setPrecision((short) 1);
		}

		TempDialogPojoFieldDoubleFormat doubleFormat = field.getDeclaredAnnotation(TempDialogPojoFieldDoubleFormat.class);
		if (doubleFormat != null) {
			doubleField.setDoubleFormat(doubleFormat.doubleFormat());
		}
	}

	/**
	 * Without the annotation a date is non-static and uses the pattern MMM dd, yyyy. With the
	 * annotation, a blank format leaves the definition's own format in place.
	 */
	private void updateDateField(VeloxDateFieldDefinition dateField, Field field) {
		TempDialogPojoFieldDate dateValues = field.getDeclaredAnnotation(TempDialogPojoFieldDate.class);
		if (dateValues != null) {
			dateField.setStaticDate(dateValues.staticDate());

			String text;
			if (StringUtils.isNotBlank(text = StringUtils.trim(dateValues.dateTimeFormat()))) dateField.setDateTimeFormat(text);
		} else {
			dateField.setStaticDate(false);
			dateField.setDateTimeFormat("MMM dd, yyyy");
		}
	}

	/**
	 * Values go through Boolean.valueOf, so "true" in any case gives true, other non-blank text
	 * gives false, and blank gives the null key.
	 */
	private void updateBooleanField(VeloxBooleanFieldDefinition booleanField, Field field) {
		booleanField.setHideDisabledFields(field.getDeclaredAnnotation(TempDialogPojoFieldHideDisabledFields.class) != null);

		TempDialogPojoFieldDependentFields[] dependentFields = field
				.getDeclaredAnnotationsByType(TempDialogPojoFieldDependentFields.class);
		if (dependentFields != null) {
			Map<Boolean, Set<String>> valueToFieldsToDisable = new HashMap<>();
			for (TempDialogPojoFieldDependentFields dependency : dependentFields) {
				String valueStr = dependency.value();
				Boolean value = (StringUtils.isBlank(valueStr) ? null : Boolean.valueOf(valueStr));
				valueToFieldsToDisable.put(value,
						Sets.newHashSet(dependency.fieldsToDisable()).stream().map(fieldNameToActualFieldName::get)
								.filter(Objects::nonNull).collect(Collectors.toSet()));
			}
			booleanField.setDependentFieldMap(valueToFieldsToDisable);
		}
	}

	/**
	 * Full int range unless the integer annotation sets bounds.
	 */
	private void updateIntegerField(VeloxIntegerFieldDefinition integerField, Field field) {
		integerField.setUniqueValue(field.getDeclaredAnnotation(TempDialogPojoFieldUnique.class) != null);

		TempDialogPojoFieldInteger integerValues = field.getDeclaredAnnotation(TempDialogPojoFieldInteger.class);
		if (integerValues != null) {
			integerField.setMinValue(integerValues.minValue());
			integerField.setMaxValue(integerValues.maxValue());
		} else {
			integerField.setMinValue(Integer.MIN_VALUE);
			integerField.setMaxValue(Integer.MAX_VALUE);
		}
	}

	/**
	 * Uses the same date annotation as plain date fields, with the same static-flag and format
	 * rules.
	 */
	private void updateDateRangeField(VeloxDateRangeFieldDefinition dateRangeField, Field field) {
		TempDialogPojoFieldDate dateValues = field.getDeclaredAnnotation(TempDialogPojoFieldDate.class);
		if (dateValues != null) {
			dateRangeField.setStatic(dateValues.staticDate());

			String text;
			if (StringUtils.isNotBlank(text = StringUtils.trim(dateValues.dateTimeFormat()))) dateRangeField.setDateTimeFormat(text);
		} else {
			dateRangeField.setStatic(false);
			dateRangeField.setDateTimeFormat("MMM dd, yyyy");
		}
	}

	/**
	 * Applies settings shared by every field type. Without the annotation a field is visible,
	 * editable, optional, medium-sized, unsorted, undecorated and marked plugin-use-only. With it,
	 * sort order -1 and blank strings leave current values, so the derived display name and
	 * Java-based data field name remain unless replaced.
	 */
	private void updateDefaultField(VeloxFieldDefinition<?> veloxField, Field field) {
		TempDialogPojoFieldDefault defaultValues = field.getDeclaredAnnotation(TempDialogPojoFieldDefault.class);
		if (defaultValues != null) {
			veloxField.setVisible(defaultValues.visible());
			veloxField.setEditable(defaultValues.editable());
			veloxField.setRequired(defaultValues.required());
			veloxField.setBoldFont(defaultValues.boldFont());
			veloxField.setItalicFont(defaultValues.italicFont());
			veloxField.setForPluginUseOnly(defaultValues.pluginUseOnly());
			int value;
			if ((value = defaultValues.sortOrder()) != -1) veloxField.setSortOrder(value);

			String text;
			if (StringUtils.isNotBlank(text = StringUtils.trim(defaultValues.tag()))) veloxField.setTag(text);
			if (StringUtils.isNotBlank(text = StringUtils.trim(defaultValues.description()))) veloxField.setDescription(text);
			if (StringUtils.isNotBlank(text = StringUtils.trim(defaultValues.displayName()))) veloxField.setDisplayName(text);
			if (StringUtils.isNotBlank(text = StringUtils.trim(defaultValues.dataFieldName()))) veloxField.setDataFieldName(text);
			if (StringUtils.isNotBlank(text = StringUtils.trim(defaultValues.dataTypeName()))) veloxField.setDataTypeName(text);

			veloxField.setFontSize(defaultValues.fontSize());
			veloxField.setSortDirection(defaultValues.sortDirection());
			veloxField.setTextDecoration(defaultValues.textDecoration());
		} else {
			veloxField.setVisible(true);
			veloxField.setEditable(true);
			veloxField.setRequired(false);
			veloxField.setBoldFont(false);
			veloxField.setItalicFont(false);
			veloxField.setForPluginUseOnly(true);

			veloxField.setFontSize(FontSize.Medium);
			veloxField.setSortDirection(SortDirection.None);
			veloxField.setTextDecoration(TextDecoration.None);
		}
	}

	/**
	 * Without the annotation a field starts at column 0 and spans 4 columns. An order or height of
	 * -1 keeps the current value, so the counter order from createVeloxField stands.
	 */
	private void updateFieldDefinitionPosition(FieldDefinitionPosition pos, Field field) {
		TempDialogPojoFieldPosition fieldPosition = field.getDeclaredAnnotation(TempDialogPojoFieldPosition.class);
		if (fieldPosition != null) {
			pos.setFormColumn(fieldPosition.column());
			pos.setFormColumnSpan(fieldPosition.span());

			int value;
			if ((value = fieldPosition.order()) != -1) pos.setOrder(value);
			if ((value = fieldPosition.height()) != -1) pos.setFieldHeight(value);
		} else {
			pos.setFormColumn(0);
			pos.setFormColumnSpan(4);
		}
	}

	/**
	 * Capitalises the first character and puts a space before each later uppercase letter, so
	 * sampleCount gives "Sample Count", a Boolean isActive gives "Is Active?", and sampleID gives
	 * "Sample I D".
	 */
	private String getFieldDisplayName(String fieldName, boolean booleanField) {
		StringBuilder name = new StringBuilder();
		boolean first = true;
		for (char c : fieldName.toCharArray()) {
			if (first) {
				c = Character.toUpperCase(c);
				name.append(c);
				first = false;
			} else {
				if (Character.isUpperCase(c)) name.append(" ");
				name.append(c);
			}
		}
		return name.toString() + (booleanField ? "?" : "");
	}

}
