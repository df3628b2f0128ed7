package com.renlavex.sapio.commons.exemplar.procedural.elements;

import com.google.common.collect.Multimap;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.exemplar.context.ContextProperty;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.plugin.ExemplarPluginContext;
import com.renlavex.sapio.commons.exemplar.procedural.elements.eln.EntryStepImpl;
import com.renlavex.sapio.commons.exemplar.procedural.elements.lims.TaskStepImpl;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Interface for the steps of Protocol objects.
 */
public interface Step extends TagFunctions {

	public final ContextProperty<Step> ACTIVE_STEP = new ContextProperty<Step>() {

		@Override
		public Step create( ExemplarContext exemplarContext ) {

			ExemplarPluginContext exemplarPluginContext = exemplarContext.wrap( ExemplarPluginContext.class );
			Step step = null;

			if( exemplarPluginContext != null ) {

				if( exemplarPluginContext.getActiveTask() != null ) {
					step = new TaskStepImpl( exemplarPluginContext.getActiveTask() , exemplarContext );
				}
				else if( exemplarPluginContext.getNotebookExperiment() != null ) {
					step = new EntryStepImpl( exemplarPluginContext.getNotebookExperiment() ,
											  exemplarPluginContext.getExperimentEntry() ,
											  exemplarContext );
				}
			}

			return step;
		}

		@Override
		public Object getKey() {
			return Step.class;
		}
	};

	/**
	 * Get the Step name.
	 * @return Return the string name of the step
	 * @throws Exception Exception thrown if it occurs.
	 */
	public String getName() throws Exception;
	
	/**
	 * Get the Step template name.
	 * @return Return the string template name of the step
	 * @throws Exception Exception thrown if it occurs.
	 */
	public String getTemplateName() throws Exception;

	/**
	 * Get the template Id for the Step
	 * @return Return the long templateId.
	 * @throws Exception Exception thrown if it occurs.
	 */
	public Long getTemplateId() throws Exception;

	/**
	 * Get the active Id for the Step.
	 * @return Return the long activeId.
	 * @throws Exception Exception thrown if it occurs.
	 */
	public Long getActiveId() throws Exception;

	/**
	 * Get the collection records from this step.
	 * @return Return the Collection of all records of the step.
	 * @throws Exception Exception thrown if it occurs.
	 */
	public Collection<RecordModel> getRecords() throws Exception;

	/**
	 * Get the Collection of RecordModels for this step that match the provided dataTypeName.
	 * Intelligently and automatically accommodate the sub data types in Notebook experiments.
	 * But if there are multiple levels of sub-data type records, e.g., there are
	 * <code>ELNSampleDetail</code> records associated with both top-level
	 * experiment records and multiple-nested <code>ELNTextEntryDetail</code> records, the desired
	 * legitimate results around the multiple levels are not guaranteed. 
	 * @param dataTypeName The String name of the data type to be retrieved
	 * @return Return the Collection of RecordModel objects from this Step that satisfy the filter
	 * @throws Exception Exception thrown if it occurs.
	 */
	public default Collection<RecordModel> getRecords( String dataTypeName ) throws Exception {
		
		if( StringUtils.isBlank( dataTypeName ) ) {
			return Collections.emptyList();
		}

		Multimap<String,RecordModel> dataTypeToRecords = RecordModelUtil.multimapByDataTypeName( this.getRecords() );
		Set<RecordModel> retRecords = new HashSet<>();
		
		if( StringUtils.equalsAnyIgnoreCase( 
				dataTypeName , 
				"ELNExperiment" , "ELNExperimentDetail" , "ELNSampleDetail" , "ELNTextEntryDetail" ) ) {
			
			for( String recordDataType : dataTypeToRecords.keySet() ) {
				if( 
						StringUtils.startsWithIgnoreCase( 
								recordDataType , 
								dataTypeName + "_" ) ) {
					
					retRecords.addAll( dataTypeToRecords.get( recordDataType ) );
				}
			}
		}
		else {
			retRecords.addAll( dataTypeToRecords.get( dataTypeName ) );
		}
		
		return new ArrayList<>( retRecords );
	}

