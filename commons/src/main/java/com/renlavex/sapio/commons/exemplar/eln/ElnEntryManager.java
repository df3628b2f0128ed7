package com.renlavex.sapio.commons.exemplar.eln;

import com.google.common.base.Preconditions;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.experimententry.ExperimentEntryPosition;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentTab;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;
import com.renlavex.sapio.commons.exemplar.eln.impl.ElnEntryManagerImpl;
import com.renlavex.sapio.commons.exemplar.exception.ExemplarCancelException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * This is intended as a user's one-stop shop for querying all needs related to ELN Entries.
 */
@DefaultSingletonClass(ElnEntryManagerImpl.class)
public interface ElnEntryManager {


    /**
     * Retrieves the entry options for the given entries in the given collection.
     *
     * @param entries           IDs of the entries to get options for
     * @return Map of entry ID to entry options
     */
    Map<Long, Map<String, String>> getEntryOptionsByEntryId(@Nullable Collection<Long> entries)
            throws com.renlavex.api.util.ServerException, RemoteException;


    /**
     * Retrieves the prerequisite or linked table entry of the given data type for the given entry.
     *
     * @param notebookExperiment experiment containing the entry
     * @param entry        entry to search for.
     * @param dataTypeName data type of the record
     * @param entryClassToCheck Class to check for. (only throws a custom error message on these class object types)
     *
     * @return the matching entry
     */
    <T extends ExperimentEntry> T getPrereqOrLinkedTableByDataType(NotebookExperiment notebookExperiment, ExperimentEntry entry, String dataTypeName, Class<? extends ExperimentEntry> entryClassToCheck)
            throws RemoteException, com.renlavex.api.util.ServerException, ExemplarCancelException;

    /**
     * When an end user chooses to specify another entry as a "prerequisite", we will generally want that entry's
     * children as well. And the children of the children.
     * This is a convenience to recursively walk that tree and return the full set of entries depended on by the parameter.
     *
     * @param entry Dependent entry you would like to retrieve
     * @return Set of dependent entries
     */
    Set<ExperimentEntry> getEntryImplicitDependentSet(NotebookExperiment notebookExperiment, ExperimentEntry entry)
            throws RemoteException, ServerException;

    /**
     * Simple getter for "children" of a given parameter-entry.
     *
     * @param entry Dependent entry you would like to retrieve
     * @return Set of dependent entries
     */
    Set<ExperimentEntry> getEntriesOfDependentSet(NotebookExperiment notebookExperiment, ExperimentEntry entry)
            throws RemoteException, ServerException;

    /**
     * Simple getter to retrieve all entries that use the given entry as a prereq.
     *
     * @param entry Entry to get the dependencies of
     * @return Set of entries that use the given entry as a prereq
     */
    Set<ExperimentEntry> getEntriesDependOnThisEntry(NotebookExperiment notebookExperiment, ExperimentEntry entry)
            throws RemoteException, ServerException;

    /**
     * Give me all entries that depend on the given entry.  I.e. the given entry's descendant entries.  And only those after it.
     * E.g.
     * <pre>
     *      G   D
     *        \ |
     * A - B - C - H
     *         |
     *         E
     *         |
     *         F
     *
     * if B is the parameter, I'll give you   [C, D, E, F, G, H]
     * if E is the parameter, I'll give you   [F]
     * if D is the parameter, I'll give you   [None, returned]
     * </pre>
     *
     * @param entry Given entry to
     * @return Set of entry object related to the given entry.
     */
    Set<ExperimentEntry> getEntriesImplicitlyDependsOnThisEntry(NotebookExperiment notebookExperiment, ExperimentEntry entry)
            throws ServerException, RemoteException;

    /**
     * Give me all entries that depend on the given entry.  I.e. the given entry's descendant entries.  And only those after it.
     * E.g.
     * <pre>
     *      G   D
     *        \ |
     * A - B - C - H
     *         |
     *         E
     *         |
     *         F
     *
     * if B is the parameter, I'll give you   [C, D, E, F, G, H]
     * if E is the parameter, I'll give you   [F]
     * if D is the parameter, I'll give you   [None, returned]
     * </pre>
     *
     * @param entry Given entry to
     * @return Ordered list of entry objects related to the given entry.
     */
    List<ExperimentEntry> getEntriesImplicitlyDependsAndOrderedAfterThisEntry(NotebookExperiment notebookExperiment, ExperimentEntry entry)
            throws RemoteException, ServerException;

    /**
     * Give me an entry and I'll override its full list of field-sets, replacing it with a predefined field-set and list of field def names
     * This is like a "hide fields" on the entry.
     *
     * @param experimentEntry Experiment Entry to work with.
     * @param fieldSetName  Identifier for this field-set, like  "processQueueRequestFields"
     * @param fieldNames    Names of Fields that exists in the passed entry
     * @return The updated entry
     */
    <T extends ExperimentEntry> T setPredefinedFieldSetOnEntry(NotebookExperiment notebookExperiment, T experimentEntry, String fieldSetName, Collection<String> fieldNames)
            throws RemoteException, ServerException, NotFound, IoError;

