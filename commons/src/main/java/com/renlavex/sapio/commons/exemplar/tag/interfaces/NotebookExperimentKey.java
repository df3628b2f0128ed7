package com.renlavex.sapio.commons.exemplar.tag.interfaces;

import java.util.List;

/**
 * Defines an notebook-based tag component for a 
 * {@link PathExtension} into the Rules Engine.
 * <p>
 * See {@link AbstractTagComponent} for details
 * about utilizing the class.
 * <p>
 * Specifies a component of a general notebook experiment
 * context.  
 */
@Deprecated
public interface NotebookExperimentKey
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
		// Returns null rather than false. Callers unboxing it without a null check get
		// NullPointerException.
		return null;
	}

}
