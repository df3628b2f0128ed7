package com.renlavex.sapio.commons.exemplar.tag.interfaces;

import com.renlavex.api.eln.experimententry.EnbEntry;

import java.util.List;

/**
 * Defines an Entry-based tag component for a 
 * {@link PathExtension} into the Rules Engine.
 * <p>
 * See {@link AbstractTagComponent} for details
 * about utilizing the class.
 * <p>
 * Specifies a component of a notebook entry context
 * where multiple levels and multiple types exist.
 * <p>
 * Has a defined list of entry types ( {@link #getEntryTypeList()}).
 * Upon activation of the key, the Rules Engine would be
 * used to further query the specific source 
 * ( see {@link PathExtension}'s <code>getSourceCodeForNotebookEntry</code> method).
 */
@Deprecated
public interface NotebookExperimentEntryKey
extends AbstractTagComponent {


	/*
	 * Accessors or overrides
	 */

	/**
	 * Retrieves all of the valid entry types for the field
	 * type of the {@link TagDocumentation}. 
	 * @return the enumerated set of string values
	 */
	public List<EnbEntry.EnbEntryType> getEntryTypeList();

	
	/**
	 * Retrieves all of the valid entry types for the field
	 * type of the {@link TagDocumentation}. 
	 * @return the list of entry strings
	 */
	public List<String> getEntryTypeStrList();

	
	/**
	 * Retrieves all tag values within the
	 * {@link TagDocumentation}
	 * <p>
	 * See <code>addTagValue</code>
	 * @return the list of TagValue
	 */
	public List<? extends TagValue> getTagValues();

	/**
	 * Adds tag values to the {@link TagDocumentation}
	 * <p>
	 * See <code>addTagValue</code>
	 * @param tagValues the list to assign
	 */
	public void addTagValues(List<TagValue> tagValues);


	/**
	 * If a key is marked as hidden, it should
	 * only be used within the documentation modules.
	 * <p>
	 * @return true if the key has been marked as hidden
	 */
	public default Boolean isHidden() {
		// Boxed null, not false, means "not set". Unboxing it in a boolean test throws
		// NullPointerException, so callers must check for null first.
		return null;
	}

}
