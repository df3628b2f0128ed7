/*
 * Turns the data types held by the shared ExemplarContextMock into the legacy DataFieldDefinitions
 * form. The lookup method asks the context's data type manager for the type. When it is found, the
 * lookup passes it, with the context's user, to the static converter. The converter reads the
 * default layout once and makes a DataForm from each form component. It then makes one definition
 * per field through a field-type switch and places each one using that same layout. Nothing is
 * cached, so each lookup reflects the context as it stands at that call.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.datafielddefinition.ActionFieldDefinition;
import com.renlavex.api.datafielddefinition.BooleanFieldDefinition;
import com.renlavex.api.datafielddefinition.DataFieldDefinition;
import com.renlavex.api.datafielddefinition.DataFieldDefinitions;
import com.renlavex.api.datafielddefinition.DataForm;
import com.renlavex.api.datafielddefinition.DateFieldDefinition;
import com.renlavex.api.datafielddefinition.DoubleFieldDefinition;
import com.renlavex.api.datafielddefinition.EnumFieldDefinition;
import com.renlavex.api.datafielddefinition.IdentifierFieldDefinition;
import com.renlavex.api.datafielddefinition.IntegerFieldDefinition;
import com.renlavex.api.datafielddefinition.LongFieldDefinition;
import com.renlavex.api.datafielddefinition.ParentLinkFieldDefinition;
import com.renlavex.api.datafielddefinition.PickListFieldDefinition;
import com.renlavex.api.datafielddefinition.SelectionFieldDefinition;
import com.renlavex.api.datafielddefinition.ShortFieldDefinition;
import com.renlavex.api.datafielddefinition.StringFieldDefinition;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.datatypelayout.DataFormComponent;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayoutComponent;
import com.renlavex.api.datatype.fielddefinition.FieldDefinitionPosition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.servermanager.DataFieldDefinitionManager;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackRMI;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import java.rmi.RemoteException;

import org.apache.commons.lang3.StringUtils;

/**
 * getDataFieldDefinitions answers the stored data types' fields; every other method throws
 * UnsupportedOperationException. DataMgmtServerMock.getDataFieldDefManager creates one lazily and
 * hands out that same instance.
 */
public class DataFieldDefinitionManagerMock implements DataFieldDefinitionManager {

  /**
   * Source of both the data type manager and the user for each lookup; this mock keeps no other
   * state.
   */
  private final ExemplarContextMock exemplarContext;

  public DataFieldDefinitionManagerMock(ExemplarContextMock exemplarContext) {
    this.exemplarContext = exemplarContext;
  }

  /**
   * The legacy definitions of the stored type as the context's user sees it; null for a type the
   * server does not have.
   */
  @Override
  public DataFieldDefinitions getDataFieldDefinitions(String dataTypeName)
      throws ServerException, RemoteException {
    // Fetched anew on every call, so a type added to the context after this mock was built is
    // still found.
    DataTypeDefinition dtDef = exemplarContext.getDataTypeManager().getDataTypeDefinition(dataTypeName);
    // The user comes from the context, not from the caller, so the layout and field map follow
    // that user's view.
    return dtDef == null ? null : toDataFieldDefinitions(dtDef, exemplarContext.getUser());
  }

