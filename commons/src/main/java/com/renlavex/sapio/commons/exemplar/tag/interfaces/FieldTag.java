package com.renlavex.sapio.commons.exemplar.tag.interfaces;

import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Step;
import com.renlavex.sapio.commons.exemplar.tag.exception.FieldForTagNotFoundException;

import java.util.Collection;
import java.util.List;

/**
 * Defines a field tag component for a 
 * {@link PathExtension} into the Rules Engine.
 * <p>
 * See {@link AbstractTagComponent} for details
 * about utilizing the class.
 * <p>
 * Specifies a field of a data type within the Sap iLab 
 * Data Type system.  
 * <p>
 * The regular expression used as the most important part
 * of a {@link FieldTag}.  Valid field types can also
 * be used for lookup in dialogs.  The {@link DataFieldDefinition#getTag()}
 * (see {@link #getValidFieldTypes()}) is used for
 * lookup purposes.  
 * <p>
 * In a way, this is kind of a super tag, in that
 * it forces a fetch to come from the data type system.
 * <p>
 * (see {@link TagComponentNameCategory#DATA_FIELDS_DATA_TYPE_FIELDS}) 
 * <p>
 * In some cases the field tag would not prove useful, such as
 * audit trails.  
 */
public interface FieldTag
extends AbstractTagComponent {


	/*
	 * Accessors or overrides
	 */

	/**
	 * Retrieve the valid field type of the field tag 
	 * component.
	 * <p>
	 * The {@link DataFieldDefinition#getTag()} of the 
	 * field within the data type must equal the tag regex.
	 * <p>
	 * The types are:
	 * <ul>
	 * <li>{@link DataFieldDefinition#getDataFieldType()}
	 * </ul>
	 * @return a list of {@link Short} values that can
	 * be used to filter field values
	 */
	public List<Short> getValidFieldTypes();


	/**
	 * Defines the valid field type of the field tag component.
	 * <p>
	 * See {@link #getValidFieldTypes()} for further details
	 * @param validFieldTypes the list of types of data fields
	 * to assign
	 */
	public void setValidFieldTypes(List<Short> validFieldTypes);


	/**
	 * Adds a valid field type to the set of valid field types
	 * <p>
	 * See {@link #setValidFieldTypes(List) or
	 * {@link #getValidFieldTypes()} for further details
	 * <p>
	 * @param validFieldType the valid field type to add to the list 
	 */
	public void addValidFieldType(Short validFieldType);


	/**
	 * Adds a set of valid field type to the set of valid field types
	 * <p>
	 * See {@link #setValidFieldTypes(List) or
	 * {@link #getValidFieldTypes()} for further details
	 * <p>
	 * @param validFieldTypes the valid field types replace the list with
	 */
	public void addValidFieldTypes(Short... validFieldTypes);
	
	
	/**
	 * Lenient form: a missing data type or field gives null instead of an exception.
	 */
	default public VeloxFieldDefinition findInDataType(String dataTypeName, ExemplarContext exemplarContext) throws Exception {
		return findInDataType(dataTypeName, false, exemplarContext);
	}
	
	default public VeloxFieldDefinition findInDataType(String dataTypeName, boolean throwErrorIfNotFound, ExemplarContext exemplarContext) throws Exception {
		DataTypeManager dataTypeManager = exemplarContext.getDataMgmtServer().getDataTypeManager(exemplarContext.getUser());
		DataTypeDefinition dataTypeDefinition = dataTypeManager.getDataTypeDefinition(dataTypeName);
		// An unknown data type name gives either null or missingDataType, depending on the flag.
		if (dataTypeDefinition == null) {
			if (throwErrorIfNotFound) throw FieldForTagNotFoundException.missingDataType( this, dataTypeName );
			return null;
		}
		
		@SuppressWarnings("rawtypes")
		Collection<VeloxFieldDefinition<?>> fieldDefs = dataTypeDefinition.getVeloxFieldDefinitionMap(exemplarContext.getUser()).values();
		// The first field whose tag matches wins. If several fields match, which one is returned
		// follows the map's iteration order.
		for (@SuppressWarnings("rawtypes") VeloxFieldDefinition<?> fieldDef : fieldDefs) {
			// Fields without a tag pass null to matches, so implementations must cope with null.
			if (this.matches(fieldDef.getTag())) return fieldDef;
		}
		
		// The data type exists, but none of its field tags matched.
		if (throwErrorIfNotFound) throw FieldForTagNotFoundException.fieldMissingOnDataType( this, dataTypeName );
		
		return null;
	}
	
	default public VeloxFieldDefinition findInEntry(ExperimentEntry entry, ExemplarContext exemplarContext) throws Exception {
		return findInEntry(entry, false, exemplarContext);
	}
	
	default public VeloxFieldDefinition findInEntry(ExperimentEntry entry, boolean throwErrorIfNotFound, ExemplarContext exemplarContext) throws Exception {
		try {
			return findInDataType(entry.getDataTypeName(), throwErrorIfNotFound, exemplarContext);
		} catch (FieldForTagNotFoundException err) {
			// Either failure, missing data type or missing field, is reported as
			// fieldMissingInEntry naming the entry. The original exception is not kept as the
			// cause. Other exceptions pass through unchanged.
			throw FieldForTagNotFoundException.fieldMissingInEntry( this, entry );
		}
	}
	
	@SuppressWarnings("rawtypes")
	default public VeloxFieldDefinition findInStep(Step step, ExemplarContext exemplarContext) throws Exception {
		return findInStep(step, false, exemplarContext);
	}
	
	@SuppressWarnings("rawtypes")
	default public VeloxFieldDefinition findInStep(Step step, boolean throwErrorIfNotFound, ExemplarContext exemplarContext) throws Exception {
		// The step's source must be an ExperimentEntry. Any other type throws ClassCastException,
		// and a null source fails when the entry's data type name is read.
		ExperimentEntry entry = (ExperimentEntry)step.getSource();
		return findInEntry(entry, throwErrorIfNotFound, exemplarContext);
	}
}
