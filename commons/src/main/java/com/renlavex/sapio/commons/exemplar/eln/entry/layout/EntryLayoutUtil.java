/*
 * Sets the form names, field names, table columns, layout name and extension types of a form or
 * table entry from a data type layout. Each applyLayout overload fills in defaults and passes to
 * the five-argument one, which reads the data type from the entry and checks the user's access. It
 * then calls getDataTypeLayoutInfo, which walks the layout's tabs and form components and collects
 * the names to keep into a DataTypeLayoutInfo. Extension field definitions are loaded on demand
 * and cached in a map that lives for one call, and empty result lists are handed to the entry as
 * null.
 */
package com.renlavex.sapio.commons.exemplar.eln.entry.layout;

import com.google.common.collect.Iterables;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.datatypelayout.DataFormComponent;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayoutComponent;
import com.renlavex.api.datatype.datatypelayout.DataTypeTabDefinition;
import com.renlavex.api.datatype.fielddefinition.FieldDefinitionPosition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.pojo.TableColumn;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.experimententry.ExperimentFormEntry;
import com.renlavex.api.eln.experimententry.ExperimentTableEntry;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

/**
 * Handles setting a Datatype Layout for an Entry (Form Entry and Table Entry). Other entry types are left unchanged.
 */
public final class EntryLayoutUtil {

    /**
     * Throwing here means no instance can be made, even through reflection.
     */
    private EntryLayoutUtil() {
        throw new IllegalAccessError();
    }

    /**
     * Sets the default layout into the supplied added Entry. Only prefilling key fields.
     */
    public static void applyLayout(ExperimentEntry experimentEntry, ExemplarContext exemplarContext)
            throws RemoteException, ServerException {
        // A null layout name makes the next overload see a blank name, so only key fields are
        // prefilled.
        applyLayout(experimentEntry, null, exemplarContext);
    }

    /**
     * Sets the given layout into the supplied added Entry. Specify the layoutName, or null for the default layout. Only key
     * fields are prefilled when no layout name is given.
     */
    public static void applyLayout(ExperimentEntry experimentEntry, String layoutName, ExemplarContext exemplarContext)
            throws RemoteException, ServerException {
        // Any blank name (null, empty or whitespace) turns keyFieldsOnly on; a named layout
        // prefills every field that passes the other checks.
        applyLayout(experimentEntry, layoutName, StringUtils.isBlank(layoutName), exemplarContext);
    }

    /**
     * Sets the given layout into the supplied added Entry. Specify the layoutName, or null for the default layout. If true, will
     * only prefill fields that are key fields.
     */
    public static void applyLayout(ExperimentEntry experimentEntry, String layoutName, boolean keyFieldsOnly,
            ExemplarContext exemplarContext) throws RemoteException, ServerException {
        // A null form list means getDataTypeLayoutInfo keeps every form component of the layout.
        applyLayout(experimentEntry, layoutName, null, keyFieldsOnly, exemplarContext);
    }

    /**
     * Sets the given layout into the supplied added Entry. Specify the layoutName, or null for the default layout. Specify a
     * Collection or Iterable of forms to include, or null to include all in order.
     *
     * @param experimentEntry   the entry to apply the layout to.
     * @param layoutName        the layout name, or null for default.
     * @param formNameIterable  the forms to include, or null to use all.
     * @param keyFieldsOnly     will only prefill if key field.
     */
    public static void applyLayout(ExperimentEntry experimentEntry, String layoutName, Iterable<String> formNameIterable,
            boolean keyFieldsOnly, ExemplarContext exemplarContext) throws RemoteException, ServerException {
        String dataTypeName;
        ExperimentFormEntry formEntry = null;
        ExperimentTableEntry tableEntry = null;
        if (experimentEntry instanceof ExperimentFormEntry) {
            formEntry = (ExperimentFormEntry) experimentEntry;
            dataTypeName = formEntry.getDataTypeName();
        } else if (experimentEntry instanceof ExperimentTableEntry) {
            tableEntry = (ExperimentTableEntry) experimentEntry;
            dataTypeName = tableEntry.getDataTypeName();
        } else {
            // Entries that are neither form nor table entries return here without any change.
            return;
        }
        // If the hasAccess check on the entry's data type fails, the entry is left unchanged.
        if (!exemplarContext.getUser().hasAccess(dataTypeName, 0)) {
            return;
        }
        DataTypeLayoutInfo dtLayoutInfo = getDataTypeLayoutInfo(dataTypeName, layoutName, formNameIterable, keyFieldsOnly,
                exemplarContext);
        if (formEntry != null) {
            // getFormNames returns null when no form contributed a field, so the entry gets null
            // rather than an empty list.
            formEntry.setFormNameList(dtLayoutInfo.getFormNames());
            if (keyFieldsOnly) {
                // The field list is only replaced in key-field mode; otherwise the form entry
                // keeps whatever field list it already had.
                formEntry.setDataFieldNameList(dtLayoutInfo.getFieldNames());
            }
            formEntry.setDataTypeLayoutName(dtLayoutInfo.getLayoutName());
            formEntry.setExtensionTypeList(dtLayoutInfo.getExtensionNames());
        } else {
            // For table entries every collected field becomes a column, and the list is null when
            // none were collected.
            tableEntry.setTableColumnList(dtLayoutInfo.getTableColumns());
            tableEntry.setDataTypeLayoutName(dtLayoutInfo.getLayoutName());
            tableEntry.setExtensionTypeList(dtLayoutInfo.getExtensionNames());
        }
    }

