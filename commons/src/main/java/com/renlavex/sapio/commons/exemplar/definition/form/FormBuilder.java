/*
 * Assembles a TemporaryDataType and its layout in nested stages. Added fields wait in a pending
 * list, completeForm places them on a new form, completeTab puts the finished forms on a new tab,
 * and getTemporaryDataType closes any open stage and attaches one layout that holds the tabs.
 * Field definitions are registered on the temporary data type only when their form is completed,
 * and any form completed after the last completeTab goes onto the tab that getTemporaryDataType
 * creates. Form and tab counters keep increasing for the life of the builder, while field order
 * restarts at zero on each form.
 */
package com.renlavex.sapio.commons.exemplar.definition.form;

import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.datatypelayout.DataFormComponent;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayoutComponent;
import com.renlavex.api.datatype.datatypelayout.DataTypeTabDefinition;
import com.renlavex.api.datatype.fielddefinition.FieldDefinitionPosition;
import com.renlavex.api.datatype.fielddefinition.VeloxBooleanFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxDateFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxDoubleFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxEnumFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxIntegerFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxLongFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxPickListFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxSelectionFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxShortFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxStringFieldDefinition;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Build a temporary data type derived from existing field definitions.
 * 
 *
 */
public class FormBuilder {
  /**
   * Completed forms not yet placed on a tab; completeTab hands this list to the tab and starts a
   * new one.
   */
  private List<DataTypeLayoutComponent> dataForms = new ArrayList<>();
  private List<DataTypeTabDefinition> tabs = new ArrayList<>();
  /**
   * Fields added since the last completeForm, each paired with its position; the same definition
   * and position objects are returned to the caller, so changes made through the returned pair
   * show on the form.
   */
  private List<Pair<VeloxFieldDefinition<?>, FieldDefinitionPosition>> fieldList;
  private TemporaryDataType tempDataType;
  /**
   * Gives the "Tab_" and "Form_" names and the tab and form order; never reset, so names stay
   * distinct within one builder.
   */
  private int tabCounter = 0;
  private int formCounter = 0;
  private int fieldFormOrder = 0;

  public FormBuilder() {
   fieldList = new ArrayList<>();
    tempDataType = new TemporaryDataType("UNDEFINED", "UNDEFINED");
  }

  public FormBuilder(String dataTypeName, String displayDataTypeName) {
    fieldList = new ArrayList<>();
    tempDataType = new TemporaryDataType(dataTypeName, displayDataTypeName);
  }

  /**
   * Creates one form, named "Form_" plus the form counter and titled with the display name,
   * registers each pending field on the temporary data type and places each field's position on
   * that form.
   */
  private void addFieldDefinitions(List<Pair<VeloxFieldDefinition<?>, FieldDefinitionPosition>> fieldDefs,
                                   String formDisplayName, int formColSpan) {
    // Build a form for the temporary fields.
    String formName = "Form_" + formCounter;
    DataFormComponent form = new DataFormComponent(formName, formDisplayName);
    dataForms.add(form);
    form.setHideHeading(true);
    form.setCollapsed(false);
    form.setColumn(0);
    form.setColumnSpan(formColSpan);
    form.setOrder(formCounter++);
    form.setHeight(10);
    for (Pair<VeloxFieldDefinition<?>, FieldDefinitionPosition> fieldDef : fieldDefs) {
      VeloxFieldDefinition<?> field = fieldDef.getKey();
      tempDataType.setVeloxFieldDefinition(field);
      FieldDefinitionPosition pos = fieldDef.getValue();
      FieldDefinitionPosition posToSet = null;
      // The names differ when the caller renamed the field through the returned pair; a new
      // position under the current name then copies only column, span and order.
      if (!StringUtils.equals(pos.getDataFieldName(), field.getDataFieldName())) {
        posToSet = new FieldDefinitionPosition(field.getDataFieldName());
        posToSet.setFormColumn(pos.getFormColumn());
        posToSet.setFormColumnSpan(pos.getFormColumnSpan());
        posToSet.setOrder(pos.getOrder());
      } else {
        posToSet = pos;
      }

      posToSet.setFormName(formName);
      // Example: column 2 with span 4 on a form spanning 4 gives 2 + 4 > 4, so the field is reset
      // to column 0 across the full width.
      if (posToSet.getFormColumn() + posToSet.getFormColumnSpan() > formColSpan) {
        // if the field won't fit on the specified form, just set it to be the full width
        posToSet.setFormColumn(0);
        posToSet.setFormColumnSpan(formColSpan);
      }
      form.setFieldDefinitionPosition(posToSet);
      // if we're displaying an enum with values, set a default value, even if it is the first value
      if (field instanceof VeloxEnumFieldDefinition) {
        VeloxEnumFieldDefinition enumField = VeloxEnumFieldDefinition.class.cast(field);
        // A null or empty value array leaves the default unset.
        if (enumField.getDefaultValue() == null && enumField.getValues() != null && enumField.getValues().length > 0) {
          enumField.setDefaultValue((short) 0);
        }
      }
    }
  }

