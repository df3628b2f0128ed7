/*
 * Builds combined field definitions and layouts for records of one data type together with the
 * extension child types those records carry, so a table dialog can show base and extension fields
 * side by side. The constructor fills caches of data type definitions, possible extension children
 * and field definitions for the types the user can access, and most lookups read these caches;
 * getAllExtensionTypes instead asks the data type manager. Which extensions a record has is found
 * by loading its children and checking for a child of each possible extension type. Extension
 * fields are renamed "ExtType.Field" and their forms "Display: Form", with form orders shifted
 * past the parent's highest order.
 */
package com.renlavex.sapio.commons.exemplar.definition.field;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.renlavex.api.datafielddefinition.DataFieldDefinition;
import com.renlavex.api.datafielddefinition.DataFieldDefinitions;
import com.renlavex.api.datafielddefinition.DataForm;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.datatypelayout.DataFormComponent;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayoutComponent;
import com.renlavex.api.datatype.datatypelayout.DataTypeTabDefinition;
import com.renlavex.api.datatype.fielddefinition.FieldDefinitionPosition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.servermanager.DataFieldDefinitionManager;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.definition.form.FormBuilder;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Child;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Children;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.RecordModelRelationshipManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * The caches are filled once, by the constructor through initCache, and this class never refreshes
 * them, so data types or access changes after construction are not seen.
 */
class ExtensionFieldDefinitionHelperImpl extends ManagerBase implements ExtensionFieldDefinitionHelper {
	private RecordModelManager recMan;
	private DataTypeManager dtMan;
	private RecordModelRelationshipManager relationshipMan;
	
	/**
	 * Keyed by data type name, holding only types the user passed the access check for; a lookup
	 * of any other name returns null.
	 */
	private Map<String, DataTypeDefinition> dataTypeDefCache;
	/**
	 * Maps a data type name to the names of its accessible extension child types. A type with no
	 * extensions has no key, and Guava then returns an empty collection for it.
	 */
	private Multimap<String, String> dataTypeToPossibleExtensionCache;
	/**
	 * Holds every field definition of each cached type, taken from the values of its field
	 * definition map.
	 */
	private Multimap<String, VeloxFieldDefinition<?>> veloxFieldDefCache;
	/**
	 * Holds the data field definitions of each cached type, fetched from the field definition
	 * manager in initCache.
	 */
	private Map<String, DataFieldDefinitions> dataFieldDefCache;
	
	private DataFieldDefinitionManager dfMan;
	
	@IgnoreAccessRestriction
	protected ExtensionFieldDefinitionHelperImpl(ExemplarContext exemplarContext) throws Throwable {
		setExemplarContext(exemplarContext);
		dtMan = dataMgmtServer.getDataTypeManager(user); 
		recMan = getInstance(RecordModelManager.class);
		relationshipMan = recMan.getRelationshipManager();
		// Runs last because it iterates the data type manager's definition list, which is assigned
		// above.
		initCache();
		
	}
	
	@Override
	public DataFieldDefinitions getIntersectingDataFieldDefinition(String dataTypeNameForModels, Collection<RecordModel> allModels) throws Throwable {
		// Every model must carry exactly the given type name. A null name fails for any non-empty
		// collection, while an empty collection passes the check even with a null name.
		if (allModels.stream().anyMatch(model -> dataTypeNameForModels == null || !dataTypeNameForModels.equals(model.getDataTypeName()))) {
			throw new UnsupportedOperationException("The dataTypeName must be the same as all record model's data type name, in getIntersectingDataFieldDefinition.");
		}
		
		// Cloned by serialization so that appending extension forms and fields does not change the
		// cached definitions of this type.
		DataFieldDefinitions defs = SerializationUtils.clone(getDataFieldDefinition(dataTypeNameForModels));
		
		Multimap<String, RecordModel> extDTToRecordModels = getExtensionTypeRecordModelMap(allModels);
		for (String extDT : extDTToRecordModels.keySet()) {
			Collection<RecordModel> modelsOfExt = extDTToRecordModels.get(extDT);
			// Intersection rule: an extension is appended only when every model has it, each model
			// counted once per extension. For example, with 3 models, an extension found on all 3
			// is appended and one found on 2 is dropped.
			if (modelsOfExt.size() == allModels.size()) {
				DataFieldDefinitions extDefs = ExtensionFieldDefinitionHelper.getNonSystemFieldDefinitionsForExtension(getDataFieldDefinition(extDT));
				appendExtDefinitionsToParentDefinitionsClone(defs, extDefs);
			}
		}
		
		return defs;
	}
	
