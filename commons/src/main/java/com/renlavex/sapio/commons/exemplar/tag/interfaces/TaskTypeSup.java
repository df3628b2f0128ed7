package com.renlavex.sapio.commons.exemplar.tag.interfaces;

/**
 * TaskType must implement this so EnumSet<TaskType> satisfies WfBldrTaskType's return type.
 */
@Deprecated
public interface TaskTypeSup {
	/* 
	 * This is a marker interface to identify valid types of Wf BLDR task fields.
	 */
}