  /**
   * Builds the legacy definitions of a data type: one form per form of the default layout, and
   * one definition per field, placed where the default layout shows it (a field on no form gets
   * an empty form name). Text attributes the field leaves null become empty.
   */
  public static DataFieldDefinitions toDataFieldDefinitions(DataTypeDefinition dtDef, User user)
      throws ServerException, RemoteException {
    DataFieldDefinitions ret = new DataFieldDefinitions(dtDef.getDataTypeName());
    // Read once and used for both the forms and the field positions below, so the two agree with
    // each other.
    DataTypeLayout layout = dtDef.getDefaultDataTypeLayout(user);
    for (DataTypeLayoutComponent component : layout.getDataTypeLayoutComponentList()) {
      // Only form components become DataForms; any other kind of layout component is skipped.
      if (component instanceof DataFormComponent) {
        DataForm form = new DataForm(dtDef.getDataTypeName(), component.getComponentName(), component.getOrder());
        form.setColumnSpan(component.getColumnSpan());
        form.setHeight(component.getHeight());
        ret.addDataForm(form);
      }
    }
    // Definitions are produced in the iteration order of the field map's values.
    for (VeloxFieldDefinition<?> field : dtDef.getVeloxFieldDefinitionMap(user).values()) {
      // The class depends only on the field type; any type outside the switch's listed cases
      // yields a StringFieldDefinition.
      DataFieldDefinition def = newDataFieldDefinition(field.getDataFieldType());
      def.dataTypeName = dtDef.getDataTypeName();
      def.dataFieldName = field.getDataFieldName();
      def.columnName = field.getColumnName();
      // defaultString maps null to "", so a field with no display name gets "" rather than null,
      // and description and tag are treated the same way; dataFieldName and columnName above are
      // copied as they are, null included.
      def.displayName = StringUtils.defaultString(field.getDisplayName());
      def.description = StringUtils.defaultString(field.getDescription());
      def.tag = StringUtils.defaultString(field.getTag());
      def.required = field.isRequired();
      def.visible = field.isVisible();
      def.editable = field.isEditable();
      def.approveEdit = field.isApproveEdit();
      def.identifier = field.isIdentifier();
      def.workflowOnlyEditing = field.isWorkflowOnlyEditing();
      // Null when the layout does not place this field.
      FieldDefinitionPosition position = layout.getFieldDefinitionPosition(field.getDataFieldName());
      def.formName = position == null ? "" : StringUtils.defaultString(position.getFormName());
      // Without a position, formCol, formColSpan and order are not assigned and keep whatever the
      // new definition starts with; for example, a field on no form ends with formName "" and
      // those three untouched.
      if (position != null) {
        def.formCol = position.getFormColumn();
        def.formColSpan = position.getFormColumnSpan();
        def.order = position.getOrder();
      }
      ret.set(def);
    }
    return ret;
  }

  /**
   * The legacy class of a field type; types the legacy API has no class for become text fields.
   */
  private static DataFieldDefinition newDataFieldDefinition(VeloxFieldDefinition.FieldType fieldType) {
    // The enum switch throws NullPointerException if fieldType is null.
    switch (fieldType) {
      case ACTION: return new ActionFieldDefinition();
      case BOOLEAN: return new BooleanFieldDefinition();
      case DATE: return new DateFieldDefinition();
      case DOUBLE: return new DoubleFieldDefinition();
      case ENUM: return new EnumFieldDefinition();
      case IDENTIFIER: return new IdentifierFieldDefinition();
      case INTEGER: return new IntegerFieldDefinition();
      case LONG: return new LongFieldDefinition();
      case PARENTLINK: return new ParentLinkFieldDefinition();
      case PICKLIST: return new PickListFieldDefinition();
      case SELECTION: return new SelectionFieldDefinition();
      case SHORT: return new ShortFieldDefinition();
      default: return new StringFieldDefinition();
    }
  }

  /**
   * Throws for any argument, null included, without looking at it.
   */
  public void checkDataFieldDefinition(DataFieldDefinition dataFieldDefinition)
      throws ServerException, RemoteException {
    throw new UnsupportedOperationException(
        "Datafield definition manager is not available during unit tests.");
  }

  public void setEnbDataFieldDefinitions(User user,
                                         DataFieldDefinitions dataFieldDefinitions, ClientCallbackRMI clientCallbackRMI)
      throws ServerException, RemoteException {
    throw new UnsupportedOperationException(
        "Datafield definition manager is not available during unit tests.");
  }

  /**
   * Throws rather than falling back to getDataFieldDefinitions, so callers that want extension
   * fields cannot use this mock.
   */
  public DataFieldDefinitions getDataFieldDefinitionsWithExtensionFields(String dataTypeName,
                                                                         User user)
      throws ServerException, RemoteException {
    throw new UnsupportedOperationException(
        "Datafield definition manager is not available during unit tests.");
  }
}
