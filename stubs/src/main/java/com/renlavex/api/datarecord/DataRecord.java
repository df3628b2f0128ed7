// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datarecord;

import com.renlavex.api.access.DataRecordACL;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackRMI;
import com.renlavex.api.util.ServerException;

import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * A record of the host: a data type name, a record id, field values and links to parent and
 * child records. Records are equal, hash and sort by record id.
 */
public abstract class DataRecord implements Comparable<DataRecord> {

    private final long recordId;
    private final String dataTypeName;
    private final DataRecordAttributes attributes;
    private final DataRecordACL dataRecordACL;

    /**
     * @param attributes    display attributes of the record, may be null
     * @param dataRecordACL the record's access control list as loaded, may be null
     */
    protected DataRecord(Long recordId, String dataTypeName, DataRecordAttributes attributes, DataRecordACL dataRecordACL) {
        this.recordId = recordId;
        this.dataTypeName = dataTypeName;
        this.attributes = attributes;
        this.dataRecordACL = dataRecordACL;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    // ---- fields ----

    public abstract String getName(User user);

    public abstract Object getDataField(String dataFieldName, User user);

    public abstract Map<String, Object> getFields(User user);

    public abstract void setDataField(String dataFieldName, Object value, User user) throws IoError;

    public abstract void setFields(Map<String, Object> fieldMap, User user) throws ServerException;

    public abstract boolean isNew();

    public abstract boolean isDeleted();

    public abstract void delete(ClientCallbackRMI clientCallbackRMI, User user, boolean recurse) throws IoError;

    // ---- relations ----

    public abstract boolean hasChildren(User user);

    public abstract DataRecord[] getChildrenOfType(String childDataTypeName, User user);

    public abstract List<DataRecord> getParentList(User user);

    public abstract List<DataRecord> getParentsOfType(String parentDataTypeName, User user);

    public abstract DataRecord addChild(String childDataTypeName, User user) throws RemoteException;

    public abstract DataRecord addChild(DataRecord child, User user) throws RemoteException;

    public abstract List<DataRecord> addChildren(String childDataTypeName, int numberToAdd, User user) throws RemoteException;

    public abstract List<DataRecord> addChildren(String childDataTypeName, List<Map<String, Object>> fieldMapList, User user)
            throws ServerException, RemoteException;

    public abstract void removeChild(DataRecord child, ClientCallbackRMI clientCallbackRMI, User user);

    // ---- access ----

    public abstract DataRecordACL getDataRecordACL(User user);

    public abstract void setDataRecordACL(DataRecordACL dataRecordACL, User authorizingUser);

    // ---- attachment and image ----

    public abstract void setAttachmentData(byte[] attachmentData, User user) throws ServerException;

    public abstract InputStream openAttachmentDataInputStream(User user) throws ServerException, RemoteException;

    public abstract OutputStream openAttachmentDataOutputStream(User user) throws ServerException, RemoteException;

    public abstract void setRecordImage(byte[] recordImage, User user) throws RemoteException, ServerException;

    public abstract byte[] getRecordImage(User user) throws RemoteException, ServerException;

    // ---- host calls not available in this stand-in ----

    /** Whether the record's data type is an attachment type. */
    public boolean isAttachment() throws ServerException, RemoteException {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    /** Size in bytes of the record's attachment data. */
    public long getAttachmentLength(User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    /** Drops the record's own ACL so that it inherits access again. */
    public void revertDataRecordACL(User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    // ---- identity ----

    @Override
    public int compareTo(DataRecord other) {
        return Long.compare(recordId, other.recordId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof DataRecord && ((DataRecord) o).recordId == recordId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(recordId);
    }

    @Override
    public String toString() {
        return dataTypeName + " " + recordId;
    }
}
