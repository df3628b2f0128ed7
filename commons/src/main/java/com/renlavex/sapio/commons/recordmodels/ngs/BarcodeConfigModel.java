/*
 * Maps a "BarcodeConfig" record onto typed String properties: a config name, a data type name,
 * three numbered field slots, a default printer and a custom plugin class path. Getters cast the
 * value from the inherited getField, and setters pass it to setField unchanged. The creation and
 * last-modified values have getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = "BarcodeConfig")
public class BarcodeConfigModel extends AbstractRecordModelWrapper {

  /**
   * Same literal as the annotation's dataTypeName; the two must agree.
   */
  public static final String DATA_TYPE_NAME = "BarcodeConfig";
  public static final String BARCODE_CONFIG_NAME = "BarcodeConfigName";
  public static final String CREATED_BY = "CreatedBy";
  public static final String CUSTOM_PLUGIN_CLASS_PATH = "CustomPluginClassPath";
  public static final String DATA_RECORD_NAME = "DataRecordName";
  public static final String DATA_TYPE = "DataType";
  public static final String DATE_CREATED = "DateCreated";
  public static final String DEFAULT_PRINTER = "DefaultPrinter";
  public static final String FIELD_1 = "Field1";
  public static final String FIELD_2 = "Field2";
  public static final String FIELD_3 = "Field3";
  public static final String RECORD_ID = "RecordId";
  public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
  public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

  protected BarcodeConfigModel(RecordModel backingModel) {
    super(backingModel);
  }

  public String getBarcodeConfigName() {
    return (String) getField(BARCODE_CONFIG_NAME);
  }

  public void setBarcodeConfigName(String barcodeConfigName) {
    setField(BARCODE_CONFIG_NAME, barcodeConfigName);
  }

  public String getCreatedBy() {
    return (String) getField(CREATED_BY);
  }

  /**
   * Only the class path text is stored; nothing here loads or instantiates the named class.
   */
  public String getCustomPluginClassPath() {
    return (String) getField(CUSTOM_PLUGIN_CLASS_PATH);
  }

  public void setCustomPluginClassPath(String customPluginClassPath) {
    setField(CUSTOM_PLUGIN_CLASS_PATH, customPluginClassPath);
  }

  public String getDataRecordName() {
    return (String) getField(DATA_RECORD_NAME);
  }

  /**
   * DataType is an ordinary String field of this record. It is separate from DATA_TYPE_NAME, which
   * names the record's own type.
   */
  public String getDataType() {
    return (String) getField(DATA_TYPE);
  }

  public void setDataType(String dataType) {
    setField(DATA_TYPE, dataType);
  }

  public Long getDateCreated() {
    return (Long) getField(DATE_CREATED);
  }

  public String getDefaultPrinter() {
    return (String) getField(DEFAULT_PRINTER);
  }

  public void setDefaultPrinter(String defaultPrinter) {
    setField(DEFAULT_PRINTER, defaultPrinter);
  }

  /**
   * The three Field slots are independent Strings, so setting one leaves the others as they were.
   * A null from getField stays null after the cast.
   */
  public String getField1() {
    return (String) getField(FIELD_1);
  }

  public void setField1(String field1) {
    setField(FIELD_1, field1);
  }

  public String getField2() {
    return (String) getField(FIELD_2);
  }

  public void setField2(String field2) {
    setField(FIELD_2, field2);
  }

  public String getField3() {
    return (String) getField(FIELD_3);
  }

  public void setField3(String field3) {
    setField(FIELD_3, field3);
  }

  public String getVeloxLastModifiedBy() {
    return (String) getField(VELOX_LAST_MODIFIED_BY);
  }

  public Long getVeloxLastModifiedDate() {
    return (Long) getField(VELOX_LAST_MODIFIED_DATE);
  }

}
