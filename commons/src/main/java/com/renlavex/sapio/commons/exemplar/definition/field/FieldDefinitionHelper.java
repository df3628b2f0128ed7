/*
 * Declares the field helper operations whose default implementation is the class named in the
 * annotation: converting a field's type, and overloads of a field entry dialog that take a record,
 * a field map, field definitions or a temporary data type, with a title, message, editable flag or
 * field names where given. The one default method orders field definitions by where they sit in a
 * layout.
 */
package com.renlavex.sapio.commons.exemplar.definition.field;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.datatypelayout.DataFormComponent;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeTabDefinition;
import com.renlavex.api.datatype.fielddefinition.FieldDefinitionPosition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;

@DefaultSingletonClass(FieldDefinitionHelperImpl.class)
public interface FieldDefinitionHelper {
	void convertFieldType(
            String dataTypeName,
            String fieldName,
            VeloxFieldDefinition.FieldType target)
            throws Throwable;
	
	Map<String, Object> showFieldEntryDialog (DataRecord record, boolean editable) throws Throwable;
	
	Map<String, Object> showFieldEntryDialog (DataRecord record, boolean editable, 
			String title, 
			String message) throws Throwable;
	
	Map<String, Object> showFieldEntryDialog(DataRecord record, Map<String, Object> fieldMap, boolean editable, 
			String title, 
			String message,
			Collection<String> fieldNames) throws Throwable;
	
	Map<String, Object> showFieldEntryDialog(DataRecord record, 
			Iterable<VeloxFieldDefinition<?>> fieldDefs, boolean editable, 
			String title, 
			String message) throws Throwable;
	
	Map<String, Object> showFieldEntryDialog(Map<String, Object> fieldMap, 
			Iterable<VeloxFieldDefinition<?>> fieldDefs,
			String title,
			String message,
			Collection<String> fieldNames) throws Throwable; 
	
	Map<String, Object> showFieldEntryDialog(Map<String, Object> fieldMap, 
			Iterable<VeloxFieldDefinition<?>> fieldDefs, Boolean editable, 
			String title,
			String message,
			Collection<String> fieldNames) throws Throwable;
	
	Map<String, Object> showFieldEntryDialog(Map<String, Object> fieldMap, 
			TemporaryDataType dataType, Boolean editable, 
			String title, 
			String message) throws Throwable;
	
	
	/**
	 * Given a list of fields from the same data type definition, sort them by tab order, form order
	 * and field definition position order. Fields without a position, form or tab in the layout are left out.
	 * @return List of the original fields
	 */
	default List<VeloxFieldDefinition<?>> sortFieldDefinitionByFormPosition(Collection<VeloxFieldDefinition<?>> defs, 
			DataTypeLayout layout){   
		// Each field maps to a nested pair of tab order and (form order, position order). Pair
		// compares left then right, so (1,(2,3)) sorts before (1,(3,1)), which sorts before
		// (2,(0,0)).
		Map<VeloxFieldDefinition<?>, Pair<Integer, Pair<Integer, Integer>>> fieldNameToOrder = new HashMap<>();
		// Keyed by definition, so equal definitions given twice yield one entry.
		for (VeloxFieldDefinition<?> def : defs) {
			// A missing position, a missing form for it or a missing parent tab for that form each
			// drop the field from the result.
			FieldDefinitionPosition position = layout.getFieldDefinitionPosition(def);
			if (position == null) continue;
			String formName = position.getFormName();
			DataFormComponent form = layout.getDataFormComponent(formName);
			if (form == null) continue;
			Integer formOrder = form.getOrder();
			String tabName = form.getParentTabName();
			DataTypeTabDefinition tab = layout.getDataTypeTabDefinition(tabName);
			if (tab == null) continue;
			Integer tabOrder = tab.getTabOrder();
			fieldNameToOrder.put(def , Pair.of(tabOrder, Pair.of(formOrder, position.getOrder())));
		}
		
		// HashMap key order is unspecified and the sort is stable, so fields with identical order
		// triples come out in no fixed relative order.
		return fieldNameToOrder.keySet().stream()
				.sorted(Comparator.comparing(fieldNameToOrder::get))
				.collect(Collectors.toList());
	}
}
