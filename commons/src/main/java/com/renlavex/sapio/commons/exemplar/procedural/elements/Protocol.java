package com.renlavex.sapio.commons.exemplar.procedural.elements;

import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ContextProperty;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.plugin.ExemplarPluginContext;
import com.renlavex.sapio.commons.exemplar.procedural.elements.eln.NotebookProtocolImpl;
import com.renlavex.sapio.commons.exemplar.procedural.elements.lims.WorkflowProtocolImpl;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.Tag;
import com.renlavex.sapio.commons.exemplar.tag.support.TagUtilities;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Interface for Protocol objects.
 */
public interface Protocol extends TagFunctions {

	public final ContextProperty<Protocol> ACTIVE_PROTOCOL = new ContextProperty<Protocol>() {

		@Override
		public Protocol create( ExemplarContext exemplarContext ) {

			ExemplarPluginContext exemplarPluginContext = exemplarContext.wrap( ExemplarPluginContext.class );
			Protocol protocol = null;

			if( exemplarPluginContext != null ) {

				if( exemplarPluginContext.getActiveWorkflow() != null ) {
					protocol = new WorkflowProtocolImpl( exemplarPluginContext.getActiveWorkflow() , exemplarContext );
				}
				else if( exemplarPluginContext.getNotebookExperiment() != null ) {
					protocol = new NotebookProtocolImpl( exemplarPluginContext.getNotebookExperiment() , exemplarContext );
				}
			}

			return protocol;
		}

		@Override
		public Object getKey() {
			return Protocol.class;
		}
	};

	public String getName() throws Exception;

	public String getTemplateName() throws Exception;

	public Long getActiveId() throws Exception;
	
	public Long getTemplateId() throws Exception;
	
	public Long getTemplateVersion() throws RemoteException, ServerException;

	public List<Step> getStepList() throws Exception;

	public default Step getStep( String name ) throws Exception {

		return this.getStepList()
				.stream()
				.filter( step -> {
					try {
						return StringUtils.equalsIgnoreCase( name , step.getName() );
					}
					catch( Exception e ) {
						throw new UnsupportedOperationException( e );
					}
				} )
				.findFirst()
				.orElse( null );
	}