	/**
	 * Get all records of the given plugin class for this step, cast to this class.
	 * @param <T>   The class type of records being retrieved and cast to.
	 * @param clazz The class name for the cast.
	 * @return Return a (possibly empty) Collection of the strongly-typed typed RecordModel objects.
	 * @throws Exception Exception thrown if it occurs
	 */
	@SuppressWarnings("unchecked")
	public default <T extends RecordModel> Collection<T> getRecords( Class<T> clazz ) throws Exception {

		if( clazz == null ) {
			return Collections.emptyList();
		}

		Collection<RecordModel> allRecords = this.getRecords();
		if( IterableUtil.isBlank( allRecords ) ) {
			return Collections.emptyList();
		}

		Multimap<String,RecordModel> dataTypeToRecords = RecordModelUtil.multimapByDataTypeName( allRecords );
		Set<T> retRecords = new HashSet<>();

		RecordModelInstanceManager instanceMan = allRecords.iterator().next().getModelManager().getInstanceManager();

		for( String dataType : instanceMan.getDataTypeNamesForType( clazz ) ) {
			if( StringUtils.equalsAnyIgnoreCase( 
					dataType , 
					"ELNExperiment" , "ELNExperimentDetail" , "ELNSampleDetail" , "ELNTextEntryDetail" ) ) {
				
				for( String recordDataType : dataTypeToRecords.keySet() ) {
					if( 
							StringUtils.startsWithIgnoreCase( 
									recordDataType , 
									dataType + "_" ) ) {
						
						retRecords.addAll( instanceMan.wrapList( dataTypeToRecords.get( recordDataType ) , clazz ) );
					}
				}
			}
			else {
				retRecords.addAll( instanceMan.wrapList( dataTypeToRecords.get( dataType ) , clazz ) );
			}
		}

		return new ArrayList<>( retRecords );
	}

	/**
	 * Get this step's Collection of all selected-record or empty <code>Collection</code> if nothing 
	 * as cast to the declared type.
	 * @param clazz The class name to which the record model should be cast.
	 * @return Return the (possibly empty) Collection of the selected RecordModel objects cast to the declared type.
	 * @throws Exception Exception thrown if it occurs
	 */
	public default <T extends RecordModel> Collection<T> getSelectedRecords( Class<T> clazz ) throws Exception {

		if( clazz == null ) {
			return Collections.emptyList();
		}

		Collection<RecordModel> selectedRecords = this.getSelectedRecords();
		if( IterableUtil.isBlank( selectedRecords ) ) {
			return Collections.<T>emptyList();
		}

		RecordModelInstanceManager instanceMan = selectedRecords.iterator().next().getModelManager().getInstanceManager();

		return instanceMan.wrapList( selectedRecords , clazz );
	}

	/**
	 * Get Collection of all selected RecordModel objects for this step.
	 * @return Return the step's Collection of selected records or an empty Collection if nothing is selected.
	 * @throws Exception Exception thrown if it occurs
	 */
	public Collection<RecordModel> getSelectedRecords() throws Exception;

	public default void addRecords( Collection<RecordModel> recordModelsToAdd ) throws Exception {
		this.addRecords( (Iterable) recordModelsToAdd );
	}

	public void addRecords( Iterable<? extends RecordModel> recordModels ) throws Exception;

	public default <T extends RecordModel> void addRecord( T record ) throws Exception {
		this.addRecords( Collections.<RecordModel>singleton( record ) );
	}

	public default void removeRecords( Collection<RecordModel> recordModels ) throws Exception {
		this.removeRecords( (Iterable) recordModels );
	}

	public void removeRecords( Iterable<? extends RecordModel> recordModels ) throws Exception;

	/**
	 * Get the Step number.
	 * @return Return the Integer step number 
	 * @throws Exception Exception thrown if not available.
	 */
	public Integer getStepNumber() throws Exception;

	/**
	 * Get the status of the step.
	 * @return Return the Status for the step.
	 * @throws Exception Exception thrown if it occurs.
	 */
	public Status getStatus() throws Exception;

	/**
	 * Get the type of the step.
	 * @return Return the StepType for the step.
	 * @throws Exception Exception thrown if it occurs.
	 */
	public StepType getStepType() throws Exception;

	/**
	 * Set the status of the step.
	 * @param status The Status of the step.
	 * @throws Exception Exception thrown if it occurs.
	 */
	public void setStatus( Status status ) throws Exception;

