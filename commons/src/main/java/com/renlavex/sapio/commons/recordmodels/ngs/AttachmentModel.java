/*
 * Presents an "Attachment" record through typed accessors over its id, comments, description, file
 * path and versioning fields. Each method delegates to the inherited getField or setField with one
 * name constant, casting on read and passing values through unchanged on write. Creation and
 * last-modified values are read-only here. The Velox approval, check-out and version fields can be
 * set directly.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = "Attachment")
public class AttachmentModel extends AbstractRecordModelWrapper {

  /**
   * Equal to the annotation's dataTypeName; change both together.
   */
  public static final String DATA_TYPE_NAME = "Attachment";
  public static final String ATTACHMENT_ID = "AttachmentId";
  public static final String COMMENTS = "Comments";
  public static final String CREATED_BY = "CreatedBy";
  public static final String DATA_RECORD_NAME = "DataRecordName";
  public static final String DATE_CREATED = "DateCreated";
  public static final String DESCRIPTION = "Description";
  public static final String FILE_PATH = "FilePath";
  public static final String IS_GENERATED_BY_REPORT_BUILDER = "IsGeneratedByReportBuilder";
  public static final String RECORD_ID = "RecordId";
  public static final String VELOX_APPROVAL_STATUS = "VeloxApprovalStatus";
  public static final String VELOX_CHECK_OUT_USER = "VeloxCheckOutUser";
  public static final String VELOX_CURRENT_VERSION = "VeloxCurrentVersion";
  public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
  public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
  public static final String VELOX_VERSION_STATUS = "VeloxVersionStatus";
  public static final String VERSION_NUMBER = "VersionNumber";

  protected AttachmentModel(RecordModel backingModel) {
    super(backingModel);
  }

  public String getAttachmentId() {
    return (String) getField(ATTACHMENT_ID);
  }

  public void setAttachmentId(String attachmentId) {
    setField(ATTACHMENT_ID, attachmentId);
  }

  public String getComments() {
    return (String) getField(COMMENTS);
  }

  public void setComments(String comments) {
    setField(COMMENTS, comments);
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

  public String getDescription() {
    return (String) getField(DESCRIPTION);
  }

  public void setDescription(String description) {
    setField(DESCRIPTION, description);
  }

  /**
   * The path is stored and returned as plain text. Nothing here opens, resolves or checks the
   * file.
   */
  public String getFilePath() {
    return (String) getField(FILE_PATH);
  }

  public void setFilePath(String filePath) {
    setField(FILE_PATH, filePath);
  }

  /**
   * Boxed Boolean, so callers must allow for null before unboxing.
   */
  public Boolean getIsGeneratedByReportBuilder() {
    return (Boolean) getField(IS_GENERATED_BY_REPORT_BUILDER);
  }

  public void setIsGeneratedByReportBuilder(Boolean isGeneratedByReportBuilder) {
    setField(IS_GENERATED_BY_REPORT_BUILDER, isGeneratedByReportBuilder);
  }

  public String getVeloxApprovalStatus() {
    return (String) getField(VELOX_APPROVAL_STATUS);
  }

  public void setVeloxApprovalStatus(String veloxApprovalStatus) {
    setField(VELOX_APPROVAL_STATUS, veloxApprovalStatus);
  }

  public String getVeloxCheckOutUser() {
    return (String) getField(VELOX_CHECK_OUT_USER);
  }

  public void setVeloxCheckOutUser(String veloxCheckOutUser) {
    setField(VELOX_CHECK_OUT_USER, veloxCheckOutUser);
  }

  /**
   * Integer-typed, unlike VersionNumber below, which is a String. They are separate fields, and
   * neither setter updates the other.
   */
  public Integer getVeloxCurrentVersion() {
    return (Integer) getField(VELOX_CURRENT_VERSION);
  }

  public void setVeloxCurrentVersion(Integer veloxCurrentVersion) {
    setField(VELOX_CURRENT_VERSION, veloxCurrentVersion);
  }

  public String getVeloxLastModifiedBy() {
    return (String) getField(VELOX_LAST_MODIFIED_BY);
  }

  public Long getVeloxLastModifiedDate() {
    return (Long) getField(VELOX_LAST_MODIFIED_DATE);
  }

  public String getVeloxVersionStatus() {
    return (String) getField(VELOX_VERSION_STATUS);
  }

  /**
   * Setting a version status only writes this field; no approval or check-out value changes with
   * it.
   */
  public void setVeloxVersionStatus(String veloxVersionStatus) {
    setField(VELOX_VERSION_STATUS, veloxVersionStatus);
  }

  /**
   * Read back as a String, so versions compare as text: "10" sorts before "2".
   */
  public String getVersionNumber() {
    return (String) getField(VERSION_NUMBER);
  }

  public void setVersionNumber(String versionNumber) {
    setField(VERSION_NUMBER, versionNumber);
  }

}