  /**
   * Return the temporary data type definition.
   */
  public TemporaryDataType getTemporaryDataType() throws RemoteException, ServerException {

    // Runs when fields are pending or when nothing has been built yet, so an untouched builder
    // still gets one empty "Details" form.
    if (!fieldList.isEmpty() || (dataForms.isEmpty() && tabs.isEmpty())) {
      // Place any pending fields on a form and ensure there is at least one form.
      completeForm("Details");
    }

    // Example: after two addField calls and nothing else, this step and the one above give Form_0
    // on Tab_0, both titled "Details". A second call to this method finds nothing pending and only
    // sets a new layout over the same tabs.
    if (tabs.isEmpty() || !dataForms.isEmpty()) {
      // Ensure there is at least one tab and that every completed form is on a tab.
      completeTab("Details");
    }

    DataTypeLayout layout = new DataTypeLayout("Default", "Default", "Default layout for temporary fields");

    // Add all the tabs to the layout.
    layout.setDataTypeTabDefinitionList(tabs);

    tempDataType.setDataTypeLayout(layout);

    return tempDataType;
  }

  /**
   * Takes every form completed since the last tab, possibly none, which gives an empty tab;
   * tabName is the shown title, while the internal name is "Tab_" plus the counter.
   */
  public FormBuilder completeTab(String tabName) {
    DataTypeTabDefinition tabDef = new DataTypeTabDefinition("Tab_" + tabCounter, tabName);
    tabDef.setDataTypeLayoutComponentList(dataForms);
    tabDef.setTabOrder(tabCounter++);
    // Replaced rather than cleared, so the list just given to the tab is left intact and later
    // forms go onto the next tab.
    dataForms = new ArrayList<>();
    tabs.add(tabDef);
    return this;
  }

  /**
   * Copies field definitions from a source collection into this temporary data type. The completeForm and completeTab methods must be called
   * after adding all fields.
   * 
   * @param sourceFieldDefs
   *          source field definitions to add
   * @return Map of data field names to definitions
   */
  public <T extends VeloxFieldDefinition<?>> Map<String, Pair<T, FieldDefinitionPosition>> addFields(Iterable<T> sourceFieldDefs) {
    // Keys are data field names, so when two sources share a name both fields still go on the
    // form, but the map keeps only the later pair.
    Map<String, Pair<T, FieldDefinitionPosition>> ret = new HashMap<>();
    for (T sourceFieldDef : sourceFieldDefs) {
      ret.put(sourceFieldDef.getDataFieldName(), addField(sourceFieldDef));
    }

    return ret;
  }

  /**
   * Copies a field definition from a source collection into this temporary data type.
   * 
   * @param sourceFieldDef
   *          source field definition to add
   * @return the added field definition and its position
   */
  public <T extends VeloxFieldDefinition<?>> Pair<T, FieldDefinitionPosition> addField(T sourceFieldDef) {
    return addField(sourceFieldDef.getDataFieldName(), sourceFieldDef);
  }

  public <T extends VeloxFieldDefinition<?>> Pair<T, FieldDefinitionPosition> addField(String fieldName, T sourceFieldDef) {
    // The source is deep-copied by Java serialization before renaming, so the caller's own
    // definition is neither renamed nor placed on the form.
    @SuppressWarnings("unchecked")
    T copiedDefinition = SerializationUtils.clone(sourceFieldDef);
    copiedDefinition.setDataFieldName(fieldName);
    FieldDefinitionPosition pos = new FieldDefinitionPosition(fieldName);
    pos.setFormColumn(0);
    // New fields start at column 0 with span 4, the width that completeForm(String) uses.
    pos.setFormColumnSpan(4);
    pos.setOrder(fieldFormOrder++);
    Pair<T, FieldDefinitionPosition> pair = Pair.of(copiedDefinition, pos);
    // A second Pair is stored, but it holds the same definition and position objects as the one
    // returned.
    fieldList.add(Pair.of(copiedDefinition, pos));
    return pair;
  }

