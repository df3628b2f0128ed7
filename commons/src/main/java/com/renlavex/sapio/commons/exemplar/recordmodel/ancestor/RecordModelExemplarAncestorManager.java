/*
 * Caches ancestor and descendant relations of record models, grouped by data type name, so that a
 * server lookup happens only once per record and type. The load methods filter out records that
 * need no lookup, fetch the rest in one server call, register the returned records with the
 * instance manager, and store them against each source record. The getKnown methods only read that
 * cache and require the matching load to have happened first, except for new records. clearCache
 * drops both the stored relations and the record of what was loaded.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.ancestor;

import com.google.common.base.Preconditions;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Multimap;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.collection.list.ListUtil;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Responsible for loading and storing the ancestors and descendants of a record model for easy access.
 */
public final class RecordModelExemplarAncestorManager extends ManagerBase {

	private final RecordModelManager modelMan;

	/**
	 * Records which pairs of record and ancestor type name have been fetched. getKnownAncestors
	 * uses these pairs to refuse reads that were never loaded.
	 */
	private final Multimap<RecordModel, String> loadedAncestorRecords = HashMultimap.create();
	private final Multimap<RecordModel, String> loadedDescendantRecords = HashMultimap.create();

	/**
	 * Holds the relation lists themselves. getRecordRelations returns a collection that the load
	 * methods add into directly.
	 */
	private final GroupedRelationships<RecordModel, String> knownAncestorRecords = new GroupedRelationships<>();
	private final GroupedRelationships<RecordModel, String> knownDescendantRecords = new GroupedRelationships<>();

	@IgnoreAccessRestriction
	public RecordModelExemplarAncestorManager(RecordModelManager modelMan) {
		this.modelMan = modelMan;
		setExemplarContext(modelMan.getExemplarContext());
	}

	/**
	 * Clears both the loaded markers and the relations, so every record must be loaded again
	 * before getKnown calls succeed.
	 */
	public void clearCache() {
		loadedAncestorRecords.clear();
		loadedDescendantRecords.clear();
		knownAncestorRecords.clear();
		knownDescendantRecords.clear();
	}

	public void loadAncestors(Iterable<? extends RecordModel> records, String ancestorName)
			throws RemoteException, ServerException {
		if (Iterables.isEmpty(records)) {
			return;
		}
		Collection<RecordModel> recordsToLoad = ListUtil.newArrayListEstimated(records);
		for (RecordModel record : records) {
			// Skips records not yet in the system and pairs already loaded. Any skipped record
			// whose data record link is invalid throws instead.
			if (!record.existsInExemplar() || loadedAncestorRecords.containsEntry(record, ancestorName)) {
				if (!record.isDataRecordLinkValid()) {
					throw new UnsupportedOperationException("Can't load ancestors for record with invalid sapio link");
				}
				continue;
			}
			recordsToLoad.add(record);
		}
		if (recordsToLoad.isEmpty()) {
			return;
		}
		// Makes one server call for all pending records. The code expects one result list per
		// input record, in input order.
		List<List<RecordModel>> loadedAncestors = modelMan.getInstanceManager().addExistingRecordsList(dataRecordManager
				.getAncestorsOfType(RecordModelUtil.getDataRecordList(recordsToLoad), ancestorName, user));
		Iterator<RecordModel> recordItr = recordsToLoad.iterator();
		Iterator<List<RecordModel>> recordAncestorsItr = loadedAncestors.iterator();
		// Pairs records with result lists by position. For example, records [A, B] with results
		// [[X], []] give A the ancestor X, while B gets none but is still marked as loaded.
		while (recordItr.hasNext()) {
			RecordModel record = recordItr.next();
			knownAncestorRecords.getRecordRelations(record, ancestorName).addAll(recordAncestorsItr.next());
			// Marks the pair as loaded even when no ancestors were found, so later calls skip it
			// and getKnownAncestors accepts it.
			loadedAncestorRecords.put(record, ancestorName);
		}
	}

	public void loadAncestors(Iterable<? extends RecordModel> records, Class<? extends RecordModel> ancestorType)
			throws RemoteException, ServerException {
		// A record model class can map to several data type names. Each name is loaded with its
		// own call.
		for (String ancestorName : modelMan.getInstanceManager().getDataTypeNamesForType(ancestorType)) {
			loadAncestors(records, ancestorName);
		}
	}

	public void loadDescendants(Iterable<? extends RecordModel> records, String descendantName)
			throws RemoteException, ServerException {
		if (Iterables.isEmpty(records)) {
			return;
		}
		Collection<RecordModel> recordsToLoad = ListUtil.newArrayListEstimated(records);
		for (RecordModel record : records) {
			// Uses the same filter as loadAncestors, checked against the descendant markers.
			if (!record.existsInExemplar() || loadedDescendantRecords.containsEntry(record, descendantName)) {
				if (!record.isDataRecordLinkValid()) {
					throw new UnsupportedOperationException(
							"Can't load descendants for record with invalid sapio link");
				}
				continue;
			}
			recordsToLoad.add(record);
		}
		if (recordsToLoad.isEmpty()) {
			return;
		}
		List<List<RecordModel>> loadedDescendants = modelMan.getInstanceManager()
				.addExistingRecordsList(dataRecordManager.getDescendantsOfType(
						RecordModelUtil.getDataRecordList(recordsToLoad), descendantName, user));
		Iterator<RecordModel> recordItr = recordsToLoad.iterator();
		Iterator<List<RecordModel>> recordDescendantsItr = loadedDescendants.iterator();
		while (recordItr.hasNext()) {
			RecordModel record = recordItr.next();
			// Positional pairing again, so a record with no descendants still gets an empty,
			// loaded entry.
			knownDescendantRecords.getRecordRelations(record, descendantName).addAll(recordDescendantsItr.next());
			loadedDescendantRecords.put(record, descendantName);
		}
	}

	public void loadDescendants(Iterable<? extends RecordModel> records,
			Class<? extends RecordModel> descendantType) throws RemoteException, ServerException {
		for (String descendantName : modelMan.getInstanceManager().getDataTypeNamesForType(descendantType)) {
			loadDescendants(records, descendantName);
		}
	}

	public Collection<RecordModel> getKnownAncestors(RecordModel record, String ancestorName) {
		// New records pass without a load. Any other record throws IllegalStateException unless
		// this ancestor type was loaded for it.
		Preconditions.checkState(record.isNew() || loadedAncestorRecords.containsEntry(record, ancestorName),
				"Ancestor not loaded for record: %s", record);
		// Returns an unmodifiable view, so callers see later loads but cannot change the cache.
		return Collections.unmodifiableCollection(knownAncestorRecords.getRecordRelations(record, ancestorName));
	}

	public Collection<RecordModel> getKnownDescendants(RecordModel record, String descendantName) {
		Preconditions.checkState(record.isNew() || loadedDescendantRecords.containsEntry(record, descendantName),
				"Descendants not loaded for record: %s", record);
		return Collections.unmodifiableCollection(knownDescendantRecords.getRecordRelations(record, descendantName));
	}
}
