/*
 * Gives typed access to an "AnalysisStatus" record, whose Invocation, Script and Status are free
 * strings. Callers read and replace them through the inherited getField and setField. Creation and
 * last-modified values are exposed read-only, and each getter casts the stored value without
 * converting it.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = "AnalysisStatus")
public class AnalysisStatusModel extends AbstractRecordModelWrapper {

  /**
   * Matches the annotation's dataTypeName and must be changed together with it.
   */
  public static final String DATA_TYPE_NAME = "AnalysisStatus";
  public static final String CREATED_BY = "CreatedBy";
  public static final String DATA_RECORD_NAME = "DataRecordName";
  public static final String DATE_CREATED = "DateCreated";
  public static final String INVOCATION = "Invocation";
  public static final String RECORD_ID = "RecordId";
  public static final String SCRIPT = "Script";
  public static final String STATUS = "Status";
  public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
  public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

  protected AnalysisStatusModel(RecordModel backingModel) {
    super(backingModel);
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

  public String getInvocation() {
    return (String) getField(INVOCATION);
  }

  public void setInvocation(String invocation) {
    setField(INVOCATION, invocation);
  }

  public String getScript() {
    return (String) getField(SCRIPT);
  }

  public void setScript(String script) {
    setField(SCRIPT, script);
  }

  /**
   * Status is a plain String. This wrapper accepts any value, including null, and defines no
   * allowed set.
   */
  public String getStatus() {
    return (String) getField(STATUS);
  }

  /**
   * Writes go straight to setField on the backing model, with no validation of the new value.
   */
  public void setStatus(String status) {
    setField(STATUS, status);
  }

  public String getVeloxLastModifiedBy() {
    return (String) getField(VELOX_LAST_MODIFIED_BY);
  }

  public Long getVeloxLastModifiedDate() {
    return (Long) getField(VELOX_LAST_MODIFIED_DATE);
  }

}
