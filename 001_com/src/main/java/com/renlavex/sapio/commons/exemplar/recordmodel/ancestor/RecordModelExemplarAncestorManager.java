/*
 * Caches ancestor and descendant relations per record and data type name, filled in batches from
 * the server. loadAncestors and loadDescendants select records that exist in Exemplar and are not
 * yet loaded for that name, fetch them in one DataRecordManager call, turn the results into record
 * models through the instance manager, and store them. getKnownAncestors and getKnownDescendants
 * then read only the cache and throw if an existing record was never loaded. The loaded* multimaps
 * track which (record, name) pairs were fetched apart from the relations themselves, so an empty
 * result still counts as loaded. The Class overloads load each data type name mapped to that
 * class.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.ancestor;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class RecordModelExemplarAncestorManager extends ManagerBase {
    private final RecordModelManager modelMan;
    /**
     * (record, ancestor name) pairs already fetched; a HashMultimap keeps a repeated pair once.
     */
    private final Multimap<RecordModel, String> loadedAncestorRecords = HashMultimap.create();
    private final Multimap<RecordModel, String> loadedDescendantRecords = HashMultimap.create();
    /**
     * Per record, per type name, the related record models; filled only by the load methods in
     * this class.
     */
    private final GroupedRelationships<RecordModel, String> knownAncestorRecords = new GroupedRelationships<>();
    private final GroupedRelationships<RecordModel, String> knownDescendantRecords = new GroupedRelationships<>();

    @IgnoreAccessRestriction
    public RecordModelExemplarAncestorManager(final RecordModelManager modelMan) {
        this.modelMan = modelMan;
        // The dataRecordManager and user fields used by the load methods come from ManagerBase
        // once this context is set.
        setExemplarContext(modelMan.getExemplarContext());
    }

    /**
     * Afterwards every existing record must be loaded again before the getKnown methods stop
     * throwing.
     */
    public void clearCache() {
        loadedAncestorRecords.clear();
        loadedDescendantRecords.clear();
        knownAncestorRecords.clear();
        knownDescendantRecords.clear();
    }

    /**
     * Loads the ancestors of the given data type for the records which exist in Exemplar and have not been loaded yet
     *
     * @param records records whose ancestors are loaded
     * @param ancestorName data type name of the ancestors
     * @throws RemoteException
     * @throws ServerException
     */
    public void loadAncestors(final Collection<? extends RecordModel> records, final String ancestorName) throws RemoteException,
            ServerException {
        if (records.isEmpty()) {
            return;
        }

        // only load accessible records not loaded yet
        final Collection<RecordModel> recordsToLoad = new ArrayList<>(records.size());
        for (final RecordModel record : records) {
            // Records not in Exemplar are never sent to the server; getKnownAncestors exempts them
            // from its loaded check too.
            if (record.existsInExemplar() && !loadedAncestorRecords.containsEntry(record, ancestorName)) {
                recordsToLoad.add(record);
            }
        }

        if (recordsToLoad.isEmpty()) {
            return;
        }

        // load from server
        final List<List<RecordModel>> loadedAncestors = modelMan.getInstanceManager()
                .addExistingRecordsListOfType(
                        dataRecordManager.getAncestorsOfType(
                                RecordModelUtil.getDataRecordList(recordsToLoad),
                                ancestorName,
                                user),
                        ancestorName);

        // mark as loaded
        final Iterator<RecordModel> recordItr = recordsToLoad.iterator();
        final Iterator<List<RecordModel>> recordAncestorsItr = loadedAncestors.iterator();
        while (recordItr.hasNext()) {
            final RecordModel record = recordItr.next();
            // addAll goes into the live multimap view, so new ancestors are merged with those
            // already known rather than replacing them.
            knownAncestorRecords.getRecordRelations(record, ancestorName).addAll(recordAncestorsItr.next());
            // Marked only after the relations are stored; if the server call throws, nothing is
            // marked and a retry fetches the whole batch again.
            loadedAncestorRecords.put(record, ancestorName);
        }
    }

    public void loadAncestors(
            final Collection<? extends RecordModel> records,
            final Class<? extends RecordModel> ancestorType)
            throws RemoteException, ServerException {
        // Each mapped name is loaded and marked separately, so a record loaded under one name must
        // still be loaded under the others.
        for (final String ancestorName : modelMan.getInstanceManager().getDataTypeNamesForType(ancestorType)) {
            loadAncestors(records, ancestorName);
        }
    }

    public void loadDescendants(final Collection<? extends RecordModel> records, final String descendantName) throws RemoteException,
            ServerException {
        if (records.isEmpty()) {
            return;
        }

        // only load accessible records not loaded yet
        final Collection<RecordModel> recordsToLoad = new ArrayList<>(records.size());
        for (final RecordModel record : records) {
            // Same selection as for ancestors, tracked in the separate descendant map.
            if (record.existsInExemplar() && !loadedDescendantRecords.containsEntry(record, descendantName)) {
                recordsToLoad.add(record);
            }
        }

        if (recordsToLoad.isEmpty()) {
            return;
        }

        // load from server
        final List<List<RecordModel>> loadedDescendants = modelMan.getInstanceManager().addExistingRecordsListOfType(
                dataRecordManager.getDescendantsOfType(
                        RecordModelUtil.getDataRecordList(recordsToLoad),
                        descendantName,
                        user),
                descendantName);

        // mark as loaded
        final Iterator<RecordModel> recordItr = recordsToLoad.iterator();
        final Iterator<List<RecordModel>> recordDescendantsItr = loadedDescendants.iterator();
        while (recordItr.hasNext()) {
            final RecordModel record = recordItr.next();
            // The i-th result list belongs to the i-th record, and new entries are merged into
            // those already known.
            knownDescendantRecords.getRecordRelations(record, descendantName).addAll(recordDescendantsItr.next());
            loadedDescendantRecords.put(record, descendantName);
        }
    }

    public void loadDescendants(
            final Collection<? extends RecordModel> records,
            final Class<? extends RecordModel> descendantType)
            throws RemoteException, ServerException {
        for (final String descendantName : modelMan.getInstanceManager()
                .getDataTypeNamesForType(descendantType)) {
            loadDescendants(records, descendantName);
        }
    }

    public Collection<RecordModel> getKnownAncestors(final RecordModel record, final String ancestorName) {
        // A record not in Exemplar never throws here; it gets whatever relations are known,
        // usually none.
        if (record.existsInExemplar() && !loadedAncestorRecords.containsEntry(record, ancestorName)) {
            throw new IllegalStateException("Ancestor not loaded for record: " + record);
        }

        // A read-only view of the live cache, so later loads of the same pair show through; the
        // lookup also creates an empty entry for the record.
        return Collections.unmodifiableCollection(
                knownAncestorRecords.getRecordRelations(record, ancestorName));
    }

    public Collection<RecordModel> getKnownDescendants(final RecordModel record, final String descendantName) {
        if (record.existsInExemplar() && !loadedDescendantRecords.containsEntry(record, descendantName)) {
            throw new IllegalStateException("Descendants not loaded for record: " + record);
        }

        // Same live read-only view as for ancestors; a view taken before clearCache keeps the
        // relations it held then.
        return Collections.unmodifiableCollection(
                knownDescendantRecords.getRecordRelations(record, descendantName));
    }
}
