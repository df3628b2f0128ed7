// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.notebookexperiment;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.experimententry.ExperimentTableEntry;
import com.renlavex.api.user.ESignAuthentication;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackRMI;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A notebook experiment as seen by one user session.
 */
public interface NotebookExperiment {

    enum NotebookExperimentStatus {
        None("None"),
        New("New"),
        LockedAwaitingApproval("Locked: Awaiting Approval"),
        LockedRejected("Locked: Rejected"),
        UnlockedChangesRequired("Unlocked: Changes Required"),
        UnlockedElnAdministrator("Unlocked: By an ELN Administrator"),
        CompletedApproved("Completed: Approved"),
        Completed("Completed"),
        Canceled("Canceled");

        private final String description;

        NotebookExperimentStatus(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    long getNotebookExperimentId();

    String getNotebookExperimentName(User user);

    long getElnExperimentRecordId();

    String getElnExperimentDataTypeName();

    NotebookExperimentStatus getStatus(User user);

    void setStatus(NotebookExperimentStatus notebookExperimentStatus, User user) throws ServerException;

    String getNotebookExperimentOwner(User user);

    Long getSourceTemplateId();

    Date getApprovalDueDate(User user);

    DataRecord getExperimentDataRecord(User user);

    List<ExperimentEntry> getExperimentEntryList(User user);

    ExperimentEntry getExperimentEntry(String experimentEntryName, User user);

    void setExperimentEntry(ExperimentEntry experimentEntry, User user) throws ServerException;

    List<List<DataRecord>> getDataRecordsForExperimentEntry(List<ExperimentEntry> experimentEntryList, User user);

    void addRecordsToTableEntry(ExperimentTableEntry experimentTableEntry, List<DataRecord> dataRecordList,
            User user);

    void removeRecordsFromTableEntry(ExperimentTableEntry experimentTableEntry, List<Long> recordIdList, User user);

    Map<String, String> getEntryOptions(ExperimentEntry experimentEntry, User user);

    void setEntryOptions(ExperimentEntry experimentEntry, Map<String, String> entryOptionMap, User user);

    Map<String, String> getNotebookExperimentOptionMap(User user);

    void setNotebookExperimentOptionMap(Map<String, String> optionMap, User user);

    NotebookExperimentTab addNotebookExperimentTab(String notebookExperimentTabName,
            List<ExperimentEntry> experimentEntryList, User user);

    List<NotebookExperimentTab> getNotebookExperimentTabList(User user);

    List<NotebookExperimentRoleCandidate> getNotebookExperimentRoleCandidateList();

    NotebookExperimentRoleAssignment getNotebookExperimentRoleAssignment(User user)
            throws ServerException, RemoteException;

    void setNotebookExperimentRoleAssignment(NotebookExperimentRoleAssignment notebookExperimentRoleAssignment,
            User user) throws ServerException;

    void createNotebookExperimentESignature(ESignAuthentication eSignAuthentication, Date approvalDueDate,
            NotebookExperimentStatus notebookExperimentStatus, ClientCallbackRMI clientCallbackRMI, User user)
            throws RemoteException, ServerException;

    List<NotebookExperimentESignature> getNotebookExperimentESignatures(User user);

    void storeEnbDataTypeDefinition(DataTypeDefinition dataTypeDefinition, User user)
            throws RemoteException, ServerException;

    DataTypeDefinition getEditableEnbDataTypeDefinition(ExperimentEntry experimentEntry, User user)
            throws RemoteException;
}