	@Override
	public DataFieldDefinitions getUnionDataFieldDefinition(String dataTypeNameForModels, Collection<RecordModel> allModels) throws Throwable {
		if (allModels.stream().anyMatch(model -> dataTypeNameForModels == null || !dataTypeNameForModels.equals(model.getDataTypeName()))) {
			throw new UnsupportedOperationException("The dataTypeName must be the same as all record model's data type name, in getUnionDataFieldDefinition.");
		}
		
		DataFieldDefinitions defs = SerializationUtils.clone(getDataFieldDefinition(dataTypeNameForModels));
		Multimap<String, RecordModel> extDTToRecordModels = getExtensionTypeRecordModelMap(allModels);
		// Union rule: every extension found on at least one model is appended, however many models
		// carry it.
		for (String extDT : extDTToRecordModels.keySet()) {
			DataFieldDefinitions extDefs = ExtensionFieldDefinitionHelper.getNonSystemFieldDefinitionsForExtension(getDataFieldDefinition(extDT));
			appendExtDefinitionsToParentDefinitionsClone(defs, extDefs);
		}
		
		return defs;
	}
	/**
	 * Prefixes each extension form name with the extension's display name and each field name with
	 * "ExtType.". It shifts form orders past the parent's largest form order, so extension forms
	 * sort after the parent's.
	 */
	private void appendExtDefinitionsToParentDefinitionsClone(DataFieldDefinitions defs, DataFieldDefinitions extDefs) throws RemoteException{
		String extDT = extDefs.getDataTypeName();		
		DataTypeDefinition extDTDef = getDataTypeDefinition(extDT);
		String extDTDisplayName  = extDTDef.getDisplayName();
		// Example: parent forms with orders 1, 2 and 5 give 5, so extension forms at 1 and 2
		// become 6 and 7. With no parent forms the offset is 0 and the orders stay as they are.
		Integer maxFormOrder = defs.getDataFormList(false).stream().map(DataForm::getOrder).max(Integer::compare).orElse(0);  
		for (DataForm df: extDefs.getDataFormList(false)) {
			df.setName(extDTDisplayName + ": " + df.getName());
			df.setOrder(df.getOrder()+ maxFormOrder);
			defs.addDataForm(df);
		}
		for (DataFieldDefinition extDef : extDefs.getDataFieldDefinitionList()) {
			extDef.dataFieldName = extDT + "." + extDef.dataFieldName;
			extDef.formName = extDTDisplayName + ": " + extDef.formName;
			defs.set(extDef);
		}
	}
	
	/**
	 * Returns null for a type absent from the cache, such as one the user lacks access to;
	 * getDataFieldDefinition below behaves the same way.
	 */
	private DataTypeDefinition getDataTypeDefinition(String dataType) {
		return dataTypeDefCache.get(dataType);
	}
	
	private DataFieldDefinitions getDataFieldDefinition(String dataType) {
		return dataFieldDefCache.get(dataType);
	}
	
	@Override
	public Multimap<RecordModel, String> getRecordModelExtensionTypeMap(Iterable<RecordModel> allModels) throws Throwable {
		// Loads children for all models in one call before the per-model child lookups below read
		// them.
		relationshipMan.loadAllChildren(allModels);
		
		Multimap<String, RecordModel> modelsByDT = RecordModelUtil.multimapByDataTypeName(allModels);
		// A synchronized set multimap, so each model and extension pair is stored once, however
		// often it is found.
		Multimap<RecordModel, String> ret =  Multimaps.synchronizedSetMultimap(HashMultimap.create());
		for (String dataType : modelsByDT.keySet()) {
			Collection<RecordModel> modelsOfDT = modelsByDT.get(dataType); 
			// Only cached extension types are tried. A type with none yields an empty collection,
			// so its models get no entries.
			Collection<String> possibleChildrenExts = dataTypeToPossibleExtensionCache.get(dataType);
			for (RecordModel model : modelsOfDT) {
				for (String extType : possibleChildrenExts) {
					RecordModel childModel = model.get(Child.ofType(extType));
					if (childModel != null) {
						ret.put(model , extType);
					}
				}
			}
		}
		return ret;
	}
	
	@Override
	public Multimap<String, RecordModel> getExtensionTypeRecordModelMap(Iterable<RecordModel> allModels) throws Throwable {
		// Inverted into extension type to models; a model with no extension appears under no key.
		return Multimaps.invertFrom(getRecordModelExtensionTypeMap(allModels), 
				Multimaps.synchronizedSetMultimap(HashMultimap.create()));
	}
	
