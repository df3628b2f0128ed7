/*
 * Wraps a Process record model as an ExemplarProcess, reading its name and active flag straight
 * from record fields and exposing its ProcessWorkflow children as an ordered list of process
 * steps. setRelationships is the batch step: it loads the ProcessWorkflow children of a group of
 * process records and wraps them as steps, so getProcessSteps can later read them from the record.
 * The step list is built once per instance and then cached. Equality and hash code both go by the
 * process name alone.
 */
package com.renlavex.sapio.commons.exemplar.process.impl;

import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.process.ExemplarProcess;
import com.renlavex.sapio.commons.exemplar.process.ProcessStep;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Children;
import com.renlavex.sapio.commons.exemplar.wrap.WrappedRecordBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class ExemplarProcessImpl extends WrappedRecordBase implements ExemplarProcess {

	private interface DT_Process{
		public final static String DATA_TYPE="Process";
		public final static String PROCESS_NAME="ProcessName";
		public final static String IS_ACTIVE="IsActive";
	}

	private interface DT_ProcessWorkflow{
		public final static String DATA_TYPE="ProcessWorkflow";
	}

	private List<ProcessStep> processSteps;

	@Override
	public void setRelationships(Collection<? extends RecordModel> records, ExemplarContext exemplarContext) throws Exception {
		// Children are loaded for the whole batch first, so the step wrappers below are built over
		// every ProcessWorkflow record the instance manager knows of.
		this.relationshipMngr.loadChildren(records, DT_ProcessWorkflow.DATA_TYPE);
		ProcessStep.PROCESS_WORKFLOW.load(instanceMngr.getKnownRecordsOfTypeIterable(DT_ProcessWorkflow.DATA_TYPE), exemplarContext); 
	}

	@Override
	public RecordModel getRecord() {
		return this.sourceModel;
	}

	@Override
	public String getName() {
		return (String)getRecord().getField(DT_Process.PROCESS_NAME);
	}

	@Override
	public List<ProcessStep> getProcessSteps() throws Exception {
		// Once built, the list is kept, so later changes to the record's children do not show in
		// it.
		if (processSteps==null) {
			Collection<RecordModel> processWorkflows=getRecord().get(Children.ofType(DT_ProcessWorkflow.DATA_TYPE));
			// sorted() uses ProcessStep's natural ordering.
			processSteps=ProcessStep.PROCESS_WORKFLOW.get(processWorkflows,exemplarContext).stream().sorted().collect(Collectors.toCollection(ArrayList::new));		
		}
		return processSteps;
	}

	@Override
	public String toString() {
		try {
			return getName();
		}catch(Exception E) {
			return "UNKNOWN PROCESS";
		}
	}

	@Override
	public boolean isActive() throws Exception {
		// A null or non-Boolean field value counts as inactive.
		return Boolean.TRUE.equals(getRecord().getField(DT_Process.IS_ACTIVE));
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ExemplarProcess) {
			try {
				// StringUtils.equals makes two processes with null names equal.
				return StringUtils.equals(this.getName(), ((ExemplarProcess) obj).getName());				
			}catch(Exception e) {
				//do nothing
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		try {
			String name = getName();
			return name == null ? 0 : name.hashCode();
		}catch(Exception e) {
			return 0;
		}
	}

}
