package com.renlavex.sapio.commons.exemplar.process;

import com.renlavex.sapio.commons.exemplar.process.impl.ProcessStepImpl;
import com.renlavex.sapio.commons.exemplar.wrap.WrappedRecord;
import com.renlavex.sapio.commons.exemplar.wrap.WrapperProperty;

import java.util.Collection;

import javax.annotation.Nullable;

/**
 * Holds definition of a step in a process
 */
public interface ProcessStep extends WrappedRecord, Comparable<ProcessStep> {

	/**
	 * WrapperProperty for mapping an process step record to
	 */
	WrapperProperty<ProcessStepImpl> PROCESS_WORKFLOW = new WrapperProperty<ProcessStepImpl>() {
		@Override
		public Class<ProcessStepImpl> getWrapperClass() {
			return ProcessStepImpl.class;
		}

		@Override
		public String getDataType() {
			// Records of data type "ProcessWorkflow", identified by "WorkflowName", are wrapped as
			// ProcessStepImpl.
			return "ProcessWorkflow";
		}

		@Override
		public String getIdField() {
			return "WorkflowName";
		}
	};

	/**
	 * Gets the name of the step
	 * 
	 * @return the name of the step
	 * @throws Exception
	 *             if an errors occurs while trying to get the name of the step
	 */
	String getName() throws Exception;

	/**
	 * Gets the step number of the step
	 * 
	 * @return the step number of the step
	 */
	long getStepNumber();

	/**
	 * Gets the types which can be assigned to it as samples
	 * 
	 * @return types which can be assigned to it as samples
	 * @throws Exception
	 *             if an errors occurs while trying to get the input types
	 *             of the step
	 */
	Collection<String> getInputTypes() throws Exception;

	/**
	 * Gets the output types of the samples after the "process" is done to
	 * them.
	 * 
	 * @return Gets the output types of the samples after the "process" is
	 *         done to them. Can be NULL, if nothing to do, yet still be in
	 *         process
	 * @throws Exception
	 *             if an errors occurs while trying to get the output types
	 *             of the step
	 */
	Collection<String> getOutputTypes() throws Exception;

	/**
	 * If step has a condition associated with it.
	 * 
	 * @return condition may be null
	 * @throws Exception
	 *             if unable to get condition from data model
	 */
	@Nullable
	ProcessWorkflowConditionJSON getCondition() throws Exception;

	@Override
	default int compareTo(ProcessStep o) {
		if (o == null) {
			// A non-null step orders before null.
			return -1;
		}
		try {
			// Orders by step number only, so steps in different branches with the same number
			// compare as equal.
			return Long.compare(this.getStepNumber(), o.getStepNumber());
		} catch (Exception e) {
			// A failure while reading step numbers treats the two steps as equal.
			return 0;
		}
	}

	/**
	 * Gets the branchId field.
	 *
	 * @return BranchId field or null
	 */
	Long getBranchId();

	/**
	 * Gets the parentBranchId field.
	 *
	 * @return parentBranchId field or null
	 */
	Long getBranchParentId();
}