	@Override
	public TemporaryDataType getIntersectingVeloxFieldDefinition(String dataTypeNameForModels, Collection<RecordModel> allModels) throws Throwable {
		if (allModels.stream().anyMatch(model -> dataTypeNameForModels == null || !dataTypeNameForModels.equals(model.getDataTypeName()))) {
			throw new UnsupportedOperationException("The dataTypeName must be the same as all record model's data type name.");
		}
		
		DataTypeDefinition dataTypeDef = dataTypeDefCache.get(dataTypeNameForModels);
		TemporaryDataType tempDataType = new TemporaryDataType(dataTypeDef.getDataTypeName(), dataTypeDef.getDisplayName(user));
		// A copy, since the extension forms are added to it.
		tempDataType.setDataTypeLayout(SerializationUtils.clone(dataTypeDef.getDefaultDataTypeLayout(user)));
		// The base type's full field list, with unprefixed names; the extension fields are added
		// after it by the append step.
		tempDataType.setVeloxFieldDefinitionList(dataTypeDef.getVeloxFieldDefinitionMap(user).values());
		
		Multimap<String, RecordModel> extDTToRecordModels = getExtensionTypeRecordModelMap(allModels);
		for (String extDT : extDTToRecordModels.keySet()) {
			Collection<RecordModel> modelsOfExt = extDTToRecordModels.get(extDT);
			// Same all-models rule as getIntersectingDataFieldDefinition, but here the extension's
			// fields and forms are merged into the cloned layout.
			if (modelsOfExt.size() == allModels.size()) {
				DataTypeDefinition extDataTypeDef = dataTypeDefCache.get(extDT); 
				appendExtDefinitionsToParentDefinitionsClone(tempDataType, extDataTypeDef);
			}
		}
		
		return tempDataType;
	}
	
	@Override
	public TemporaryDataType getUnionVeloxFieldDefinition(String dataTypeNameForModels, Collection<RecordModel> allModels) throws Throwable {
		if (allModels.stream().anyMatch(model -> dataTypeNameForModels == null || !dataTypeNameForModels.equals(model.getDataTypeName()))) {
			throw new UnsupportedOperationException("The dataTypeName must be the same as all record model's data type name.");
		}
		
		// Builds a fresh layout with FormBuilder instead of cloning the base layout. The base
		// type's forms go in first, then each extension's forms, prefixed with its display name.
		FormBuilder formBuilder = new FormBuilder();
		DataTypeDefinition dataTypeDef = dataTypeDefCache.get(dataTypeNameForModels);
		addFieldsToFormBuilder(dataTypeDef, formBuilder, false);
		
		Multimap<String, RecordModel> extDTToRecordModels = getExtensionTypeRecordModelMap(allModels);
		for (String extDT : extDTToRecordModels.keySet()) {
			DataTypeDefinition extDataTypeDef = dataTypeDefCache.get(extDT); 
			addFieldsToFormBuilder(extDataTypeDef, formBuilder, true);
		}
		
		return formBuilder.getTemporaryDataType();
	}
	
	private void addFieldsToFormBuilder(DataTypeDefinition dataTypeDef, FormBuilder formBuilder, boolean isExtension) throws RemoteException, ServerException {
		// Walks every tab of the type's default layout. Only form components contribute, and each
		// one is turned into one completed form in the builder.
		for (DataTypeTabDefinition tab : dataTypeDef.getDefaultDataTypeLayout(user).getDataTypeTabDefinitionList()) {
			componentLoop:
			for (DataTypeLayoutComponent component : tab.getDataTypeLayoutComponentList()) {
				if (!(component instanceof DataFormComponent)) {
					continue;
				}
				for (FieldDefinitionPosition pos : DataFormComponent.class.cast(component).getFieldDefinitionPositionList()) {
					// Positions whose field the type does not define are skipped.
					VeloxFieldDefinition<?> field = dataTypeDef.getVeloxFieldDefinition(pos.getDataFieldName(), user);
					if (field == null) {
						continue;
					}
					String fieldName = (isExtension ? dataTypeDef.getDataTypeName() + "." : "") + field.getDataFieldName();
					// A dotted field on the base type skips the whole form without completing it
					if (fieldName.contains(".") && !isExtension) {
						continue componentLoop;
					}
					// The builder returns its own position for the added field. Column, span and
					// order are copied onto it from the source position, so the new layout keeps
					// the original placement.
					Pair<VeloxFieldDefinition<?>, FieldDefinitionPosition> addedField = formBuilder.addField(fieldName, field);
					FieldDefinitionPosition newPos = addedField.getRight();
					newPos.setFormColumn(pos.getFormColumn());
					newPos.setFormColumnSpan(pos.getFormColumnSpan());
					newPos.setOrder(pos.getOrder());
				}
				// Called after the form's fields are added. For example, an extension form "Notes"
				// on a type shown as "Ext" is completed as "Ext: Notes", while a base form keeps
				// its own name.
				String formName = (isExtension ? dataTypeDef.getDisplayName(user) + ": " : "") + component.getDisplayName();
				formBuilder.completeForm(formName);
			}
		}
	}
	
