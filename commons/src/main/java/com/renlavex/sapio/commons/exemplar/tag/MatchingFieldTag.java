/*
 * Pairs a field definition with the field tag whose pattern matched it, and keeps the matcher from
 * that match. The constructor copies the field's type, field, column and display names into this
 * object. filterTagsToVisisble uses each field's form name to keep only matches whose form the
 * given task shows.
 */
package com.renlavex.sapio.commons.exemplar.tag;

import com.renlavex.api.datafielddefinition.DataFieldDefinition;
import com.renlavex.api.util.ServerException;
import com.renlavex.api.workflow.ActiveTask;
import com.renlavex.api.workflow.TaskDataForm;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.FieldTag;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

/**
 * The purpose of this class is to store the DataFieldDefinition and FieldTag
 * that match.<br>
 *
 */
public class MatchingFieldTag {
	private FieldTag fieldTag;
	private DataFieldDefinition field;
	private String dataTypeName;
	private String dataFieldName;
	private String columnName;
	private String fieldDisplayName;

	/**
	 * toString reads group(0), so this matcher must already have completed a successful match, or
	 * java.util.regex throws IllegalStateException.
	 */
	private Matcher tagMatcher;

	public boolean isDisplayedByTask(Collection<String> formsDisplayed) {
		// Checks the field's form name against the given names through the collection's
		// contains().
		if (formsDisplayed.contains(this.field.formName)) {
			return true;
		}
		return false;
	}

	/**
	 *
	 * Rejects fields not in one of the forms displayed by this task.<br>
	 *
	 * @throws ServerException
	 * @throws RemoteException
	 */
	public static List<MatchingFieldTag> filterTagsToVisisble(Collection<MatchingFieldTag> originalTags,
			ActiveTask task) throws RemoteException, ServerException {
		// A null task yields an empty list rather than an exception, and so does a task that shows
		// no forms.
		if (task == null) {
			return new ArrayList<MatchingFieldTag>();
		}
		List<TaskDataForm> displayedForms = task.getTaskDataFormList();

		List<String> displayed = displayedForms.stream().map(displayedForm -> displayedForm.getDataFormName())
				.collect(Collectors.toList());

		if (displayed == null || displayed.isEmpty()) {
			return new ArrayList<MatchingFieldTag>();
		}

		// Keeps the order of originalTags in a new list and leaves the input collection as it was.
		List<MatchingFieldTag> filtered = originalTags.stream().filter(match -> match.isDisplayedByTask(displayed))
				.collect(Collectors.toList());

		return filtered;
	}

	public MatchingFieldTag(FieldTag fieldTag, DataFieldDefinition field, Matcher matcher) {
		this.fieldTag = fieldTag;
		this.field = field;
		this.tagMatcher = matcher;
		buildObjectCache();
	}

	public FieldTag getFieldTag() {
		return fieldTag;
	}

	public DataFieldDefinition getField() {
		return field;
	}

	public String getDataTypeName() {
		return dataTypeName;
	}

	public String getDataFieldName() {
		return dataFieldName;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getFieldDisplayName() {
		return fieldDisplayName;
	}

	public Matcher getTagMatcher() {
		return tagMatcher;
	}

	/**
	 * Copied once at construction, so reassigning these fields on the definition later does not
	 * change the values held here.
	 */
	private void buildObjectCache() {
		this.dataTypeName = field.dataTypeName;
		this.dataFieldName = field.dataFieldName;
		this.columnName = field.columnName;
		this.fieldDisplayName = field.displayName;
	}

	/**
	 *
	 * @return matched tag text~>data field name
	 */
	@Override
	public String toString() {
		// For example, a match of "<!-- Lot -->" on field "LotNumber" gives "<!-- Lot
		// -->~>LotNumber".
		return tagMatcher.group(0) + "~>" + dataFieldName;
	}
}
