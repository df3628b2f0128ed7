package com.renlavex.sapio.commons.exemplar.tag.interfaces;

import java.util.EnumSet;

/**
 * Represents a custom Task Set type 
 * together with the task types valid within it.
 */
@Deprecated
public interface WfBldrTaskType {
	/**
	 * Returns the single task set type associated with a WF BLDR Tag instance.
	 * @return the task set type
	 */
	public TaskSetTypeSup getTaskSet();

	/**
	 * Returns the collection of (possible) task types for the given task set type.
	 * @return the set of task types
	 */
	public EnumSet<? extends TaskTypeSup> getTaskTypesWithinTaskSet();
}
