package com.renlavex.sapio.commons.exemplar.tag.interfaces;

/**
 * TaskSetType must implement this for WfBldrTaskTypeImpl's covariant getTaskSet to compile.
 */
@Deprecated
public interface TaskSetTypeSup {
	/* 
	 * This is a marker interface to identify valid types of Wf BLDR taks set.
	 */
}
