/*
 * Keeps data records in memory so that code written against DataRecordManager can run in unit
 * tests. Each instance holds the records of its own session, while a static store holds committed
 * records for every instance in the JVM. Queries turn stored records into the user's session
 * copies through getSessionRef and register those copies in the session. storeAndCommit runs the
 * on-save plugins, writes every session record into the store, rebuilds the ancestor and
 * descendant closures, and then runs the user's elevated-privilege plugins. rollback sets session
 * records back from their stored copies. Most public methods first check that the user is logged
 * in, and many overloads throw UnsupportedOperationException.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.api.access.DataRecordACL;
import com.renlavex.api.datafield.DataFields;
import com.renlavex.api.datarecord.AlreadyExists;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.DataRecordApproval;
import com.renlavex.api.datarecord.DataRecordError;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.datarecord.InvalidValue;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.datarecord.paging.DataRecordHierarchyPageId;
import com.renlavex.api.datarecord.paging.DataRecordPageCriteria;
import com.renlavex.api.datarecord.paging.DataRecordPageId;
import com.renlavex.api.datarecord.paging.DataRecordPageResult;
import com.renlavex.api.datarecord.paging.DataRecordSideLinkPageId;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxSideLinkFieldDefinition;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.api.plugin.ServerPluginContextBuilder;
import com.renlavex.api.plugin.ServerPluginDescriptor;
import com.renlavex.api.plugin.ServerPluginManager;
import com.renlavex.api.sqlbuilder.Column;
import com.renlavex.api.sqlbuilder.SqlBuilder;
import com.renlavex.api.sqlbuilder.Where;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackRMI;
import com.renlavex.api.util.ServerException;
import com.renlavex.api.util.SortedImmutableList;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.collection.multimap.CiHashMultiMap;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Assertions;

/**
 * Methods marked synchronized lock only this instance, while the committed store and the plugin
 * name set are static fields that every instance reads and writes.
 */
public class DataRecordManagerMock implements DataRecordManager {
	
	/**
	 * Used by storeAndCommit to reach the server plugin manager and the logger.
	 */
	private final ExemplarContext exemplarContext;
	/**
	 * isValueUniqueInSession reads field values as this user, not as a user passed by its caller.
	 */
	private final UserMock user;
	
	/**
	 * Each manager instance has its own session records, keyed by data type name through a
	 * case-insensitive multimap.
	 */
	private Multimap<String, DataRecordMock> recordsInSession = CiHashMultiMap.create(); 
	
	/**
	 * The committed store is static, so every manager instance in the JVM shares it. purge on any
	 * instance empties it for all of them.
	 */
	private static final Multimap<String, DataRecordMock> recordsInDB = CiHashMultiMap.create(); 
	
	/**
	 * Map from a committed record to its full ancestor closure. It is filled only by
	 * storeAndCommit, so it reflects relations as of the last commit.
	 */
	private Multimap<DataRecordMock, DataRecordMock> ancestorMap = HashMultimap.create(); 
	/**
	 * Map from a committed record to its full descendant closure. It is kept in step with
	 * ancestorMap at each commit.
	 */
	private Multimap<DataRecordMock, DataRecordMock> descendantMap = HashMultimap.create(); 
		
	/**
	 * On-save plugin class names are static and shared by every manager instance. A set ignores
	 * duplicate registrations.
	 */
	private static Set<String> onSavePluginClassNames = new HashSet<>();
	/**
	 * Orders plugin descriptors by ascending getOrder. Integer.compare avoids the overflow that
	 * subtraction could cause at the int limits.
	 */
	private static Comparator<ServerPluginDescriptor> pluginDescComparator = new Comparator<ServerPluginDescriptor>() {

		@Override
		public int compare(ServerPluginDescriptor o1, ServerPluginDescriptor o2) {
			return Integer.compare(o1.getOrder(), o2.getOrder());
		}
		
	};
	
	/**
	 * The name set is static, so a name registered through one manager also takes part in commits
	 * made through every other manager.
	 */
	public synchronized void registerOnSavePluginDescriptor(String pluginClassName) {
		onSavePluginClassNames.add(pluginClassName); 
	}

	/**
	 * Replaces every earlier registration instead of adding to it.
	 */
	public synchronized void registerOnSavePluginDescriptors(Collection<String> pluginClassNames) {
		onSavePluginClassNames.clear();
		onSavePluginClassNames.addAll(pluginClassNames); 
	}
	
	/**
	 * Removing a name that was never registered has no effect.
	 */
	public synchronized void removeOnSavePluginDescriptor(String pluginClassName) {
		onSavePluginClassNames.remove(pluginClassName); 
	}

	/**
	 * Names in the argument that are not registered are skipped without error.
	 */
	public synchronized void removeOnSavePluginDescriptors(Collection<String> pluginClassNames) {
		onSavePluginClassNames.removeAll(pluginClassNames); 
	}
	
	public synchronized void removeAllOnSavePluginDescriptors() {
		onSavePluginClassNames.clear(); 
	}
	
	/*package*/ boolean isValueUniqueInSession(
			String dataTypeName, 
			String dataFieldName,
			Object value, 
			DataRecordMock thisRecord) {
		// A set merges the session records and the stored records of the type, so a record object
		// found in both sources is checked only once.
		Set<DataRecordMock> allRecordsToConsiderNow = new HashSet<>(); 
		allRecordsToConsiderNow.addAll(this.recordsInSession.get(dataTypeName)); 
		allRecordsToConsiderNow.addAll(this.recordsInDB.get(dataTypeName)); 
		for (DataRecordMock record : allRecordsToConsiderNow) {
			// Records with the same id as the one being checked are skipped, so that record's own
			// session copy and stored copy never count as a clash. Example: record 7 sets Code to
			// 'A' and its stored copy still holds 'A'; that copy has id 7 and is ignored.
			if (record.getRecordId() == thisRecord.getRecordId()) {
				continue; 
			}
			
			Object recordFieldValue = record.getDataField(dataFieldName, user); 
			// An empty field never clashes, so any number of records may leave the field null at
			// the same time.
			if (null == recordFieldValue) {
				continue; 
			}
			
			// Uses equals, so the value's type matters: an Integer 5 and a Long 5 are not equal
			// and would both be accepted.
			boolean isSame = recordFieldValue.equals(value);
			if (isSame) {
				return false; 
			}
		}
		// Also returns true when no other record of the type exists in the session or the store.
		return true;
	}
	
	/**
	 * Clears the instance's session and hierarchy maps, and also the store that all instances
	 * share.
	 */
	synchronized void purge() {
		this.recordsInSession.clear(); 
		this.recordsInDB.clear(); 
		this.ancestorMap.clear(); 
		this.descendantMap.clear(); 
	}
		
	/**
	 * The context's user must be a UserMock, or the cast throws ClassCastException here.
	 */
	DataRecordManagerMock(ExemplarContext exemplarContext) {
		this.exemplarContext = exemplarContext;
		this.user = (UserMock) exemplarContext.getUser(); 
	}
	
	/**
	 * Not supported here; storeAndCommit is the method that commits.
	 */
	public void commitChanges(String commitLog, boolean flag, User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing. Please use storeAndCommit.");
	}

	/**
	 * Records that have a stored copy get their stored values back. Records that exist only in
	 * this session are marked invalid and dropped from it. Change tracking is cleared on every
	 * record either way.
	 */
	synchronized void rollback(User user) {
		// The assertion runs only when JVM assertions are enabled; without them a user of another
		// type is not caught here.
		assert user instanceof UserMock; 
		
		// Removals are collected first and applied after the loop, so the multimap is not changed
		// while its values view is being iterated.
		List<DataRecord> toDeleteFromSession = new ArrayList<>(); 
		this.recordsInSession.values().forEach(rec -> {
			// dbRef is set on a record when it is committed, and stored copies point at
			// themselves, so a record loaded from the store also has something to go back to.
			if (null != rec.dbRef) {
				rec.copyFrom(rec.dbRef);;
			} else {
				// Any caller still holding this record sees it flagged invalid. storeAndCommit
				// throws for an invalid record that it finds in the session.
				rec.isRecordValid = false; 
				toDeleteFromSession.add(rec); 
			}
			rec.fieldsChanged.clear();
			rec.isAttachmentDataChanged = false; 
			rec.isRelationsChanged = false; 
		});
		
		for (DataRecord record : toDeleteFromSession) {
			// Removes by data type name and record together, so only this record is taken out, not
			// the other records of its type.
			this.recordsInSession.remove(record.getDataTypeName(), record); 
		}
	}
	
	@Override
	public synchronized void rollbackChanges(User user) {
		// Differs from rollback only by the login check that comes first.
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		rollback(user);
	}

	public void storeDataFieldChanges(User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing. Please use storeAndCommit.");
	}

	public void storeDataFieldChanges(ClientCallbackRMI clientCallbackRMI, User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing. Please use storeAndCommit.");
	}

	public DataFields createDataFields(String dataTypeName, User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing.");
	}

	@Override
	public DataRecord addDataRecord(String dataTypeName, User user) throws RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		ExemplarContextMock exemplarContext = ((UserMock) user).getExemplarContext();
		
