/*
 * Wraps a RecordModel for the NotebookDirectory data type. Reads cast the result of getField and
 * writes go through setField, both keyed by the string constants. Only DirectoryName and
 * InheritRolesFromParent have setters; the creation and last-modified fields are read-only here,
 * and RecordId has a constant but no accessor.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(
  dataTypeName = NotebookDirectoryModel.DATA_TYPE_NAME
)
@SuppressWarnings("unused")
public class NotebookDirectoryModel extends AbstractRecordModelWrapper {

  public final static String DATA_TYPE_NAME = "NotebookDirectory";

  public final static String CREATED_BY = "CreatedBy";

  public final static String DATA_RECORD_NAME = "DataRecordName";

  public final static String DATE_CREATED = "DateCreated";

  public final static String DIRECTORY_NAME = "DirectoryName";

  public final static String INHERIT_ROLES_FROM_PARENT = "InheritRolesFromParent";

  public final static String RECORD_ID = "RecordId";

  public final static String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";

  public final static String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

  /**
   * Hands the record to the superclass, which every accessor below reads and writes through.
   */
  protected NotebookDirectoryModel(RecordModel _backingModel) {
    super(_backingModel);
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

  public String getDirectoryName() {
    return (String) getField(DIRECTORY_NAME);
  }

  public void setDirectoryName(String value) {
    setField(DIRECTORY_NAME, value);
  }

  /**
   * Returns a boxed Boolean, so check for null before unboxing it in an if statement or with the !
   * operator.
   */
  public Boolean getInheritRolesFromParent() {
    return (Boolean) getField(INHERIT_ROLES_FROM_PARENT);
  }

  public void setInheritRolesFromParent(Boolean value) {
    setField(INHERIT_ROLES_FROM_PARENT, value);
  }

  public String getVeloxLastModifiedBy() {
    return (String) getField(VELOX_LAST_MODIFIED_BY);
  }

  public Long getVeloxLastModifiedDate() {
    return (Long) getField(VELOX_LAST_MODIFIED_DATE);
  }
}