    /**
     * Gets the {@link ExperimentEntryPosition} for the passed entry.
     *
     * @param experimentEntry Entry to get the position for.
         * @return ExperimentEntryPosition for the passed entry.
     */
    ExperimentEntryPosition getEntryPosition(NotebookExperiment notebookExperiment, ExperimentEntry experimentEntry) ;

    /**
     * Give me an entry and I'll tell you if that entry has ANY of the specified field-sets or ALL of them, based on the argument.
     *
     * @param experimentEntry Entry to examine
     * @param all           Do we need either (disjunction) or all (conjunction) requested sets?
     * @param fieldSetNames Name of any number of hopefully existent field-sets.
     * @return is the entry's available field-sets a superset of the requested Field-Sets
     */
    boolean doesEntryContainFieldSet(NotebookExperiment notebookExperiment, ExperimentEntry experimentEntry, boolean all, String... fieldSetNames)
            throws RemoteException, ServerException;

    /**
     * Gets the tabs of the given experiment keyed by their tab ID.
     * 
     * @return HashMap from Tab ID to Notebook Experiment Tab
     */
    HashMap<Long, NotebookExperimentTab> getTabByTabId(NotebookExperiment notebookExperiment) throws com.renlavex.api.util.ServerException, RemoteException;

    /**
     * Update an entry with a certain set of notebook fields.
     *
     * @param fields     List of fields to add
     * @param entry experiment entry to update.
         */
    void setELNEntryFieldsToForms(NotebookExperiment notebookExperiment, ExperimentEntry entry, List<VeloxFieldDefinition<?>> fields) throws com.renlavex.api.util.ServerException, RemoteException, NotFound, IoError;

    /**
     * Removes the given fields from the layout of the entry.
     */
    void removeElnEntryFieldsFromLayout(NotebookExperiment notebookExperiment,
             ExperimentEntry experimentEntry, Collection<VeloxFieldDefinition<?>> fieldDefinitions)
            throws com.renlavex.api.util.ServerException, RemoteException, NotFound, IoError;

    /**
     * Comparator that sorts entries by tab order, then by entry order.
     *
     * @return ElnEntry Comparator
     */
    default ExperimentEntryComparator getExperimentEntryComparator(NotebookExperiment notebookExperiment) throws RemoteException, ServerException {
        // The map is read once, when the comparator is built. An entry whose tab ID is not among
        // these tabs has no tab order to compare against any other tab.
        return new ExperimentEntryComparator(getTabByTabId(notebookExperiment));
    }

    /**
     * @param dataTypeNames              A set of one or more data type names to interrogate.
     * @param notebookExperimentTabId Notebook Experiment Tab Filter
     * @param entryOrder                 Entry Order Filter
     * @param notebookExperiment         Experiment to search
     * @return ExperimentEntry
     * @throws RemoteException if a remote/network communication error has occurred
     * @throws ServerException if a Velox API server error has occurred
     */
    ExperimentEntry getPreviousEntryForDataTypes(final Set<String> dataTypeNames, final Long notebookExperimentTabId, final Integer entryOrder, final NotebookExperiment notebookExperiment) throws RemoteException, ServerException;

    /**
     * Convenience overload that takes the tab ID and entry order from the entry. It hands them to
     * the four-argument form.
     */
    default ExperimentEntry getPreviousEntryForDataTypes(final Set<String> dataTypeNames, final ExperimentEntry experimentEntry, final NotebookExperiment experiment) throws RemoteException, ServerException {
        // Both checks run before the entry or experiment is dereferenced, so a null fails with
        // this message rather than a bare NullPointerException. dataTypeNames is passed on
        // unchecked.
        Preconditions.checkNotNull(experimentEntry,"Experiment Entry cannot be null.");
        Preconditions.checkNotNull(experiment ,"Experiment cannot be null.");
        // The entry's int order is boxed into the Integer parameter.
        return getPreviousEntryForDataTypes(dataTypeNames, experimentEntry.getNotebookExperimentTabId(),
                experimentEntry.getOrder(), experiment);
    }

    /**
     * @param dataTypeNames              A set of one or more data type names to interrogate.
     * @param notebookExperimentTabId Notebook Experiment Tab Filter
     * @param entryOrder                 Entry Order Filter
     * @param notebookExperiment         Experiment to search
     * @param includeThisEntry           Include the current entry (the entry with the entry order) in the search.
     * @return ExperimentEntry
     * @throws RemoteException if a remote/network communication error has occurred
     * @throws ServerException if a Velox API server error has occurred
     */
    ExperimentEntry getPreviousEntryForDataTypes(final Set<String> dataTypeNames, final Long notebookExperimentTabId, final Integer entryOrder, final NotebookExperiment notebookExperiment, final boolean includeThisEntry) throws RemoteException, ServerException;
}
