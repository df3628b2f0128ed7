/*
 * Base for key components that own a growing list of child tag values and a hidden flag. Values
 * are appended either ready-made or built as TagValueImpl from a pattern and permutations, so each
 * child follows the same pattern-or-permutation rules as its key.
 */
package com.renlavex.sapio.commons.exemplar.tag;

import com.renlavex.sapio.commons.exemplar.tag.interfaces.TagValue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public abstract class AbstractTagKeyComponentImpl extends AbstractTagComponentImpl {
	public AbstractTagKeyComponentImpl(Pattern regex, String... permutation) {
		super(regex, permutation);
	}

	public AbstractTagKeyComponentImpl(Pattern regex, Boolean isHiddenKey, String... permutation) {
		super(regex, permutation);
		this.isHiddenKey = isHiddenKey;
	}

	public AbstractTagKeyComponentImpl(Pattern regex) {
		super(regex);
	}

	public AbstractTagKeyComponentImpl(String... permutation) {
		super(permutation);
	}

	private List<TagValue> tagValues = new ArrayList<TagValue>(1);

	/**
	 * Stays null unless the Boolean constructor or setIsHidden supplies a value, so isHidden() can
	 * report true, false or unset.
	 */
	private Boolean isHiddenKey = null;

	public List<TagValue> getTagValues() {
		return tagValues;
	}

	/**
	 * A null list is ignored; otherwise elements, duplicates included, are appended in the given
	 * order.
	 */
	public void addTagValues(List<? extends TagValue> tagValues) {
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

	public TagValueImpl addTagValue(Pattern regex, String... permutation) {
		TagValueImpl tagValue = new TagValueImpl(regex, permutation);
		addTagValue(tagValue);
		return tagValue;
	}

	public Boolean isHidden() {
		return isHiddenKey;
	}

	public void setIsHidden(Boolean isHiddenKey) {
		this.isHiddenKey = isHiddenKey;
	}

}