  /**
   * Builds a blank field of the given definition class rather than copying one; fieldName serves
   * as data, column and display name, and the field is editable, visible, not required and not an
   * identifier.
   */
  public <T extends VeloxFieldDefinition<?>> Pair<T, FieldDefinitionPosition> addField(String fieldName, Class<T> fieldTypeClass) {
    T field = createField(fieldName, fieldTypeClass);
    FieldDefinitionPosition pos = new FieldDefinitionPosition(fieldName);
    Pair<T, FieldDefinitionPosition> pair = Pair.of(field, pos);
    fieldList.add(Pair.of(field, pos));
    field.setDataFieldName(fieldName);
    field.setColumnName(fieldName);
    field.setDisplayName(fieldName);
    field.setEditable(true);
    field.setIdentifier(false);
    field.setRequired(false);
    field.setVisible(true);
    pos.setFormColumn(0);
    pos.setFormColumnSpan(4);
    pos.setOrder(fieldFormOrder++);
    return pair;
  }

  /**
   * Matches by class identity only, so a subclass of a supported definition class is rejected with
   * UnsupportedOperationException; the unchecked casts only let the constants be compared with the
   * generic parameter.
   */
  @SuppressWarnings("unchecked")
  private <T extends VeloxFieldDefinition<?>> T createField(String fieldName, Class<T> fieldTypeClass) {

    T field = null;
    Class<T> cInteger = (Class<T>) VeloxIntegerFieldDefinition.class;
    Class<T> cDouble = (Class<T>) VeloxDoubleFieldDefinition.class;
    Class<T> cShort = (Class<T>) VeloxShortFieldDefinition.class;
    Class<T> cDate = (Class<T>) VeloxDateFieldDefinition.class;
    Class<T> cBool = (Class<T>) VeloxBooleanFieldDefinition.class;
    Class<T> cPicklist = (Class<T>) VeloxPickListFieldDefinition.class;
    Class<T> cString = (Class<T>) VeloxStringFieldDefinition.class;
    Class<T> cSelection = (Class<T>) VeloxSelectionFieldDefinition.class;
    Class<T> cLong = (Class<T>) VeloxLongFieldDefinition.class;
    Class<T> cEnum = (Class<T>) VeloxEnumFieldDefinition.class;

    if (fieldTypeClass == cBool) {
      VeloxBooleanFieldDefinition boolField = VeloxFieldDefinition.booleanFieldBuilder().build();
      // Boolean is the only kind given a default value here.
      boolField.setDefaultValue(false);
      field = (T) boolField;
    } else if (fieldTypeClass == cDouble) {
      VeloxDoubleFieldDefinition doubleField = VeloxFieldDefinition.doubleFieldBuilder().build();
      field = (T) doubleField;
    } else if (fieldTypeClass == cLong) {
      VeloxLongFieldDefinition longfield = VeloxFieldDefinition.longFieldBuilder().build();
      field = (T) longfield;
    } else if (fieldTypeClass == cSelection) {
      VeloxSelectionFieldDefinition selectionField = VeloxFieldDefinition.selectionFieldBuilder().build();
      field = (T) selectionField;
    } else if (fieldTypeClass == cString) {
      VeloxStringFieldDefinition stringField = VeloxFieldDefinition.stringFieldBuilder().build();
      field = (T) stringField;
    } else if (fieldTypeClass == cDate) {
      VeloxDateFieldDefinition dateField = VeloxFieldDefinition.dateFieldBuilder().build();
      field = (T) dateField;
    } else if (fieldTypeClass == cPicklist) {
      VeloxPickListFieldDefinition picklistField = VeloxFieldDefinition.pickListFieldBuilder().build();
      field = (T) picklistField;
    } else if (fieldTypeClass == cShort) {
      VeloxShortFieldDefinition shortField = VeloxFieldDefinition.shortFieldBuilder().build();
      field = (T) shortField;
    } else if (fieldTypeClass == cInteger) {
      VeloxIntegerFieldDefinition intField = VeloxFieldDefinition.integerFieldBuilder().build();
      field = (T) intField;
    } else if (fieldTypeClass == cEnum) {
      VeloxEnumFieldDefinition enumField = VeloxFieldDefinition.enumFieldBuilder().build();
      field = (T) enumField;
    } else {
      throw new UnsupportedOperationException(
          "Field type for class " + fieldTypeClass + " for data field '" + fieldName + "' is not supported without a source data field definition.");
    }

    return field;
  }

  public FormBuilder completeForm(String formName) throws RemoteException, ServerException {
    return completeForm(formName, 4);
  }

  /**
   * Moves all pending fields onto a new form that spans columnSpan; with nothing pending it still
   * adds an empty form.
   */
  public FormBuilder completeForm(String formName, int columnSpan) throws RemoteException, ServerException {
    addFieldDefinitions(fieldList, formName, columnSpan);
    fieldList = new ArrayList<>();
    // Field order restarts, so the next form's fields are numbered from 0, while formCounter keeps
    // counting.
    fieldFormOrder = 0;
    return this;
  }


}
