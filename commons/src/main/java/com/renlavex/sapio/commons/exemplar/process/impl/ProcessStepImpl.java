/*
 * Wraps a ProcessWorkflow record as a ProcessStep, reading its name, step number, branch ids and
 * input/output sample types from fields. When the context flag IS_BRANCHING_SUPPORTED is on,
 * setRelationships loads each step's parent ProcessBranchConditionModel, and getCondition turns
 * that parent's JSON into a condition, negated when the step is marked as the false branch.
 * Equality and hash code both use the same three values: name, branch id and step number.
 */
package com.renlavex.sapio.commons.exemplar.process.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.process.ProcessStep;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackingSystem;
import com.renlavex.sapio.commons.exemplar.process.ProcessWorkflowConditionJSON;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Parent;
import com.renlavex.sapio.commons.exemplar.wrap.WrappedRecordBase;
import com.renlavex.sapio.commons.recordmodels.ngs.ProcessBranchConditionModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public class ProcessStepImpl extends WrappedRecordBase implements ProcessStep{



    @Override
    public void setRelationships(Collection<? extends RecordModel> records, ExemplarContext exemplarContext) throws Exception {
    	// The parent condition records are loaded only when branching is on; getCondition checks
    	// the same flag before it reads the parent.
    	if(exemplarContext.get(ProcessTrackingSystem.IS_BRANCHING_SUPPORTED).booleanValue()) {
    		relationshipMngr.loadParents(records, ProcessBranchConditionModel.class);
    	}
    }

	@Override
	public RecordModel getRecord() {
		return this.sourceModel;
	}
	
	@Override
	public ProcessWorkflowConditionJSON getCondition() throws Exception{
		if(!exemplarContext.get(ProcessTrackingSystem.IS_BRANCHING_SUPPORTED).booleanValue()) {
			return null;
		}
		// No parent condition record means the step has no condition.
		ProcessBranchConditionModel branchRecord=getRecord().get(Parent.ofType(ProcessBranchConditionModel.class));
		if(branchRecord==null) {
			return null;
		}
		String conditionStr=branchRecord.getBranchConditionJSON();
		if(StringUtils.isBlank(conditionStr)){
			return null;
		}else {
			ObjectMapper mapper=new ObjectMapper();
			// Malformed JSON makes readValue throw, and the exception goes to the caller.
			ProcessWorkflowConditionJSON originalCondition=mapper.readValue(conditionStr, ProcessWorkflowConditionJSON.class);
			// BooleanUtils.isTrue treats null as false, so only an explicit true value returns the
			// negated condition.
			if(BooleanUtils.isTrue((Boolean)getRecord().getField(DT_ProcessWorkflow.BRANCH_NEGATE))){
				return originalCondition.createNegation();
			}else {
				return originalCondition;
			}
		}
	}
	
	@Override
	public String getName() {
		return (String)getRecord().getField(DT_ProcessWorkflow.WORKFLOW_NAME);
	}
	
	@Override
	public long getStepNumber() {
		Long stepNumber=(Long)getRecord().getField(DT_ProcessWorkflow.PROCESS_STEP_NUMBER);
		// A missing step number gives -1, so a step with no number prints as "[s-1]" in toString.
		return stepNumber==null?-1:stepNumber.longValue();
	}

	
	@Override
	public Collection<String> getInputTypes() throws Exception {
		return getValuesFromCommaDelimitedText((String)getRecord().getField(DT_ProcessWorkflow.INPUT_SAMPLE_TYPE));
	}

	@Override
	public Collection<String> getOutputTypes() throws Exception {
		return getValuesFromCommaDelimitedText((String)getRecord().getField(DT_ProcessWorkflow.OUTPUT_SAMPLE_TYPE));
	}
	
	@Override
	public Long getBranchId() {
		return (Long)getRecord().getField(DT_ProcessWorkflow.BRANCH_LONG_ID);
	}

	@Override
	public Long getBranchParentId() {
		return (Long)getRecord().getField(DT_ProcessWorkflow.PARENT_BRANCH_LONG_ID);
	}
	
	private Collection<String> getValuesFromCommaDelimitedText(String text) {
		// Blank or null text gives a new empty list.
		if (StringUtils.isBlank(text)) {
			return new ArrayList<String>(); 
		}else {
			// The regex drops spaces around commas: "Blood , DNA,RNA" becomes [Blood, DNA, RNA];
			// "A,,B" keeps an empty middle entry, while "A," gives [A], because split drops
			// trailing empty strings.
			return new ArrayList<String>(Arrays.asList(text.split("\\s*,\\s*")));
		}
	}
	
	@Override
	public String toString() {
		try {
			// A step named "Extraction" with step number 3 and no branch id prints as
			// "Extraction[s3]"; with branch id 7 it prints as "Extraction[b7]".
			if (getBranchId()==null) {
				return getName()+"[s"+getStepNumber()+"]";				
			}else {
				return getName()+"[b"+getBranchId()+"]";
			}
		}catch(Exception E) {
			return "UNKNOWN PROCESS";
		}
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ProcessStep) {
			try {
				ProcessStep otherStep=(ProcessStep)obj;
				// Objects.equals lets two null branch ids match.
				return StringUtils.equals(this.getName(), otherStep.getName())&& Objects.equals(this.getBranchId(), otherStep.getBranchId())&&this.getStepNumber()==otherStep.getStepNumber();				
			}catch(Exception e) {
				//do nothing
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		try {
			// Hashes the same three values that equals compares, so equal steps get equal hashes.
			return Objects.hash(getName(), getBranchId(), getStepNumber());
		}catch(Exception e) {
			return 0;
		}
	}


	private interface DT_ProcessWorkflow {
		public final static String DATA_TYPE="ProcessWorkflow";
		public final static String WORKFLOW_NAME="WorkflowName";
		public final static String PROCESS_STEP_NUMBER="ProcessStepNumber";
		public final static String INPUT_SAMPLE_TYPE="InputSampleType";
		public final static String OUTPUT_SAMPLE_TYPE="OutputSampleType";
		public final static String BRANCH_NEGATE="isFalseConditionBranch";
		public final static String BRANCH_LONG_ID="BranchLongId";
		public final static String PARENT_BRANCH_LONG_ID="ParentBranchLongId";
	}

}