	public default RecordModel getExperiment() throws Exception {
		for( Step step : this.getStepList() ) {
			Collection<String> dataTypes = step.getDataTypeNames();
			for( String dataType : dataTypes ) {
				if( dataType.endsWith( "Exp" ) || dataType.endsWith( "Experiment" ) ) {
					RecordModel experiment = step.getRecords( dataType ).stream().findAny().orElse( null );
					if( experiment != null ) {
						return experiment;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Get the step that follows the given step within this protocol.
	 * @param step The Step whose successor is wanted.
	 * @return Return next step within the protocol or <code>null</code>.
	 * @throws Exception thrown if it occurs.
	 */
	public Step getNextStep( Step step ) throws Exception;

	public default Step getNextStep( Step step, StepType... stepTypes ) throws Exception {

		if( step == null ) {
			return null;
		}

		Step nextStep = this.getNextStep( step );
		while( nextStep != null &&
		       stepTypes != null &&
		       stepTypes.length > 0 &&
		       !Arrays.asList( stepTypes ).contains( nextStep.getStepType() ) ) {
			nextStep = this.getNextStep( nextStep );
		}

		return nextStep;
	}

	public default Step getNextStep(  Step step , String dataTypeName , StepType... stepTypes ) throws Exception {

		if( step == null || StringUtils.isBlank( dataTypeName ) ) {
			return null;
		}

		Step nextStep = this.getNextStep( step , stepTypes );
		while( nextStep != null &&
		       !nextStep.getDataTypeNames().contains( dataTypeName ) ) {
			nextStep = this.getNextStep( nextStep , stepTypes );
		}

		return nextStep;
	}

	public default Step getNextStep( Step step, Tag tag, StepType... stepTypes ) throws Exception {

		if( step == null || tag == null ) {
			return null;
		}

		Step nextStep = this.getNextStep( step , stepTypes );
		while( nextStep != null &&
		       !TagUtilities.isTagInStep( tag , nextStep ) ) {
			nextStep = this.getNextStep( nextStep , stepTypes );
		}

		return nextStep;
	}

	public default Step getNextStep( Step step , Predicate<Step> nextStepPredicate ) throws Exception {
		if( step == null ) {
			return null;
		}

		Step nextStep = this.getNextStep( step );
		while( nextStep != null &&
		       !nextStepPredicate.test( nextStep ) ) {
			nextStep = this.getNextStep( nextStep );
		}

		return nextStep;
	}

	public Step getPreviousStep( Step step ) throws Exception;

	public default Step getPreviousStep( Step step , StepType... stepTypes ) throws Exception {
		if( step == null ) {
			return null;
		}

		Step prevStep = this.getPreviousStep( step );
		while( prevStep != null &&
		       stepTypes != null &&
		       stepTypes.length > 0 &&
		       !Arrays.asList( stepTypes ).contains( prevStep.getStepType() ) ) {
			prevStep = this.getPreviousStep( prevStep );
		}

		return prevStep;
	}

	public default Step getPreviousStep( Step step , Predicate<Step> previousStepPredicate ) throws Exception {
		if( step == null ) {
			return null;
		}

		Step prevStep = this.getPreviousStep( step );
		while( prevStep != null &&
		       !previousStepPredicate.test( prevStep ) ) {
			prevStep = this.getPreviousStep( prevStep );
		}

		return prevStep;
	}

	public default Step getPreviousStep( Step step , String dataTypeName , StepType... stepTypes ) throws Exception {
		if( step == null || StringUtils.isBlank( dataTypeName ) ) {
			return null;
		}

		Step previousStep = this.getPreviousStep( step , stepTypes );
		while( previousStep != null &&
		       !previousStep.getDataTypeNames().contains( dataTypeName ) ) {
			previousStep = this.getPreviousStep( previousStep , stepTypes );
		}

		return previousStep;
	}

	public default Step getPreviousStep( Step step , Tag tag , StepType... stepTypes ) throws Exception {

		if( step == null || tag == null ) {
			return null;
		}

		Step previousStep = this.getPreviousStep( step , stepTypes );
		while( previousStep != null &&
		       !TagUtilities.isTagInStep( tag , previousStep ) ) {
			previousStep = this.getPreviousStep( previousStep , stepTypes );
		}

		return previousStep;
	}

	public Status getStatus() throws Exception;

	public void setStatus( Status status ) throws Exception;

	public Collection<Step> getRelatedSteps( Step step ) throws Exception;

	public Collection<Step> getDependentSteps( Step step ) throws Exception;

	public void addDependentSteps( Step step , Collection<Step> steps ) throws Exception;

	public void removeDependentSteps( Step step , Collection<Step> steps ) throws Exception;

	public Collection<Step> getStepDependencies( Step step ) throws Exception;

	public void addStepDependecies( Step step , Collection<Step> steps ) throws Exception;

	public void removeStepDependencies( Step step , Collection<Step> steps ) throws Exception;
	
	public void storeChanges() throws Exception;
	
	/**
	 * Store the changes of this protocol. The default implementation ignores the commit comment.
	 * @param commitComment User-oriented comment about the changes being committed.
	 */
	public default void storeProtocolAndRecordChanges( String commitComment ) throws Exception {
		this.storeChanges();
	}

	public Object getSource();

	public boolean isAvailable() throws Exception;

	/**
	 * Get the records of all the steps of this Protocol.
	 * @return Return a Collection of all the RecordModel objects for this Protocol.
	 * @throws Exception Exception thrown if it occurs.
	 */
	public default Collection<RecordModel> getRecords() throws Exception {

		Set<RecordModel> allRecords = new HashSet<>();
		for( Step step : this.getStepList() ) {
			allRecords.addAll( step.getRecords() );
		}
		return allRecords;
	}

	/**
	 * Get the records of any passed-in data type of the steps of this protocol.
	 * @param dataType The data type name to be used as a filter criterion.
	 * @return Return a <code>Collection</code> of the RecordModel objects.
	 * @throws Exception Exception thrown if it occurs.
	 */
	public default Collection<RecordModel> getRecords( String dataType ) throws Exception {

		Set<RecordModel> result = new HashSet<>();
		for( Step step : this.getStepList() ) {
			if( step.getDataTypeNames().contains( dataType ) ) {
				result.addAll( step.getRecords( dataType ) );
			}
		}
		return result;
	}

	/**
	 * Get the records of the steps of this protocol, but wrap them in the provided data type's
	 * wrapper class.
	 * @param <T>   The class type that will be used for wrapping and to which the returned collection is cast.
	 * @param clazz The class name to which the record model should be cast.
	 * @return Return a (possibly empty) <code>Collection</code> of the RecordModel objects
	 * for this protocol but cast to the declared type.
	 * @throws Exception Exception thrown if it occurs.
	 */
	public default <T extends RecordModel> Collection<T> getRecords( Class<T> clazz ) throws Exception {

		Set<T> result = new HashSet<>();
		for( Step step : this.getStepList() ) {
			result.addAll( step.getRecords( clazz ) );
		}
		return result;
	}

	/**
	 * Get a Collection of the RecordModel objects of the steps that satisfy a certain Predicate.
	 * @param stepCriteria The Predicate for the steps whose records are to be included.
	 * @return Return a Collection of the RecordModel objects of the steps that satisfy the Predicate.
	 * @throws Exception Exception thrown if it occurs.
	 */
	public default Collection<RecordModel> getRecords( Predicate<Step> stepCriteria ) throws Exception {
		
		Set<RecordModel> result = new HashSet<>();
		for( Step step : this.getStepList().stream().filter( stepCriteria ).collect( Collectors.toList() ) ) {
			result.addAll( step.getRecords() );
		}
		return result;
	}

}