    private static DataTypeLayoutInfo getDataTypeLayoutInfo(String dataTypeName, String layoutName,
            Iterable<String> formNameIterable, boolean keyFieldsOnly, ExemplarContext exemplarContext)
            throws RemoteException, ServerException {
        User user = exemplarContext.getUser();
        DataTypeManager dtMan = exemplarContext.getInstance(DataTypeManager.class);
        Set<String> formNamesSet = new HashSet<>();
        // An empty set later means that all forms are included; a blank iterable counts as empty,
        // and duplicate names collapse.
        if (!IterableUtil.isBlank(formNameIterable)) {
            Iterables.addAll(formNamesSet, formNameIterable);
        }
        DataTypeDefinition dtDef = dtMan.getDataTypeDefinition(dataTypeName);
        Map<String, VeloxFieldDefinition<?>> nameToFieldDefMap = dtDef.getVeloxFieldDefinitionMapWithExtensions(user);
        DataTypeLayout layout = null;
        // A blank name, or a name for which getDataTypeLayout returns null, falls back to the
        // user's default layout.
        if (StringUtils.isNotBlank(layoutName)) {
            layout = dtDef.getDataTypeLayout(layoutName, user);
        }
        if (layout == null) {
            layout = dtDef.getDefaultDataTypeLayout(user);
        }
        Map<String, Map<String, VeloxFieldDefinition<?>>> extDtToNameToFieldDefMap = new HashMap<>();
        // Seeding the cache with the entry's own data type lets the key-field pass after the loop
        // read it back by the same name.
        extDtToNameToFieldDefMap.put(dataTypeName, nameToFieldDefMap);
        DataTypeLayoutInfo dtLayoutInfo = new DataTypeLayoutInfo(dataTypeName, layout.getLayoutName());
        for (DataTypeTabDefinition tabDef : layout.getDataTypeTabDefinitionList()) {
            for (DataTypeLayoutComponent layoutComponent : tabDef.getDataTypeLayoutComponentList()) {
                if (layoutComponent instanceof DataFormComponent) {
                    DataFormComponent formComponent = (DataFormComponent) layoutComponent;
                    // Forms are filtered by component name only; tab names play no part.
                    if (formNamesSet.isEmpty() || formNamesSet.contains(formComponent.getComponentName())) {
                        for (FieldDefinitionPosition fieldDefinitionPosition : formComponent.getFieldDefinitionPositionList()) {
                            String dataFieldName = fieldDefinitionPosition.getDataFieldName();
                            VeloxFieldDefinition<?> fieldDef = nameToFieldDefMap.get(dataFieldName);
                            // Layout fields with no definition in the map are skipped.
                            if (fieldDef != null) {
                                boolean keyField = false;
                                String extensionDataTypeName = VeloxFieldDefinition.getExtensionDataTypeName(dataFieldName);
                                // A field from an extension type the user cannot access is skipped
                                // entirely, so neither it, its form nor the extension is recorded.
                                if (StringUtils.isBlank(extensionDataTypeName) || user.hasAccess(extensionDataTypeName, 0)) {
                                    if (keyFieldsOnly) {
                                        if (StringUtils.isNotBlank(extensionDataTypeName)) {
                                            String extensionDataFieldName = VeloxFieldDefinition.getExtensionDataFieldName(dataFieldName);
                                            // Each extension type's field definitions are fetched
                                            // at most once per call, then the key flag is read
                                            // from the extension's own definition under the field
                                            // part of the name. The loader goes through
                                            // IterableUtil.throwingFunctionWrapper because
                                            // computeIfAbsent takes a plain Function.
                                            VeloxFieldDefinition<?> extFieldDef = extDtToNameToFieldDefMap
                                                    .computeIfAbsent(extensionDataTypeName,
                                                            IterableUtil.throwingFunctionWrapper(k -> dtMan.getDataTypeDefinition(k).getVeloxFieldDefinitionMap(user)))
                                                    .get(extensionDataFieldName);
                                            if (extFieldDef != null) {
                                                keyField = extFieldDef.isKeyField();
                                            }

                                        } else {
                                            keyField = fieldDef.isKeyField();
                                        }
                                    }
                                    // A form is only recorded once one of its fields survives this
                                    // check, so in key-field mode a form with no key fields is
                                    // left out of the form list.
                                    if (keyFieldsOnly && !keyField) {
                                        continue;
                                    }
                                    dtLayoutInfo.addField(dataFieldName);
                                    dtLayoutInfo.addForm(formComponent.getComponentName());
                                    if (StringUtils.isNotBlank(extensionDataTypeName)) {
                                        dtLayoutInfo.addExtension(extensionDataTypeName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: the layout yields fields [B, C] and the main type's key fields are A and B.
        // That gives fieldList [A, B], removing collected names leaves [A], and inserting at the
        // front gives [A, B, C].
        if (keyFieldsOnly) {
            // key fields missing from the layout are put in front of the collected fields
            List<String> fieldList = new ArrayList<>();
            for (VeloxFieldDefinition<?> fieldDef : extDtToNameToFieldDefMap.get(dataTypeName).values()) {
                if (fieldDef.isKeyField()) {
                    fieldList.add(fieldDef.getDataFieldName());
                }
            }
            // Only extensions already recorded from the layout are scanned, and each of them was
            // cached by computeIfAbsent before being recorded, so the lookup below finds a map.
            for (String extensionDt : dtLayoutInfo.getExtensionNames()) {
                Map<String, VeloxFieldDefinition<?>> extFieldDefMap = extDtToNameToFieldDefMap.get(extensionDt);
                for (VeloxFieldDefinition<?> fieldDef : extFieldDefMap.values()) {
                    if (fieldDef.isKeyField()) {
                        fieldList.add(fieldDef.getDataFieldName());
                    }
                }
            }
            // The field is used directly because getFieldNames returns null when the list is
            // empty, and removeAll with a null argument would throw.
            fieldList.removeAll(dtLayoutInfo.fieldNames);
            if (!fieldList.isEmpty()) {
                dtLayoutInfo.fieldNames.addAll(0, fieldList);
            }
        }
        return dtLayoutInfo;
    }

    @Data
    private static final class DataTypeLayoutInfo {
        private final String dataTypeName;
        private final String layoutName;

        /**
         * The lists keep insertion order, which becomes the order of forms, fields and columns on
         * the entry.
         */
        private List<String> formNames = new ArrayList<>();
        private List<String> fieldNames = new ArrayList<>();
        private List<String> extensionNames = new ArrayList<>();

        /**
         * Duplicates are skipped with a linear contains check, since one form is reached once for
         * each field it keeps.
         */
        private void addForm(String name) {
            if (!formNames.contains(name)) {
                formNames.add(name);
            }
        }

        /**
         * Returns null instead of an empty list so the entry setter receives null when nothing was
         * collected.
         */
        private List<String> getFormNames() {
            if (formNames.isEmpty()) {
                return null;
            } else {
                return formNames;
            }
        }

        /**
         * The same field can appear in several form components of one layout but is listed only
         * once.
         */
        private void addField(String name) {
            if (!fieldNames.contains(name)) {
                fieldNames.add(name);
            }
        }

        private List<String> getFieldNames() {
            if (fieldNames.isEmpty()) {
                return null;
            } else {
                return fieldNames;
            }
        }

        /**
         * Each field name becomes a TableColumn that carries only its data field name.
         */
        private List<TableColumn> getTableColumns() {
            if (fieldNames.isEmpty()) {
                return null;
            } else {
                return fieldNames.stream().map(fieldName -> TableColumn.builder().dataFieldName(fieldName).build())
                        .collect(Collectors.toList());
            }
        }

        /**
         * Extension type names are recorded once each, in the order their fields were first kept.
         */
        private void addExtension(String name) {
            if (!extensionNames.contains(name)) {
                extensionNames.add(name);
            }
        }
    }
}
