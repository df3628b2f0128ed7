// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.notebookmanager;

import com.renlavex.api.datafielddefinition.EnbFieldSet;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentESignature;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentInfo;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleCandidate;
import com.renlavex.api.eln.notebookexperiment.ProtocolTemplate;
import com.renlavex.api.eln.notebookexperiment.ProtocolTemplateInfo;
import com.renlavex.api.eln.notebookexperiment.TemplateExperiment;
import com.renlavex.api.eln.notebookexperiment.TemplateExperimentInfo;
import com.renlavex.api.plugin.EnbPluginResult;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackRMI;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creates, loads, stores and deletes notebook experiments, templates and role assignments.
 */
public interface NotebookExperimentManager {

    boolean isENotebookLicensed();

    boolean isElnLite();

    // Notebook experiments

    NotebookExperiment createNotebookExperiment(String notebookExperimentName, DataRecord parentRecord, User user)
            throws ServerException;

    NotebookExperiment createNotebookExperiment(TemplateExperiment templateExperiment, DataRecord parentRecord,
            User user) throws ServerException, RemoteException;

    NotebookExperiment createNotebookExperiment(String notebookExperimentName, TemplateExperiment templateExperiment,
            DataRecord parentRecord, User user);

    NotebookExperiment getNotebookExperiment(long notebookExperimentId, User user)
            throws ServerException, RemoteException;

    void storeNotebookExperiment(NotebookExperiment notebookExperiment, ClientCallbackRMI clientCallbackRMI,
            User user) throws ServerException;

    void storeNotebookExperimentAndRecords(NotebookExperiment notebookExperiment, String commitComment,
            ClientCallbackRMI clientCallbackRMI, User user) throws ServerException;

    void deleteNotebookExperiment(NotebookExperiment notebookExperiment, User user) throws RemoteException;

    List<NotebookExperimentInfo> getNotebookExperimentInfoList(User user) throws RemoteException, ServerException;

    List<NotebookExperimentInfo> getRelatedNotebookExperiment(DataRecord dataRecord, User user)
            throws ServerException, RemoteException;

    List<List<NotebookExperimentInfo>> getRelatedNotebookExperiments(List<DataRecord> dataRecordList, User user)
            throws RemoteException, ServerException, NotFound, IoError;

    Map<Long, List<NotebookExperimentESignature>> getNotebookExperimentESignatures(Collection<Long> experimentIds,
            User user) throws RemoteException, ServerException;

    void userOpenedNotebookExperiment(NotebookExperiment notebookExperiment, User user);

    void userClosedNotebookExperiment(NotebookExperiment notebookExperiment, User user);

    // Plugins

    EnbPluginResult validateExperimentEntry(User authorizingUser, String dataTypeName,
            NotebookExperiment notebookExperiment, ExperimentEntry experimentEntry, Object userObject,
            ClientCallbackRMI clientCallbackRMI) throws ServerException, RemoteException;

    EnbPluginResult executeFieldSetAutoRunPlugins(User authorizingUser, String dataTypeName, EnbFieldSet enbFieldSet,
            NotebookExperiment notebookExperiment, ExperimentEntry experimentEntry, Object userObject,
            ClientCallbackRMI clientCallbackRMI);

    EnbPluginResult executeNotebookExperimentGrabberPlugins(User authorizingUser, String dataTypeName,
            NotebookExperiment notebookExperiment, ExperimentEntry experimentEntry, Object userObject,
            ClientCallbackRMI clientCallbackRMI) throws ServerException, RemoteException;

    // Template experiments

    List<TemplateExperimentInfo> getTemplateExperimentInfoList(User user);

    List<TemplateExperimentInfo> getTemplateExperimentInfoList(TemplateExperimentQueryCriteria queryCriteria,
            User user) throws RemoteException, ServerException;

    List<TemplateExperimentInfo> getLatestTemplateExperimentInfoList(User user);

    List<TemplateExperimentInfo> getActiveTemplateExperimentInfo(User user);

    TemplateExperiment getTemplateExperiment(long templateId, User user);

    TemplateExperiment createTemplateExperiment(String templateName, String templateDescription,
            NotebookExperiment notebookExperiment, User user);

    TemplateExperiment createNewTemplateVersion(TemplateExperiment templateExperiment, User user);

    TemplateExperiment updateTemplateExperiment(NotebookExperiment notebookExperiment, User user);

    void storeTemplateExperiment(TemplateExperiment templateExperiment, User user);

    void rollbackTemplateExperiment(TemplateExperiment templateExperiment, User user)
            throws ServerException, RemoteException;

    void deleteTemplateExperiment(TemplateExperiment templateExperiment, User user);

    Long getDefaultTemplateId(User user) throws RemoteException, ServerException;

    void setDefaultTemplateId(Long templateId, User user) throws RemoteException, ServerException;

    // Protocol templates

    List<ProtocolTemplateInfo> getProtocolTemplateInfoList(ProtocolTemplateQueryCriteria queryCriteria, User user)
            throws RemoteException, ServerException;

    ProtocolTemplate getProtocolTemplate(long templateId, User user) throws RemoteException, ServerException;

    ProtocolTemplate createProtocolTemplate(String templateName, String templateDescription,
            NotebookExperiment notebookExperiment, User user) throws RemoteException, ServerException;

    ProtocolTemplate createNewProtocolTemplateVersion(ProtocolTemplate protocolTemplate, User user)
            throws ServerException, RemoteException;

    void storeProtocolTemplate(ProtocolTemplate protocolTemplate, User user) throws RemoteException, ServerException;

    void rollbackProtocolTemplate(ProtocolTemplate protocolTemplate, User user)
            throws ServerException, RemoteException;

    void deleteProtocolTemplate(ProtocolTemplate protocolTemplate, User user) throws RemoteException, ServerException;

    // Roles

    List<NotebookExperimentRoleCandidate> getNotebookExperimentRoleCandidates(DataRecord dataRecord, User user);

    void setNotebookExperimentRoleCandidates(DataRecord dataRecord,
            List<NotebookExperimentRoleCandidate> roleCandidateList, User user)
            throws ServerException, RemoteException;

    Map<Long, List<NotebookExperimentRoleCandidate>> getRoleCandidatesForRecords(List<Long> recordIdList,
            String dataTypeName, User user) throws ServerException, RemoteException;

    Map<Long, List<NotebookExperimentRoleCandidate>> getCandidateRolesForExperiments(
            Collection<Long> notebookExperimentRecordIds, User user) throws RemoteException, ServerException;

    Map<Long, NotebookExperimentRoleAssignment> getNotebookExperimentRoleAssignmentMap(
            List<Long> notebookExperimentIdList, User user) throws ServerException, RemoteException;

    void setNotebookExperimentRoleAssignment(Long notebookExperimentId,
            NotebookExperimentRoleAssignment notebookExperimentRoleAssignment, User user)
            throws ServerException, IoError, RemoteException, NotFound;

    void addNotebookRoleAssignments(Map<Long, NotebookExperimentRoleAssignment> assignmentsByExperimentId,
            User user) throws RemoteException, ServerException;

    // Locations

    Set<String> getLocationHierarchyTypes(User user) throws RemoteException, ServerException;

    void setLocationHierarchyTypes(List<String> locationHierarchyTypeList, User user)
            throws RemoteException, ServerException;
}
