/*
 * Deprecated key for workflow-builder tasks that holds child tag values and a list of valid task
 * locations. A location is added either as a ready WfBldrTaskType or built from a TaskSetType and
 * the task types inside it. Both getters return the live lists, so callers see later additions and
 * can change the lists themselves.
 */
package com.renlavex.sapio.commons.exemplar.tag;

import com.renlavex.sapio.commons.exemplar.tag.interfaces.TagValue;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.TaskKey;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.WfBldrTaskType;
import com.renlavex.sapio.commons.exemplar.tag.support.enums.TaskSetType;
import com.renlavex.sapio.commons.exemplar.tag.support.enums.TaskType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Pattern;

@Deprecated
public class TaskKeyImpl extends AbstractTagComponentImpl implements TaskKey {
	public TaskKeyImpl(Pattern regex, String... permutation) {
		super(regex, permutation);
	}

	public TaskKeyImpl(Pattern regex) {
		super(regex);
	}

	public TaskKeyImpl(String... permutation) {
		super(permutation);
	}

	private List<TagValue> tagValues = new ArrayList<TagValue>(1);

	/**
	 * Entries are appended in order, with no check for duplicates.
	 */
	private List<WfBldrTaskType> validLocations = new ArrayList<WfBldrTaskType>();

	@Override
	public List<TagValue> getTagValues() {
		return tagValues;
	}

	@Override
	public List<WfBldrTaskType> getValidWfBldrTaskTypesList() {
		return validLocations;
	}

	@Override
	public void addTagValues(List<TagValue> tagValues) {
		if (tagValues == null)
			return;
		this.tagValues.addAll(tagValues);
	}

	public void addTagValue(TagValue tagValue) {
		this.tagValues.add(tagValue);
	}

	public TagValue addTagValue(String... permutation) {
		return addTagValue(null, permutation);
	}

	public TagValue addTagValue(Pattern regex) {
		return addTagValue(regex, new String[0]);
	}

	@Override
	public TagValue addTagValue(Pattern regex, String... permutation) {
		TagValueImpl tagValue = new TagValueImpl(regex, permutation);
		addTagValue(tagValue);
		return tagValue;
	}

	@Override
	public void addValidWfBldrTaskType(TaskSetType type, EnumSet<TaskType> taskTypesWithinTaskSet) {
		// Wraps the set type and EnumSet in a new WfBldrTaskTypeImpl on each call, so two calls
		// with equal arguments give two entries.
		validLocations.add(new WfBldrTaskTypeImpl(type, taskTypesWithinTaskSet));
	}

	@Override
	public void addValidWfBldrTaskType(WfBldrTaskType newVal) {
		validLocations.add(newVal);
	}

	@Override
	public void addValidWfBldrTaskTypes(WfBldrTaskType... newVal) {
		// Wraps the varargs array with Arrays.asList and appends its entries in the given order; a
		// null array throws.
		validLocations.addAll(Arrays.asList(newVal));
	}
}
