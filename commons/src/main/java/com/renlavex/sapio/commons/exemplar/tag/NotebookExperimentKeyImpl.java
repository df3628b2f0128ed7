/*
 * Deprecated key for notebook experiments that adds child tag values and an optional hidden flag
 * to the superclass pattern matching. getTagValues returns the live list, so changes made through
 * it affect this key directly.
 */
package com.renlavex.sapio.commons.exemplar.tag;

import com.renlavex.sapio.commons.exemplar.tag.interfaces.NotebookExperimentKey;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.TagValue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

@Deprecated
public class NotebookExperimentKeyImpl extends AbstractTagComponentImpl implements NotebookExperimentKey {
	public NotebookExperimentKeyImpl(Pattern regex, String... permutation) {
		super(regex, permutation);
	}

	/**
	 * Null until the Boolean constructor or setIsHidden sets it; the other constructors leave it
	 * unset.
	 */
	private Boolean isHiddenKey = null;

	public NotebookExperimentKeyImpl(Pattern regex, Boolean isHiddenKey, String... permutation) {
		super(regex, permutation);
		this.isHiddenKey = isHiddenKey;
	}

	public NotebookExperimentKeyImpl(Pattern regex) {
		super(regex);
	}

	public NotebookExperimentKeyImpl(String... permutation) {
		super(permutation);
	}

	private List<TagValue> tagValues = new ArrayList<TagValue>(1);

	@Override
	public List<TagValue> getTagValues() {
		return tagValues;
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

	public TagValueImpl addTagValue(String... permutation) {
		return addTagValue(null, permutation);
	}

	public TagValueImpl addTagValue(Pattern regex) {
		return addTagValue(regex, new String[0]);
	}

	/**
	 * The new value follows the superclass rules, so a null pattern with permutation "High"
	 * compiles "High" as its regex; the value is then appended and returned.
	 */
	public TagValueImpl addTagValue(Pattern regex, String... permutation) {
		TagValueImpl tagValue = new TagValueImpl(regex, permutation);
		addTagValue(tagValue);
		return tagValue;
	}

	@Override
	public Boolean isHidden() {
		return isHiddenKey;
	}

	public void setIsHidden(Boolean isHiddenKey) {
		this.isHiddenKey = isHiddenKey;
	}

}
