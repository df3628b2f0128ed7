package com.renlavex.sapio.commons.exemplar.tag.interfaces;

import java.util.List;

/**
 * Top level component for a tag documentation
 * which has settings related to the type of
 * eln workflows it can be utilized by.
 * <p>
 * An example would be a Task Workflow type, which in the case
 * of "Interactive-"...represents 'only manual...', but does not represent
 * a SAP workflow.  The tag can be used to ensure that a workflow is not
 * treated by such TagKey.
 */
@Deprecated
public interface WorkflowKey
extends AbstractTagComponent {


	/*
	 * Accessors or overrides
	 */

	/**
	 * Returns all tag values within the
	 * {@link TagDocumentation} activating and/or disabling
	 * the match of a tag depending on the instance.
	 * <p>
	 * See <code>addTagValue</code>
	 * @return the list of TagValue
	 */
	public List<? extends TagValue> getTagValues();


}
