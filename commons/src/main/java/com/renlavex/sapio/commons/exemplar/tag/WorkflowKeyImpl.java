package com.renlavex.sapio.commons.exemplar.tag;

import com.renlavex.sapio.commons.exemplar.tag.interfaces.TagValue;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.WorkflowKey;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Implementation of {@link WorkflowKey}.
 * <p>
 * Would represent a row in the
 * iLab documentation for the key has a list of
 * values used for activating a tag for a piece of
 * workflow. 
 * <ul>
 * <li>it's regular expression string in multiple cases. 
 * See {@link AbstractTagComponentImpl}.
 * <li>a list ({@link List}) of {@link TagValue} in which it can
 * use to activate
 * </ul>
 */
@Deprecated
public class WorkflowKeyImpl
extends AbstractTagComponentImpl
implements WorkflowKey {


	/*
	 * Methods
	 */


	/**
	 * Constructor for a {@link WorkflowKey} that allows
	 * elegantly defining the regex string, the String value to
	 * judge differently or just the String a simple case (same string,
	 * decoupled string, etc...)
	 * <p>
	 * <ul>
	 * <li>Regex object + one or more permutations
	 * <li>Regex + a sub-case's string
	 * </ul>
	 * @param regex the test case
	 * @param permutation one or more forms of the string (replacements/subcase/etc...)
	 * @see AbstractTagComponentImpl
	 */
	public WorkflowKeyImpl(Pattern regex, String... permutation) {
		super(regex, permutation);
	}

	/**
	 * Constructor for a {@link WorkflowKey} that allows
	 * elegantly defining the regex string          
	 * <p>
	 * @param regex the case of {@link Pattern} the regular expression to be used
	 * @see AbstractTagComponentImpl
	 */
	public WorkflowKeyImpl(Pattern regex) {
		super(regex);
	}


	/**
	 * Constructor for a {@link WorkflowKey} that allows
	 * elegantly defining a regular or a regular expression string. 
	 * <p>
	 * @param permutation the string that shall activate a tag key match or a valid set of changes to the input string 
	 * <ul>
	 * <li>regex
	 * <li>subcase
	 * <li>etc...
	 * </ul>
	 * @see AbstractTagComponentImpl
	 */
	public WorkflowKeyImpl(String... permutation) {
		super(permutation);
	}


	/*
	 * Variables
	 */

	/** a list of values to note on a workflow path */
	private List<TagValue>
	tagValues = new ArrayList<TagValue>(1);


	/*
	 * Accessors or overrides
	 */

	@Override
	public List<TagValue> getTagValues() {
		// Returns the live list, so callers that modify it change this key's values.
		return this.tagValues;
	}

	public void addTagValues(List<TagValue> tagValues) {
		// A null list is ignored rather than failing. An empty list adds nothing.
		if ( tagValues == null ) return;
		this.tagValues.addAll(tagValues);
	}

	public void addTagValue(TagValue tagValue) {
		// No null or duplicate check. Values stay in the order they were added.
		this.tagValues.add(tagValue);
	}

	public TagValue addTagValue(String... permutation) {
		// The null pattern leaves the value defined by its permutation strings alone.
		return addTagValue(null, permutation);
	}

	public TagValue addTagValue(Pattern regex) {
		// The explicit empty array selects the varargs overload. Writing addTagValue(regex) here
		// would resolve to this same method and recurse without end.
		return addTagValue(regex, new String[] {});
	}
	
	public TagValue addTagValue(Pattern regex, String... permutation) {
		// Builds the value, appends it, and returns it so the caller can keep configuring it.
		TagValue tagValue = new TagValueImpl(regex,permutation);
		this.addTagValue(tagValue);
		return tagValue;
	}

}
