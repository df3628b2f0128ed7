/*
 * Keeps a data record in memory: its field values, parent and child links, attachment and image
 * bytes, and per-user copies of a stored record. Field writes go through setFields, which sends
 * dotted names to an extension child and checks the other values against the type definition from
 * the context's data type manager. getFields reads the values back together with system fields and
 * extension-child fields. Link edits update both records, record themselves in added and removed
 * sets, and raise change flags that isRecordLockedForEditingForUser reads. A stored record, whose
 * dbRef points to itself, hands out one lazily made copy per user through getSessionRef, and the
 * getLastSaved getters read from dbRef.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.api.access.DataRecordACL;
import com.renlavex.api.datafield.DataFields;
import com.renlavex.api.datarecord.DataFieldHelper;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.DataRecordAttributes;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datatype.DataTypeHierarchy;
import com.renlavex.api.datatype.fielddefinition.VeloxDoubleFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxIntegerFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxLongFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxStringFieldDefinition;
import com.renlavex.api.exception.recoverability.serverexception.UnrecoverableServerException;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackRMI;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarTestDriverProperties;
import com.renlavex.sapio.commons.testdriver.exemplar.definition.datatype.DataTypeDefinitionMock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Several methods throw UnsupportedOperationException, and every access check passes, so tests
 * exercise only the field, link, attachment and image behaviour below.
 */
public class DataRecordMock extends DataRecord {
	/**
	 * Greedy match on the last dot: "Ext.Field" gives group 1 "Ext" and group 2 "Field", while
	 * "A.B.C" gives "A.B" and "C".
	 */
	static final Pattern EXT_FIELD_PATTERN = Pattern.compile("(.+)\\.(.+)");

	private final DataTypeDefinitionMock dtDef;
	private ExemplarContextMock exemplarContext;
	private final ServerBarcodeSequenceManager barcodeMan;
	private final DataRecordManagerMock dataRecordManagerMock;
	private String dataTypeName;
	private boolean isDeleted = false;
	private boolean isNew = true;
	/**
	 * Values the caller has set, seeded with the type definition's defaults. System fields are
	 * never kept here, because getFields adds them on each read and setFields strips them.
	 */
	Map<String, Object> fieldMap = new HashMap<>();

	DataRecordAttributes attributes;
	/**
	 * Both sides of a link are kept in step: adding or removing a child edits this set on the
	 * child and childrenList on the parent.
	 */
	HashSet<DataRecord> parentList = new HashSet<>();
	HashSet<DataRecord> childrenList = new HashSet<>();
	/**
	 * These four sets only grow, and copyFrom does not carry them to a copy; the getAdded and
	 * getRemoved methods return snapshots of them.
	 */
	HashSet<DataRecord> addedParentsList = new HashSet<>();
	HashSet<DataRecord> addedChildList = new HashSet<>();
	HashSet<DataRecord> removedParentList = new HashSet<>();
	HashSet<DataRecord> removedChildList = new HashSet<>();

	/**
	 * Names passed to setFields, added even when the write later fails; a non-empty set counts as
	 * a pending change for isRecordLockedForEditingForUser.
	 */
	HashSet<String> fieldsChanged = new HashSet<>();
	/**
	 * Per-user copies of a stored record. copyFrom shares this map by reference, so the stored
	 * record and all its copies see the same map.
	 */
	private Map<UserMock, DataRecordMock> userSessionRefMap = new ConcurrentHashMap<>();
	/**
	 * Null for a record never stored; on the stored record it points to itself; on a per-user copy
	 * it points to the stored record.
	 */
	DataRecordMock dbRef = null;
	boolean isRecordValid = true;
	byte[] attachmentData = null;
	byte[] recordImageData =null;
	boolean isRecordImageDataChanged = false;
	boolean isAttachmentDataChanged = false;
	boolean isRelationsChanged = false;
	private String createdBy;
	private Long dateCreated;
	private DataRecordACL dataRecordACL = null;

	/**
	 * With no type definition, strict mode makes construction fail with RemoteException, and
	 * otherwise the record accepts any field name later.
	 */
	DataRecordMock(final ExemplarContextMock anExemplarContext, DataRecordManagerMock dataRecordManager,
			Long aRecordId, String aDataTypeName) throws RemoteException {
		super(aRecordId, aDataTypeName, null, null);
		exemplarContext = anExemplarContext;
		dataRecordManagerMock = dataRecordManager;
		DataTypeManagerMock dtMan = anExemplarContext.getDataTypeManager();
		barcodeMan = ServerBarcodeSequenceManager.getHandle();
		dataTypeName = aDataTypeName;
		// The attributes use the record id in text form as their first argument, so id 42 gives
		// "42".
		this.attributes = new DataRecordAttributes(aRecordId + "", aRecordId, aDataTypeName);
		createdBy = anExemplarContext.getUser().getUsername();
		// Creation time in epoch milliseconds, reported as the DateCreated field by getFields.
		dateCreated=Instant.now().toEpochMilli();

		// A new record is its own session copy for the user who made it, which matches
		// getSessionRef's branch for dbRef == null.
		userSessionRefMap.put(anExemplarContext.getUser(), this);
		dtDef = (DataTypeDefinitionMock) dtMan.getDataTypeDefinition(aDataTypeName);

		if (dtDef != null) {
			fieldMap.putAll(dtDef.getDefaultValueMap());

		} else if (anExemplarContext.get(ExemplarTestDriverProperties.IS_DATA_TYPE_STRICT_MODE)) {
			throw new RemoteException("Data type " + aDataTypeName + " does not exist in the system.");
		}
	}



