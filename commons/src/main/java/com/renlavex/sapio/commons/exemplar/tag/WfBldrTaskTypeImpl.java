package com.renlavex.sapio.commons.exemplar.tag;

import com.renlavex.sapio.commons.exemplar.tag.interfaces.WfBldrTaskType;
import com.renlavex.sapio.commons.exemplar.tag.support.enums.TaskSetType;
import com.renlavex.sapio.commons.exemplar.tag.support.enums.TaskType;

import java.util.EnumSet;

/**
 * Implements {@link WfBldrTaskType}.
 * <p>
 * This class is used to help the "Workflow Tag Workflow" keep track
 * of valid workflow...
 * <ul>
 * <li>Documentation type
 * <li>Task Set (ex: Sap/WF Builder)
 * <li>the allowed uses (ex: Step Definition)
 * </ul>
 */
@Deprecated
public class WfBldrTaskTypeImpl implements WfBldrTaskType {

	/*
	 * Methods
	 */

	/**
	 * Constructor that sets the two parts of a {@link WfBldrTaskType}
	 * <p>
	 * @param taskSet the task set
	 * @param taskTypesWithinSet the collection of valid task types
	 */
	public WfBldrTaskTypeImpl(TaskSetType taskSet, EnumSet<TaskType> taskTypesWithinSet) {
		// Construction goes through the public setters, so a subclass overriding them is called
		// here. Neither argument is checked for null.
		setTaskSet(taskSet);
		setTaskTypesWithinTaskSet(taskTypesWithinSet);
	}


	/*
	 * Variables
	 */

	/** task set */
	private TaskSetType taskSet;
	/** a collection of valid task type ({@link EnumSet} of {@link TaskType})  */
	private EnumSet<TaskType> taskTypesWithinSet;


	/*
	 * Accessors
	 */

	@Override
	public TaskSetType getTaskSet() {
		return this.taskSet;
	}

	@Override
	public EnumSet<TaskType> getTaskTypesWithinTaskSet() {
		// Returns the stored set itself, so changes made by the caller alter this object.
		return this.taskTypesWithinSet;
	}

	/**
	 * Sets the task set
	 * @param newVal the task set
	 */
	public void setTaskSet(TaskSetType newVal) {
		this.taskSet = newVal;
	}

	/**
	 * Sets the valid task type collection 
	 * ({@link EnumSet} of {@link TaskType})
	 * @param newVal the valid collection of task set type
	 */
	public void setTaskTypesWithinTaskSet(EnumSet<TaskType> newVal) {
		// Keeps the caller's set as given. Later changes to it by the caller show through here.
		this.taskTypesWithinSet = newVal;
	}


}
