/*
 * Wraps a ClientConfigurations record in a RecordModel. Each getter and setter forwards one key to
 * getField or setField. The fields cover reporting web service settings (host, name, port, user
 * name and password) and two sample sheet paths. The class declares no instance fields; all values
 * live in the backing model, and none is validated or combined here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation repeats the DATA_TYPE_NAME literal, and nothing links the two.
 */
@ExemplarDataTypeModel(dataTypeName = "ClientConfigurations")
public class ClientConfigurationsModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "ClientConfigurations";

    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String RECORD_ID = "RecordId";
    public static final String REPORTING_USER_PASSWORD = "ReportingUserPassword";
    public static final String REPORTING_WEB_SERVICE_HOST = "ReportingWebServiceHost";
    public static final String REPORTING_WEB_SERVICE_NAME = "ReportingWebServiceName";
    /**
     * The port is read and written as Integer, while the date fields here are Long. A value stored
     * under this key as a Long would fail the cast when read through getReportingWebServicePort.
     */
    public static final String REPORTING_WEB_SERVICE_PORT = "ReportingWebServicePort";
    public static final String REPORTING_WEB_SERVICE_USER_NAME = "ReportingWebServiceUserName";
    public static final String SAMPLE_SHEET_PATH = "SampleSheetPath";
    /**
     * The two sample sheet paths are independent fields; setting one leaves the other as it was.
     */
    public static final String SAMPLE_SHEET_PATH_FOR_PAC_BIO = "SampleSheetPathForPacBio";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * The constructor is protected, so outside this package only subclasses can call it; the given
	 * model backs every accessor.
	 */
	protected ClientConfigurationsModel(RecordModel backingModel)
	{
		super(backingModel);
	}
    /**
     * CreatedBy, DataRecordName, DateCreated and the VeloxLastModified fields have getters but no
     * setters here.
     */
    public String getCreatedBy() {
        return getField(CREATED_BY);
    }

    public String getDataRecordName() {
        return getField(DATA_RECORD_NAME);
    }

    public Long getDateCreated() {
        return getField(DATE_CREATED);
    }

    public String getReportingUserPassword() {
        return getField(REPORTING_USER_PASSWORD);
    }

    public void setReportingUserPassword(String value) {
        setField(REPORTING_USER_PASSWORD, value);
    }

    public String getReportingWebServiceHost() {
        return getField(REPORTING_WEB_SERVICE_HOST);
    }

    public void setReportingWebServiceHost(String value) {
        setField(REPORTING_WEB_SERVICE_HOST, value);
    }

    public String getReportingWebServiceName() {
        return getField(REPORTING_WEB_SERVICE_NAME);
    }

    public void setReportingWebServiceName(String value) {
        setField(REPORTING_WEB_SERVICE_NAME, value);
    }

    /**
     * Unboxing a null result into an int throws NullPointerException.
     */
    public Integer getReportingWebServicePort() {
        return getField(REPORTING_WEB_SERVICE_PORT);
    }

    public void setReportingWebServicePort(Integer value) {
        setField(REPORTING_WEB_SERVICE_PORT, value);
    }

    public String getReportingWebServiceUserName() {
        return getField(REPORTING_WEB_SERVICE_USER_NAME);
    }

    public void setReportingWebServiceUserName(String value) {
        setField(REPORTING_WEB_SERVICE_USER_NAME, value);
    }

    public String getSampleSheetPath() {
        return getField(SAMPLE_SHEET_PATH);
    }

    public void setSampleSheetPath(String value) {
        setField(SAMPLE_SHEET_PATH, value);
    }

    public String getSampleSheetPathForPacBio() {
        return getField(SAMPLE_SHEET_PATH_FOR_PAC_BIO);
    }

    public void setSampleSheetPathForPacBio(String value) {
        setField(SAMPLE_SHEET_PATH_FOR_PAC_BIO, value);
    }

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }

}