	DataRecordAttributes getDataRecordAttributes() {
		return attributes;
	}

	/**
	 * Builds a copy of a record for another context. The context must be assigned before copyFrom
	 * because later lookups use this context's manager.
	 */
	DataRecordMock(final ExemplarContextMock newExemplarContext, DataRecordMock original) {
		super(original.getRecordId(), original.dataTypeName, null, null);
		this.dtDef = original.dtDef;
		exemplarContext = newExemplarContext;
		this.dataRecordManagerMock = newExemplarContext.getDataRecordManager();
		barcodeMan = ServerBarcodeSequenceManager.getHandle();
		this.copyFrom(original);
	}

	/**
	 * Field values, link sets, fieldsChanged and the byte arrays are copied, so edits to the copy
	 * do not reach the original. Attributes, dbRef and userSessionRefMap are shared. The added and
	 * removed sets and the relation, attachment and image change flags are not copied and keep
	 * this object's values. The link sets hold the same record objects as the original.
	 */
	void copyFrom(DataRecordMock original) {
		this.isDeleted = original.isDeleted;
		this.isNew = original.isNew;
		this.fieldMap = new HashMap<>(original.fieldMap);
		attributes = original.attributes;
		this.parentList = new HashSet<>(original.parentList);
		this.childrenList = new HashSet<>(original.childrenList);
		this.fieldsChanged = new HashSet<String>(original.fieldsChanged);
		this.isRecordValid = original.isRecordValid;
		if (original.attachmentData != null) {
			this.attachmentData = original.attachmentData.clone();
		} else {
			this.attachmentData = null;
		}
		if (original.recordImageData != null) {
			this.recordImageData = original.recordImageData.clone();
		} else {
			this.recordImageData = null;
		}

		this.dbRef = original.dbRef;
		userSessionRefMap = original.userSessionRefMap;
		dataTypeName = original.dataTypeName;
		createdBy = original.createdBy;
		dateCreated = original.dateCreated;
	}

	@Override
	public String getName(User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// The name comes from the computed DataRecordName field, for example "Sample 5" for type
		// Sample and record id 5.
		return (String) this.getFields(user).get("DataRecordName");
	}

	@Override
	public boolean hasChildren(User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		return !childrenList.isEmpty();
	}

	public DataRecord[] getChildren(User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		return childrenList.toArray(new DataRecord[] {});
	}

	public DataRecordAttributes getAttributes(User user) {
		throw new UnsupportedOperationException("This is not available during unit testing.");
	}

	public DataRecordAttributes[] getChildAttributesList(User user) {
		throw new UnsupportedOperationException("Always use record model to find children.");
	}

	/**
	 * addChild(String, User) and addChild(DataRecord, User) are the forms that work.
	 */
	public DataRecord addChild(DataFields dataFields, User user) {
		throw new UnsupportedOperationException("This is a deprecated method that should not be used.");
	}

	@Override
	public DataRecord addChild(String dataTypeName, User user) throws RemoteException {
		// Assertions run only when enabled on the JVM. This one rejects calls on the stored record
		// itself, so links are edited on a session copy.
		assert (dbRef != this);
		ExemplarTestDriverServerManager.testUserLoggedIn(user);

		assert (dataTypeName != null);
		// The manager creates the child record, and linking it then runs the hierarchy checks of
		// addChild(DataRecord, User).
		DataRecord childRec = this.dataRecordManagerMock.addDataRecord(dataTypeName, user);
		this.addChild(childRec, user);
		return childRec;
	}

	@Override
	public void removeChild(DataRecord child, ClientCallbackRMI clientCallbackRMI, User user) {
		assert (dbRef != this && ((DataRecordMock) child).dbRef != child);

		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// Unlinks both sides, sets both change flags and records the removal on both records;
		// removing a record that is not a child still records it.
		childrenList.remove(child);
		((DataRecordMock) child).parentList.remove(this);
		((DataRecordMock) child).isRelationsChanged = true;
		this.isRelationsChanged = true;
		this.removedChildList.add(child);
		((DataRecordMock) child).removedParentList.add(this);

	}

	public DataRecord copyDataRecord(DataRecord dataRecord, boolean withChildren, User user) {
		throw new UnsupportedOperationException("This is not available during unit testing.");
	}

	public DataFields getDataFields(User user) {
		throw new UnsupportedOperationException("This is a deprecated method that should not be used.");
	}

	@Override
	public void setDataField(String dataFieldName, Object newValue, User user) throws IoError {

		ExemplarTestDriverServerManager.testUserLoggedIn(user);

		try {
			// setFields runs this lock test as well. Any ServerException, from the lock test or a
			// field constraint, is rethrown wrapped in an IoError.
			this.dataRecordManagerMock.testRecordsAreUnlocked(this,user);
			// A one-entry mutable map is needed because setFields removes reserved names from, and
			// writes evaluated values into, the map it is given.
			HashMap<String, Object> map = new HashMap<>();
			map.put(dataFieldName, newValue);
			setFields(map, user);
		} catch (ServerException e) {
			throw new IoError(e);
		}
	}

	public boolean verifyDataFields(List<String> dataFieldNameList, boolean recurseChildren,
			ClientCallbackRMI clientCallbackRMI, User user) {
		throw new UnsupportedOperationException("This is not available during unit testing.");
	}

	/**
	 * Every access check passes: hasAccess is always true, checkAccess never throws and isReadOnly
	 * is always false.
	 */
	public boolean hasAccess(User user, int accessTypeId) {
		return true;
	}

