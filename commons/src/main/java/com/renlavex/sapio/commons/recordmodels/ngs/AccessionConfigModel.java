/*
 * Wraps an "AccessionConfig" record so callers read and write its settings as typed values instead
 * of raw field names. Each getter casts whatever the inherited getField returns for its constant,
 * and each setter passes the value to setField unchanged. No range checks or defaults are applied
 * here. The Boolean, Integer and String settings are writable, while the creation and
 * last-modified fields and RecordId have no setter.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = "AccessionConfig")
public class AccessionConfigModel extends AbstractRecordModelWrapper {

  /**
   * Same literal as the annotation's dataTypeName. Changing one without the other puts them out of
   * step.
   */
  public static final String DATA_TYPE_NAME = "AccessionConfig";
  public static final String ACCESSION_ON_CREATE = "AccessionOnCreate";
  public static final String CREATED_BY = "CreatedBy";
  public static final String CUSTOM_PLUGIN_CLASS_PATH = "CustomPluginClassPath";
  public static final String DATA_FIELD_NAME = "DataFieldName";
  public static final String DATA_RECORD_NAME = "DataRecordName";
  public static final String DATA_TYPE_FIELD = "DataTypeField";
  public static final String DATE_CREATED = "DateCreated";
  public static final String IS_GLOBAL = "IsGlobal";
  public static final String NUMBER_OF_DIGITS = "NumberOfDigits";
  public static final String PREFIX_FIELD = "PrefixField";
  /**
   * Only a name constant: no accessor in this class reads or writes RecordId.
   */
  public static final String RECORD_ID = "RecordId";
  public static final String START_NUMBER = "StartNumber";
  public static final String SUFFIX_FIELD = "SuffixField";
  public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
  public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

  protected AccessionConfigModel(RecordModel backingModel) {
    super(backingModel);
  }

  /**
   * Boxed Boolean, so three states reach the caller: true, false or null. Unboxing a null into a
   * boolean throws NullPointerException.
   */
  public Boolean getAccessionOnCreate() {
    return (Boolean) getField(ACCESSION_ON_CREATE);
  }

  public void setAccessionOnCreate(Boolean accessionOnCreate) {
    setField(ACCESSION_ON_CREATE, accessionOnCreate);
  }

  public String getCreatedBy() {
    return (String) getField(CREATED_BY);
  }

  public String getCustomPluginClassPath() {
    return (String) getField(CUSTOM_PLUGIN_CLASS_PATH);
  }

  public void setCustomPluginClassPath(String customPluginClassPath) {
    setField(CUSTOM_PLUGIN_CLASS_PATH, customPluginClassPath);
  }

  public String getDataFieldName() {
    return (String) getField(DATA_FIELD_NAME);
  }

  public void setDataFieldName(String dataFieldName) {
    setField(DATA_FIELD_NAME, dataFieldName);
  }

  public String getDataRecordName() {
    return (String) getField(DATA_RECORD_NAME);
  }

  public String getDataTypeField() {
    return (String) getField(DATA_TYPE_FIELD);
  }

  public void setDataTypeField(String dataTypeField) {
    setField(DATA_TYPE_FIELD, dataTypeField);
  }

  public Long getDateCreated() {
    return (Long) getField(DATE_CREATED);
  }

  public Boolean getIsGlobal() {
    return (Boolean) getField(IS_GLOBAL);
  }

  public void setIsGlobal(Boolean isGlobal) {
    setField(IS_GLOBAL, isGlobal);
  }

  /**
   * Cast to Integer, so the field must hold an Integer. A Long stored there, such as 6L, makes
   * this cast throw ClassCastException rather than narrowing.
   */
  public Integer getNumberOfDigits() {
    return (Integer) getField(NUMBER_OF_DIGITS);
  }

  /**
   * No bound is checked here, so zero, negative or null values are passed to setField as given.
   */
  public void setNumberOfDigits(Integer numberOfDigits) {
    setField(NUMBER_OF_DIGITS, numberOfDigits);
  }

  public String getPrefixField() {
    return (String) getField(PREFIX_FIELD);
  }

  public void setPrefixField(String prefixField) {
    setField(PREFIX_FIELD, prefixField);
  }

  /**
   * As with NumberOfDigits, nothing here checks the number passed in or read back.
   */
  public Integer getStartNumber() {
    return (Integer) getField(START_NUMBER);
  }

  public void setStartNumber(Integer startNumber) {
    setField(START_NUMBER, startNumber);
  }

  public String getSuffixField() {
    return (String) getField(SUFFIX_FIELD);
  }

  public void setSuffixField(String suffixField) {
    setField(SUFFIX_FIELD, suffixField);
  }

  public String getVeloxLastModifiedBy() {
    return (String) getField(VELOX_LAST_MODIFIED_BY);
  }

  public Long getVeloxLastModifiedDate() {
    return (Long) getField(VELOX_LAST_MODIFIED_DATE);
  }

}
