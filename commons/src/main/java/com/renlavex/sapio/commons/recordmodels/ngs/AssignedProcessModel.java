/*
 * Wraps an "AssignedProcess" record with typed getters and setters over its process, sample,
 * request, scheduling and turnaround fields. Each accessor passes one name constant to the
 * inherited getField or setField. Getters cast the result to the declared boxed type, so the
 * stored value's type must match exactly. CreatedBy, DataRecordName, DateCreated and the two
 * VeloxLastModified fields have getters only, and RecordId has neither; no setter checks its value
 * against any other field.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = "AssignedProcess")
public class AssignedProcessModel extends AbstractRecordModelWrapper {

  /**
   * Same literal as the annotation's dataTypeName; keep the two equal.
   */
  public static final String DATA_TYPE_NAME = "AssignedProcess";
  public static final String AWAITING_REQUEST_APPROVAL = "AwaitingRequestApproval";
  public static final String BRANCH_LONG_ID = "BranchLongId";
  public static final String COMPLETED_DATE = "CompletedDate";
  public static final String CREATED_BY = "CreatedBy";
  public static final String DATA_RECORD_NAME = "DataRecordName";
  public static final String DATE_CREATED = "DateCreated";
  public static final String DO_NOT_PROCEED = "DoNotProceed";
  public static final String HAS_BEEN_REPROCESSED = "HasBeenReprocessed";
  public static final String OTHER_SAMPLE_ID = "OtherSampleId";
  public static final String PAUSE_TRACKING = "PauseTracking";
  public static final String PROCESS_NAME = "ProcessName";
  public static final String PROCESS_STEP_NUMBER = "ProcessStepNumber";
  public static final String PROCESS_TAT = "ProcessTAT";
  public static final String RECORD_ID = "RecordId";
  public static final String REPROCESSING = "Reprocessing";
  public static final String REQUEST_RECORD_ID = "RequestRecordId";
  public static final String SAMPLE_ID = "SampleId";
  public static final String SAMPLE_RECORD_ID = "SampleRecordId";
  public static final String SCHEDULED_DATE = "ScheduledDate";
  public static final String SOURCE_ASSIGNED_PROCESS_IDS = "SourceAssignedProcessIds";
  public static final String STATUS = "Status";
  public static final String TURN_AROUND_HOURS = "TurnAroundHours";
  public static final String TURN_AROUND_MINUTES = "TurnAroundMinutes";
  public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
  public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

  protected AssignedProcessModel(RecordModel backingModel) {
    super(backingModel);
  }

  /**
   * Each Boolean flag here (this one, DoNotProceed, HasBeenReprocessed, PauseTracking and
   * Reprocessing) is boxed. Null is therefore possible, and unboxing it throws
   * NullPointerException.
   */
  public Boolean getAwaitingRequestApproval() {
    return (Boolean) getField(AWAITING_REQUEST_APPROVAL);
  }

  public void setAwaitingRequestApproval(Boolean awaitingRequestApproval) {
    setField(AWAITING_REQUEST_APPROVAL, awaitingRequestApproval);
  }

  /**
   * Long-typed fields must hold a Long. An Integer such as 5 stored under this name makes the cast
   * throw ClassCastException instead of widening.
   */
  public Long getBranchLongId() {
    return (Long) getField(BRANCH_LONG_ID);
  }

  public void setBranchLongId(Long branchLongId) {
    setField(BRANCH_LONG_ID, branchLongId);
  }

  /**
   * CompletedDate and ScheduledDate are plain Long values, and this wrapper does no conversion to
   * or from any date type.
   */
  public Long getCompletedDate() {
    return (Long) getField(COMPLETED_DATE);
  }

  public void setCompletedDate(Long completedDate) {
    setField(COMPLETED_DATE, completedDate);
  }

  public String getCreatedBy() {
    return (String) getField(CREATED_BY);
  }

  public String getDataRecordName() {
    return (String) getField(DATA_RECORD_NAME);
  }

  public Long getDateCreated() {
    return (Long) getField(DATE_CREATED);
  }

  public Boolean getDoNotProceed() {
    return (Boolean) getField(DO_NOT_PROCEED);
  }

  public void setDoNotProceed(Boolean doNotProceed) {
    setField(DO_NOT_PROCEED, doNotProceed);
  }

  public Boolean getHasBeenReprocessed() {
    return (Boolean) getField(HAS_BEEN_REPROCESSED);
  }

  public void setHasBeenReprocessed(Boolean hasBeenReprocessed) {
    setField(HAS_BEEN_REPROCESSED, hasBeenReprocessed);
  }

  public String getOtherSampleId() {
    return (String) getField(OTHER_SAMPLE_ID);
  }

  public void setOtherSampleId(String otherSampleId) {
    setField(OTHER_SAMPLE_ID, otherSampleId);
  }

  public Boolean getPauseTracking() {
    return (Boolean) getField(PAUSE_TRACKING);
  }

  public void setPauseTracking(Boolean pauseTracking) {
    setField(PAUSE_TRACKING, pauseTracking);
  }

  public String getProcessName() {
    return (String) getField(PROCESS_NAME);
  }

  public void setProcessName(String processName) {
    setField(PROCESS_NAME, processName);
  }

  /**
   * Declared Long rather than Integer, and the cast follows that declared type, so the stored
   * value must be a Long.
   */
  public Long getProcessStepNumber() {
    return (Long) getField(PROCESS_STEP_NUMBER);
  }

  public void setProcessStepNumber(Long processStepNumber) {
    setField(PROCESS_STEP_NUMBER, processStepNumber);
  }

  /**
   * The only Double field in this class. A value stored as a Float or Long would fail this cast.
   */
  public Double getProcessTAT() {
    return (Double) getField(PROCESS_TAT);
  }

  public void setProcessTAT(Double processTAT) {
    setField(PROCESS_TAT, processTAT);
  }

  public Boolean getReprocessing() {
    return (Boolean) getField(REPROCESSING);
  }

  public void setReprocessing(Boolean reprocessing) {
    setField(REPROCESSING, reprocessing);
  }

  /**
   * Holds another record's id as a bare Long; only that number is passed to setField.
   */
  public Long getRequestRecordId() {
    return (Long) getField(REQUEST_RECORD_ID);
  }

  public void setRequestRecordId(Long requestRecordId) {
    setField(REQUEST_RECORD_ID, requestRecordId);
  }

  public String getSampleId() {
    return (String) getField(SAMPLE_ID);
  }

  public void setSampleId(String sampleId) {
    setField(SAMPLE_ID, sampleId);
  }

  public Long getSampleRecordId() {
    return (Long) getField(SAMPLE_RECORD_ID);
  }

  public void setSampleRecordId(Long sampleRecordId) {
    setField(SAMPLE_RECORD_ID, sampleRecordId);
  }

  public Long getScheduledDate() {
    return (Long) getField(SCHEDULED_DATE);
  }

  public void setScheduledDate(Long scheduledDate) {
    setField(SCHEDULED_DATE, scheduledDate);
  }

  /**
   * One String, not a list. This getter returns the stored text unchanged, so splitting several
   * ids is up to the caller.
   */
  public String getSourceAssignedProcessIds() {
    return (String) getField(SOURCE_ASSIGNED_PROCESS_IDS);
  }

  public void setSourceAssignedProcessIds(String sourceAssignedProcessIds) {
    setField(SOURCE_ASSIGNED_PROCESS_IDS, sourceAssignedProcessIds);
  }

  public String getStatus() {
    return (String) getField(STATUS);
  }

  public void setStatus(String status) {
    setField(STATUS, status);
  }

  /**
   * Hours and minutes are two separate Long fields, and neither setter carries overflow between
   * them. For example, 90 minutes stays 90 rather than becoming 1 hour 30.
   */
  public Long getTurnAroundHours() {
    return (Long) getField(TURN_AROUND_HOURS);
  }

  public void setTurnAroundHours(Long turnAroundHours) {
    setField(TURN_AROUND_HOURS, turnAroundHours);
  }

  public Long getTurnAroundMinutes() {
    return (Long) getField(TURN_AROUND_MINUTES);
  }

  public void setTurnAroundMinutes(Long turnAroundMinutes) {
    setField(TURN_AROUND_MINUTES, turnAroundMinutes);
  }

  public String getVeloxLastModifiedBy() {
    return (String) getField(VELOX_LAST_MODIFIED_BY);
  }

  public Long getVeloxLastModifiedDate() {
    return (Long) getField(VELOX_LAST_MODIFIED_DATE);
  }

}
