/*
 * Typed view over one record of the ProcessWorkflow data type. Each getter reads a field from the
 * wrapped RecordModel through the inherited getField and casts it to a fixed Java type. Each
 * setter passes its value to the inherited setField under the same key. The string constants are
 * those keys, so the getter, the setter and the constant for one field all rely on the same text.
 * No state is held here beyond what the superclass keeps for the backing model, and the accessors
 * can be called in any order.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation ties this wrapper to the data type named by DATA_TYPE_NAME, so changing that
 * constant changes which data type the wrapper is declared for.
 */
@ExemplarDataTypeModel(dataTypeName = ProcessWorkflowModel.DATA_TYPE_NAME)
public class ProcessWorkflowModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "ProcessWorkflow";

	/**
	 * Keys are used exactly as written. A key with different spelling or case reads and writes a
	 * different field rather than this one.
	 */
	public static final String BRANCH_LONG_ID = "BranchLongId";
	public static final String COMPLETION_CONTRIBUTION = "CompletionContribution";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String INPUT_CONTAINER_TYPE = "InputContainerType";
	public static final String INPUT_SAMPLE_TYPE = "InputSampleType";
	public static final String IS_ELNTEMPLATE = "IsELNTemplate";
	public static final String IS_PLATES_ONLY = "IsPlatesOnly";
	public static final String OUTPUT_SAMPLE_TYPE = "OutputSampleType";
	public static final String PARENT_BRANCH_LONG_ID = "ParentBranchLongId";
	public static final String PROCESS_STEP_NUMBER = "ProcessStepNumber";
	/**
	 * RECORD_ID has no accessor in this class; the constant only names the key.
	 */
	public static final String RECORD_ID = "RecordId";
	public static final String RESULT_TYPES = "ResultTypes";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	public static final String WORKFLOW_DESCRIPTION = "WorkflowDescription";
	public static final String WORKFLOW_DIFF_QUEUE_TIME = "WorkflowDiffQueueTime";
	public static final String WORKFLOW_DIFF_TAT = "WorkflowDiffTAT";
	public static final String WORKFLOW_EXPECTED_QTMETRIC = "WorkflowExpectedQTMetric";
	public static final String WORKFLOW_EXPECTED_QUEUE_TIME = "WorkflowExpectedQueueTime";
	public static final String WORKFLOW_EXPECTED_TAT = "WorkflowExpectedTAT";
	public static final String WORKFLOW_EXPECTED_TATMETRIC = "WorkflowExpectedTATMetric";
	public static final String WORKFLOW_HISTORIC_QTMETRIC = "WorkflowHistoricQTMetric";
	public static final String WORKFLOW_HISTORIC_QUEUE_TIME = "WorkflowHistoricQueueTime";
	public static final String WORKFLOW_HISTORIC_QUEUE_TIME_STD = "WorkflowHistoricQueueTimeStd";
	public static final String WORKFLOW_HISTORIC_TAT = "WorkflowHistoricTAT";
	public static final String WORKFLOW_HISTORIC_TATMETRIC = "WorkflowHistoricTATMetric";
	public static final String WORKFLOW_HISTORIC_TATSTD = "WorkflowHistoricTATStd";
	public static final String WORKFLOW_NAME = "WorkflowName";

	/**
	 * Declared apart from the other keys and, unlike them, starting in lower case. Its text must
	 * keep matching the stored field name exactly.
	 */
	public static final String IS_FALSE_CONDITION_BRANCH = "isFalseConditionBranch";

	/**
	 * Protected, so only subclasses or code in this package build the wrapper directly. The
	 * backing model goes to the superclass, and every accessor reads and writes through it.
	 */
	protected ProcessWorkflowModel(RecordModel backingModel) {
		super(backingModel);
	}

	/**
	 * Each getter casts without checking. A null from getField passes the cast and is returned as
	 * null. A stored value of another type, such as an Integer under this Long field, makes the
	 * cast throw ClassCastException.
	 */
	public Long getBranchLongId() {
		return (Long) getField(BRANCH_LONG_ID);
	}

	public void setBranchLongId(Long value) {
		setField(BRANCH_LONG_ID, value);
	}

	/**
	 * Integer here, unlike the Long used for the id and step number fields, so callers must pass
	 * an Integer when setting it.
	 */
	public Integer getCompletionContribution() {
		return (Integer) getField(COMPLETION_CONTRIBUTION);
	}

	public void setCompletionContribution(Integer value) {
		setField(COMPLETION_CONTRIBUTION, value);
	}

	/**
	 * CreatedBy, DataRecordName and DateCreated have getters only, so this class offers no way to
	 * write them.
	 */
	public String getCreatedBy() {
		return (String) getField(CREATED_BY);
	}

	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME);
	}

	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED);
	}

	public String getInputContainerType() {
		return (String) getField(INPUT_CONTAINER_TYPE);
	}

	public void setInputContainerType(String value) {
		setField(INPUT_CONTAINER_TYPE, value);
	}

	public String getInputSampleType() {
		return (String) getField(INPUT_SAMPLE_TYPE);
	}

	public void setInputSampleType(String value) {
		setField(INPUT_SAMPLE_TYPE, value);
	}

	/**
	 * These getters return Boolean wrappers and may return null. Unboxing a null result into a
	 * primitive boolean throws NullPointerException.
	 */
	public Boolean getIsELNTemplate() {
		return (Boolean) getField(IS_ELNTEMPLATE);
	}

	public void setIsELNTemplate(Boolean value) {
		setField(IS_ELNTEMPLATE, value);
	}

	public Boolean getIsPlatesOnly() {
		return (Boolean) getField(IS_PLATES_ONLY);
	}

	public void setIsPlatesOnly(Boolean value) {
		setField(IS_PLATES_ONLY, value);
	}

	public String getOutputSampleType() {
		return (String) getField(OUTPUT_SAMPLE_TYPE);
	}

	public void setOutputSampleType(String value) {
		setField(OUTPUT_SAMPLE_TYPE, value);
	}

	/**
	 * Stored independently of BranchLongId; nothing in this class keeps the two values in step.
	 */
	public Long getParentBranchLongId() {
		return (Long) getField(PARENT_BRANCH_LONG_ID);
	}

	public void setParentBranchLongId(Long value) {
		setField(PARENT_BRANCH_LONG_ID, value);
	}

	public Long getProcessStepNumber() {
		return (Long) getField(PROCESS_STEP_NUMBER);
	}

	public void setProcessStepNumber(Long value) {
		setField(PROCESS_STEP_NUMBER, value);
	}

	public String getResultTypes() {
		return (String) getField(RESULT_TYPES);
	}

	public void setResultTypes(String value) {
		setField(RESULT_TYPES, value);
	}

	/**
	 * VeloxLastModifiedBy and VeloxLastModifiedDate are read-only here, like CreatedBy and
	 * DateCreated.
	 */
	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);
	}

	public String getWorkflowDescription() {
		return (String) getField(WORKFLOW_DESCRIPTION);
	}

	public void setWorkflowDescription(String value) {
		setField(WORKFLOW_DESCRIPTION, value);
	}

	public Double getWorkflowDiffQueueTime() {
		return (Double) getField(WORKFLOW_DIFF_QUEUE_TIME);
	}

	public void setWorkflowDiffQueueTime(Double value) {
		setField(WORKFLOW_DIFF_QUEUE_TIME, value);
	}

	public Double getWorkflowDiffTAT() {
		return (Double) getField(WORKFLOW_DIFF_TAT);
	}

	public void setWorkflowDiffTAT(Double value) {
		setField(WORKFLOW_DIFF_TAT, value);
	}

	public Double getWorkflowExpectedQTMetric() {
		return (Double) getField(WORKFLOW_EXPECTED_QTMETRIC);
	}

	public void setWorkflowExpectedQTMetric(Double value) {
		setField(WORKFLOW_EXPECTED_QTMETRIC, value);
	}

	/**
	 * WorkflowExpectedQueueTime and WorkflowExpectedTAT are Strings while the matching metric
	 * fields are Doubles. Each setter must receive the type its getter casts to, or the later read
	 * throws ClassCastException.
	 */
	public String getWorkflowExpectedQueueTime() {
		return (String) getField(WORKFLOW_EXPECTED_QUEUE_TIME);
	}

	public void setWorkflowExpectedQueueTime(String value) {
		setField(WORKFLOW_EXPECTED_QUEUE_TIME, value);
	}

	public String getWorkflowExpectedTAT() {
		return (String) getField(WORKFLOW_EXPECTED_TAT);
	}

	public void setWorkflowExpectedTAT(String value) {
		setField(WORKFLOW_EXPECTED_TAT, value);
	}

	public Double getWorkflowExpectedTATMetric() {
		return (Double) getField(WORKFLOW_EXPECTED_TATMETRIC);
	}

	public void setWorkflowExpectedTATMetric(Double value) {
		setField(WORKFLOW_EXPECTED_TATMETRIC, value);
	}

	public Double getWorkflowHistoricQTMetric() {
		return (Double) getField(WORKFLOW_HISTORIC_QTMETRIC);
	}

	public void setWorkflowHistoricQTMetric(Double value) {
		setField(WORKFLOW_HISTORIC_QTMETRIC, value);
	}

	/**
	 * The historic queue time and TAT values are Strings too, but their Std and metric companions
	 * are Doubles.
	 */
	public String getWorkflowHistoricQueueTime() {
		return (String) getField(WORKFLOW_HISTORIC_QUEUE_TIME);
	}

	public void setWorkflowHistoricQueueTime(String value) {
		setField(WORKFLOW_HISTORIC_QUEUE_TIME, value);
	}

	public Double getWorkflowHistoricQueueTimeStd() {
		return (Double) getField(WORKFLOW_HISTORIC_QUEUE_TIME_STD);
	}

	public void setWorkflowHistoricQueueTimeStd(Double value) {
		setField(WORKFLOW_HISTORIC_QUEUE_TIME_STD, value);
	}

	public String getWorkflowHistoricTAT() {
		return (String) getField(WORKFLOW_HISTORIC_TAT);
	}

	public void setWorkflowHistoricTAT(String value) {
		setField(WORKFLOW_HISTORIC_TAT, value);
	}

	public Double getWorkflowHistoricTATMetric() {
		return (Double) getField(WORKFLOW_HISTORIC_TATMETRIC);
	}

	public void setWorkflowHistoricTATMetric(Double value) {
		setField(WORKFLOW_HISTORIC_TATMETRIC, value);
	}

	public Double getWorkflowHistoricTATStd() {
		return (Double) getField(WORKFLOW_HISTORIC_TATSTD);
	}

	public void setWorkflowHistoricTATStd(Double value) {
		setField(WORKFLOW_HISTORIC_TATSTD, value);
	}

	public String getWorkflowName() {
		return (String) getField(WORKFLOW_NAME);
	}

	public void setWorkflowName(String value) {
		setField(WORKFLOW_NAME, value);
	}

	/**
	 * The accessor names keep the key's lower-case "is", giving getisFalseConditionBranch rather
	 * than the getIs pattern used above.
	 */
	public Boolean getisFalseConditionBranch() {
		return (Boolean) getField(IS_FALSE_CONDITION_BRANCH);
	}

	public void setisFalseConditionBranch(Boolean value) {
		setField(IS_FALSE_CONDITION_BRANCH, value);
	}

}