	public void checkAccess(User user, int accessTypeId) {
		return;
	}

	public boolean isReadOnly(User user) {
		return false;
	}

	
	@Override
	public DataRecord[] getChildrenOfType(String childDataTypeName, User user) {

		ExemplarTestDriverServerManager.testUserLoggedIn(user);

		// Matches the child's exact data type name, so a name with a different form or case finds
		// nothing.
		return childrenList.stream().filter(child -> child.getDataTypeName().equals(childDataTypeName))
				.toArray(DataRecord[]::new);
	}

	public List<DataRecord> getChildList(User user) throws IoError, RemoteException, UnrecoverableServerException {

		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		return new ArrayList<>(childrenList);
	}

	public List<DataRecord> getChildListOfType(String dataTypeName, User user)
			throws IoError, RemoteException, UnrecoverableServerException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		return childrenList.stream().filter(child -> child.getDataTypeName().equals(dataTypeName))
				.collect(Collectors.toList());
	}

	/**
	 * Returns any one matching child, because children are kept in a HashSet; a null value matches
	 * children whose field is null, and a child whose read throws is treated as not matching.
	 */
	public DataRecord findChild(String dataTypeName, String dataFieldName, Object dataFieldValue, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		return this.childrenList.stream().filter(child -> child.getDataTypeName().equals(dataTypeName))
				.filter(child -> {
					try {
						if(dataFieldValue==null) {
							return child.getDataField(dataFieldName, user)==null;
						}
						return dataFieldValue.equals(child.getDataField(dataFieldName, user));
					} catch (Exception e) {
						return false; 
					}
				}).findAny().orElse(null);
	}

	public DataRecord findChild(String dataTypeName, String dataFieldName1, Object dataFieldValue1,
			String dataFieldName2, Object dataFieldValue2, User user) {
		throw new UnsupportedOperationException("This method is not available for unit testing.");
	}

	@Override
	public String getDataTypeName() {
		return dataTypeName;
	}

	public boolean getBooleanVal(String dataFieldName, User user) {
		// Unboxing casts: a null field throws NullPointerException and a value of another boxed
		// type throws ClassCastException, for example a Long field read with getIntegerVal.
		return (boolean) getDataField(dataFieldName, user);
	}

	public int getIntegerVal(String dataFieldName, User user) {
		return (int) getDataField(dataFieldName, user);
	}

	public long getLongVal(String dataFieldName, User user) {
		return (long) getDataField(dataFieldName, user);
	}

	public double getDoubleVal(String dataFieldName, User user) {
		return (double) getDataField(dataFieldName, user);
	}

	/**
	 * Same cast as getShortVal, so an enum field must hold a Short.
	 */
	public short getEnumVal(String dataFieldName, User user) {
		return (short) getDataField(dataFieldName, user);
	}

	public short getShortVal(String dataFieldName, User user) {
		return (short) getDataField(dataFieldName, user);
	}

	public String getStringVal(String dataFieldName, User user) {
		return (String) getDataField(dataFieldName, user);
	}

	public String getFileVal(String dataFieldName, User user) {
		return (String) getDataField(dataFieldName, user);
	}

	public String getSelectionVal(String dataFieldName, User user) {
		return (String) getDataField(dataFieldName, user);
	}

	/**
	 * Dates are read as epoch-millisecond longs; a value stored as an Integer fails the cast.
	 */
	public long getDateVal(String dataFieldName, User user) {
		return (long) getDataField(dataFieldName, user);
	}
	

	@Override
	public Object getDataField(String dataFieldName, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		return this.getFields(user).get(dataFieldName);
	}

	/**
	 * Same result as getDataField, since getFields also checks that the user is logged in.
	 */
	public Object getValue(String dataFieldName, User user) {

		return this.getFields(user).get(dataFieldName);
	}

	/**
	 * The getLastSaved readers use the stored record and the context's user, so they ignore edits
	 * not yet saved. An unsaved record has no dbRef and throws IllegalStateException.
	 */
	public boolean getLastSavedBooleanVal(String dataFieldName) {
		if (dbRef == null) {
			throw new IllegalStateException("Record ID " + this.getRecordId() + " is not in database.");
		}
		return (boolean) dbRef.getDataField(dataFieldName, this.exemplarContext.getUser());
	}

	public String getLastSavedSelectionVal(String dataFieldName) {
		if (dbRef == null) {
			throw new IllegalStateException("Record ID " + this.getRecordId() + " is not in database.");
		}
		return (String) dbRef.getDataField(dataFieldName, this.exemplarContext.getUser());
	}

	public int getLastSavedIntegerVal(String dataFieldName) {
		if (dbRef == null) {
			throw new IllegalStateException("Record ID " + this.getRecordId() + " is not in database.");
		}
		return (int) dbRef.getDataField(dataFieldName, this.exemplarContext.getUser());
	}

	public long getLastSavedLongVal(String dataFieldName) {
		if (dbRef == null) {
			throw new IllegalStateException("Record ID " + this.getRecordId() + " is not in database.");
		}
		return (long) dbRef.getDataField(dataFieldName, this.exemplarContext.getUser());
	}

	public double getLastSavedDoubleVal(String dataFieldName) {
		if (dbRef == null) {
			throw new IllegalStateException("Record ID " + this.getRecordId() + " is not in database.");
		}
		return (double) dbRef.getDataField(dataFieldName, this.exemplarContext.getUser());
	}

	public short getLastSavedEnumVal(String dataFieldName) {
		if (dbRef == null) {
			throw new IllegalStateException("Record ID " + this.getRecordId() + " is not in database.");
		}
		return (short) dbRef.getDataField(dataFieldName, this.exemplarContext.getUser());
	}

	public short getLastSavedShortVal(String dataFieldName) {
		if (dbRef == null) {
			throw new IllegalStateException("Record ID " + this.getRecordId() + " is not in database.");
		}
		return (short) dbRef.getDataField(dataFieldName, this.exemplarContext.getUser());
	}

	public String getLastSavedStringVal(String dataFieldName) {
		if (dbRef == null) {
			throw new IllegalStateException("Record ID " + this.getRecordId() + " is not in database.");
		}
		return (String) dbRef.getDataField(dataFieldName, this.exemplarContext.getUser());
	}

	public String getLastSavedFileVal(String dataFieldName) {
		if (dbRef == null) {
			throw new IllegalStateException("Record ID " + this.getRecordId() + " is not in database.");
		}
		return (String) dbRef.getDataField(dataFieldName, this.exemplarContext.getUser());
	}

	public long getLastSavedDateVal(String dataFieldName) {
		if (dbRef == null) {
			throw new IllegalStateException("Record ID " + this.getRecordId() + " is not in database.");
		}
		return (long) dbRef.getDataField(dataFieldName, this.exemplarContext.getUser());
	}

	public Object getLastSavedValue(String dataFieldName) {
		if (dbRef == null) {
			throw new IllegalStateException("Record ID " + this.getRecordId() + " is not in database.");
		}
		return dbRef.getDataField(dataFieldName, this.exemplarContext.getUser());
	}

	/**
	 * Same as getLastSavedValue, under another name.
	 */
	public Object getLastSavedDataField(String dataFieldName) {
		return getLastSavedValue(dataFieldName);
	}

	public void setDataFields(DataFields newDataFields, User user) {
		throw new UnsupportedOperationException("This is a deprecated method that should not be used.");
	}

	@Override
	public List<DataRecord> getParentList(User user) {
		// A snapshot; later link changes do not affect the returned list.
		return new ArrayList<>(this.parentList);
	}

	@Override
	public synchronized void delete(ClientCallbackRMI clientCallbackRMI, User user, boolean recurse) throws IoError {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		try {
			this.dataRecordManagerMock.testRecordsAreUnlocked(this, user);
		} catch (ServerException e) {
			throw new IoError (e);
		}
				
		// The lock test runs first, so a locked record is not flagged. The record is then unlinked
		// from this user's copies of its parents and children. With recurse, a failing child leaves
		// this record and the children already visited marked as deleted.
		isDeleted = true;
		// Iterates over a copy because a child's delete may remove entries from this set while the
		// loop runs.
		if (recurse) {
			for (DataRecord rec : new ArrayList<>(childrenList)) {
				((DataRecordMock) rec).delete(clientCallbackRMI, user, true);
			}
		}
		// Unlinks this record from the current user's copies of its parents and children, which
		// can be objects other than the ones in parentList and childrenList.
		for (DataRecord parent : dataRecordManagerMock.getSessionRefs(parentList, (UserMock) user)) {
			((DataRecordMock) parent).childrenList.remove(this);
			((DataRecordMock) parent).isRelationsChanged = true;
		}
		for (DataRecord child : dataRecordManagerMock.getSessionRefs(childrenList, (UserMock) user)) {
			((DataRecordMock) child).parentList.remove(this);
			((DataRecordMock) child).isRelationsChanged = true;
		}
		// Clearing happens after both loops because they read these sets.
		parentList.clear();
		childrenList.clear();
	}

	@Override
	public synchronized DataRecord addChild(DataRecord childDataRecord, User user) throws RemoteException {
		// Linking is allowed only between records that are not stored originals, and with
		// assertions off nothing enforces it.
		assert (dbRef != this && ((DataRecordMock) childDataRecord).dbRef != childDataRecord);

		ExemplarTestDriverServerManager.testUserLoggedIn(user);

		DataTypeManagerMock dtMan = this.exemplarContext.getDataTypeManager();

		DataTypeDefinitionMock curDT = (DataTypeDefinitionMock) dtMan.getDataTypeDefinition(dataTypeName);
		// The child's type is reduced to its base type name before the definition lookup and the
		// hierarchy check.
		String childBaseDataTypeName = DataTypeManagerMock.toBaseDataTypeName(childDataRecord.getDataTypeName());
		DataTypeDefinitionMock childDT = (DataTypeDefinitionMock) dtMan.getDataTypeDefinition(childBaseDataTypeName);
		DataRecordMock childDataRecordMock = (DataRecordMock) childDataRecord;
		// test hierarchy

		boolean isValidHierarchy = dtMan.getChildDefinitionList(dataTypeName).stream()
				.map(def -> (DataTypeDefinitionMock) def).map(DataTypeDefinitionMock::getDataTypeName)
				.anyMatch(defName -> defName.equals(childBaseDataTypeName));

		// When the link is not allowed but one definition is missing, strict mode fails on the
		// missing type, and otherwise the link goes ahead with no further checks.
		if (!isValidHierarchy) {// hierarchy is not found in the existing datatype definition below
								// exception is thrown
			if (curDT != null && childDT != null) {
				throw new RemoteException(childDT.getDataTypeName() + " is not a valid child of " + dataTypeName);
			} else if (this.exemplarContext.get(ExemplarTestDriverProperties.IS_DATA_TYPE_STRICT_MODE)) {
				if (curDT == null) {
					throw new RemoteException("Data type " + dataTypeName + " does not exist in the system.");
				} else {
					throw new RemoteException(
							"Data type " + childDataRecord.getDataTypeName() + " does not exist in the system.");
				}
			}

		}

		// Below code will test correctness based on hierarchy definition provided
		// otherwise continue without testing for hierarchy
		if (curDT != null && childDT != null) {
			// The hierarchy entry is found by exact parent and child type names, and the assert
			// expects one to exist once both definitions are known.
			DataTypeHierarchy hierarchy = dtMan.getHierarchyCloneList().stream()
					.filter(hier -> hier.getParentDataTypeName().equals(this.getDataTypeName())
							&& hier.getChildDataTypeName().equals(childDT.getDataTypeName()))
					.findFirst().orElse(null);
			assert (hierarchy != null);
			// Without the under-many option a child may have at most one parent of this type, and
			// re-adding to the same parent is allowed because the current record is filtered out.
			if (!hierarchy.isUnderMany()) {
				List<DataRecord> childParentListOfSameTypeExcludingCur = childDataRecordMock
						.getParentsOfType(this.getDataTypeName(), user).stream()
						.filter(parentRec -> !parentRec.equals(this)).collect(Collectors.toList());

				if (!childParentListOfSameTypeExcludingCur.isEmpty()) {
					// can not have more than 1 parent of different then the current one
					throw new RemoteException("Child record " + childDataRecordMock.getRecordId() + " of datatype "
							+ childDT.getDataTypeName() + " cannot have more than one record of " + this.dataTypeName);
				}

			}

			// With the single-child option this record may hold only one child of that type; the
			// child being added is removed from the list so re-adding it passes.
			if (hierarchy.isSingleChild()) {
				List<DataRecord> children = new ArrayList<>(Arrays.asList(this.getChildrenOfType(childDT.getDataTypeName(), user)));
				children.remove(childDataRecord);
				if (!children.isEmpty()) {
					throw new RemoteException(this.getRecordId() + " of datatype " + this.dataTypeName
							+ " cannot have more than one child of " + childDT.getDataTypeName());
				}
			}
		}

		// Links both sides only after every check passes, so a rejected link changes neither
		// record.
		this.childrenList.add(childDataRecord);
		((DataRecordMock) childDataRecord).parentList.add(this);
		this.isRelationsChanged = true;
		((DataRecordMock) childDataRecord).isRelationsChanged = true;
		// adding child to session to be saved later
		this.addedChildList.add(childDataRecord);
		((DataRecordMock) childDataRecord).addedParentsList.add(this);
		return childDataRecord;
	}

	@Override
	public List<DataRecord> getParentsOfType(String parentDataTypeName, User user) {

		ExemplarTestDriverServerManager.testUserLoggedIn(user);

		return this.parentList.stream().filter(parent -> parent.getDataTypeName().equals(parentDataTypeName))
				.collect(Collectors.toList());
	}

	@Override
	public boolean isDeleted() {
		return isDeleted;
	}

	public boolean[] getChildHasChildrenList(User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// The booleans follow childrenList's iteration order, the same order getChildren returns
		// while the set is unchanged; a child whose hasChildren call throws gives false.
		List<Boolean> list = this.childrenList.stream().map(child -> {
			try {
				return child.hasChildren(user);
			} catch (Exception e) {
				return false;
			}
		}).collect(Collectors.toList());
		boolean[] ret = new boolean[list.size()];
		for (int i = 0; i < list.size(); i++) {
			ret[i] = list.get(i);
		}
		return ret;
	}

	@Override
	public boolean isNew() {
		return isNew;
	}

	void setIsNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean isChanged(String dataFieldName) {
		return fieldsChanged.contains(dataFieldName);
	}

	public boolean isChanged(String[] dataFieldNameList) {
		// True when any of the names was passed to setFields; an empty array gives false.
		return Arrays.asList(dataFieldNameList).stream().anyMatch(fieldName -> fieldsChanged.contains(fieldName));
	}

	@Override
	public Map<String, Object> getFields(User user) {

		ExemplarTestDriverServerManager.testUserLoggedIn(user);

		// Builds a fresh map on each call, so changing the result never changes the record.
		HashMap<String, Object> ret = new HashMap<>(fieldMap);

		// adding system defined fields
		ret.put("RecordId", getRecordId());
		ret.put("CreatedBy", createdBy);
		ret.put("DateCreated", dateCreated);
		ret.put("DataRecordName", getDataTypeName() + " " + getRecordId());
		if (dtDef != null) {
			// Each extension type defined on this record's type adds its non-system fields under
			// "ExtType.Field" keys, read from the first child of that type. For example, extension
			// X with field F gives key "X.F". setFields splits these same keys with
			// EXT_FIELD_PATTERN.
			List<DataTypeDefinitionMock> extDTs =
				dtDef.getExtensionChildTypes(user).stream()
					.map(def -> (DataTypeDefinitionMock) def).collect(Collectors.toList());
			for (DataTypeDefinitionMock extDT : extDTs) {
				String extDTName = extDT.getDataTypeName();
				DataRecord[] childrenOfType = getChildrenOfType(extDTName,user);
				// An extension type with no child adds no keys, so reading "X.F" then gives null.
				if ( childrenOfType.length > 0) {
					DataRecordMock extChild = (DataRecordMock) childrenOfType[0];
					for (VeloxFieldDefinition<?> extField : extDT.getVeloxFieldDefinitionMap(user).values()) {
						if (!extField.isSystemField()) {
							ret.put(extDTName + "." + extField.getDataFieldName(),
								extChild.getDataField(extField.getDataFieldName(), user));
						}
					}
				}
			}
		}		
		return ret;
	}

	/**
	 * Set the values of the data fields.
	 *
	 * Enforces "unique value" and "required" constraints. If there's no data type
	 * known to the server's data type manager, it grants permission for any field
	 * name unless strict data type mode is on.
	 *
	 * @param fieldMap data field map.
	 * @throws ServerException throws an exception when a constraint on a data field
	 *                         fails.
	 */
	@Override
	public void setFields(Map<String, Object> fieldMap, User user) throws ServerException {

		assert (dbRef != this);
		ExemplarTestDriverServerManager.testUserLoggedIn(user);

		// remove any reserved fields from the map, if present
		for (String reservedFieldName : Arrays.asList("RecordId", "CreatedBy", "DateCreated", "DataRecordName")) {
			if (fieldMap.containsKey(reservedFieldName)) {
				fieldMap.remove(reservedFieldName);
			}
		}

		// setting all requested fields as changed whether it failed permission testing
		// or not
		fieldsChanged.addAll(fieldMap.keySet());

		// Test permission to change record
		this.dataRecordManagerMock.testRecordsAreUnlocked(this,user);
		
		// Built on the first extension key and reused for the rest of the call, grouping children
		// by exact type name.
		Multimap<String, DataRecord> childrenByChildDTName = null;
		
		// Fields are stored one at a time, so an exception on one key leaves the keys handled
		// before it stored. The order follows the given map's iteration.
		for (String sourceFieldName : fieldMap.keySet()) {
			Matcher extFieldMatcher = EXT_FIELD_PATTERN.matcher(sourceFieldName);
			Object fieldValue = fieldMap.get(sourceFieldName);
			
			// A dotted name such as "X.F" sets field F on the single child of type X, and that
			// child's setDataField runs its own lock test and constraints.
			if(extFieldMatcher.matches()) {
				String childDTName = extFieldMatcher.group(1);
				String childFieldName = extFieldMatcher.group(2);
				
				if(childrenByChildDTName == null) {
					childrenByChildDTName = HashMultimap.create();
					for(DataRecord child : childrenList)
						childrenByChildDTName.put(child.getDataTypeName(), child);
				}
				
				Collection<DataRecord> extRecords = childrenByChildDTName.get(childDTName);
				// Zero or several children of the extension type are both errors, so the target is
				// never ambiguous.
				if(IterableUtil.isBlank(extRecords))
					throw new ServerException("Error setting extension field " + sourceFieldName + ": extension "
						+ childDTName + " does not exist on record " + getRecordId());
				if(extRecords.size() > 1)
					throw new ServerException("Error setting extension field " + sourceFieldName + ": extension "
						+ childDTName + " exists multiple times on record " + getRecordId());
				
				DataRecordMock extRecord = (DataRecordMock) extRecords.iterator().next();
				if(extRecord == null)
					throw new ServerException(
						"Error setting extension field " + sourceFieldName + ": extension "
							+ childDTName + " does not exist on record "
							+ getRecordId());
				
				// Any failure in the child, including its ServerException wrapped as IoError, is
				// rethrown as a ServerException that names the dotted field.
				try {
					extRecord.setDataField(childFieldName, fieldValue, user);
				} catch (Exception e) {
					throw new ServerException(
						"Error setting extension field " + sourceFieldName + ".",
						e);
				}
				continue;
			}
			
			if (dtDef != null) {

				// String values go through macro evaluation first, and the evaluated value is
				// written back into the caller's map.
				if (fieldValue instanceof String) {
					fieldValue = DataTypeDefinitionMock.evaluateMacro((String) fieldValue);
					fieldMap.put(sourceFieldName, fieldValue);
				}
				VeloxFieldDefinition<?> fieldDef = dtDef.getVeloxFieldDefinition(sourceFieldName, user);
				if (fieldDef == null) {
					throw new ServerException(
							"Data field " + sourceFieldName + " does not exist in data type " + dataTypeName);
				}

				// The value is converted to the field definition's type before the constraint
				// checks, which all test the converted value.
				fieldValue = DataFieldHelper.convertValue(fieldDef, fieldValue);

				if (fieldDef.isUniqueValue()) {

					// The uniqueness check passes this record, and the manager compares the value
					// against the other records of this type in the session.
					if (!dataRecordManagerMock.isValueUniqueInSession(dataTypeName, sourceFieldName, fieldValue, this)) {
						throw new ServerException("Data record already exists with value " + fieldValue
								+ " in field name " + sourceFieldName + " (" + this.getRecordId() + ")");
					}
				}

				// Null and the empty string both count as missing; a whitespace-only string
				// passes.
				if (fieldDef.isRequired() && (fieldValue == null || "".equals(fieldValue))) {
					throw new ServerException(
							"Data field " + sourceFieldName + " is required (" + getRecordId() + ").");

				}
				if (fieldDef instanceof VeloxStringFieldDefinition) {

					Integer maxLength = ((VeloxStringFieldDefinition) fieldDef).getMaxLength();
					String fieldValueCasted = (String) fieldValue;

					// Blank strings skip the length check, so any amount of whitespace is accepted
					// whatever the maximum length. A definition without a maximum length sets no limit.
					if (!StringUtils.isBlank(fieldValueCasted) && maxLength != null
							&& fieldValueCasted.length() > maxLength.intValue()) {
						throw new ServerException("Data field " + sourceFieldName + " has value exceeds max length "
								+ maxLength + " (" + getRecordId() + ")");
					}

				} else if (fieldDef instanceof VeloxIntegerFieldDefinition) {

					Integer minVal = ((VeloxIntegerFieldDefinition) fieldDef).getMinValue();
					Integer maxVal = ((VeloxIntegerFieldDefinition) fieldDef).getMaxValue();

					// The bounds are checked on a value parsed from its text form, but the value
					// stored is the converted value from convertValue.
					Integer fieldValueCasted = fieldValue == null ? null
							: Integer.parseInt(fieldValue.toString() );

					// A definition without a bound sets no limit on that side.
					if ((fieldValueCasted != null && ((maxVal != null && fieldValueCasted.intValue() > maxVal.intValue())
							|| (minVal != null && fieldValueCasted.intValue() < minVal.intValue())))) {
						throw new ServerException("Data field " + sourceFieldName + " has value not between " + minVal
								+ " and " + maxVal + " (" + getRecordId() + ")");
					}

				} else if (fieldDef instanceof VeloxDoubleFieldDefinition) {

					Double minVal = ((VeloxDoubleFieldDefinition) fieldDef).getMinValue();
					Double maxVal = ((VeloxDoubleFieldDefinition) fieldDef).getMaxValue();

					Double fieldValueCasted = fieldValue == null ? null
							: Double.parseDouble(fieldValue.toString());

					if (fieldValueCasted != null) {
						// A definition without a bound sets no limit on that side.
						if ((maxVal != null && fieldValueCasted > maxVal) || (minVal != null && fieldValueCasted < minVal)) {
							throw new ServerException("Data field " + sourceFieldName + " has value not between "
									+ minVal + " and " + maxVal + " (" + getRecordId() + ")");
						}
						// Unlike the integer case, the parsed Double replaces the value that is
						// stored.
						fieldValue = fieldValueCasted;
					}

				} else if (fieldDef instanceof VeloxLongFieldDefinition) {

					Long minVal = ((VeloxLongFieldDefinition) fieldDef).getMinValue();
					Long maxVal = ((VeloxLongFieldDefinition) fieldDef).getMaxValue();

					Long fieldValueCasted = fieldValue == null ? null
							: Long.parseLong(fieldValue.toString());

					if (fieldValueCasted != null) {
						// A definition without a bound sets no limit on that side.
						if ((maxVal != null && fieldValueCasted > maxVal) || (minVal != null && fieldValueCasted < minVal)) {
							throw new ServerException("Data field " + sourceFieldName + " has value not between "
									+ minVal + " and " + maxVal + " (" + getRecordId() + ")");
						}
						// The parsed Long replaces the value that is stored.
						fieldValue = fieldValueCasted;
					}

				}

			} else if (this.exemplarContext.get(ExemplarTestDriverProperties.IS_DATA_TYPE_STRICT_MODE)) {
				throw new ServerException("Data type " + dataTypeName + " does not exist in the system.");
			}

			// put the value to the fieldmap after processing all possible logics
			this.fieldMap.put(sourceFieldName, fieldValue);

		}

	}

	public void addChildren(List<DataRecord> childList, User user) throws RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// Stops at the first child that fails, and children linked before it stay linked.
		for (DataRecord record : childList) {
			this.addChild(record, user);
		}
	}

	public List<DataRecord> getDescendantsOfType(String descendantTypeName, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// The manager returns one list per input record; with this single record the result is
		// that one list, flattened.
		return dataRecordManagerMock.getDescendantsOfType(Collections.singletonList(this), descendantTypeName, user)
				.stream().flatMap(Collection::stream).collect(Collectors.toList());
	}

	public List<DataRecord> getAncestorsOfType(String ancestorTypeName, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		return dataRecordManagerMock.getAncestorsOfType(Collections.singletonList(this), ancestorTypeName, user)
				.stream().flatMap(Collection::stream).collect(Collectors.toList());
	}

	@Override
	public DataRecordACL getDataRecordACL(User user) {
		// A record never given its own ACL has the default ACL, id 0, with no group entries.
		return dataRecordACL != null ? dataRecordACL : new DataRecordACL(0L);
	}

	@Override
	public void setDataRecordACL(DataRecordACL dataRecordACL, User authorizingUser) {
		// Stored as given; the authorizing user is not checked.
		this.dataRecordACL = dataRecordACL;
	}

	@Override
	public void setAttachmentData(byte[] attachmentData, User user) throws ServerException {
		assert (dbRef != this);
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// The lock test runs before any state changes, so a locked record keeps its old bytes and
		// flag.
		this.dataRecordManagerMock.testRecordsAreUnlocked(this,user);
		// The array is kept without copying, so later changes to the caller's array show through.
		this.attachmentData = attachmentData;
		// This flag makes other users see the record as locked for editing, through
		// isRecordLockedForEditingForUser.
		isAttachmentDataChanged = true;
	}
	
	@Override
	public void setRecordImage(byte[] recordImageBytes, User user) throws RemoteException, ServerException {
		assert (dbRef != this);
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		this.dataRecordManagerMock.testRecordsAreUnlocked(this,user);
		// The image bytes are kept without copying, and the flag counts as a pending change in the
		// lock test.
		this.recordImageData = recordImageBytes;
		isRecordImageDataChanged = true;
	}

	/**
	 * Returns the internal array, or null when no attachment was set.
	 */
	public byte[] getAttachmentData(User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		return attachmentData;
	}

	/**
	 * A missing attachment has length 0, like the empty stream of openAttachmentDataInputStream.
	 */
	@Override
	public long getAttachmentLength(User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		return attachmentData == null ? 0 : attachmentData.length;
	}
	
	@Override
	public byte[] getRecordImage(User user) throws RemoteException, ServerException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		return recordImageData;
	}

	@Override
	public InputStream openAttachmentDataInputStream(User user) throws ServerException, RemoteException {
		if (attachmentData == null) {
			return new ByteArrayInputStream(new byte[0]);
		} else {
			return new ByteArrayInputStream(attachmentData);
		}
	}

	@Override
	public OutputStream openAttachmentDataOutputStream(User user) throws ServerException, RemoteException {
		// Unlike setAttachmentData, this stream runs no lock test and leaves
		// isAttachmentDataChanged unchanged.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// the buffered bytes become the attachment data once the stream is closed
		return new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				baos.write(b);
			}

			@Override
			public void write(byte[] b) throws IOException {
				baos.write(b);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				baos.write(b, off, len);
			}

			@Override
			public void flush() throws IOException {
				baos.flush();
			}

			@Override
			public void close() throws IOException {
				baos.close();
				// Each close replaces the attachment with everything written so far, so closing
				// twice stores the same bytes again.
				attachmentData = baos.toByteArray();
			}

			@Override
			public boolean equals(Object arg0) {
				return baos.equals(arg0);
			}

			@Override
			public int hashCode() {
				return baos.hashCode();
			}

			@Override
			public String toString() {
				return baos.toString();
			}
		};
	}

	/**
	 * Resolves the copy of this record that belongs to the given user. An unsaved record is its
	 * own copy and must belong to the context's user. A per-user copy defers to the stored record.
	 * The stored record creates a user's copy on first request in the shared map and returns the
	 * same copy afterwards.
	 */
	DataRecordMock getSessionRef(UserMock user) {
		if (dbRef == null) {
			assert (user == exemplarContext.getUser());
			return this;
		} else if (dbRef != this) {
			return dbRef.getSessionRef(user);
		}
		// Create a specific user session reference
		if (dbRef.userSessionRefMap.get(user) == null) {

			// The copy takes its context, and so its manager, from the user, while its values come
			// from the stored record.
			DataRecordMock sessionClone = new DataRecordMock(user.getExemplarContext(), dbRef);
			dbRef.userSessionRefMap.put(user, sessionClone);

		}
		return dbRef.userSessionRefMap.get(user);
	}

	/**
	 * A stored record counts as locked for a user when any other user's copy holds pending
	 * relation, attachment, image or field changes. Users are compared by username.
	 */
	boolean isRecordLockedForEditingForUser(User user) {

		if (dbRef == null) {
			// for unsaved record this record can always be editable
			return false;
		}
		for (DataRecordMock sessionRef : userSessionRefMap.values()) {
			if (!sessionRef.exemplarContext.getUser().getUsername().equals(((UserMock) user).getUsername())
					&& (sessionRef.isRelationsChanged || sessionRef.isAttachmentDataChanged || sessionRef.isRecordImageDataChanged|| sessionRef.fieldsChanged.size() > 0)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public List<DataRecord> addChildren(String dataTypeName, int numberToAdd, User user) throws RemoteException {
		List<DataRecord> ret = new ArrayList<>();
		// A count of zero or below adds nothing and returns an empty list.
		for (int i = 0; i < numberToAdd; i++) {
			ret.add(this.addChild(dataTypeName, user));
		}
		return ret;
	}

	@Override
	public List<DataRecord> addChildren(String dataTypeName, List<Map<String, Object>> fieldMapList, User user)
			throws ServerException, RemoteException {
		List<DataRecord> ret = new ArrayList<>();
		for (Map<String, Object> fieldMap : fieldMapList) {
			// Each entry creates and links a child before its fields are set, so a failing entry
			// leaves that child and the earlier ones in place.
			ret.add(this.addChild(dataTypeName, fieldMap, user));
		}
		return ret;
	}
	
	/**
	 * Matches on the exact type name of the given record. When children of that type already
	 * exist, one of them is returned, chosen by set iteration order, and the given record stays
	 * unlinked.
	 */
	public DataRecord addChildIfNotExists(DataRecord childRecord, User user) throws RemoteException {
		DataRecord[] childrenOfType = getChildrenOfType(childRecord.getDataTypeName(), user);
		if (childrenOfType.length ==0) {			
			this.addChild(childRecord, user);
			return childRecord;
		}
		return childrenOfType[0];
	}

	public DataRecord addChild(String dataTypeName, Map<String, Object> fieldMap, User user)
			throws ServerException, RemoteException {
		// The child is created and linked before setFields runs, so a field error leaves the new
		// child linked with its default values.
		DataRecord child = this.addChild(dataTypeName, user);
		child.setFields(fieldMap, user);
		return child;
	}

	public List<DataRecord> getAddedParentList(final User user) throws ServerException, RemoteException {
		// These four return snapshots of the link-change sets, and the user argument is not used.
		return new ArrayList<>(this.addedParentsList);
	}

	public List<DataRecord> getAddedChildList(final User user) throws ServerException, RemoteException {
		return new ArrayList<>(this.addedChildList);
	}

	public List<DataRecord> getRemovedParentList(final User user) throws ServerException, RemoteException {
		return new ArrayList<>(this.removedParentList);
	}

	public List<DataRecord> getRemovedChildList(final User user) throws ServerException, RemoteException {
		return new ArrayList<>(this.removedChildList);
	}



}