	/**
	 * Get the Collection of data types associated with the step.
	 * @return The <code>Collection</code> of data type names.
	 * @throws Exception Exception thrown if it occurs.
	 */
	public Collection<String> getDataTypeNames() throws Exception;

	/**
	 * Get the singular data type of a step.
	 * @return Return the singular data type name of a either Task or Entry Step.
	 */
	public default String getDataTypeName() {
		try {
			return this.getDataTypeNames().iterator().next();
		}
		catch( Exception err ) {
			throw new UnsupportedOperationException( err );
		}
	}

	/**
	 * Get whether the String data type is associated with the step.
	 * @param dataType A String data type name to be tested for.
	 * @return Return the boolean value indicating whether the data type is associated with this Step.
	 * @throws UnsupportedOperationException thrown if the data type names cannot be determined.
	 */
	public default boolean hasDataType( String dataType ) {
		
		if( StringUtils.isBlank( dataType ) ) {
			return false;
		}
		
		try {
			Collection<String> dataTypeNames = this.getDataTypeNames();
			if( dataTypeNames == null ) { 
				return false;
			}
			
			return dataTypeNames.contains( dataType );
		}
		catch( Exception e ) {
			throw new UnsupportedOperationException( e );
		}
	}
	
	/**
	 * Get the description for the step.
	 * @return Return the String description for the step.
	 * @throws Exception Exception thrown if it occurs.
	 */
	public String getDescription() throws Exception;

	/**
	 * Set the step description.
	 * @param description Non-null String description for the step.
	 * @throws Exception Exception thrown if it occurs.
	 */
	public void setDescription( String description ) throws Exception;

	/**
	 * Get the displayed fields for the specified dataTypeRecordName.
	 * @param dataTypeRecordName The String data type name to be used as the filter criterion.
	 * @return Return the fields displayed for this Step.
	 * @throws Exception Exception thrown if it occurs.
	 */
	public default Collection<VeloxFieldDefinition<?>> getDisplayedFields( String dataTypeRecordName ) throws Exception {

		if( StringUtils.isBlank( dataTypeRecordName ) ) {
			return Collections.emptyList();
		}

		Collection<VeloxFieldDefinition<?>> fields =
				this.getDisplayedFields()
						.get( dataTypeRecordName );

		return fields != null ? fields : Collections.emptyList();
	}

	/**
	 * Return the data type fields that are displayed in this Step, keyed by data type name.
	 */
	public Multimap<String,VeloxFieldDefinition<?>> getDisplayedFields() throws Exception;

	/**
	 * Get whether the step is submitted.
	 * @return Return whether the step is submitted.
	 * @throws Exception Exception thrown if it occurs.
	 */
	public boolean isSubmitted() throws Exception;

	/**
	 * Get whether the step is disabled.
	 * @return Return whether the step is disabled.
	 * @throws Exception Exception thrown if it occurs.
	 */
	public boolean isDisabled() throws Exception;

	/**
	 * Get the underlying object of the step.
	 * @return The underlying source object that the Step is based upon.
	 */
	public Object getSource();

	/**
	 * Determine whether this Step is available.
	 * @return Return a <code>boolean</code> variable indicating whether this step is available.
	 * @throws Exception Exception thrown if not available.
	 */
	public boolean isAvailable() throws Exception;

	/**
	 * Store the changes of this Step.
	 * @throws Exception Exception thrown if it occurs.
	 */
	public void storeChanges() throws Exception;
	
	public Protocol getProtocol() throws Exception;

	public default Collection<Step> getDependentSteps() {
		try {
			Protocol protocol = this.getProtocol();
			if( protocol == null ) {
				return Collections.emptyList();
			}

			return protocol.getDependentSteps( this );
		}
		catch( Exception err ) {
			throw new UnsupportedOperationException( err );
		}
	}

	public default Collection<Step> getStepDependencies() {
		try {
			Protocol protocol = this.getProtocol();
			if( protocol == null ) {
				return Collections.emptyList();
			}

			return protocol.getStepDependencies( this );
		}
		catch( Exception err ) {
			throw new UnsupportedOperationException( err );
		}
	}

	public default Collection<Step> getRelatedSteps() throws Exception {

		Protocol protocol = this.getProtocol();
		if( protocol == null ) {
			return Collections.emptyList();
		}

		return protocol.getRelatedSteps( this );
	}
}
