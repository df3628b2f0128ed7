package com.renlavex.sapio.commons.exemplar.tag.interfaces;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines a particular tag to be saved as a key
 * iLab Side Script tag documentation.
 * <p>
 * Each tag should have;
 * <ul>
 * <li>a name ({@link #getTagName()})
 * <li>the txt to appear on an iLab console.
 * <li>HTML for iLab 
 * </ul>
 * Each {@link TagDocumentation} can be hidden
 * from documentation ( see {@link #isHidden()}).  
 * Some {@link TagDocumentation} are only compatible for 
 * purposes of specific tagets (see {@link TagComponent}s).
 * <p>
 * Each {@link TagDocumentation} also has a category
 * associated with it.  This category represents where
 * the tag sits within the Rules Engine and how
 * it can be activated.
 * A tag can have both {@link NotebookExperiment} and 
 * {@link NotebookExperimentEntry} matches.
 * 
 * <p> 
 * Each {@link TagDocumentation} has a name, regular expression string
 * (and an expected match), category etc (to get the user to the correct 
 * portions of their Active Workflow Builder).  
 * All of these other pieces above shift context to other pieces within
 * the user's ActiveWorkflow Builder (some dummy fields for review).  
 */
public interface Tag {


	/*
	 * Accessors or overrides
	 */

	/**
	 * <p>
	 * @return a primary key id associated with the {@link TagDocumentation}
	 */
	public String getId();


	/**
	 * The name of the tag.  Defines what the "concept" being documented entails.
	 * This "concept" can reside in a particular Eln Page or simply can deal with
	 * a certain aspect of Exemplar
	 * <ul>
	 * <li>Mint a LIMS ID (applies, but can it reside)
	 * <li>Replace the Experiment field of Chemical File Name
	 * <li>Assign the "Plate ID" parsing of the Experiment field
	 * </ul>
	 * @return the aspect/concept/function/'bit' of ... being documented
	 */
	public String getTagName();


	/**
	 * (optional) the help text to display within iLab for
	 * the concept at hand.  This text be used to show the user
	 * the purpose of adding a tag to their workflow.
	 * Advanced up help can also include expected user text (not the name of the <tag>)
	 * @return the summary of the concept
	 */
	public String getWorkflowBuilderHelpText();


	/**
	 * Detailed documentation on what the tag does.  The 'DescriptionElement' is the 
	 * 'what does this tag do'?  What is managed?
	 * @return the description of the documentation
	 */
	public String getTagDocumentation();


	/**
	 * (optional) the category of a tag documentation. By default,
	 * the category is used for determining the values to show.
	 * <ul>
	 * <li>Functions
	 * <li>Links
	 * <li>Fields
	 * <li>Tasks
	 * <li>Eln entries
	 * <li>Data Type fields
	 * <li>Default value dialogs
	 * </ul>
	 * @return the string value of the key
	 */
	public String getCategory();


	/**
	 * Returns all the tasks associated with a Tag Key.
	 * <p>
	 * The {@link TaskKey} would detail what the "what".
	 * <p>
	 * See <code>addTaskKey</code>
	 * @return the list of Task Keys associated with a tag documentation
	 * @deprecated - this way of tag have been left in as a historic point
	 */
	@Deprecated
	public default List<? extends TaskKey> getTaskOptions(){
		// Each call returns a new empty list, so nothing added to it is kept by the tag. The
		// wildcard type also stops callers from adding keys to it.
		return new ArrayList<TaskKey>(1);
	};

	
	/**
	 * Returns the data type field tag details.
	 */
	public default List<? extends FieldTag> getFieldTags(){
		// Default for tags with no field tags. Implementations override this to supply them. A
		// fresh list per call means callers never share state through it.
		return new ArrayList<FieldTag>(1);
	};
	

	/**
	 * Returns all of the workflow types associated with a Tag.
	 * This documentation framework
	 * revolved around "What 'KIND' of the workflow 'was this'?
	 * <p>
	 * The {@link WorkflowKey} can further be used to narrow down what the runtime
	 * Rules Engine should (or should not document)
	 * <p>
	 * See <code>addWorkflowKey</code>
	 * @return the list of workflow keys to validate
	 * @deprecated - this way of tag have been left in as a historic point
	 */
	@Deprecated
	public default List<? extends WorkflowKey> getWorkflowOptions() {
		// Same pattern: an empty, newly created list, so an unconfigured tag has no workflow keys.
		return new ArrayList<WorkflowKey>(1);
	}

	
	/**
	 * Returns a list of plugin names that have this tag.
	 */
	public List<String> getPluginNames();


	/**
	 * The eln experiment key defines what experiment names
	 * in addition to other detail related to entries.
	 * <p> 
	 * See <code>addTagValue</code>
	 * @return the list of experiments associated with the tag documentation
	 * @deprecated - this way of tag have been left in as a historic point
	 */
	@Deprecated
	public default List<? extends NotebookExperimentKey> getNotebookExperimentKey() {
		// Returns a new empty list each call, never null, so callers can iterate without checking.
		return new ArrayList<NotebookExperimentKey>(1);
	}

	/**
	 * The eln experiment entry key defines what entry names
	 * in addition to other detail related to entries.
	 * <p>
	 * See <code>addTagValue</code>
	 * @return the list of experiment entries associated with the tag documentation
	 * @deprecated - this way of tag have been left in as a historic point
	 */
	@Deprecated
	public default List<? extends NotebookExperimentEntryKey> getNotebookExperimentEntryKey() {
		// Returns a new empty list each call, never null.
		return new ArrayList<NotebookExperimentEntryKey>(1);
	}

	
	/**
	 * Returns the list of protocols associated with the tag documentation.
	 */
	public default List<? extends ProtocolKey> getProtocolKeys() {
		// Empty unless overridden. Each call creates a separate list.
		return new ArrayList<ProtocolKey>(1);
	}

	
	/**
	 * Returns the list of step type keys associated with the tag documentation.
	 */
	public default List<? extends StepKey> getStepKeys() {
		// Empty unless overridden. Each call creates a separate list.
		return new ArrayList<StepKey>(1);
	}

	
	/**
	 * If a key is marked as hidden, it should
	 * only be used behind the scenes within the Rules Engine 
	 * documentation modules (not ever be put on the front facing UI).
	 * <p>
	 * @return true if the key has been marked as hidden
	 */
	default public boolean isHidden() {
		// Primitive false here, whereas the notebook key interfaces default to a null Boolean.
		// Tags are shown unless an implementation overrides this.
		return false;
	}

}
