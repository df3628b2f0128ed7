// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datarecord;

import com.renlavex.api.access.DataRecordACL;
import com.renlavex.api.sqlbuilder.Column;
import com.renlavex.api.sqlbuilder.SqlBuilder;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackRMI;
import com.renlavex.api.util.ServerException;
import com.renlavex.api.util.SortedImmutableList;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Creates, queries, links, changes and commits records for one session. Bulk methods take a
 * list of records and return one result per record, in the same order.
 */
public interface DataRecordManager {

    // ---- create and delete ----

    DataRecord addDataRecord(String dataTypeName, User user) throws RemoteException;

    List<DataRecord> addDataRecords(String dataTypeName, List<Map<String, Object>> fieldMapList, User user)
            throws ServerException, RemoteException;

    void addDataRecordDataPump(String dataTypeName, List<Map<String, Object>> fieldMapList, User user);

    void deleteDataRecords(List<DataRecord> dataRecordList, ClientCallbackRMI clientCallbackRMI, boolean recursive, User user);

    // ---- queries ----

    /** Records of the type matching the where clause; a null clause matches every record of the type. */
    List<DataRecord> queryDataRecords(String dataTypeName, String whereClause, User user);

    /** Records of the type whose field holds one of the values. */
    List<DataRecord> queryDataRecords(String dataTypeName, String dataFieldName, List<Object> fieldValueList, User user);

    DataRecord querySystemForRecord(long recordId, String dataTypeName, User user);

    List<DataRecord> querySystemForRecords(String dataTypeName, SortedImmutableList<Long> recordIdList, User user)
            throws ServerException, RemoteException;

    /** Runs a SELECT built with SqlBuilder; each row maps the selected columns to their values. */
    List<Map<Column, Object>> queryDatabase(SqlBuilder sqlBuilder, User user);

    // ---- fields ----

    <T> List<T> getValueList(List<DataRecord> dataRecordList, String dataFieldName, User user);

    List<Map<String, Object>> getFieldsForRecords(List<DataRecord> dataRecordList, User user);

    void setFieldsForRecords(List<DataRecord> dataRecordList, List<Map<String, Object>> fieldMapList, User user)
            throws ServerException, RemoteException;

    Map<Long, byte[]> getRecordImages(List<DataRecord> dataRecordList, User user) throws RemoteException, ServerException;

    List<String> getDataTypeNameList(List<DataRecord> dataRecordList, User user);

    List<Boolean> isNew(List<DataRecord> dataRecordList);

    /** For each record, the names of the fields changed in this session. */
    List<List<String>> isChanged(List<DataRecord> dataRecordList);

    // ---- relations ----

    List<List<DataRecord>> getParentsOfType(List<DataRecord> dataRecordList, String parentTypeName, User user);

    List<List<DataRecord>> getChildrenOfType(List<DataRecord> dataRecordList, String childTypeName, User user);

    List<List<DataRecord>> getAncestorsOfType(List<DataRecord> dataRecordList, String ancestorTypeName, User user);

    List<List<DataRecord>> getDescendantsOfType(List<DataRecord> dataRecordList, String descendantTypeName, User user);

    List<List<Map<String, Object>>> getFieldsForParentsOfType(List<DataRecord> dataRecordList, String parentTypeName, User user);

    List<List<Map<String, Object>>> getFieldsForChildrenOfType(List<DataRecord> dataRecordList, String childTypeName, User user);

    List<List<Map<String, Object>>> getFieldsForAncestorsOfType(List<DataRecord> dataRecordList, String ancestorTypeName, User user);

    List<List<Map<String, Object>>> getFieldsForDescendantsOfType(List<DataRecord> dataRecordList, String descendantTypeName, User user);

    /** For each target record, the records of the linked type whose side-link field points at it. */
    List<List<DataRecord>> getSideLinksTo(SortedImmutableList<DataRecord> targetRecordList, String linkedDataTypeName,
            String sideLinkFieldName, User user) throws ServerException, RemoteException;

    void addChildren(List<DataRecord> parentList, List<List<DataRecord>> childrenListList, User user)
            throws AlreadyExists, NotFound, IoError, RemoteException;

    void addChildrenIfNotExists(List<DataRecord> parentList, List<List<DataRecord>> childrenListList, User user)
            throws AlreadyExists, NotFound, IoError, RemoteException;

    List<List<DataRecord>> addChildren(String childDataTypeName, List<DataRecord> parentList,
            List<List<Map<String, Object>>> fieldMapListList, User user)
            throws IoError, NotFound, AlreadyExists, InvalidValue, ServerException, RemoteException;

    void addChildrenDataPump(String childDataTypeName, List<DataRecord> parentList,
            List<List<Map<String, Object>>> fieldMapListList, User user);

    void removeChildren(List<DataRecord> parentList, List<List<DataRecord>> childrenListList, User user)
            throws IoError, NotFound, RemoteException, ServerException;

    // ---- access ----

    List<DataRecordACL> getDataRecordACL(List<DataRecord> dataRecordList, User user);

    // ---- transaction ----

    void storeAndCommit(String commitLog, ClientCallbackRMI clientCallbackRMI, User user) throws ServerException;

    /** Discards the changes of this session that were not committed. */
    void rollbackChanges(User user) throws ServerException, RemoteException;
}
