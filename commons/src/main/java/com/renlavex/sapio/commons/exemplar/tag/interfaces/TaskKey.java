package com.renlavex.sapio.commons.exemplar.tag.interfaces;

import com.renlavex.sapio.commons.exemplar.tag.support.enums.TaskSetType;
import com.renlavex.sapio.commons.exemplar.tag.support.enums.TaskType;

import java.util.EnumSet;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Defines the main tag component for a 
 * {@link TagDocumentation}.
 * <p>
 * The TaskKey holds the crucial 'task identity'
 * search details for whether or not a tag can be
 * documented (by it's source in Smart Sapio).
 * <p>
 * For example, if a certain value for a property
 * is present (Ex: Purpose...contains SAP), the Rules Engine
 * will know that the workflow can be documented.
 * <p>
 * Besides the <b>true regular expression string</b> match
 * defined within {@link AbstractTagComponent}, 
 * a list of {@link TagValue}s can be 'activate' at runtime.
 * <p>
 * The rest of the details helping filter scenarios e.g...
 * <ul>
 * <li>categories of tag documentation 
 * <li>what kinds of {@link WfBldrTaskType}'s are allowable 
 * where a tag can be activated
 * <li>being hidden...
 * </ul>
 */
@Deprecated
public interface TaskKey
extends AbstractTagComponent {


	/*
	 * Accessors or overrides
	 */

	/**
	 * Retrieves all tag values within the
	 * {@link TagDocumentation}
	 * <p>
	 * See <code>addTagValue</code>
	 * @return the list of TagValue
	 */
	public List<? extends TagValue> getTagValues();


	/**
	 * The {@link WfBldrTaskType} represent the different types of tasks(dev guide),
	 * etc... a particular task key can appear in.
	 * @return the list of WfBldrTaskType related to the task key
	 */
	public List<? extends WfBldrTaskType> getValidWfBldrTaskTypesList();
	
	
	/**
	 * Add a valid task type definition <b>Documentation Type (ex: Dev Guide)</b>.
	 * @param taskSet the type, the documentation type
	 * @param taskTypes what (list) fo task-type comes under that category
	 */
	public void addValidWfBldrTaskType(TaskSetType taskSet, EnumSet<TaskType> taskTypes);

	

	/**
	 * Adds tag values to the tag documentation
	 * <p>
	 * See <code>addTagValue</code>
	 * @param tagValues the list to assign
	 */
	public void addTagValues(List<TagValue> tagValues);


	/**
	 * Adds a single tag value with an explicitly listed Regular expression to match on.
	 * <p>
	 * Assume the a list of '{Filter,Filter_Test,le...} are defined within the 
	 * base class's regular expression.  A user wanting to test a string like
	 * <ul>List_Test 
	 * <li>Chemical_Field
	 * <li>Sample_Field...
	 * </ul>
	 * the closest documented type would be '<Filter>_*[Tt]{1}est'.  BUT this regular expression
	 * generally contains the values.  Therefore, the in the addTagValues section at the
	 * regular expression level, a property '{Chemical,Sample}_[Tt]{1}{e}{s}{t}'
	 * would be filled listing the values supporting those cases (Duplicates are not
	 * to be handled).  No matter the ordering of logically being documented.
	 * A 'Filter' top level group is used in a case where every possible value
	 * would be listed (from a data type definition perspective).  
	 * @param regex the regular expression to assign to the particular case
	 * @param permutation the 'inner' {@code String} type permutation
	 * @return the tag value for additional scenarios
	 */
	public TagValue addTagValue(Pattern regex, String... permutation);

	
	/**
	 * Adds a task type to the documentation type.
	 */
	public void addValidWfBldrTaskType(WfBldrTaskType taskType);

	/**
	 * Adds a list of task types to the documentation type.
	 */
	public void addValidWfBldrTaskTypes(WfBldrTaskType... taskTypes);


}