	@Override
	public List<Map<String, Object>> showDataRecordTableWithIntersectionExtensions(String title, String message, String dataTypeNameForModels, 
			Collection<RecordModel> allModels, boolean saveValueBackToModels) throws Throwable {
		
		// Shows the intersection layout over the field maps of all models. If the dialog returns
		// null, nothing is written back and null is returned.
		TemporaryDataType tempDataType = getIntersectingVeloxFieldDefinition(dataTypeNameForModels, allModels);
		
		List<Map<String, Object>> fieldMapList = RecordModelUtil.getClonedFieldsList(allModels);
		List<Map<String, Object>> userResponse =  clientCallback.showTableEntryDialog(title, message, tempDataType, fieldMapList);
		
		if (userResponse == null) {
			return null;
		}
		
		// The models are copied into a list for setFieldsList, and values are written back only
		// when the flag is set.
		ArrayList<RecordModel> modelsList = new ArrayList<>(allModels);
		if (saveValueBackToModels) {
			RecordModelUtil.setFieldsList(modelsList, userResponse);
		}
		
		return userResponse;
	}
	
	@Override
	public List<Map<String, Object>> showDataRecordTableWithUnionExtensions(String title, String message, String dataTypeNameForModels, 
			Collection<RecordModel> allModels, boolean saveValueBackToModels) throws Throwable {
		TemporaryDataType tempDataType = getUnionVeloxFieldDefinition(dataTypeNameForModels, allModels); 
		
		// Unlike the intersection variant, the rows come from getFieldsList rather than
		// getClonedFieldsList.
		List<Map<String, Object>> fieldMapList = RecordModelUtil.getFieldsList(allModels);
		List<Map<String, Object>> userResponse =  clientCallback.showTableEntryDialog(title, message, tempDataType, fieldMapList);
		
		if (userResponse == null) {
			return null;
		}

		ArrayList<RecordModel> modelsList = new ArrayList<>(allModels);
		if (saveValueBackToModels) {
			RecordModelUtil.setFieldsList(modelsList, userResponse);
		}

		return userResponse;
	}

	private synchronized void initCache() throws Throwable {
		dfMan = dataMgmtServer.getDataFieldDefManager(user);
		
		dataTypeDefCache = new HashMap<>();
		dataTypeToPossibleExtensionCache = Multimaps.synchronizedSetMultimap(HashMultimap.create());
		veloxFieldDefCache = Multimaps.synchronizedSetMultimap(HashMultimap.create());
		dataFieldDefCache = new HashMap<>();
		
		for (DataTypeDefinition def : dtMan.getDataTypeDefinitionList()) {
			// Keeps only types passing the user's access check with argument 0; their extension
			// children are filtered the same way below.
			if (!user.hasAccess(def.getDataTypeName(), 0)) {continue;}
			String dtName = def.getDataTypeName();
			
			dataTypeDefCache.put(dtName, def);
			
			// A null or empty extension list leaves no key for the type in the extension cache.
			List<DataTypeDefinition> childrenExts = def.getExtensionChildTypes(user);
			if (childrenExts != null && !childrenExts.isEmpty()) {
				for (DataTypeDefinition extDef : childrenExts) {
					if (!user.hasAccess(extDef.getDataTypeName(), 0)) { continue;}
					dataTypeToPossibleExtensionCache.put(dtName, extDef.getDataTypeName());	
				}
			}

			dataFieldDefCache.put(dtName, dfMan.getDataFieldDefinitions(dtName));
			
			veloxFieldDefCache.putAll(dtName, def.getVeloxFieldDefinitionMap(user).values());
		}
	}