		// The new record is bound to the data record manager of the user's context, which may be
		// another instance than this one, while it is registered in this instance's session.
		DataRecordMock ret = new DataRecordMock(
				exemplarContext, 
				exemplarContext.getDataRecordManager(), 
				ServerBarcodeSequenceManager.getHandle().getNextRecordId(), 
				dataTypeName);
		// Only the session holds the new record; it reaches the shared store at the next
		// storeAndCommit.
		this.recordsInSession.put(dataTypeName, ret); 
		return ret;
	}

	/**
	 * Deep-copies a record, and its children recursively when withChildren is set. Every copy is a
	 * new session record. Each child's own subtree is copied before that child is attached to its
	 * new parent. Any failure, RemoteException included, surfaces as IoError.
	 */
	public DataRecord copyDataRecord(DataRecord dataRecord, boolean withChildren, User user) throws RemoteException, IoError {
		try {
			// A record of another class makes this cast fail, and the catch below turns that into
			// an IoError.
			DataRecordMock source = (DataRecordMock) dataRecord; 
			DataRecordMock newRec = (DataRecordMock) this.addDataRecord(source.getDataTypeName(), user); 
			newRec.setFields(source.getFields(user), user); 
			// Attachment data is copied only for attachment records; other records get the fields
			// alone.
			if (source.isAttachment()) {
				newRec.setAttachmentData(source.getAttachmentData(user), user); 
			}
			if (withChildren) {
				DataRecord[] allChildrenList = source.getChildren(user); 
				List<DataRecord> newChildrenList = new ArrayList<>(); 
				for (DataRecord child : allChildrenList) {
					// Example: A has child B and B has child C. Copying A creates A', then copying
					// B creates B', which copies C into C' and attaches C' to B' before B' is
					// attached to A'. A grandchild reached through two children is copied once per
					// path.
					DataRecord newChild = copyDataRecord(child, true, user); 
					newChildrenList.add(newChild); 
				}
				// All copied children are attached in one call, in the order of the source's
				// children.
				newRec.addChildren(newChildrenList, user); 
			}
			return newRec; 
		} catch (Exception e) {
			// Records created before the failure are not removed, so they stay in the session and
			// would be written by the next commit.
			throw new IoError(e); 
		}
	}

	@Override
	public List<DataRecord> queryDataRecords(String dataTypeName, String whereClause, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// A null where clause returns every committed record of the type; records that exist only
		// in the session are not included.
		if (null == whereClause) {
			// Each stored record is turned into this user's session copy, and those copies are
			// what is registered and returned.
			List<DataRecordMock> ret = this.recordsInDB.get(dataTypeName).stream().map(rec -> rec.getSessionRef((UserMock)user)).collect(Collectors.toList()); 
			this.recordsInSession.putAll(dataTypeName, ret); 
			// The caller gets a new list, so changing it does not change the session.
			return new ArrayList<>(ret); 
		}
		// One form of where clause is understood: a field equal to a quoted text, e.g.
		// ProcessName = 'Day''s Prep'.
		java.util.regex.Matcher fieldEqualsText = java.util.regex.Pattern.compile("\\s*(\\w+)\\s*=\\s*'((?:[^']|'')*)'\\s*").matcher(whereClause);
		if (fieldEqualsText.matches()) {
			// Doubled quotes are turned back into single quotes before the value is compared.
			return queryDataRecords(dataTypeName, fieldEqualsText.group(1), List.<Object>of(fieldEqualsText.group(2).replace("''", "'")), user);
		}
		
		throw new UnsupportedOperationException("This method is not available in unit testing.");
	}

	public List<DataRecord> queryDataRecords(String dataTypeName, String whereClause, DataRecordPageCriteria<DataRecordPageId> dataRecordPageCriteria, User user) throws NotFound, IoError, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing.");
	}

	/**
	 * Searches every data type. Returns null when the id is not found. With several matches,
	 * copies derived from the store come before records that exist only in the session.
	 */
	public DataRecord querySystemForRecordId(long recordId, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// Searches the store and the session of every data type, and the records found are
		// registered in this session.
		List<DataRecordMock> ret = this.findDataRecordsByRecordId(List.of(recordId), (UserMock) user); 
		if (ret.isEmpty()) {
			return null; 
		}
		return ret.iterator().next(); 
	}

	/**
	 * Answers queries on the parent/child table DATARECORDREF (PARENTRECORDID, RECORDID), on
	 * ANCESTORS (RECORDID, ANCESTORID) and on a data type's table (one row per committed record of
	 * that type; its fields are the columns, RECORDID among them) from the committed records,
	 * filtered by the WHERE condition, then ordered (ascending, nulls first) and limited as the
	 * WHERE part says. Other tables are not available in unit testing.
	 */
	@Override
	public synchronized List<Map<Column, Object>> queryDatabase(SqlBuilder sqlBuilder, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// A missing FROM part leaves the table name null, which matches none of the branches and
		// ends at the UnsupportedOperationException.
		String tableName = sqlBuilder.getFrom() == null ? null : sqlBuilder.getFrom().getTable().getTableName();
		List<Map<String, Object>> rows = new ArrayList<>();
		// Rows are built with upper-case String keys so that the lookups further down, which
		// upper-case the column names, match them.
		if ("DATARECORDREF".equalsIgnoreCase(tableName)) {
			for (DataRecordMock parent : recordsInDB.values()) {
				for (DataRecord child : parent.childrenList) {
					// One row per parent and child link in the stored copies; example: parent 10
					// with children 11 and 12 gives rows (10, 11) and (10, 12). Links changed only
					// in a session do not show until they are committed.
					rows.add(Map.of("PARENTRECORDID", parent.getRecordId(), "RECORDID", child.getRecordId()));
				}
			}
		} else if ("ANCESTORS".equalsIgnoreCase(tableName)) {
			// One row (RECORDID, ANCESTORID) per record and each record above it, over the same links.
			Multimap<Long, Long> parentIds = HashMultimap.create();
			// parentIds maps each child id to the ids of its parents, built from the same stored
			// links as DATARECORDREF.
			for (DataRecordMock parent : recordsInDB.values()) {
				for (DataRecord child : parent.childrenList) {
					parentIds.put(child.getRecordId(), parent.getRecordId());
				}
			}
			// Only records with at least one parent get rows, since only they are keys of
			// parentIds.
			for (Long recordId : parentIds.keySet()) {
				Set<Long> ancestorIds = new HashSet<>();
				Queue<Long> toVisit = new LinkedList<>(parentIds.get(recordId));
				while (!toVisit.isEmpty()) {
					Long ancestorId = toVisit.poll();
					// Set.add returns false for an id already seen, which keeps that id from being
					// queued again and ends the walk on cycles. Example: 3 has parent 2 and 2 has
					// parent 1, which gives rows (3, 2), (3, 1) and (2, 1).
					if (ancestorIds.add(ancestorId)) {
						toVisit.addAll(parentIds.get(ancestorId));
					}
				}
				ancestorIds.forEach(ancestorId -> rows.add(Map.of("RECORDID", recordId, "ANCESTORID", ancestorId)));
			}
		} else if (tableName != null && (recordsInDB.containsKey(tableName)
				|| ((UserMock) user).getExemplarContext().getDataTypeManager().getDataTypeDefinition(tableName) != null)) {
			for (DataRecordMock rec : recordsInDB.get(tableName)) {
				Map<String, Object> row = new HashMap<>();
				// Field names are upper-cased so that column names in the query match them without
				// regard to case.
				rec.getFields(user).forEach((field, value) -> row.put(field.toUpperCase(), value));
				rows.add(row);
			}
		} else {
			throw new UnsupportedOperationException("Only DATARECORDREF, ANCESTORS and data type queries are available in unit testing.");
		}
		// getFrom is not null here, because a null FROM part already ended in the throw above.
		Where where = sqlBuilder.getFrom().getWhere();
		List<Map<String, Object>> matching = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			// An unknown column resolves to null instead of failing, so a condition on it sees
			// null.
			Function<Column, Object> valueOf = col -> row.get(col.getColumnName().toUpperCase());
			// With no WHERE part or no expression, every row is kept.
			if (where == null || where.getWhereExpression() == null || where.getWhereExpression().test(valueOf)) {
				matching.add(row);
			}
		}
		if (where != null) {
			// The starting comparator ties every pair so that each ORDER BY column can be chained
			// with thenComparing; with no such columns, List.sort is stable and the rows keep
			// their order.
			Comparator<Map<String, Object>> order = (a, b) -> 0;
			for (Column col : where.getOrderByColumns()) {
				order = order.thenComparing(row -> row.get(col.getColumnName().toUpperCase()), DataRecordManagerMock::compareColumnValues);
			}
			matching.sort(order);
			// The offset is capped at the row count. Example: 10 rows, offset 8 and count 5 give
			// offset 8 and end min(10, 13) = 10, so 2 rows; offset 15 gives offset 10 and end 10,
			// so no rows.
			int offset = where.getLimitOffset() == null ? 0 : Math.min(where.getLimitOffset(), matching.size());
			int end = where.getLimitCount() == null ? matching.size() : Math.min(matching.size(), offset + where.getLimitCount());
			// subList is a view of matching, which is not changed after this line.
			matching = matching.subList(offset, end);
		}
		List<Map<Column, Object>> ret = new ArrayList<>();
		for (Map<String, Object> row : matching) {
			Map<Column, Object> result = new HashMap<>();
			// Only the selected columns are copied, keyed by the builder's own Column objects; a
			// selected column missing from the row maps to null.
			for (Column col : sqlBuilder.getSelectColumns()) {
				result.put(col, row.get(col.getColumnName().toUpperCase()));
			}
			ret.add(result);
		}
		return ret;
	}

	/** Ascending order of two values of one column: nulls first, numbers by value, else natural or text order. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static int compareColumnValues(Object a, Object b) {
		if (a == null || b == null) {
			// Puts null before any value: (null, 5) gives -1, (5, null) gives 1, and two nulls
			// tie.
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Number && b instanceof Number) {
			// Numbers are compared through BigDecimal built from their text, so mixed types
			// compare by value; example: Integer 2 against Double 2.5 gives -1.
			return new java.math.BigDecimal(a.toString()).compareTo(new java.math.BigDecimal(b.toString()));
		}
		// Natural ordering is used only when b is of a's class or a subclass of it, so compareTo
		// is not handed a foreign type.
		if (a instanceof Comparable && a.getClass().isInstance(b)) {
			return ((Comparable) a).compareTo(b);
		}
		// The text fallback compares characters, not numbers; example: a Boolean against a String
		// compares "true" with the String's text.
		return a.toString().compareTo(b.toString());
	}

	/**
	 * Runs the on-save and elevated-privilege plugins, because the three-argument overload is
	 * called with a null callback.
	 */
	public synchronized void storeAndCommit(String commitLog, User user) throws ServerException {
		// The login is checked here and again in the private overload.
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		storeAndCommit(commitLog, null, user);
	}

	/**
	 * Commits this session in three stages. First the on-save plugins run, but only when
	 * toInvokePlugins is set. Then every session record is written to the shared store. Last, the
	 * elevated-privilege plugins registered on the user run. There is no undo: if a record fails
	 * partway through, the records handled before it stay written.
	 */
	private void storeAndCommit(String commitLog, ClientCallbackRMI clientCallbackRMI, User user, boolean toInvokePlugins) throws ServerException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		try {
			// On-save plugins run only when plugins are asked for and at least one name is
			// registered.
			if (toInvokePlugins && (!IterableUtil.isBlank(this.onSavePluginClassNames)) ) {
				ServerPluginManager pluginMan = exemplarContext.getDataMgmtServer().getServerPluginManager(user);
				
				List<ServerPluginDescriptor> onSavePluginDescs = new ArrayList<>(); 
				for (String onSavePluginClassName : this.onSavePluginClassNames) {
					// Descriptors are looked up once before the passes and reused by both.
					onSavePluginDescs.add(pluginMan.getPluginDescriptor(onSavePluginClassName)); 
				}
				// Each on-save plugin is run twice, in plugin order.
				for (int i = 0; i <= 1; i++) {
					// Plugins are sorted by ascending getOrder. Descriptors with equal order keep
					// the iteration order of the registered name set. Sorting happens again on
					// each pass, but the list does not change between passes.
					for (ServerPluginDescriptor onSave : onSavePluginDescs.stream().sorted(DataRecordManagerMock.pluginDescComparator).collect(Collectors.toList()) ) {
						// The record list is rebuilt from the session for each plugin run, so
						// records that an earlier plugin added to this session are passed on to
						// later plugins.
						ServerPluginContextBuilder builder = ServerPluginContext.builder()
								.user(user)
								.dataRecordList(new ArrayList<>(recordsInSession.values())); 
						
						PluginResult pluginResult = pluginMan.runPlugin(builder, onSave); 
						// A plugin that fails or returns null raises a JUnit assertion error. That
						// error is not an Exception, so it escapes the catch at the end of this
						// method instead of being wrapped in a ServerException.
						Assertions.assertTrue(pluginResult != null && pluginResult.isPassed()); 
					}
				}
			}
			
			
			
			// Records are written in the session multimap's iteration order.
			for (DataRecordMock record : this.recordsInSession.values()) {
				// A record flagged invalid stops the commit. The catch below wraps this exception
				// in another ServerException, so callers see it as the cause.
				if (!record.isRecordValid) {
					throw new ServerException("Data Record " + record.getRecordId() + " is not valid for the current app user " + user); 
				}
				// The new flag is cleared before the deleted check below, so it is cleared on
				// deleted records too.
				record.setIsNew(false); 
				DataRecord dbRec = querySystemForRecordId(record.getRecordId(), user);
				if (null != dbRec) {
					// Removes the stored entry for this record before its refreshed copy is added
					// back further down.
					this.recordsInDB.remove(dbRec.getDataTypeName(), dbRec); 
				}
				
				// Closures stored under the looked-up record are dropped here whether the record
				// is then stored again or deleted.
				ancestorMap.removeAll(dbRec); 
				descendantMap.removeAll(dbRec); 
				
				// Deleted records are not put back into the store. Together with the removal
				// above, this makes a committed delete drop the record from the store.
				if (!record.isDeleted()) {
					// A record committed before reuses its stored copy, and only the fields listed
					// in fieldsChanged are written into it. The attachment, the record image and
					// the parent and child lists are replaced whole. A record with no stored copy
					// yet is cloned in full, without its changed-field list, which the session
					// copies made from it would otherwise inherit.
					DataRecordMock recClone = record.dbRef; 
					// dbRef is null only for records that were never committed and were not loaded
					// from the store.
					if (null == recClone) {
						recClone = new DataRecordMock(((UserMock) user).getExemplarContext(), record); 
						recClone.fieldsChanged.clear();
					} else {
						// Only changed fields are copied, so fields not touched in this session
						// keep their stored values. Example: a session changes Name only; the
						// stored copy keeps its old Volume and takes the new Name.
						for (String fieldName : record.fieldsChanged) {
							recClone.fieldMap.put(fieldName, record.getDataField(fieldName, user));
						}
						recClone.attachmentData = record.getAttachmentData(user);
						recClone.recordImageData = record.getRecordImage(user);
						recClone.parentList.clear();
						recClone.parentList.addAll(record.parentList);
						recClone.childrenList.clear();
						recClone.childrenList.addAll(record.childrenList); 
					}
					
					
					// Clearing change tracking here means the next commit writes only changes made
					// after this one.
					record.fieldsChanged.clear();
					
					record.addedParentsList.clear(); 
					record.removedParentList.clear(); 
					record.addedChildList.clear(); 
					record.removedChildList.clear(); 
					
					record.isAttachmentDataChanged = false; 
					record.isRelationsChanged = false; 
					// Once committed, the session record points at the stored copy. Rollback
					// copies from dbRef, so a rollback after a commit restores the committed
					// values, not the original ones.
					record.dbRef = recClone;
					// The stored copy refers to itself, so a record fetched from the store also
					// has a dbRef to roll back to.
					recClone.dbRef = recClone; 
					
					// The stored copy is filed under its own data type name, which the
					// case-insensitive store matches without regard to case.
					this.recordsInDB.put(recClone.getDataTypeName(), recClone); 
					
					// The ancestor and descendant closures are taken from the stored copy's
					// relations as they stand after this commit. Uncommitted relation changes on
					// other records can still take part through their getParentList and
					// getChildren.
					Set<DataRecordMock> ancestors = this.getAncestoryDataForRecord(recClone, IterableUtil.throwingFunctionWrapper(rec -> rec.getParentList(user).stream().map(mock -> (DataRecordMock) mock).collect(Collectors.toSet()))); 
					Set<DataRecordMock> descendants = this.getAncestoryDataForRecord(recClone, IterableUtil.throwingFunctionWrapper(rec -> Arrays.stream(rec.getChildren(user)).map(mock -> (DataRecordMock) mock).collect(Collectors.toSet()))); 
					
					// Entries keyed by the session record are dropped before the closures are
					// stored again under the stored copy.
					this.ancestorMap.removeAll(record); 
					this.descendantMap.removeAll(record);  
										
					// Stored under the stored copy, which is also the record that later lookups by
					// getAncestorsOfType and getDescendantsOfType must hand in to find them.
					this.ancestorMap.putAll(recClone, ancestors); 
					this.descendantMap.putAll(recClone, descendants); 
				}
			}
			
			// Elevated-privilege plugins run only after every record has been stored, so they see
			// the committed state. Their results are not checked. A name with no descriptor stops
			// the commit with a ServerException.
			if (toInvokePlugins) {
				ServerPluginManager pluginMan = exemplarContext.getDataMgmtServer().getServerPluginManager(user);
				UserMock userMock = (UserMock) user;
				// Every plugin name registered on the user runs once per commit, each with the
				// context text registered under its name.
				for(String pluginName : userMock.elevatedPrivillegeInvocationsToContext.keySet()) {
					String contextStr = userMock.elevatedPrivillegeInvocationsToContext.get(pluginName); 
					ServerPluginDescriptor descriptor = pluginMan.getPluginDescriptor(pluginName);
					if(descriptor == null)
						throw new ServerException("Elevated privilege plugin does not exist: " + pluginName);
					ServerPluginContextBuilder builder = ServerPluginContext.builder()
							.user(user)
							.contextData(contextStr); 
					pluginMan.runPlugin(builder, descriptor);
				}
			}
			
			// The log line is written only when every stage has finished without an exception.
			exemplarContext.getLogger().info("Data records committed by user " + user.getUsername() + ". Commit log is: " + commitLog);
		} catch (Exception e) {
			throw new ServerException(e);
		}
	}
	
	@Override
	public synchronized void storeAndCommit(String commitLog, ClientCallbackRMI clientCallbackRMI, User user) throws ServerException {
		// Plugins are always invoked from this overload, whatever callback is passed; the callback
		// itself is not used by the private overload.
		assert user instanceof UserMock; 
		storeAndCommit(commitLog, clientCallbackRMI, user, true);
	}

	/**
	 * changeDescription and contextData are ignored; the commit is logged with an empty log text.
	 */
	public void storeAndCommit(String changeDescription, ClientCallbackRMI clientCallbackRMI, Object contextData, User user) throws ServerException {
		// The login check happens in the private overload that this delegates to.
		assert user instanceof UserMock; 
		storeAndCommit("", clientCallbackRMI, user, true);
	}

	/**
	 * Breadth-first walk over the relation that pathFinder returns. The result holds every record
	 * reachable from dataRecord. dataRecord itself is included only when a cycle leads back to it.
	 * Example with parents: C has parent B, B has parent A; starting at C gives {B, A}. In a
	 * diamond, D has parents B and C, and both have parent A. A can be queued twice there, but the
	 * result is a set, so it holds {B, C, A}.
	 */
	private Set<DataRecordMock> getAncestoryDataForRecord(DataRecordMock dataRecord, Function<DataRecordMock, Set<DataRecordMock>> pathFinder) {
		HashSet<DataRecordMock> ret = new HashSet<>(); 
		Queue<DataRecordMock> toVisit = new LinkedList<>(); 
		HashSet<DataRecordMock> visited = new HashSet<>(); 
		
		// The start record is queued but not added to the result; it enters the result only if a
		// path leads back to it.
		toVisit.add(dataRecord); 
		while(!toVisit.isEmpty()) {
			DataRecordMock next = toVisit.poll(); 
			// pathFinder is called once per polled record, so a record queued twice is expanded
			// twice, with the same outcome.
			Set<DataRecordMock> nextSet = pathFinder.apply(next); 
			for (DataRecordMock toAdd : nextSet) {
				// visited is only marked when a record is polled. This check therefore stops
				// cycles, but it does not stop a record from being queued twice in the same layer.
				if (visited.contains(toAdd)) {
					continue; 
				}
				toVisit.offer(toAdd); 
				ret.add(toAdd); 
			}
			// Marked visited only after its neighbours are queued, which is why a self-link still
			// adds the record to its own result.
			visited.add(next); 
		}
		return ret; 
	}
	
	public List<DataFields> getDataFields(List<DataRecord> dataRecordList, User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing.");
	}

	public List<DataRecord> queryDataRecords(String[] dataTypeNames, String[] dataFieldNames, Object[] values, User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing.");
	}

	@Override
	public List<DataRecord> queryDataRecords(
			String dataTypeName, 
			String dataFieldName, 
			List<Object> fieldValueList, 
			User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// Null field values never match, even when fieldValueList contains null. Matching uses
		// List.contains and equals, so a Long 5 does not match an Integer 5; querySystemForRecord
		// passes the id boxed as a Long for that reason.
		List<DataRecordMock> ret = this.recordsInDB.get(dataTypeName).stream().
				filter(rec -> rec.getDataField(dataFieldName, user) != null && fieldValueList.contains(rec.getDataField(dataFieldName, user))).
				map(rec -> rec.getSessionRef((UserMock)user)).
				collect(Collectors.toList()); 
		// The matching session copies are registered in the session under the requested type name.
		this.recordsInSession.putAll(dataTypeName, ret); 
		return new ArrayList<>(ret); 
	}

	public DataRecordPageResult<DataRecordPageId, DataRecord> queryDataRecords(String dataTypeName, String fieldName, Collection<?> valueList, DataRecordPageCriteria<DataRecordPageId> pageCriteria, User user)
			throws NotFound, IoError, RemoteException, ServerException {
		throw new UnsupportedOperationException("This method is not available in unit testing.");
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> List<T> getValueList(List<DataRecord> dataRecordList, String dataFieldName, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// The cast to T is unchecked, so a wrong type surfaces as ClassCastException only where
		// the caller uses an element as T.
		return dataRecordList.stream().map(IterableUtil.throwingFunctionWrapper(rec -> (T) rec.getDataField(dataFieldName, user))).collect(Collectors.toList()); 
	}

	@Override
	public List<Map<String, Object>> getFieldsForRecords(List<DataRecord> dataRecordList, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// One field map per record, in list order.
		return dataRecordList.stream().map(IterableUtil.throwingFunctionWrapper(rec -> rec.getFields(user))).collect(Collectors.toList()); 
	}

	/**
	 * If records share a record id, the last record's image is kept.
	 */
	@Override
	public Map<Long, byte[]> getRecordImages(List<DataRecord> list, User user) throws RemoteException, ServerException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		Map<Long, byte[]> recordIdToImageData = new HashMap<>();
		for (DataRecord record : list) {
			recordIdToImageData.put(record.getRecordId(), record.getRecordImage(user));
		}
		
		return recordIdToImageData;
	}
	
	@Override
	public void setFieldsForRecords(List<DataRecord> dataRecordList, List<Map<String, Object>> fieldMapList, User user) throws ServerException, RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// The two lists are paired by index: a shorter fieldMapList throws
		// IndexOutOfBoundsException partway, and extra maps are ignored. Records set before a
		// failure keep their new values.
		for (int i = 0; i < dataRecordList.size(); i++) {
			dataRecordList.get(i).setFields(fieldMapList.get(i), user); 
		}
	}
	
	/**
	 * Always reports no errors. Failures are thrown instead.
	 */
	public List<DataRecordError> setFieldsForRecords(List<DataRecord> dataRecordList, List<Map<String, Object>> fieldMapList, boolean flag, User user)
			throws ServerException, RemoteException {
		// Any failure comes from the three-argument overload as an exception, so the returned
		// error list stays empty.
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		setFieldsForRecords(dataRecordList, fieldMapList, user);
		return new ArrayList<>();
	}

	public List<List<DataRecord>> getParentsOfType(SortedImmutableList<DataRecord> dataRecordSortedImmutableList, String parentDataTypeName, User user) {
		// Copies the sorted list into a plain list and delegates to the List overload.
		return getParentsOfType(new ArrayList<>(dataRecordSortedImmutableList), parentDataTypeName, user); 
	}
	
	@Override
	public List<List<DataRecord>> getParentsOfType(List<DataRecord> dataRecordList, String parentTypeName, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// Each record's parents of the type are turned into this user's session copies and
		// registered in the session.
		return dataRecordList.stream().map(IterableUtil.throwingFunctionWrapper(rec -> getSessionRefs(rec.getParentsOfType(parentTypeName, user), (UserMock) user))).collect(Collectors.toList());
	}

	public DataRecordPageResult<DataRecordHierarchyPageId, List<DataRecord>> getParentsOfType(List<DataRecord> dataRecordList, String parentTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	public List<List<DataRecord>> getChildrenOfType(SortedImmutableList<DataRecord> dataRecordList, String childTypeName, User user) {
		// Copies the sorted list into a plain list and delegates to the List overload.
		return getChildrenOfType(new ArrayList<>(dataRecordList), childTypeName, user); 
	}
	
	@Override
	public List<List<DataRecord>> getChildrenOfType(List<DataRecord> dataRecordList, String childTypeName, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// getChildrenOfType on a record gives an array, which is wrapped as a list before it is
		// turned into session copies.
		return dataRecordList.stream().map(IterableUtil.throwingFunctionWrapper(rec -> getSessionRefs(Arrays.asList(rec.getChildrenOfType(childTypeName, user)), (UserMock) user))).collect(Collectors.toList());
	}

	public DataRecordPageResult<DataRecordHierarchyPageId, List<DataRecord>> getChildrenOfType(List<DataRecord> dataRecordList, String childTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing.");
	}

	private String getSideLinkDataTypeName(String sourceDataTypeName, String sourceDataFieldName, User user) throws RemoteException, ServerException {
		UserMock userMock = (UserMock) user; 
		DataMgmtServerMock dataMgmtServer = userMock.getExemplarContext().getDataMgmtServer(); 
		DataTypeManagerMock dtMan = (DataTypeManagerMock) dataMgmtServer.getDataTypeManager(user); 
		DataTypeDefinition sourceDT = dtMan.getDataTypeDefinition(sourceDataTypeName);
		// The cast requires the field to be defined as a side link; a field of another kind throws
		// ClassCastException.
		VeloxSideLinkFieldDefinition field = (VeloxSideLinkFieldDefinition) sourceDT.getVeloxFieldDefinition(sourceDataFieldName, user); 
		return field.getLinkedDataTypeName(); 
	}
	
	@Override
	public List<List<DataRecord>> getSideLinksTo(SortedImmutableList<DataRecord> targetRecordList, String linkedDataTypeName, String sideLinkFieldName, User user) throws ServerException, RemoteException {
		// Collectors.toMap throws IllegalStateException when two targets share a record id.
		Map<Long, DataRecord> targetRecordByRecordId = targetRecordList.stream().collect(Collectors.toMap(DataRecord::getRecordId, rec -> rec)); 
		Set<Long> targetRecordIdSet = targetRecordByRecordId.keySet(); 
				
		Multimap<DataRecord, DataRecord> targetToSource = HashMultimap.create();
				
		// Only committed records of the linked type are scanned as sources, through
		// getAllRecordsOfType.
		for (DataRecord sourceRecord : getAllRecordsOfType(linkedDataTypeName, user)) {
			DataRecordMock sourceRecordMock = (DataRecordMock) sourceRecord; 
			// The side link field must hold a Long; another numeric type makes this cast throw
			// ClassCastException.
			Long linkedRecordId = (Long) sourceRecordMock.getDataField(sideLinkFieldName, user); 
			if ((null == linkedRecordId) || (!targetRecordIdSet.contains(linkedRecordId))) {
				continue; 
			}
			DataRecord targetRecord = targetRecordByRecordId.get(linkedRecordId); 
			if (null == targetRecord) {
				continue; 
			}
			targetToSource.put(targetRecord, sourceRecord); 
		}
		
		// One result list per target, in target order; the grouping by multimap is only used to
		// fill it.
		List<List<DataRecord>> ret = new ArrayList<>(targetRecordList.size());
		for (DataRecord targetRecord : targetRecordList) {
			// Guava's Multimap.get returns an empty collection for a missing key, so a target with
			// no sources gets an empty list.
			Collection<DataRecord> curSet = targetToSource.get(targetRecord); 
			if (null == curSet) {
				curSet = new HashSet<>();
			}
			ret.add(new SortedImmutableList<>(curSet));
		}
		
		return ret; 
	}

	public DataRecordPageResult<DataRecordSideLinkPageId, List<DataRecord>> getSideLinksTo(SortedImmutableList<DataRecord> dataRecordList, String linkedDataTypeName, String sideLinkFieldName, DataRecordPageCriteria<DataRecordSideLinkPageId> pageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing.");
	}

	/**
	 * Each input record yields a list with zero or one element. The field must be defined as a
	 * side link, or the cast in getSideLinkDataTypeName fails. The linked record is found only
	 * once it is committed.
	 */
	public List<List<DataRecord>> getSideLinksFrom(SortedImmutableList<DataRecord> dataRecordList, String sideLinkFieldName, User user) throws ServerException, RemoteException {
		// One result list per input record, in input order.
		List<List<DataRecord>> ret = new ArrayList<>(dataRecordList.size());
		for (DataRecord dataRecord : dataRecordList) {
			DataRecordMock recordMock = (DataRecordMock) dataRecord; 
			Long sideLinkRecordId = (Long) recordMock.getDataField(sideLinkFieldName, user); 
			
			// The linked type is looked up for every record, even one whose link field is empty.
			String sideLinkDTName = getSideLinkDataTypeName(dataRecord.getDataTypeName(), sideLinkFieldName, user); 
			
			List<DataRecord> curList = new ArrayList<>();
			if (null != sideLinkRecordId) {
				// The linked record is looked up by id in the committed records of the linked type
				// only.
				DataRecord linkedRecord = querySystemForRecord(sideLinkRecordId, sideLinkDTName, user); 
				if (null != linkedRecord) {
					curList.add(linkedRecord);
				}
			} 
			ret.add(curList); 
		}
		return ret; 
	}
	
	public DataRecordPageResult<DataRecordPageId, List<DataRecord>> getSideLinksFrom(SortedImmutableList<DataRecord> dataRecordList, String sideLinkFieldName, DataRecordPageCriteria<DataRecordPageId> pageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing.");
	}

	/**
	 * Zero or a negative count returns an empty list.
	 */
	public List<DataRecord> addDataRecords(String dataTypeName, int numberToAdd, User user) throws RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		List<DataRecord> ret = new ArrayList<>(); 
		
		// Each record gets the next id in turn, so the ids rise in list order.
		for (int i = 0; i < numberToAdd; i++) {
			DataRecord rec = addDataRecord(dataTypeName, user); 
			ret.add(rec); 
		}
		
		return ret; 
	}

	@Override
	public List<DataRecord> addDataRecords(String dataTypeName, List<Map<String, Object>> fieldMapList, User user) throws ServerException, RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// All records are created first and their fields set after; if setting fields fails
		// partway, every created record stays in the session.
		List<DataRecord> ret = addDataRecords(dataTypeName, fieldMapList.size(), user); 
		for (int i = 0; i < ret.size(); i++) {
			ret.get(i).setFields(fieldMapList.get(i), user); 
		}
		return ret; 
	}

	@Override
	public void addDataRecordDataPump(String dataTypeName, List<Map<String, Object>> fieldMapList, User user) {
		try {
			this.addDataRecords(dataTypeName, fieldMapList, user); 
			return; 
		} catch (Throwable t) {
			// Every Throwable, checked exceptions and Errors included, comes out as an
			// IllegalStateException.
			throw new IllegalStateException(t); 
		}
	}

	public List<Long> addDataRecordDataPumpForRecordIds(String dataTypeName, List<Map<String, Object>> fieldMapList, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing.");
	}

	@Override
	public void deleteDataRecords(List<DataRecord> dataRecordList, ClientCallbackRMI clientCallbackRMI, boolean recursive, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// Records are deleted one by one in list order, with the same callback and recursive flag
		// for each.
		dataRecordList.forEach(IterableUtil.throwingConsumerWrapper(rec -> rec.delete(clientCallbackRMI, user, recursive))); 
	}
	
	public List<List<DataRecord>> getAncestorsOfType(SortedImmutableList<DataRecord> dataRecordList, String ancestorTypeName, User user) {
		return getAncestorsOfType(new ArrayList<>(dataRecordList), ancestorTypeName, user); 
	}
	
	@Override
	public List<List<DataRecord>> getAncestorsOfType(List<DataRecord> dataRecordList, String ancestorType, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		List<List<DataRecord>> ret = new ArrayList<>(); 
		
		for (DataRecord rec : dataRecordList) {
			// Reads the closure stored at the last commit, so parents linked since then do not
			// appear; a record with no entry gets an empty list, because Guava's get never returns
			// null. The type name is compared with equals, so case matters here, unlike in the
			// store.
			List<DataRecord> list = this.ancestorMap.get((DataRecordMock) rec).stream().filter(r -> r.getDataTypeName().equals(ancestorType)).collect(Collectors.toList()); 
			ret.add(list); 
		}
		
		return ret; 
	}

	public DataRecordPageResult<DataRecordHierarchyPageId, List<DataRecord>> getAncestorsOfType(List<DataRecord> dataRecordList, String ancestorTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing.");
	}

	@Override
	public void addChildren(List<DataRecord> dataRecordList, List<List<DataRecord>> childrenListList, User user) throws AlreadyExists, NotFound, IoError, RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// The two lists are paired by index; records whose children were added before a failure
		// keep them.
		for (int i = 0; i < dataRecordList.size(); i++) {
			((DataRecordMock)dataRecordList.get(i)).addChildren(childrenListList.get(i), user);
		}
	}

	@Override
	public void addChildrenIfNotExists(List<DataRecord> dataRecordList, List<List<DataRecord>> childrenListList, User user) throws AlreadyExists, NotFound, IoError, RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// Delegates to addChildren with the same lists; nothing here filters out children that are
		// already linked.
		addChildren(dataRecordList, childrenListList, user);
	}

	public List<List<DataRecord>> addChildren(
			String dataTypeName, 
			List<DataRecord> parentList, 
			int numberToAddPerParent, 
			User user) throws IoError, NotFound, AlreadyExists, InvalidValue, ServerException, RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		List<List<DataRecord>> ret = new ArrayList<>(); 
		for (DataRecord parent : parentList) {
			// One list of new children per parent, in parent order; each parent gets
			// numberToAddPerParent new records.
			ret.add(parent.addChildren(dataTypeName, numberToAddPerParent, user)); 
		}
		return ret; 
	}
	
	public List<List<DataRecord>> getDescendantsOfType(SortedImmutableList<DataRecord> dataRecordList, String descendantTypeName, User user) {
		return getDescendantsOfType(new ArrayList<>(dataRecordList), descendantTypeName, user); 
	}
	
	@Override
	public List<List<DataRecord>> getDescendantsOfType(List<DataRecord> dataRecordList, String descendantType, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		List<List<DataRecord>> ret = new ArrayList<>(); 
		
		for (DataRecord rec : dataRecordList) {
			// Same rules as getAncestorsOfType, reading the descendant closure stored at the last
			// commit.
			List<DataRecord> list = this.descendantMap.get((DataRecordMock) rec).stream().filter(r -> r.getDataTypeName().equals(descendantType)).collect(Collectors.toList()); 
			ret.add(list); 
		}
		
		return ret; 
	}
	
	@Override
	public List<List<DataRecord>> addChildren(
			String dataTypeName, 
			List<DataRecord> parentList, 
			List<List<Map<String, Object>>> fieldMapList, 
			User user) throws IoError, NotFound, AlreadyExists, InvalidValue, ServerException, RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		List<List<DataRecord>> ret = new ArrayList<>(); 
		for (int i = 0; i < parentList.size(); i++) {
			// Parents and field map lists are paired by index.
			ret.add(parentList.get(i).addChildren(dataTypeName, fieldMapList.get(i), user));
		}
		return ret; 
	}

	@Override
	public void addChildrenDataPump(String dataTypeName, List<DataRecord> parentList, List<List<Map<String, Object>>> fieldMapListList, User user) {
		try {
			// Any Throwable from adding the children is wrapped in an IllegalStateException.
			this.addChildren(dataTypeName, parentList, fieldMapListList, user); 
			return; 
		} catch (Throwable t) {
			throw new IllegalStateException(t); 
		}
	}
	
	public List<List<Long>> addChildrenDataPumpForRecordIds(String dataTypeName, List<DataRecord> parentList, List<List<Map<String, Object>>> fieldMapListList, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing.");
	}

	@Override
	public void removeChildren(List<DataRecord> parentList, List<List<DataRecord>> listOfChildrenLists, User user) throws IoError, NotFound, RemoteException, ServerException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		for (int i = 0; i < parentList.size(); i++) {
			DataRecord parent = parentList.get(i); 
			for(DataRecord childToRemove : listOfChildrenLists.get(i)) {
				// Each child is removed with a null client callback.
				parent.removeChild(childToRemove, null, user); 
			}
		}
	}
	
	@Override
	public DataRecord querySystemForRecord(long recordId, String dataTypeName, User user) {
		// Finds only committed records of the type whose RecordId field equals the id, and returns
		// null when none matches.
		return this.queryDataRecords(dataTypeName, "RecordId", Collections.singletonList(recordId), user).stream().findFirst().orElse(null); 
	}

	@Override
	public List<String> getDataTypeNameList(List<DataRecord> dataRecordList, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// One name per record, in list order.
		return dataRecordList.stream().map(DataRecord::getDataTypeName).collect(Collectors.toList()); 
	}

	public List<List<DataRecord>> getAncestorsOfTypeById(SortedImmutableList<Long> recordIdList, String ancestorTypeName, User user) {
		return getAncestorsOfTypeById(new ArrayList<>(recordIdList), ancestorTypeName, user); 
	}
	
	public List<List<DataRecord>> getAncestorsOfTypeById(List<Long> recordIdList, String ancestorType, User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	public DataRecordPageResult<DataRecordHierarchyPageId, List<DataRecord>> getAncestorsOfTypeById(List<Long> recordIdList, String ancestorTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing.");
	}

	public List<Map<String, Object>> getFieldsForRecordsById(List<Long> recordIdList, User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}
	
	/**
	 * Get all DataRecords with a given dataTypeName and recordIds as given. 
	 */
	List<DataRecordMock> findDataRecordsByRecordId(String dataTypeName, Collection<Long> recordIds, UserMock user) {
		// Stored matches come first as session copies, then records found only in the session;
		// distinct drops repeats by equals. Every result is then registered under the requested
		// type name.
		List<DataRecordMock> result = Stream.concat(
				this.recordsInDB.get(dataTypeName).stream().
					filter(rec -> recordIds.contains(rec.getRecordId())).
					map(rec -> rec.getSessionRef(user)).toList().stream(),
				this.recordsInSession.get(dataTypeName).stream().
					filter(rec -> recordIds.contains(rec.getRecordId())).toList().stream()).
			distinct().collect(Collectors.toList());
		this.recordsInSession.putAll(dataTypeName, result); 
		return result; 
	}
	
	/**
	 * The user's session copies of the given records, each registered in this session.
	 */
	List<DataRecord> getSessionRefs(Collection<DataRecord> records, UserMock user) {
		List<DataRecord> result = new ArrayList<>();
		for (DataRecord record : records) {
			// Each record must be a DataRecordMock, or this cast throws ClassCastException.
			DataRecordMock sessionRef = ((DataRecordMock) record).getSessionRef(user);
			this.recordsInSession.put(sessionRef.getDataTypeName(), sessionRef);
			result.add(sessionRef);
		}
		return result;
	}
	
	/**
	 * Same as the typed overload, but across all data types, with each result registered under its
	 * own type name.
	 */
	private List<DataRecordMock> findDataRecordsByRecordId(Collection<Long> recordIds, UserMock user) {
		// Same order as the typed overload: session copies of stored records first, then records
		// found only in the session.
		List<DataRecordMock> result = Stream.concat(
				this.recordsInDB.values().stream().
					filter(rec -> recordIds.contains(rec.getRecordId())).
					map(rec -> rec.getSessionRef(user)).toList().stream(),
				this.recordsInSession.values().stream().
					filter(rec -> recordIds.contains(rec.getRecordId())).toList().stream()).
			distinct().collect(Collectors.toList());
		// Each result is registered under its own type name, because the results may be of several
		// types.
		result.forEach(record -> this.recordsInSession.put(record.getDataTypeName(), record)); 
		return result; 
	}
	
	/**
	 * Returns null when no record of the type has this id. Otherwise returns the distinct child
	 * type names in child order.
	 */
	public List<String> getActualChildTypeList(String dataTypeName, long recordId, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// findAny on the sequential list gives the first record found, so a session copy of a
		// stored record wins over a record found only in the session.
		DataRecordMock parent = this.findDataRecordsByRecordId(dataTypeName, Collections.singletonList(recordId), (UserMock) user).stream().findAny().orElse(null); 
		if (null == parent) {
			return null; 
		}
		// distinct keeps the first occurrence of each name; example: children typed Sample, Plate,
		// Sample give [Sample, Plate].
		return Arrays.stream(parent.getChildren(user)).
				map(DataRecord::getDataTypeName).
				distinct().
				collect(Collectors.toList()); 
	}

	/**
	 * Returns null when the parent is not found, and an empty list when it has no children of the
	 * type.
	 */
	public List<Long> hasChildren(String childTypeName, long parentRecordId, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// Searches every data type, because only the parent's id is known.
		DataRecordMock parent = this.findDataRecordsByRecordId(Collections.singletonList(parentRecordId), (UserMock) user).stream().findAny().orElse(null); 
		if (null == parent) {
			return null; 
		}
		// Child type names are compared with equals, so case matters.
		return Arrays.stream(parent.getChildren(user)).
				filter(child -> child.getDataTypeName().equals(childTypeName)).
				map(DataRecord::getRecordId).
				collect(Collectors.toList()); 
	}

	public void requestPriorMultiUserUpdates(User user, int updateCount) {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	public List<DataRecordApproval> getPendingApprovalList(User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	public List<List<Map<String, Object>>> getFieldsForChildrenOfType(SortedImmutableList<DataRecord> dataRecordList, String childTypeName, User user) {
		return getFieldsForChildrenOfType(new ArrayList<>(dataRecordList), childTypeName, user); 
	}
	
	@Override
	public List<List<Map<String, Object>>> getFieldsForChildrenOfType(List<DataRecord> dataRecordList, String childTypeName, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		List<List<Map<String, Object>>> ret = new ArrayList<>(); 
		// Children are found as session copies, then each child list becomes a list of field maps
		// in the same order.
		List<List<DataRecord>> childRecListList = getChildrenOfType(dataRecordList, childTypeName, user); 
		for (List<DataRecord> childList : childRecListList) {
			ret.add(getFieldsForRecords(childList, user)); 
		} 
		return ret; 
	}

	public DataRecordPageResult<DataRecordHierarchyPageId, List<Map<String, Object>>> getFieldsForChildrenOfType(List<DataRecord> dataRecordList, String childTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}
	
	public List<List<Map<String, Object>>> getFieldsForAncestorsOfType(SortedImmutableList<DataRecord> dataRecordList, String ancestorTypeName, User user) {
		return getFieldsForAncestorsOfType(new ArrayList<>(dataRecordList), ancestorTypeName, user); 
	}
	
	@Override
	public List<List<Map<String, Object>>> getFieldsForAncestorsOfType(List<DataRecord> dataRecordList, String ancestorTypeName, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		List<List<Map<String, Object>>> ret = new ArrayList<>(); 
		// Uses the ancestor closure from the last commit, as getAncestorsOfType does.
		List<List<DataRecord>> ancestorRecListList = getAncestorsOfType(dataRecordList, ancestorTypeName, user); 
		for (List<DataRecord> ancestorList : ancestorRecListList) {
			ret.add(getFieldsForRecords(ancestorList, user)); 
		} 
		return ret; 
	}

	public DataRecordPageResult<DataRecordHierarchyPageId, List<Map<String, Object>>> getFieldsForAncestorsOfType(List<DataRecord> dataRecordList, String ancestorTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	public List<List<Map<String, Object>>> getFieldsForParentsOfType(SortedImmutableList<DataRecord> dataRecordList, String parentTypeName, User user) {
		return getFieldsForParentsOfType(new ArrayList<>(dataRecordList), parentTypeName, user); 
	}
	
	@Override
	public List<List<Map<String, Object>>> getFieldsForParentsOfType(List<DataRecord> dataRecordList, String parentTypeName, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		List<List<Map<String, Object>>> ret = new ArrayList<>(); 
		// Parents are found as session copies, then turned into field maps list by list.
		List<List<DataRecord>> parentRecListList = getParentsOfType(dataRecordList, parentTypeName, user); 
		for (List<DataRecord> parentList : parentRecListList) {
			ret.add(getFieldsForRecords(parentList, user)); 
		} 
		return ret; 
	}

	public DataRecordPageResult<DataRecordHierarchyPageId, List<Map<String, Object>>> getFieldsForParentsOfType(List<DataRecord> dataRecordList, String parentTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	public List<List<Map<String, Object>>> getFieldsForDescendantsOfType(SortedImmutableList<DataRecord> dataRecordList, String descendantTypeName, User user) {
		return getFieldsForDescendantsOfType(new ArrayList<>(dataRecordList), descendantTypeName, user); 
	}
	
	@Override
	public List<List<Map<String, Object>>> getFieldsForDescendantsOfType(List<DataRecord> dataRecordList, String descendantTypeName, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		List<List<Map<String, Object>>> ret = new ArrayList<>(); 
		// Uses the descendant closure from the last commit, as getDescendantsOfType does.
		List<List<DataRecord>> descendantRecListList = getDescendantsOfType(dataRecordList, descendantTypeName, user); 
		for (List<DataRecord> descendantList : descendantRecListList) {
			ret.add(getFieldsForRecords(descendantList, user)); 
		} 
		return ret; 
	}

	public DataRecordPageResult<DataRecordHierarchyPageId, List<Map<String, Object>>> getFieldsForDescendantsOfType(List<DataRecord> dataRecordList, String descendantTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}
	
	public List<List<DataRecord>> getChildrenOfTypeById(SortedImmutableList<Long> recordIdList, String childTypeName, User user) {
		return getChildrenOfTypeById(new ArrayList<>(recordIdList), childTypeName, user); 
	}
	
	/**
	 * Result lists follow the order of the records found, not the order of recordIdList. Ids not
	 * found are omitted, so the result can be shorter than the input.
	 */
	public List<List<DataRecord>> getChildrenOfTypeById(List<Long> recordIdList, String childTypeName, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// Records are looked up across every data type and registered in the session before their
		// children are read.
		List<DataRecord> records = new ArrayList<>(this.findDataRecordsByRecordId(recordIdList, (UserMock) user)); 
		return this.getChildrenOfType(records, childTypeName, user); 
	}

	public DataRecordPageResult<DataRecordHierarchyPageId, List<DataRecord>> getChildrenOfTypeById(List<Long> recordIdList, String childTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	public List<List<DataRecord>> getParentsOfTypeById(SortedImmutableList<Long> recordIdList, String parentTypeName, User user) {
		return getParentsOfTypeById(new ArrayList<>(recordIdList), parentTypeName, user); 
	}
	
	/**
	 * Same ordering and omission rules as getChildrenOfTypeById.
	 */
	public List<List<DataRecord>> getParentsOfTypeById(List<Long> recordIdList, String parentTypeName, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		List<DataRecord> records = new ArrayList<>(this.findDataRecordsByRecordId(recordIdList, (UserMock) user)); 
		return getParentsOfType(records, parentTypeName, user); 
	}
	
	public DataRecordPageResult<DataRecordHierarchyPageId, List<DataRecord>> getParentsOfTypeById(List<Long> recordIdList, String parentTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	public DataRecordPageResult<DataRecordHierarchyPageId, List<DataRecord>> getDescendantsOfType(List<DataRecord> dataRecordList, String descendantTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}
	
	public List<List<DataRecord>> getDescendantsOfTypeById(SortedImmutableList<Long> recordIdList, String descendantTypeName, User user) {
		return getDescendantsOfTypeById(new ArrayList<>(recordIdList), descendantTypeName, user); 
	}
	
	/**
	 * Same ordering and omission rules as getChildrenOfTypeById, using the committed descendant
	 * closure.
	 */
	public List<List<DataRecord>> getDescendantsOfTypeById(List<Long> recordIdList, String descendantTypeName, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		List<DataRecord> records = new ArrayList<>(this.findDataRecordsByRecordId(recordIdList, (UserMock) user)); 
		return getDescendantsOfType(records, descendantTypeName, user); 
	}

	public DataRecordPageResult<DataRecordHierarchyPageId, List<DataRecord>> getDescendantsOfTypeById(List<Long> recordIdList, String descendantTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	public List<List<Map<String, Object>>> getFieldsForParentsOfTypeById(SortedImmutableList<Long> childRecordIdList, String parentTypeName, User user) {
		return getFieldsForParentsOfTypeById(new ArrayList<>(childRecordIdList), parentTypeName, user); 
	}
	
	public List<List<Map<String, Object>>> getFieldsForParentsOfTypeById(List<Long> recordIdList, String parentTypeName, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// Each list of parents becomes a list of field maps, in the order getParentsOfTypeById
		// returns them.
		List<List<DataRecord>> recordList = getParentsOfTypeById(recordIdList, parentTypeName, user); 
		List<List<Map<String, Object>>> ret = new ArrayList<>(); 
		for (List<DataRecord> list : recordList) {
			ret.add(getFieldsForRecords(list, user)); 
		}
		return ret; 
	}
	
	public DataRecordPageResult<DataRecordHierarchyPageId, List<Map<String, Object>>> getFieldsForParentsOfTypeById(List<Long> recordIdList, String parentTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	public List<List<Map<String, Object>>> getFieldsForAncestorsOfTypeById(SortedImmutableList<Long> descendantRecordIdList, String ancestorTypeName, User user) {
		return getFieldsForAncestorsOfTypeById(new ArrayList<>(descendantRecordIdList), ancestorTypeName, user); 
	}

	public List<List<Map<String, Object>>> getFieldsForAncestorsOfTypeById(List<Long> recordIdList, String ancestorTypeName, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// getAncestorsOfTypeById throws UnsupportedOperationException, so this method throws it
		// too, after the login check.
		List<List<DataRecord>> recordList = getAncestorsOfTypeById(recordIdList, ancestorTypeName, user); 
		List<List<Map<String, Object>>> ret = new ArrayList<>(); 
		for (List<DataRecord> list : recordList) {
			ret.add(getFieldsForRecords(list, user)); 
		}
		return ret; 
	}
	
	public DataRecordPageResult<DataRecordHierarchyPageId, List<Map<String, Object>>> getFieldsForAncestorsOfTypeById(List<Long> recordIdList, String ancestorTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	public List<List<Map<String, Object>>> getFieldsForChildrenOfTypeById(SortedImmutableList<Long> recordIdList, String childTypeName, User user) {
		return getFieldsForChildrenOfTypeById(new ArrayList<>(recordIdList), childTypeName, user); 
	}

	public List<List<Map<String, Object>>> getFieldsForChildrenOfTypeById(List<Long> recordIdList, String childTypeName, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// Each list of children becomes a list of field maps, in the order getChildrenOfTypeById
		// returns them.
		List<List<DataRecord>> recordList = getChildrenOfTypeById(recordIdList, childTypeName, user); 
		List<List<Map<String, Object>>> ret = new ArrayList<>(); 
		for (List<DataRecord> list : recordList) {
			ret.add(getFieldsForRecords(list, user)); 
		}
		return ret; 
	}
	
	public DataRecordPageResult<DataRecordHierarchyPageId, List<Map<String, Object>>> getFieldsForChildrenOfTypeById(List<Long> recordIdList, String childTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	public List<List<Map<String, Object>>> getFieldsForDescendantsOfTypeById(SortedImmutableList<Long> recordIdList, String descendantTypeName, User user) {
		return getFieldsForDescendantsOfTypeById(new ArrayList<>(recordIdList), descendantTypeName, user); 
	}
	
	public List<List<Map<String, Object>>> getFieldsForDescendantsOfTypeById(List<Long> recordIdList, String descendantTypeName, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// Each list of descendants becomes a list of field maps, in the order
		// getDescendantsOfTypeById returns them.
		List<List<DataRecord>> recordList = getDescendantsOfTypeById(recordIdList, descendantTypeName, user); 
		List<List<Map<String, Object>>> ret = new ArrayList<>(); 
		for (List<DataRecord> list : recordList) {
			ret.add(getFieldsForRecords(list, user)); 
		}
		return ret; 
	}
	
	public DataRecordPageResult<DataRecordHierarchyPageId, List<Map<String, Object>>> getFieldsForDescendantsOfTypeById(List<Long> recordIdList, String descendantTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	@Override
	public List<Boolean> isNew(List<DataRecord> dataRecordList) {
		// One flag per record, in list order; each record must be a DataRecordMock.
		return dataRecordList.stream().map(IterableUtil.throwingFunctionWrapper(rec -> ((DataRecordMock)rec).isNew())).collect(Collectors.toList()); 
	}

	@Override
	public List<List<String>> isChanged(List<DataRecord> dataRecordList) {
		// Each record's changed-field names are copied into a new list, so later changes to the
		// record do not show in the result.
		return dataRecordList.stream().
				map(IterableUtil.throwingFunctionWrapper(rec -> new ArrayList<>(((DataRecordMock)rec).fieldsChanged))).
				collect(Collectors.toList()); 
	}

	public List<List<DataRecord>> getAddedParentLists(List<DataRecord> dataRecordList, User user) throws ServerException, RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// Copies each record's added-parent list; commit clears these lists on the record, so the
		// copies keep what was pending at the time of the call.
		return dataRecordList.stream().
				map(IterableUtil.throwingFunctionWrapper(rec -> new ArrayList<>(((DataRecordMock)rec).addedParentsList))).
				collect(Collectors.toList()); 
	}

	public List<List<DataRecord>> getRemovedParentLists(List<DataRecord> dataRecordList, User user) throws ServerException, RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		return dataRecordList.stream().
				map(IterableUtil.throwingFunctionWrapper(rec -> new ArrayList<>(((DataRecordMock)rec).removedParentList))).
				collect(Collectors.toList()); 
	}

	public List<List<DataRecord>> getAddedChildLists(List<DataRecord> dataRecordList, User user) throws ServerException, RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		return dataRecordList.stream().
				map(IterableUtil.throwingFunctionWrapper(rec -> new ArrayList<>(((DataRecordMock)rec).addedChildList))).
				collect(Collectors.toList()); 
	}

	public List<List<DataRecord>> getRemovedChildLists(List<DataRecord> dataRecordList, User user) throws ServerException, RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		return dataRecordList.stream().
				map(IterableUtil.throwingFunctionWrapper(rec -> new ArrayList<>(((DataRecordMock)rec).removedChildList))).
				collect(Collectors.toList()); 
	}

	public List<Boolean> hasPendingRelationChanges(List<DataRecord> dataRecordList, User user) throws ServerException, RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// Reports the relation-changed flag, which commit and rollback clear.
		return dataRecordList.stream().
				map(IterableUtil.throwingFunctionWrapper(rec -> ((DataRecordMock)rec).isRelationsChanged)).
				collect(Collectors.toList()); 
	}

	public List<List<Map<String, Object>>> getOccupiedChildPositions(List<DataRecord> dataRecordList, List<String> dataFieldNames, User user) {
		// Checks the login before throwing, so a missing login is reported first.
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		throw new UnsupportedOperationException("You may not use datarecordmanager during unit testing.");
	}

	public List<List<Map<String, Object>>> queryForOccupiedPositions(String parentTypeName, List<Object> parentRecordIds, List<String> dataFieldNames, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		throw new UnsupportedOperationException("You may not use datarecordmanager during unit testing.");
	}


	public List<Long> hasAccess(String dataTypeName, List<Long> recordIds, int accessLevel, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		throw new UnsupportedOperationException("You may not use datarecordmanager during unit testing.");
	}

	/**
	 * Only records in this session are considered; ids not in the session are left out.
	 */
	public List<Long> newRecordList(List<Long> recordIdList, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// The result follows the session's order, not the order of recordIdList, and distinct
		// collapses repeated ids.
		return this.recordsInSession.values().stream().
				filter(rec -> recordIdList.contains(rec.getRecordId())).
				filter(DataRecordMock::isNew).
				map(DataRecord::getRecordId).
				distinct().
				collect(Collectors.toList()); 
	}

	public void setDataRecordACL(List<DataRecord> dataRecordList, List<DataRecordACL> aclList, User user) throws RemoteException, ServerException {
		throw new UnsupportedOperationException("This operation is not supported during unit tests."); 
	}

	public void setDataRecordACL(List<DataRecord> dataRecordList, List<DataRecordACL> aclList, boolean flag, User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	public void revertDataRecordACL(List<DataRecord> dataRecordList, User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	@Override
	public List<DataRecordACL> getDataRecordACL(List<DataRecord> dataRecordList, User user) {
		// Each record's own ACL, in list order (the record gives the default ACL when it has none).
		List<DataRecordACL> aclList = new ArrayList<>();
		for (DataRecord rec : dataRecordList) {
			aclList.add(rec.getDataRecordACL(user));
		}
		return aclList;
	}

	public List<List<DataRecord>> getParentsOfTypeByHighVolumeId(SortedImmutableList<Long> recordIdList, String highVolumeType, String parentTypeName, User user) {
		return getParentsOfTypeByHighVolumeId(new ArrayList<>(recordIdList), highVolumeType, parentTypeName, user); 
	}
	
	public List<List<DataRecord>> getParentsOfTypeByHighVolumeId(List<Long> recordIdList, String highVolumeType, String parentTypeName, User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	public DataRecordPageResult<DataRecordHierarchyPageId, List<DataRecord>> getParentsOfTypeByHighVolumeId(List<Long> recordIdList, String highVolumeType, String parentTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	public List<List<DataRecord>> getAncestorsOfTypeByHighVolumeId(SortedImmutableList<Long> recordIdList, String highVolumeType, String ancestorTypeName, User user) {
		return getAncestorsOfTypeByHighVolumeId(new ArrayList<>(recordIdList), highVolumeType, ancestorTypeName, user); 
	}
	
	public List<List<DataRecord>> getAncestorsOfTypeByHighVolumeId(List<Long> recordIdList, String highVolumeType, String ancestorTypeName, User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	public DataRecordPageResult<DataRecordHierarchyPageId, List<DataRecord>> getAncestorsOfTypeByHighVolumeId(List<Long> recordIdList, String highVolumeType, String ancestorTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing.");
	}

	public List<List<Map<String, Object>>> getFieldsForParentsOfTypeByHighVolumeId(SortedImmutableList<Long> recordIdList, String highVolumeType, String parentTypeName, User user) {
		return getFieldsForParentsOfTypeByHighVolumeId(new ArrayList<>(recordIdList), highVolumeType, parentTypeName, user); 
	}
	
	public List<List<Map<String, Object>>> getFieldsForParentsOfTypeByHighVolumeId(List<Long> recordIdList, String highVolumeType, String parentTypeName, User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	public DataRecordPageResult<DataRecordHierarchyPageId, List<Map<String, Object>>> getFieldsForParentsOfTypeByHighVolumeId(List<Long> recordIdList, String highVolumeType, String parentTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	public List<List<Map<String, Object>>> getFieldsForAncestorsOfTypeByHighVolumeId(SortedImmutableList<Long> recordIdList, String highVolumeType, String ancestorTypeName, User user) {
		return getFieldsForAncestorsOfTypeByHighVolumeId(new ArrayList<>(recordIdList), highVolumeType, ancestorTypeName, user); 
	}

	public List<List<Map<String, Object>>> getFieldsForAncestorsOfTypeByHighVolumeId(List<Long> recordIdList, String highVolumeType, String ancestorTypeName, User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}
	
	public DataRecordPageResult<DataRecordHierarchyPageId, List<Map<String, Object>>> getFieldsForAncestorsOfTypeByHighVolumeId(List<Long> recordIdList, String highVolumeType, String ancestorTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	public List<List<DataRecord>> getDescendantsOfTypeByHighVolumeId(SortedImmutableList<Long> recordIdList, String highVolumeType, String descendantTypeName, User user) {
		return getDescendantsOfTypeByHighVolumeId(new ArrayList<>(recordIdList), highVolumeType, descendantTypeName, user); 
	}

	public List<List<DataRecord>> getDescendantsOfTypeByHighVolumeId(List<Long> recordIdList, String highVolumeType, String descendantTypeName, User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}
	
	public DataRecordPageResult<DataRecordHierarchyPageId, List<DataRecord>> getDescendantsOfTypeByHighVolumeId(List<Long> recordIdList, String highVolumeType, String descendantTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}
	
	public List<List<Map<String, Object>>> getFieldsForDescendantsOfTypeByHighVolumeId(SortedImmutableList<Long> recordIdList, String highVolumeType, String descendantTypeName, User user) {
		return getFieldsForDescendantsOfTypeByHighVolumeId(new ArrayList<>(recordIdList), highVolumeType, descendantTypeName, user); 
	}

	public List<List<Map<String, Object>>> getFieldsForDescendantsOfTypeByHighVolumeId(List<Long> recordIdList, String highVolumeType, String descendantTypeName, User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	public DataRecordPageResult<DataRecordHierarchyPageId, List<Map<String, Object>>> getFieldsForDescendantsOfTypeByHighVolumeId(List<Long> recordIdList, String highVolumeType, String descendantTypeName, DataRecordPageCriteria<DataRecordHierarchyPageId> pageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	public List<DataRecord> accessionExistingRecords(List<DataRecord> dataRecordList, String accessionKey, User user) {
		throw new UnsupportedOperationException("This method is not available in unit testing."); 
	}

	/**
	 * Returns committed records only, through the null-where-clause query.
	 */
	public List<DataRecord> getAllRecordsOfType(String dataTypeName, User user) {
		// The cast to String picks the where-clause overload; a null clause there returns
		// committed records only.
		return this.queryDataRecords(dataTypeName, (String) null, user); 
	}

	public DataRecordPageResult<DataRecordPageId, DataRecord> getAllRecordsOfType(String dataTypeName, DataRecordPageCriteria<DataRecordPageId> pageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing.");
	}

	/**
	 * Throws when the record is locked for editing for this user.
	 */
	public void testRecordsAreUnlocked(DataRecordMock dataRecordMock, User user) throws ServerException {
		// Whether a record counts as locked is decided by the record for the given user.
		if (dataRecordMock.isRecordLockedForEditingForUser(user)) {
			throw new ServerException("Data Record " + dataRecordMock.getRecordId() + " already locked for editing."); 
		}
	}

	public Map<String, List<DataRecord>> getAddedDataRecords(User user) {
		// Records that were created and then deleted in the same session appear neither here nor
		// among the removed records.
		Set<DataRecordMock> records = this.recordsInSession.values().stream().filter(rec -> rec.isNew() && !rec.isDeleted()).collect(Collectors.toSet()); 
		return getRecordMapByDataTypeName(records); 
	}

	public Map<String, List<DataRecord>> getRemovedDataRecords(User user) {
		// Only records that were already committed and are now deleted count as removed.
		Set<DataRecordMock> records = this.recordsInSession.values().stream().filter(rec -> !rec.isNew() && rec.isDeleted()).collect(Collectors.toSet()); 
		return getRecordMapByDataTypeName(records); 
	}

	private Map<String, List<DataRecord>> getRecordMapByDataTypeName(Set<DataRecordMock> records) {
		// A plain HashMap, so keys are the exact type names, with case kept, unlike the session's
		// case-insensitive keys. The order of records within a list follows the set's iteration
		// and is not fixed.
		Map<String, List<DataRecord>> ret = new HashMap<>(); 
		for (DataRecordMock rec : records) {
			String dataTypeName = rec.getDataTypeName(); 
			if (!ret.containsKey(dataTypeName)) {
				ret.put(dataTypeName, new ArrayList<>()); 
			}
			ret.get(dataTypeName).add(rec); 
		}
		return ret; 
	}


	@Override
	public List<DataRecord> querySystemForRecords(String dataTypeName, SortedImmutableList<Long> recordIdList, User user) throws ServerException, RemoteException {
		// Sorts by the records' natural ordering; Stream.toList gives a list the caller cannot
		// change.
		return this.findDataRecordsByRecordId(dataTypeName, recordIdList, (UserMock)user).stream().map(rec -> (DataRecord) rec).<DataRecord>sorted().toList();
	}

	public DataRecordPageResult<DataRecordPageId, DataRecord> querySystemForRecordsPaged(String dataTypeName, SortedImmutableList<Long> recordIdList, DataRecordPageCriteria<DataRecordPageId> pageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing.");
	}

	public List<DataRecordACL> getDataRecordACL(String dataTypeName, List<Long> recordIdList, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is not available in unit testing.");
	}
}
