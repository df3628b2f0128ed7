/*
 * Gives typed access to the fields of a FileBridgeConnection record. Each getter passes one of the
 * name constants below to the inherited getField and casts the result, and each setter passes the
 * value to setField. The class keeps no fields of its own, so every value comes from the
 * RecordModel given to the constructor. CreatedBy, DataRecordName, DateCreated and the
 * VeloxLastModified pair have getters only, and RecordId has a name constant but no accessor.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation's dataTypeName repeats DATA_TYPE_NAME, but nothing in this class ties the two
 * together, so renaming one means changing the other by hand.
 */
@ExemplarDataTypeModel(dataTypeName = "FileBridgeConnection")
public class FileBridgeConnectionModel extends AbstractRecordModelWrapper
{
    // constants
    public static final String  DATA_TYPE_NAME              = "FileBridgeConnection";

    /**
     * These are the keys handed to getField and setField, so each must spell the record's field
     * name exactly as the data type defines it.
     */
    public static final String  AES_KEY                     = "AesKey";
    public static final String  AGENT_ROOT                  = "AgentRoot";
    public static final String  AUTH_TOKEN                  = "AuthToken";
    public static final String  CONNECTION_NAME             = "ConnectionName";
    public static final String  CREATED_BY                  = "CreatedBy";
    public static final String  DATA_RECORD_NAME            = "DataRecordName";
    public static final String  DATE_CREATED                = "DateCreated";
    public static final String  PROXY_HOST                  = "ProxyHost";
    public static final String  PROXY_PORT                  = "ProxyPort";
    public static final String  RECORD_ID                   = "RecordId";
    public static final String  VELOX_LAST_MODIFIED_BY      = "VeloxLastModifiedBy";
    public static final String  VELOX_LAST_MODIFIED_DATE    = "VeloxLastModifiedDate";

    /**
     * The constructor is protected, so only subclasses and classes in this package can create the
     * wrapper, and all it does is pass the backing model to the parent.
     */
    protected FileBridgeConnectionModel(RecordModel backingModel)
    {
        super(backingModel);
    }

    public String getAesKey()
    {
        // The String cast throws ClassCastException if the stored value has another type, while a
        // null result is returned as null.
        return (String) getField(AES_KEY);
    }

    public void setAesKey(String value)
    {
        // The value goes to setField unchanged, with no encoding, trimming or check in this class.
        setField(AES_KEY, value);
    }

    public String getAgentRoot()
    {
        return (String) getField(AGENT_ROOT);
    }

    public void setAgentRoot(String value)
    {
        setField(AGENT_ROOT, value);
    }

    public String getAuthToken()
    {
        return (String) getField(AUTH_TOKEN);
    }

    public void setAuthToken(String value)
    {
        setField(AUTH_TOKEN, value);
    }

    public String getConnectionName()
    {
        return (String) getField(CONNECTION_NAME);
    }

    public void setConnectionName(String value)
    {
        setField(CONNECTION_NAME, value);
    }

    public String getCreatedBy()
    {
        return (String) getField(CREATED_BY);
    }

    public String getDataRecordName()
    {
        return (String) getField(DATA_RECORD_NAME);
    }

    /**
     * DateCreated comes back as a raw Long and is not converted to any date type here.
     */
    public Long getDateCreated()
    {
        return (Long) getField(DATE_CREATED);
    }

    public String getProxyHost()
    {
        return (String) getField(PROXY_HOST);
    }

    public void setProxyHost(String value)
    {
        setField(PROXY_HOST, value);
    }

    public Integer getProxyPort()
    {
        // The port is read as an Integer, not a Long like the date fields, and auto-unboxing a
        // null result into an int throws NullPointerException.
        return (Integer) getField(PROXY_PORT);
    }

    public void setProxyPort(Integer value)
    {
        setField(PROXY_PORT, value);
    }

    public String getVeloxLastModifiedBy()
    {
        return (String) getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate()
    {
        return (Long) getField(VELOX_LAST_MODIFIED_DATE);
    }
}
