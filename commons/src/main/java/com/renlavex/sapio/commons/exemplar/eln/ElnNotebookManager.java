package com.renlavex.sapio.commons.exemplar.eln;

import com.renlavex.api.datarecord.AlreadyExists;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentTab;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;
import com.renlavex.sapio.commons.exemplar.eln.impl.ElnNotebookManagerImpl;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A user's one-stop shop for eln Notebooks of interest for your plugin..
 */
@DefaultSingletonClass(ElnNotebookManagerImpl.class)
public interface ElnNotebookManager {

    /**
     * Refresh username, full username, and group membership cache to ensure any newly added users or membership is now valid.
     * 
     * @throws ServerException ServerException
     * @throws RemoteException RemoteException
     */
    void refreshUserAndGroupCache() throws com.renlavex.api.util.ServerException, RemoteException;

    /**
     * Gets the notebook experiment role of the given user for the given role assignment.
     *
     * @param roleAssignment role assignment of the experiment
     * @param user user to get the role for
     * @return the user's role
     * @throws com.renlavex.api.util.ServerException
     * @throws RemoteException
     */
    @Nonnull
    NotebookExperimentRoleAssignment.NotebookExperimentRole getUserSessionRole(final NotebookExperimentRoleAssignment roleAssignment, final User user) throws com.renlavex.api.util.ServerException, RemoteException;


    /**
     * Gets the users holding the given role, with the members of any assigned groups expanded.
     *
     * @param roleAssignment given Notebook Experiment Role Assignment object.
     * @param roleType role type by which we filter
     * @return Set of Expanded users

     */
    @Nonnull
    Set<String> getExpandedUsersWithRole(final @Nonnull NotebookExperimentRoleAssignment roleAssignment,
                                         final @Nonnull NotebookExperimentRoleAssignment.RoleType roleType) throws com.renlavex.api.util.ServerException, RemoteException;

    /**
     * Get the NotebookExperimentRole for a user which is the fully recursively expanded user groups membership and is different
     * to User Session Role
     *
     * @param roleAssignment roleAssignment for Notebook Experiment
     * @param user username of the user
     * @return NotebookExperimentRole
     * @throws com.renlavex.api.util.ServerException
     * @throws RemoteException
     */
    @Nonnull
    NotebookExperimentRoleAssignment.NotebookExperimentRole getExpandedRolesForUser(final @Nonnull NotebookExperimentRoleAssignment roleAssignment, final @Nonnull String user) throws com.renlavex.api.util.ServerException, RemoteException;

    /**
     * This method retrieves Notebook Experiment Options for the given set of Notebook Experiments.
     *
     * @param notebookExperiments Collection of Notebook Experiment IDs to examine.
     * @return Map of Notebook Experiment IDs to their Notebook Experiment Options.
     */
    @Nonnull
    Map<Long, Map<String, String>> getNotebookExperimentOptionsByNotebookExperimentId(@Nullable Collection<Long> notebookExperiments)
            throws com.renlavex.api.util.ServerException, RemoteException;


    /**
     * Gets the first tab of the experiment, adding a new tab if the experiment has none.
     *
     * @param notebookExperiment : A Veloxeln Notebook Experiment
     * @param user : VeloxEln User
     * @return ExperimentNotebookTab
     * @throws RemoteException if remote error
     * @throws ServerException if server error
     */
    static NotebookExperimentTab getFirstTabOfExperiment(NotebookExperiment notebookExperiment, User user) throws RemoteException, ServerException {
        // Static form that acts as the passed user. The instance overload with no user parameter
        // is separate. "First" means the first element of the tab list in the order it comes back.
        // An empty list yields null and falls through to creating a tab.
        NotebookExperimentTab firstTabOfExperiment = (NotebookExperimentTab) notebookExperiment.getNotebookExperimentTabList(user).stream().findFirst().orElse(null);
        // Only an experiment with no tabs at all reaches this branch. Any existing tab, however
        // named, is returned as is.
        if (firstTabOfExperiment == null) {
            // This write is a side effect of a getter. Calling it on an empty experiment adds a
            // tab named "New Experiment Tab" with no entries. Later calls then return that tab
            // instead of adding another.
            firstTabOfExperiment = notebookExperiment.addNotebookExperimentTab("New Experiment Tab", Collections.emptyList(), user);
        }
        // The caller gets either an existing tab or the one just added.
        return firstTabOfExperiment;
    }

    /**
     *  Gets the named tab in the experiment or creates the tab and return it .
     * @param notebookExperiment Eln Experiment to get the tab from.
     * @param tabName            name of the tab to get
     * @return NotebookExperimentTab if found or if empty, creates a tab with the name provided
     * @throws RemoteException if some java remote exception happens between client and server.
     * @throws ServerException if a Velox API server error occurred
     */
    NotebookExperimentTab getOrCreateExperimentEntryTab(final NotebookExperiment notebookExperiment,
                                                        final String tabName) throws RemoteException, ServerException;


    /**
     * Retrieves the first tab of the experiment.
     *
     * @param notebookExperiment experiment to get the first tab of.
     * @return NotebookExperimentTab.
     * @throws RemoteException if a remote/network communication error occurred
     * @throws ServerException if a Velox API server error occurred
     */
    NotebookExperimentTab getFirstTabOfExperiment(final NotebookExperiment notebookExperiment) throws RemoteException, ServerException;

    /**
     * @return The current experiment tab
     * @throws RemoteException if a remote/network communication error occurred
     * @throws ServerException if a Velox API server error occurred
     */
    NotebookExperimentTab getCurrentExperimentTab() throws RemoteException, ServerException;

    /**
     * Gets the tab of the experiment with the given tab ID.
     *
     * @param notebookExperiment experiment containing the tab
     * @param tabId ID of the tab
     * @return Notebook Experiment Tab with the given ID
     */
    NotebookExperimentTab getTabByTabId(NotebookExperiment notebookExperiment, Long tabId) throws com.renlavex.api.util.ServerException, RemoteException;


    /**
     * Add the passed data records to the specified notebook experiment.
     * @param dataRecords          Collection of data records to add to the passed notebook experiment.
     * @param notebookExperiment   NotebookExperiment to add the passed list of data records to.
     *
     * @return Collection of DataRecord's added to the passed notebook experiment.
     */
    Collection<DataRecord> addDataRecordsToExperiment(final Iterable<DataRecord> dataRecords,
                                                      final NotebookExperiment notebookExperiment) throws com.renlavex.api.util.ServerException, RemoteException, IoError, NotFound, AlreadyExists;

    /**
     * Add the passed records to the specified notebook experiment.
     * @param records              Collection of records to add to the passed notebook experiment.
     * @param notebookExperiment   NotebookExperiment to add the passed list of records to.
     * @return Collection of RecordModels added to the passed notebook experiment.
     */
    <T extends RecordModel> Collection<T> addRecordsToExperiment(final Iterable<T> records,
                                                                 final NotebookExperiment notebookExperiment) throws com.renlavex.api.util.ServerException, RemoteException;
}
