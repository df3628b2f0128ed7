/*
 * Deprecated key for notebook experiment entries that keeps an entry-type filter, child tag values
 * and a hidden flag. The (Pattern, String...) constructor adds a fixed set of four entry types.
 * The string constructors instead parse types from a comma-separated string, and the (Pattern) and
 * (String...) constructors leave the list empty. Getters return immutable copies, so contents
 * change only through the add methods.
 */
package com.renlavex.sapio.commons.exemplar.tag;

import com.google.common.collect.ImmutableList;
import com.renlavex.api.eln.experimententry.EnbEntry;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.NotebookExperimentEntryKey;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.TagValue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

@Deprecated
public class NotebookExperimentEntryKeyImpl extends AbstractTagComponentImpl implements NotebookExperimentEntryKey {
	public NotebookExperimentEntryKeyImpl(Pattern regex, String... permutation) {
		super(regex, permutation);
		this.entryTypes.add(EnbEntry.EnbEntryType.Attachment);
		this.entryTypes.add(EnbEntry.EnbEntryType.Form);
		this.entryTypes.add(EnbEntry.EnbEntryType.Plugin);
		this.entryTypes.add(EnbEntry.EnbEntryType.Table);
	}

	public NotebookExperimentEntryKeyImpl(Pattern regex) {
		super(regex);
	}

	public NotebookExperimentEntryKeyImpl(String... permutation) {
		super(permutation);
	}

	private List<EnbEntry.EnbEntryType> entryTypes = new ArrayList<EnbEntry.EnbEntryType>();
	private List<String> entryTypeStrs = new ArrayList<String>();

	/**
	 * Calls the superclass directly, so the four defaults are not added; only names parsed here
	 * fill entryTypes.
	 */
	public NotebookExperimentEntryKeyImpl(String entryTypeStrsRaw, Pattern regex, String... permutation) {
		super(regex, permutation);

		// It's not a full implementation to simply allow nulls into the
		// entry
		// type list.
		if (!StringUtils.isBlank(entryTypeStrsRaw)) {
			// The split does no trimming, so "Form,Table" gives two types, while "Form, Table"
			// records " Table" as a string but maps it to no type.
			String[] entryTypeStrs = entryTypeStrsRaw.split(",");
			for (String entryTypeStr : entryTypeStrs) {
				this.entryTypeStrs.add(entryTypeStr);

				EnbEntry.EnbEntryType type = internalEntryTypeToApiEntryType(entryTypeStr);
				if (type != null) {
					this.entryTypes.add(type);
				}
			}
		}
	}

	private Boolean isHiddenKey = null;

	public NotebookExperimentEntryKeyImpl(String entryTypeStrsRaw, Pattern regex, Boolean isHiddenKey,
			String... permutation) {
		this(entryTypeStrsRaw, regex, permutation);
		// Runs after the chained constructor so the explicit flag is kept; the other constructors
		// leave it null.
		this.isHiddenKey = isHiddenKey;
	}

	/**
	 * Only the four exact, case-sensitive names map to a type; anything else returns null, and the
	 * caller skips it.
	 */
	private EnbEntry.EnbEntryType internalEntryTypeToApiEntryType(String entryTypeStr) {
		EnbEntry.EnbEntryType result = null;
		switch (entryTypeStr) {
		case "Attachment":
			result = EnbEntry.EnbEntryType.Attachment;
			break;
		case "Form":
			result = EnbEntry.EnbEntryType.Form;
			break;
		case "Plugin":
			result = EnbEntry.EnbEntryType.Plugin;
			break;
		case "Table":
			result = EnbEntry.EnbEntryType.Table;
			break;
		}
		return result;
	}

	@Override
	public List<EnbEntry.EnbEntryType> getEntryTypeList() {
		// ImmutableList.copyOf gives a snapshot and throws if the list holds a null element.
		return ImmutableList.copyOf(this.entryTypes);
	}

	@Override
	public List<String> getEntryTypeStrList() {
		return ImmutableList.copyOf(this.entryTypeStrs);
	}

	private List<TagValue> tagValues = new ArrayList<TagValue>(1);

	@Override
	public List<TagValue> getTagValues() {
		return ImmutableList.copyOf(this.tagValues);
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

	/**
	 * Builds the value under the superclass rules, appends it and returns it so the caller can
	 * configure it further.
	 */
	public TagValue addTagValue(Pattern regex, String... permutation) {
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
