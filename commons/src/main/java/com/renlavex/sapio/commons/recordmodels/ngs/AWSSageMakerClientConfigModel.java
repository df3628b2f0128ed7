/*
 * Exposes a record of the "AWSSageMakerClientConfig" data type as typed Java properties. Every
 * accessor delegates to the inherited getField or setField, using one of the name constants below.
 * Region, access key and secret key can be read and written. The creation and last-modified fields
 * are read-only through this wrapper.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = "AWSSageMakerClientConfig")
public class AWSSageMakerClientConfigModel extends AbstractRecordModelWrapper {

  /**
   * Must stay equal to the dataTypeName in the annotation above, since both name the same data
   * type.
   */
  public static final String DATA_TYPE_NAME = "AWSSageMakerClientConfig";
  public static final String ACCESS_KEY_ID = "AccessKeyId";
  public static final String CREATED_BY = "CreatedBy";
  public static final String DATA_RECORD_NAME = "DataRecordName";
  public static final String DATE_CREATED = "DateCreated";
  public static final String RECORD_ID = "RecordId";
  public static final String REGION = "Region";
  public static final String SECRET_KEY = "SecretKey";
  public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
  public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

  /**
   * Protected, so instances come from subclasses or from code in this package that holds the
   * backing RecordModel. Every accessor reads and writes through that model.
   */
  protected AWSSageMakerClientConfigModel(RecordModel backingModel) {
    super(backingModel);
  }

  /**
   * The stored value is cast, not converted. A null from getField stays null, and a value that is
   * not a String throws ClassCastException.
   */
  public String getAccessKeyId() {
    return (String) getField(ACCESS_KEY_ID);
  }

  public void setAccessKeyId(String accessKeyId) {
    setField(ACCESS_KEY_ID, accessKeyId);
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

  public String getRegion() {
    return (String) getField(REGION);
  }

  public void setRegion(String region) {
    setField(REGION, region);
  }

  public String getSecretKey() {
    return (String) getField(SECRET_KEY);
  }

  public void setSecretKey(String secretKey) {
    setField(SECRET_KEY, secretKey);
  }

  public String getVeloxLastModifiedBy() {
    return (String) getField(VELOX_LAST_MODIFIED_BY);
  }

  public Long getVeloxLastModifiedDate() {
    return (Long) getField(VELOX_LAST_MODIFIED_DATE);
  }

}
