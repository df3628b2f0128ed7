/*
 * Wraps one SBA_AssayInstrumentExampleFile record in typed accessors that forward to the inherited
 * getField and setField, using the constants below as field names. Only FilePath,
 * VeloxCheckOutUser and VeloxCurrentVersion have setters. The creation fields and the
 * VeloxLastModified pair are read-only through this class.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = AssayInstrumentExampleFileModel.DATA_TYPE_NAME)
public class AssayInstrumentExampleFileModel extends AbstractRecordModelWrapper {
  public static final String DATA_TYPE_NAME = "SBA_AssayInstrumentExampleFile";
  public static final String CREATED_BY = "CreatedBy";
  public static final String DATA_RECORD_NAME = "DataRecordName";
  public static final String DATE_CREATED = "DateCreated";
  public static final String FILE_PATH = "FilePath";
  public static final String RECORD_ID = "RecordId";
  public static final String VELOX_CHECK_OUT_USER = "VeloxCheckOutUser";
  public static final String VELOX_CURRENT_VERSION = "VeloxCurrentVersion";
  public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
  public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

  /**
   * Protected like the other record models here, so the wrapper is created from this package or a
   * subclass and holds no state beyond the backing model.
   */
  protected AssayInstrumentExampleFileModel(RecordModel backingModel) {
    super(backingModel);
  }

  // Immutable fields
  public String getCreatedBy() {
    return getField(CREATED_BY);
  }

  public String getDataRecordName() {
    return getField(DATA_RECORD_NAME);
  }

  public Long getDateCreated() {
    return getField(DATE_CREATED);
  }

  // Mutable fields
  public String getFilePath() {
    return getField(FILE_PATH);
  }

  /**
   * Stores the path text exactly as given. Nothing here checks that the path is well formed or
   * that a file exists there.
   */
  public void setFilePath(String value) {
    setField(FILE_PATH, value);
  }

  public String getVeloxCheckOutUser() {
    return getField(VELOX_CHECK_OUT_USER);
  }

  public void setVeloxCheckOutUser(String value) {
    setField(VELOX_CHECK_OUT_USER, value);
  }

  /**
   * The version is a boxed Integer. Unboxing a null value into an int throws, so test it first.
   */
  public Integer getVeloxCurrentVersion() {
    return getField(VELOX_CURRENT_VERSION);
  }

  /**
   * Sets the version number directly, without reading or incrementing the stored value.
   */
  public void setVeloxCurrentVersion(Integer value) {
    setField(VELOX_CURRENT_VERSION, value);
  }

  public String getVeloxLastModifiedBy() {
    return getField(VELOX_LAST_MODIFIED_BY);
  }

  public Long getVeloxLastModifiedDate() {
    return getField(VELOX_LAST_MODIFIED_DATE);
  }
}