	/**
	 * Extension forms go into the first tab of the parent layout, so that layout must have at
	 * least one tab. Their orders are shifted by the largest component order already in that tab.
	 */
	private void appendExtDefinitionsToParentDefinitionsClone(TemporaryDataType tempDataType, DataTypeDefinition extDataTypeDef) throws Throwable {
		String extDT = extDataTypeDef.getDataTypeName();		
		String extDTDisplayName  = extDataTypeDef.getDisplayName(user);
		
		DataTypeLayout layout = tempDataType.getDataTypeLayout();
		DataTypeTabDefinition tab = layout.getDataTypeTabDefinitionList().get(0);
		Integer maxFormOrder = tab.getDataTypeLayoutComponentList().stream().map(component -> component.getOrder()).max(Integer::compare).orElse(0);
		
		
		// A copy: its forms and positions are renamed below, and the cached definition's layout
		// must stay unchanged for later calls.
		DataTypeLayout extLayout = SerializationUtils.clone(extDataTypeDef.getDefaultDataTypeLayout(user));
		
		List<VeloxFieldDefinition<?>> extDefs = new ArrayList<>();
		Map<String, DataFormComponent> components = new HashMap<>();
		// The position is looked up under the field's own name, then field and position are renamed
		// "ExtType.Field". Fields without a position are skipped.
		for (VeloxFieldDefinition<?> extDef : FieldDefinitionUtil.getNonSystemFieldDefinitions(veloxFieldDefCache.get(extDT), false)) {
			FieldDefinitionPosition position = extLayout.getFieldDefinitionPosition(extDef.getDataFieldName()); 
			if (position == null) continue;
			extDef.setDataFieldName(extDT + "." + extDef.getDataFieldName());
			// The position takes the prefixed name too, so the layout refers to the renamed field.
			position.setDataFieldName(extDef.getDataFieldName());
			
			DataFormComponent dataFormComponent;
			// Each extension form is renamed and shifted once, on its first field; later fields of
			// the same form reuse the stored component.
			if (components.containsKey(position.getFormName())) {
				dataFormComponent = components.get(position.getFormName());
			}else {
				dataFormComponent = extLayout.getDataFormComponent(position.getFormName());
				// Example: form "Main" at order 1 on an extension shown as "Ext", with a parent
				// maximum of 4, becomes "Ext: Main" at order 5.
				dataFormComponent.setDisplayName(extDTDisplayName + ": " + position.getFormName());
				dataFormComponent.setOrder(dataFormComponent.getOrder() + maxFormOrder);
				components.put(position.getFormName(), dataFormComponent);
			}
			dataFormComponent.setFieldDefinitionPosition(position);
			extDefs.add(extDef);
		}
		
		// Added to the parent's fields and forms, not in their place.
		extDefs.forEach(tempDataType::setVeloxFieldDefinition);
		components.values().forEach(tab::setDataTypeLayoutComponent);
		
		// Writes the tab and the layout back onto the temporary type once all the additions are
		// made.
		layout.setDataTypeTabDefinition(tab);
		tempDataType.setDataTypeLayout(layout);
	}
	
	@Override
	@Nonnull
	public Multimap<String, String> getAllExtensionTypes(@Nullable Collection<? extends RecordModel> models) throws RemoteException, ServerException {
		Multimap<String, String> ret = HashMultimap.create();
		// Null or empty input returns an empty, modifiable multimap, never null.
		if (models == null || models.isEmpty()) {
			return ret;
		}
		
		Multimap<String, ? extends RecordModel> modelsByDT = RecordModelUtil.multimapByDataTypeName(models);
		for (String modelDT : modelsByDT.keySet()) {
			Collection<? extends RecordModel> modelsOfType = modelsByDT.get(modelDT); 
			
			// Reads the definition from the data type manager, not the caches, so extension types
			// here skip the access filter used in initCache.
			DataTypeDefinition dtDef = dtMan.getDataTypeDefinition(modelDT);
			List<DataTypeDefinition> possibleExtTypes = dtDef.getExtensionChildTypes(user);
			for (DataTypeDefinition childExtType : possibleExtTypes) {
				String childExtName = childExtType.getDataTypeName();
				// Children of one extension type are loaded for the whole group of models. The
				// type is then recorded if at least one model has a child of it.
				relationshipMan.loadChildren(modelsOfType, childExtName);
				boolean hasExtension = modelsOfType.stream().anyMatch(model -> ! model.get(Children.ofType(childExtName)).isEmpty());
				if (hasExtension) {
					ret.put(modelDT, childExtName);
				}
			}
		}
		return ret;
	}
	
}
