/*
 * Gives typed access to a VeloxAppRecord record, which holds organisation details: company name,
 * description and website, a postal address split into two lines, city, state, region, postal code
 * and country, plus a public URL. Each accessor forwards a field-name constant to the inherited
 * getField or setField and casts the result, which here is String except for the two Long date
 * fields. The creator, record name, creation date and last-modified fields have getters only;
 * every other field has both a getter and a setter.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Registers this wrapper for the type named by DATA_TYPE_NAME.
 */
@ExemplarDataTypeModel(dataTypeName = VeloxAppRecordModel.DATA_TYPE_NAME)
public class VeloxAppRecordModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "VeloxAppRecord";
    public static final String ADDRESS_1 = "Address1";
    public static final String ADDRESS_2 = "Address2";
    public static final String CITY = "City";
    public static final String COMPANY_DESCRIPTION = "CompanyDescription";
    public static final String COMPANY_NAME = "CompanyName";
    public static final String COMPANY_WEBSITE = "CompanyWebsite";
    public static final String COUNTRY = "Country";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String POSTAL_CODE = "PostalCode";
    public static final String RECORD_ID = "RecordId";
    public static final String REGION = "Region";
    public static final String STATE = "State";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
    public static final String VELOX_PUBLIC_URL = "VeloxPublicUrl";

    /**
     * The backing model is passed to the superclass, which stores the fields that these accessors
     * use.
     */
    protected VeloxAppRecordModel(RecordModel backingModel) {
        super(backingModel);
    }

    public String getAddress1() {
        // The first address line; the second line is a separate field, so callers build the full
        // address from both.
        return (String) getField(ADDRESS_1);
    }

    public void setAddress1(String value) {
        setField(ADDRESS_1, value);
    }

    public String getAddress2() {
        return (String) getField(ADDRESS_2);
    }

    public void setAddress2(String value) {
        setField(ADDRESS_2, value);
    }

    public String getCity() {
        return (String) getField(CITY);
    }

    public void setCity(String value) {
        setField(CITY, value);
    }

    public String getCompanyDescription() {
        return (String) getField(COMPANY_DESCRIPTION);
    }

    public void setCompanyDescription(String value) {
        setField(COMPANY_DESCRIPTION, value);
    }

    public String getCompanyName() {
        return (String) getField(COMPANY_NAME);
    }

    public void setCompanyName(String value) {
        setField(COMPANY_NAME, value);
    }

    public String getCompanyWebsite() {
        return (String) getField(COMPANY_WEBSITE);
    }

    public void setCompanyWebsite(String value) {
        setField(COMPANY_WEBSITE, value);
    }

    public String getCountry() {
        return (String) getField(COUNTRY);
    }

    public void setCountry(String value) {
        setField(COUNTRY, value);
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

    public String getPostalCode() {
        // The postal code is a String, so leading zeros and letters are kept as entered.
        return (String) getField(POSTAL_CODE);
    }

    public void setPostalCode(String value) {
        setField(POSTAL_CODE, value);
    }

    public String getRegion() {
        return (String) getField(REGION);
    }

    public void setRegion(String value) {
        setField(REGION, value);
    }

    public String getState() {
        // State and Region are separate fields; neither setter fills in or checks the other.
        return (String) getField(STATE);
    }

    public void setState(String value) {
        setField(STATE, value);
    }

    public String getVeloxLastModifiedBy() {
        return (String) getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        // Read-only; this class has no setter for the last-modified date.
        return (Long) getField(VELOX_LAST_MODIFIED_DATE);
    }

    public String getVeloxPublicUrl() {
        // The URL is stored as a plain String; this class does not check its format.
        return (String) getField(VELOX_PUBLIC_URL);
    }

    public void setVeloxPublicUrl(String value) {
        setField(VELOX_PUBLIC_URL, value);
    }

}
