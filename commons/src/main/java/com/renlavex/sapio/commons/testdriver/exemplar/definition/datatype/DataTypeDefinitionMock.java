/*
 * Keeps one data type's definition entirely in memory for tests: its names, flags, layouts and
 * field definitions. Parent-child links come from the shared data type manager, or from a list
 * read from a file. The constructor seeds the system fields. Field definitions and layouts are
 * cloned by serialization when they are stored, and layout lists and field maps are cloned again
 * when they are handed out. A definition that acts as the stored copy gives each user a lazily
 * made clone through getSessionRef and registers it with that user's data type manager. Many
 * interface methods ignore their user argument, return fixed answers or throw
 * UnsupportedOperationException; two nested classes present hierarchy links as child or parent
 * views.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.definition.datatype;

import com.renlavex.api.datafielddefinition.SystemField;
import com.renlavex.api.datatype.DataTypeChild;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.DataTypeHierarchy;
import com.renlavex.api.datatype.DataTypeInheritance;
import com.renlavex.api.datatype.DataTypeParent;
import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeTabDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxAccessionFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxDateFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxLongFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxParentLinkFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxSelectionFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxStringFieldDefinition;
import com.renlavex.api.datatype.indexdefinition.VeloxIndexDefinition;
import com.renlavex.api.user.User;
import com.renlavex.api.user.UserGroup;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.eln.enums.ElnBaseDataType;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock;

import java.rmi.RemoteException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * A nearly full mock implementation of the DataTypeDefinition interface.
 * All data is kept in memory, so no data will be saved or retrieved from the database.
 * You should probably use the same context for all of your mock data types.
 * In order to change data type name or dataTypeID, create a new data type.
 * In order to change child or parent DataTypeHierarchy, use the context's data type manager.
 * 
 * veloxIndexDefinition methods are unsupported in a unit test.
 *
 */
public class DataTypeDefinitionMock implements DataTypeDefinition {
	private boolean highVolume = false;
	private final int dataTypeId;
	private final String dataTypeName;
	/**
	 * The context's user at construction. The system-field seeding and the overloads without a
	 * user argument, such as getDataTypeChildList, act as this user, and getSessionRef asserts
	 * against it when dbRef is null.
	 */
	private final UserMock user;
	/**
	 * Holds the parent-child links and child definitions that the hierarchy queries filter by this
	 * type's name; the copy constructor shares the same manager.
	 */
	private final DataTypeManagerMock dtMan;
	/**
	 * The text properties start as empty strings rather than null, so their getters return ""
	 * until a setter stores something else.
	 */
	private String dataTypeDisplayName = "";
	private String dataTypePluralDisplayName = "";
	private String description = "";
	private String iconName = "";
	private String iconColor = "";
	private String attachmentType = "";
	private boolean underContainer = false;
	private boolean isAttachment = false;
	private boolean isExtensionType = false;
	private boolean isHidden = false;
	private boolean isDefaultCreatorOwnership = false;
	/**
	 * Layouts keyed by layout name. Mutations and reads lock on this map, and that same lock also
	 * guards userGroupToDefaultLayoutName.
	 */
	private final Map<String, DataTypeLayout> dataTypeLayoutMap = new ConcurrentHashMap<>();
	/**
	 * Maps a user group's name to the name of that group's default layout.
	 * getDefaultDataTypeLayout falls back to the system default when the entry is blank or names
	 * no stored layout.
	 */
	private final Map<String, String> userGroupToDefaultLayoutName = new ConcurrentHashMap<>();
	/**
	 * Field definitions keyed by data field name. Writers and most readers lock on this map, so
	 * multi-step updates such as copyFrom's clear-and-refill appear as one change to them.
	 */
	private final Map<String, VeloxFieldDefinition<?>> fieldDefsByFieldName = new ConcurrentHashMap<>();
	/**
	 * The definition treated as the stored one. It is null for a standalone definition, this
	 * object for the stored copy, and the stored copy for a per-user session clone; getSessionRef
	 * branches on these three cases.
	 */
	public DataTypeDefinitionMock dbRef = null;
	/**
	 * Per-user clones made by the stored copy. copyFrom assigns this reference instead of copying
	 * it, so the stored copy and all its session clones share one map.
	 */
	private Map<UserMock, DataTypeDefinitionMock> userSessionRefMap = new ConcurrentHashMap<>();
	public boolean isValid = true;
	/**
	 * Read by isRecordAssignable(User) and written by setRecordAssignable; copyFrom leaves it
	 * untouched.
	 */
	public boolean isRecordAssignable = false;
	/**
	 * The parent-child links read with this definition from a synergy file, where it is the
	 * parent; null for a definition of the server, whose links the data type manager holds. Not
	 * copied, so a stored copy answers the server's links.
	 */
	public List<DataTypeHierarchy> fileChildList = null;
	/**
	 * Stays null until setMaxTableRowCount stores a value.
	 */
	private Long maxTableRowCount;
	private String tag;

	/**
	 * Takes the user and the data type manager from the context, then seeds the system fields.
	 */
	public DataTypeDefinitionMock(final ExemplarContextMock exemplarContextMock, final int dataTypeId, final String dataTypeName) throws RemoteException {
		this.dataTypeId = dataTypeId;
		this.dataTypeName = dataTypeName;
		user = exemplarContextMock.getUser();
		dtMan = exemplarContextMock.getDataTypeManager();
		// Must come after dataTypeName and user are assigned, because the seeding reads the name
		// to pick the ELN fields and passes user to every setVeloxFieldDefinition call.
		makeSystemFieldDefinitions();
	}
	
	/**
	 * Stores six common system fields, then adds ELN fields chosen by the type name's prefix. Each
	 * definition goes through setVeloxFieldDefinition, which stores a clone, so reassigning def to
	 * the next builder result leaves the stored one unchanged.
	 */
	private void makeSystemFieldDefinitions() {
		VeloxFieldDefinition def = VeloxLongFieldDefinition.builder().editable(false).dataFieldName("RecordId").displayName("Record ID").visible(true).build();
		// Set before storing, because the stored value is a clone taken at the call; a flag set
		// afterwards would change only the local object.
		def.setSystemField(true);
		setVeloxFieldDefinition(def, user);
		def = VeloxDateFieldDefinition.builder().editable(false).dataFieldName("DateCreated").displayName("Date Created").visible(true).build();
		def.setSystemField(true);
		setVeloxFieldDefinition(def, user);
		def = VeloxStringFieldDefinition.builder().editable(false).dataFieldName("DataRecordName").displayName("Data Record Name").visible(true).build();
		def.setSystemField(true);
		setVeloxFieldDefinition(def, user);
		def = VeloxSelectionFieldDefinition.builder().editable(false).dataFieldName("CreatedBy").displayName("Created By").visible(true).build();
		def.setSystemField(true);
		setVeloxFieldDefinition(def, user);
		// The two last-modified fields come prebuilt and are stored without a setSystemField call
		// here.
		def = StandardVeloxFieldDefinition.getLastModifiedDateField();
		setVeloxFieldDefinition(def, user);
		def = StandardVeloxFieldDefinition.getLastModifiedByField();
		setVeloxFieldDefinition(def, user);

		// Example: "ELNExperimentDetail_A" is an ELN type but neither the experiment nor the
		// sample-detail base, so it gets only DataTypeId and RelatedNotebookExperiment.
		// "ELNExperiment_A" also gets the experiment fields below.
		if (isEnbDataType()) {
			// Inside this block the local name dataTypeId shadows the int field of the same name.
			final VeloxLongFieldDefinition dataTypeId = VeloxLongFieldDefinition.builder().dataFieldName("DataTypeId").displayName("Data Type ID").description("The Data Type ID of this E-Notebook data type data record.").required(true).editable(false).visible(false).maxValue(Integer.MAX_VALUE).build();
			dataTypeId.setColumnName("DataTypeId");
			dataTypeId.setSystemField(true);
			this.setVeloxFieldDefinition(dataTypeId, user);
			final VeloxParentLinkFieldDefinition relatedNotebook = VeloxParentLinkFieldDefinition.builder().dataFieldName("RelatedNotebookExperiment").displayName("Related Notebook Experiment").description("The Notebook Experiment that this record is related to.").required(false).editable(false).visible(true).build();
			relatedNotebook.setColumnName("RelatedNotebookExperiment");
			relatedNotebook.setSystemField(true);
			this.setVeloxFieldDefinition(relatedNotebook, user);

			// Only names whose base prefix is exactly ELNExperiment reach this branch;
			// ELNExperimentDetail names are excluded because getEnbDataTypeName returns the longer
			// prefix for them.
			if (isElnExperimentType()) {
				final VeloxParentLinkFieldDefinition relatedProjectStudy = VeloxParentLinkFieldDefinition.builder().dataFieldName("RelatedELNExperimentParent").displayName("Related Notebook Experiment Parent").description("The name of the parent of this Notebook Experiment.").required(false).editable(false).visible(true).build();
				relatedProjectStudy.setColumnName("RelatedELNExperimentParent");
				relatedProjectStudy.setSystemField(true);
				this.setVeloxFieldDefinition(relatedProjectStudy, user);
			
				final VeloxFieldDefinition<?> templateExperimentNameField = VeloxStringFieldDefinition.builder().dataFieldName("TemplateExperimentName").displayName("Template Experiment Name").description("The name of the TemplateExperiment that this E-Notebook Experiment record was created from.").required(false).editable(false).visible(true).build();
				templateExperimentNameField.setColumnName("TemplateExperimentName");
				templateExperimentNameField.setSystemField(true);
				this.setVeloxFieldDefinition(templateExperimentNameField, user);
				def = StandardVeloxFieldDefinition.getTemplateVersion();
				this.setVeloxFieldDefinition(def, user);
				def = StandardVeloxFieldDefinition.getCompletedBy();
				this.setVeloxFieldDefinition(def, user);
				def = StandardVeloxFieldDefinition.getDateCompleted();
				this.setVeloxFieldDefinition(def, user);
			} else if (isElnSampleDetailType()) {
				// The sample-detail base gets two identifier string fields, each capped at 4000
				// characters and stored as system fields.
				final VeloxStringFieldDefinition sampleId = VeloxStringFieldDefinition.builder().dataFieldName("SampleId").displayName("Sample ID").description("The Sample ID of this E-Notebook Sample Details data type.").required(true).editable(false).visible(true).identifier(true).maxLength(4000).build();
				sampleId.setColumnName("SampleId");
				sampleId.setSystemField(true);
				this.setVeloxFieldDefinition(sampleId, user);
				
				final VeloxStringFieldDefinition otherSampleId = VeloxStringFieldDefinition.builder().dataFieldName("OtherSampleId").displayName("Sample Name").description("The Sample Name of this E-Notebook Sample Details data type.").required(false).editable(false).visible(true).identifier(true).maxLength(4000).build();
				otherSampleId.setColumnName("OtherSampleId");
				otherSampleId.setSystemField(true);
				this.setVeloxFieldDefinition(otherSampleId, user);
			}
		}
		
	}

	/**
	 * Makes a copy with the same name, id, user and manager. Through copyFrom it also keeps the
	 * original's dbRef and shares its session map, which is how getSessionRef builds per-user
	 * clones.
	 */
	public DataTypeDefinitionMock(final DataTypeDefinitionMock original) {
		this.dataTypeName = original.dataTypeName;
		this.dataTypeId = original.dataTypeId;
		this.user = original.user;
		this.dtMan = original.dtMan;
		// copyFrom does not carry highVolume, so the copy constructor sets it here, next to the final
		// fields that copyFrom cannot assign.
		this.highVolume = original.highVolume;
		// Runs after the final fields are set, because copyFrom reads dataTypeName in its
		// assertion.
		this.copyFrom(original);
	}

	/**
	 * Copies the mutable state of another definition of the same name into this one. Fields not
	 * assigned here keep this object's current values: highVolume, tag, maxTableRowCount,
	 * isRecordAssignable, isValid and isDefaultCreatorOwnership.
	 */
	@SuppressWarnings("unused")
	public void copyFrom(final DataTypeDefinitionMock original) {
		// Checked only when assertions are enabled; without them, a definition of another name is
		// copied anyway.
		assert dataTypeName.equals(original.dataTypeName);
		// Copied by reference. A copy of the stored definition therefore points at that stored
		// definition and shares its session map rather than getting its own.
		dbRef = original.dbRef;
		userSessionRefMap = original.userSessionRefMap;
		dataTypeDisplayName = original.dataTypeDisplayName;
		dataTypePluralDisplayName = original.dataTypePluralDisplayName;
		description = original.description;
		iconName = original.iconName;
		iconColor = original.iconColor;
		attachmentType = original.attachmentType;
		underContainer = original.underContainer;
		isAttachment = original.isAttachment;
		isExtensionType = original.isExtensionType;
		isHidden = original.isHidden;
		// Layouts are cloned by serialization, so the copy can change them without touching the
		// original's objects. The maps are cleared first so that layouts or group entries missing
		// from the original do not survive.
		synchronized(dataTypeLayoutMap) {
			dataTypeLayoutMap.clear();
			original.dataTypeLayoutMap.values().stream().map(SerializationUtils::clone).forEach(layout -> {dataTypeLayoutMap.put(layout.getLayoutName(), layout);});
			userGroupToDefaultLayoutName.clear();
			original.userGroupToDefaultLayoutName.entrySet().forEach(entry -> {userGroupToDefaultLayoutName.put(entry.getKey(), entry.getValue());});
		}
		// Every field definition is deep-cloned under the original's key; the clear removes fields
		// this object had that the original lacks.
		synchronized(fieldDefsByFieldName) {
			fieldDefsByFieldName.clear();
			original.fieldDefsByFieldName.entrySet().forEach(entry -> {fieldDefsByFieldName.put(entry.getKey(), SerializationUtils.clone(entry.getValue()));});
		}
	}

	/**
	 * Returns the definition a user's session should see. A standalone definition returns itself.
	 * A session clone, whose dbRef is the stored copy, delegates to that copy. The stored copy,
	 * whose dbRef is itself, hands out one clone per user. Example: calling this on user A's clone
	 * goes to the stored copy, which returns A's existing clone.
	 */
	public DataTypeDefinitionMock getSessionRef(final UserMock user) {
		if (dbRef == null) {
			assert user == this.user;
			return this;
		}
		if (dbRef != this) {
			return dbRef.getSessionRef(user);
		}
		// The clone is made the first time a user asks; later calls return that same object, so
		// edits in one user's session persist across calls.
		if (dbRef.userSessionRefMap.get(user) == null) {
			final DataTypeDefinitionMock sessionClone = new DataTypeDefinitionMock(dbRef);
			dbRef.userSessionRefMap.put(user, sessionClone);
		}
		final DataTypeDefinitionMock sessionRef = dbRef.userSessionRefMap.get(user);
		// Registered on every call under the type name in the user's own data type manager,
		// replacing any earlier entry there.
		user.getExemplarContext().getDataTypeManager().dtDefsInSessionByDTName.put(sessionRef.getDataTypeName(), sessionRef);
		return sessionRef;
	}
	
	@Override
	public String getDataTypeName() {
		return dataTypeName;
	}

	public long getDataTypeId() {
		return dataTypeId;
	}

	@Override
	public String getDisplayName() {
		return dataTypeDisplayName;
	}

	@Override
	public String getDisplayName(final User user) {
		return getDisplayName();
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String getDescription(final User user) {
		return getDescription();
	}

	@Override
	public List<DataTypeChild> getDataTypeChildList() {
		// Lists the links through the user field, not an argument, and wraps each link as a child
		// view.
		return getChildDataTypeHierarchyList(user).stream().map(DataTypeChildMock::wrap).collect(Collectors.toCollection(ArrayList::new));
	}

	public List<DataTypeChild> getDataTypeChildList(final User user) {
		return getDataTypeChildList();
	}

	@Override
	public List<DataTypeHierarchy> getChildDataTypeHierarchyList(final User user) {
		// Returns a new list, so callers cannot add to or remove from fileChildList.
		if (fileChildList != null) {
			return new ArrayList<>(fileChildList);
		}
		// Keeps the manager's links whose parent name equals this type's name exactly.
		return dtMan.getHierarchyCloneList().stream().filter(h->h.getParentDataTypeName().equals(dataTypeName)).collect(Collectors.toCollection(ArrayList::new));
	}

	public List<DataTypeParent> getDataTypeParentList() {
		return getParentDataTypeHierarchyList(user).stream().map(DataTypeParentMock::wrap).collect(Collectors.toCollection(ArrayList::new));
	}

	public List<DataTypeParent> getDataTypeParentList(final User user) {
		return getDataTypeParentList();
	}

	@Override
	public List<DataTypeHierarchy> getParentDataTypeHierarchyList(final User user) {
		// Unlike the child list, this ignores fileChildList and always filters the manager's links
		// by child name.
		return dtMan.getHierarchyCloneList().stream().filter(h->h.getChildDataTypeName().equals(dataTypeName)).collect(Collectors.toCollection(ArrayList::new));	
	}

	public List<DataTypeInheritance> getDataTypeInheritanceList() {
		throw new UnsupportedOperationException("This method is too old to be in unit test.");
	}

	public boolean inheritsFrom(final String dataTypeName) {
		throw new UnsupportedOperationException("This method is too old to be in unit test.");
	}

	@Override
	public boolean isUnderContainer() {
		return underContainer;
	}

	public boolean isUnderContainer(final User user) {
		return isUnderContainer();
	}

	@Override
	public boolean isAddable() {
		// These answers are fixed: setAddable, setGroupAddable and setImportable store nothing, so
		// the values stay true.
		return true;
	}

	public boolean isAddable(final User user) {
		return true;
	}

	@Override
	public boolean isGroupAddable() {
		return true;
	}

	public boolean isGroupAddable(final User user) {
		return true;
	}

	@Override
	public boolean isImportable() {
		return true;
	}

	public boolean isAlias() {
		return false;
	}

	public boolean hasChildDataType(final String childDataTypeName) {
		// Goes through getChildDataTypeHierarchyList, so links from fileChildList count when that
		// list is set.
		return getChildDataTypeHierarchyList(user).stream().anyMatch(h->h.getChildDataTypeName().equals(childDataTypeName));
	}

	public boolean hasChildDataType(final String childDataTypeName, final User user) {
		return hasChildDataType(childDataTypeName);
	}

	public boolean isTypeOrSubType(final String dataTypeName) {
		// Returns false for every name, including this type's own.
		return false;
	}

	@Override
	public void setDescription(final String description, final User user) {
		this.description = description;
	}

	@Override
	public void setDisplayName(final String displayName, final User user) {
		this.dataTypeDisplayName = displayName;
	}
	
	public void setDataTypeName(final String dataTypeName, final User user) {
		// The name is final; a test that needs another name creates a new definition.
		throw new UnsupportedOperationException("We don't allow this.");
	}

	@Override
	public void setUnderContainer(final boolean underContainer, final User user) throws RemoteException, ServerException {
		this.underContainer = underContainer;
	}

	@Override
	public void setAddable(final boolean addable, final User user) throws RemoteException, ServerException {
	}

	@Override
	public void setGroupAddable(final boolean groupAddable, final User user) throws RemoteException, ServerException {
	}

	@Override
	public void setImportable(final boolean importable, final User user) throws RemoteException, ServerException {
	}

	public void addChild(final DataTypeDefinition childDefinition, final User user) throws RemoteException {
		// The two false arguments are the under-many and single-child flags, in the order that
		// setDataTypeHierarchy passes them.
		dtMan.addOrSetDataTypeHierarchy(dataTypeName, childDefinition.getDataTypeName(), false, false);
	}

	public void addChild(final DataTypeDefinition childDefinition, final boolean isUnderMany, final User user) throws RemoteException {
		dtMan.addOrSetDataTypeHierarchy(dataTypeName, childDefinition.getDataTypeName(), isUnderMany, false);
	}

	public void removeChild(final DataTypeDefinition childDefinition, final User user) throws RemoteException {
		// The link is removed in the shared manager, so every definition of this parent sees the
		// change.
		dtMan.removeDataTypeHierarchy(dataTypeName, childDefinition.getDataTypeName());
	}

	public void setDataTypeHierarchy(final DataTypeHierarchy dataTypeHierarchy, final User user) {
		// Writes the link's parent and child names and both flags to the manager; the link object
		// itself is not stored here.
		dtMan.addOrSetDataTypeHierarchy(dataTypeHierarchy.getParentDataTypeName(), dataTypeHierarchy.getChildDataTypeName(), dataTypeHierarchy.isUnderMany(), dataTypeHierarchy.isSingleChild());
	}

	public void addInheritance(final DataTypeDefinition inheritanceDefinition) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is too old to be in unit test.");
	}

	public void removeInheritance(final DataTypeDefinition inheritanceDefinition) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This method is too old to be in unit test.");
	}

	@Override
	public String getIconName() throws RemoteException {
		return iconName;
	}

	@Override
	public String getIconName(final User user) throws RemoteException, ServerException {
		return getIconName();
	}

	@Override
	public void setIconName(final String iconName, final User user) throws RemoteException, ServerException {
		this.iconName = iconName;
	}

	@Override
	public String getIconColor(final User user) throws RemoteException, ServerException {
		// Has no user-free overload in this class; the value starts empty and changes only through
		// setIconColor.
		return iconColor;
	}

	public void setIconColor(final String hexColor, final User user) throws RemoteException, ServerException {
		this.iconColor = hexColor;
	}

	public DataTypeChild getDataTypeChild(final String childDataTypeName) throws RemoteException {
		// Returns null when no link names that child; otherwise it wraps the link as a child view.
		final DataTypeHierarchy hierarchy = getChildDataTypeHierarchy(childDataTypeName, user);
		if (hierarchy == null) return null;
		return DataTypeChildMock.wrap(hierarchy);
	}

	public DataTypeChild getDataTypeChild(final String childDataTypeName, final User user) throws RemoteException, ServerException {
		return getDataTypeChild(childDataTypeName);
	}

	public DataTypeHierarchy getChildDataTypeHierarchy(final String childDataTypeName, final User user) {
		// If more than one link names the child, any one of them may be returned.
		return getChildDataTypeHierarchyList(user).stream().filter(h->h.getChildDataTypeName().equals(childDataTypeName)).findAny().orElse(null);
	}

	@Override
	public boolean isShowSubTables() throws RemoteException {
		return false;
	}

	@Override
	public void setShowSubTables(final boolean showSubTables, final User user) throws RemoteException, ServerException {
	}

	public boolean isShowOnHomeScreen() throws RemoteException {
		return false;
	}

	public boolean isShowOnHomeScreen(final User user) throws RemoteException, ServerException {
		return false;
	}

	@Override
	public void setShowOnHomeScreen(final boolean showOnHomeScreen, final User user) throws ServerException, RemoteException {
	}

	@Override
	public boolean isShowTabs() throws RemoteException {
		return false;
	}

	public void setShowTabs(final boolean showTabs, final User user) throws RemoteException, ServerException {
	}

	@Override
	public String getPluralDisplayName() throws RemoteException {
		return dataTypePluralDisplayName;
	}

	@Override
	public String getPluralDisplayName(final User user) throws RemoteException, ServerException {
		return getPluralDisplayName();
	}

	@Override
	public void setPluralDisplayName(final String pluralDisplayName, final User user) throws RemoteException, ServerException {
		dataTypePluralDisplayName = pluralDisplayName;
	}

	@Override
	public boolean isPseudo() throws RemoteException {
		return false;
	}

	@Override
	public boolean isHighVolume() throws RemoteException {
		// Both overloads return the same field; the copy constructor carries it, but copyFrom
		// alone does not.
		return highVolume;
	}

	@Override
	public boolean isHighVolume(final User user) throws RemoteException, ServerException {
		return highVolume;
	}

	public void setHighVolume(final boolean highVolume, final User user) throws RemoteException, ServerException {
		this.highVolume = highVolume;
	}

	@Override
	public boolean isAttachment() throws RemoteException {
		return isAttachment;
	}

	@Override
	public boolean isAttachment(final User user) throws RemoteException, ServerException {
		return isAttachment();
	}

	@Override
	public String getAttachmentType() throws RemoteException {
		return attachmentType;
	}

	public String getAttachmentType(final User user) throws RemoteException, ServerException {
		return getAttachmentType();
	}

	@Override
	public void setAttachment(final boolean attachment, final User user) throws ServerException, RemoteException {
		isAttachment = attachment;
	}

	@Override
	public void setAttachmentType(final String attachmentType, final User user) throws RemoteException, ServerException {
		this.attachmentType = attachmentType;
	}

	public boolean isRecordImageAssignable(final User user) throws RemoteException, ServerException {
		return false;
	}

	@Override
	public void setRecordImageAssignable(final boolean isRecordImageAssignable, final User user) throws RemoteException, ServerException {
	}

	public boolean isRecordImageManuallyAddable(final User user) throws RemoteException, ServerException {
		return false;
	}

	public void setRecordImageManuallyAddable(final boolean isRecordImageAssignable, final User user) throws RemoteException, ServerException {
	}

	@Override
	public boolean isDeletable() throws RemoteException {
		return true;
	}

	public boolean isUserDefined() throws RemoteException {
		return true;
	}

	@Override
	public boolean isCommentable() throws RemoteException {
		return false;
	}

	public boolean isCommentable(final User user) throws RemoteException, ServerException {
		return false;
	}

	public void setCommentable(final boolean commentable, final User user) throws RemoteException, ServerException {
	}

	@Override
	public boolean isEnbDataType() {
		// Matches by prefix, so "ELNSampleDetail_X" and "ELNExperiment" both count, while
		// "MyELNExperiment" does not.
		return dataTypeName.startsWith("ELNExperiment") || dataTypeName.startsWith("ELNExperimentDetail") || dataTypeName.startsWith("ELNSampleDetail");
	}

	/**
	 * Returns the base prefix the name starts with, or null. Example: "ELNExperimentDetail_7"
	 * yields "ELNExperimentDetail", not "ELNExperiment".
	 */
	public String getEnbDataTypeName() {
		// The longer prefix must be checked first, since it also starts with "ELNExperiment".
		if (dataTypeName.startsWith("ELNExperimentDetail")) {
			return "ELNExperimentDetail";
		}
		if (dataTypeName.startsWith("ELNExperiment")) {
			return "ELNExperiment";
		}
		if (dataTypeName.startsWith("ELNSampleDetail")) {
			return "ELNSampleDetail";
		}
		return null;
	}

	public boolean isExtensionType() {
		return isExtensionType;
	}

	@Override
	public boolean isExtensionType(final User user) {
		return isExtensionType();
	}

	public void setExtensionType(final boolean isExtensionType, final User user) {
		this.isExtensionType = isExtensionType;
	}

	@Override
	public void setSingleParentType(final boolean isSingleParentType, final User user) {
	}

	public boolean isSingleParentType(final User user) {
		return false;
	}

	@Override
	public void setHideDataRecords(final boolean isHideDataRecords, final User user) {
	}

	public boolean isHideDataRecords(final User user) {
		return false;
	}

	@Override
	public List<DataTypeDefinition> getExtensionChildTypes(final User user) {
		// Casts every child definition from the manager to DataTypeDefinitionMock, so the manager
		// must hold only this class, then keeps those flagged as extension types.
		return dtMan.getChildDefinitionList(dataTypeName).stream().map(def-> (DataTypeDefinitionMock)def).filter(def->def.isExtensionType(user)).collect(Collectors.toCollection(ArrayList::new));	
	}

	public void setActive(final boolean isDeactivated, final User user) throws RemoteException, ServerException {
	}

	public boolean isActive(final User user) throws RemoteException, ServerException {
		return false;
	}

	@Override
	public void setDataTypeLayout(final DataTypeLayout dataTypeLayout, final User user) {
		synchronized(dataTypeLayoutMap) {
			// Stores a clone under the layout's name, replacing any layout of the same name; later
			// edits to the caller's object do not reach the stored one.
			dataTypeLayoutMap.put(dataTypeLayout.getLayoutName(), SerializationUtils.clone(dataTypeLayout));
		}
	}

	public void removeDataTypeLayout(final String dataTypeLayoutName, final User user) {
		synchronized(dataTypeLayoutMap) {
			// If this removes the only layout flagged as default, the next getSystemDefaultLayout
			// call builds a new "System Default" layout.
			dataTypeLayoutMap.remove(dataTypeLayoutName);
		}
	}

	@Override
	public List<DataTypeLayout> getDataTypeLayoutList(final User user) {
		synchronized(dataTypeLayoutMap) {
			// Each layout is cloned, so edits to the returned list or its items leave the stored
			// layouts unchanged.
			return dataTypeLayoutMap.values().stream().map(SerializationUtils::clone).collect(Collectors.toCollection(ArrayList::new));
		}
	}

	@Override
	public DataTypeLayout getDataTypeLayout(final String layoutName, final User user) {
		synchronized(dataTypeLayoutMap) {
		// Returns the stored layout itself, not a clone, or null if no layout has that name.
		return dataTypeLayoutMap.get(layoutName);
		}
	}

	@Override
	public DataTypeLayout getDefaultDataTypeLayout(final User user) throws RemoteException, ServerException {
		synchronized (dataTypeLayoutMap) {
			// A user with no group gets the system default layout.
			UserGroup group = user.getUserGroup();
			if (group == null) {
				return getSystemDefaultLayout();
			}
			// Looks up the default layout name by the group's name; one group's entry applies to
			// every user in that group.
			String layoutName = userGroupToDefaultLayoutName.get(user.getUserGroup().getGroupName());
			if (StringUtils.isBlank(layoutName) || dataTypeLayoutMap.get(layoutName) == null) {
				return getSystemDefaultLayout();
			}
			return dataTypeLayoutMap.get(layoutName);
		}
	}

	private DataTypeLayout getSystemDefaultLayout() {
		synchronized(dataTypeLayoutMap) {
			// If several layouts are flagged as default, the first one met in the map's iteration
			// order is taken, and that order is unspecified.
			DataTypeLayout defaultLayout = dataTypeLayoutMap.values().stream().filter(l->l.isDefaultLayout()).findFirst().orElse(null);
			if (defaultLayout == null) {
				// With no default present, a layout named "System Default" with a single "Default"
				// tab is created, stored and flagged, so later calls find and reuse it.
				defaultLayout = new DataTypeLayout(dataTypeName, "System Default", "System Default", "");
				final DataTypeTabDefinition tab = new DataTypeTabDefinition("Default","Default");
				defaultLayout.setDataTypeTabDefinition(tab);
				dataTypeLayoutMap.put("System Default", defaultLayout);
				defaultLayout.setDefaultLayout(true);
				return defaultLayout;
			}
			return defaultLayout;
		}
	}

	@Override
	public VeloxFieldDefinition<?> setVeloxFieldDefinition(final VeloxFieldDefinition<?> veloxFieldDefinition, final User user) {
		synchronized(fieldDefsByFieldName){
	        // Cloned first, so the caller's object never becomes the stored one and later edits to
	        // it have no effect here.
	        final VeloxFieldDefinition<?> def = SerializationUtils.clone(veloxFieldDefinition);
			// Names that SystemField reports as system-defined are flagged as system fields
			// whatever flag the caller set.
			if (SystemField.isSystemDefined(def.getDataFieldName())) {
				def.setSystemField(true);
			}
			
			// On the sample-detail base type, SampleId and OtherSampleId are forced to be system
			// fields.
			if (ElnBaseDataType.getBaseDataTypeEnum(dataTypeName) == ElnBaseDataType.SAMPLE_DETAIL && ("SampleId".equals(def.getDataFieldName()) || "OtherSampleId".equals(def.getDataFieldName()))) {
				def.setSystemField(true);
			}
			
			// On the VeloxUser type, Username is forced to be a system field.
			if ("VeloxUser".equals(dataTypeName) && "Username".equals(def.getDataFieldName())) {
				def.setSystemField(true);
			}
			// Stamps this type's name on the clone, so a definition taken from another type is
			// re-owned here.
			def.setDataTypeName(this.dataTypeName);
			// Replaces any definition with the same field name; the key comes from the input,
			// which has the same name as the clone.
			fieldDefsByFieldName.put(veloxFieldDefinition.getDataFieldName(), def);
			// Returns the stored clone itself, so changes to the returned object do reach this
			// definition.
			return def;
		}
		
	}
	@Override
	public List<VeloxFieldDefinition<?>> setVeloxFieldDefinitionList(final List<VeloxFieldDefinition<?>> fieldDefinitionList, final User user) {
		synchronized(fieldDefsByFieldName){
			// Holds the lock across the whole list; the nested locking in setVeloxFieldDefinition
			// is on the same monitor, which Java lets the same thread re-enter. The input list is
			// returned, not the stored clones.
			fieldDefinitionList.forEach(def->setVeloxFieldDefinition(def,user));
			return fieldDefinitionList;
		}
	}

	@Override
	public void removeVeloxFieldDefinition(final String dataFieldName, final User user) {
		synchronized(fieldDefsByFieldName){
			// Removing a name that is not present changes nothing.
			fieldDefsByFieldName.remove(dataFieldName);
		}
	}
	
	public void removeVeloxFieldDefinitionList(List<String> dataFieldNameList, User user) {
		synchronized(fieldDefsByFieldName){
			// The whole removal runs under one lock, so readers see all or none of the names
			// removed.
			dataFieldNameList.forEach(dataFieldName->removeVeloxFieldDefinition(dataFieldName, user));
		}
	}


	@Override
	public VeloxFieldDefinition<?> getVeloxFieldDefinition(final String dataFieldName, final User user) {
		synchronized(fieldDefsByFieldName) {
		// Returns the stored definition itself, not a clone, or null when the name is absent.
		return fieldDefsByFieldName.get(dataFieldName);
		}
	}

	public VeloxFieldDefinition<?> getDeactivatedVeloxFieldDefinition(final String dataFieldName, final User user) throws RemoteException, ServerException {
		return null;
	}

	public VeloxFieldDefinition<?> getAnyVeloxFieldDefinition(final String dataFieldName, final User user) throws RemoteException, ServerException {
		return null;
	}

	@Override
	public Map<String, VeloxFieldDefinition<?>> getVeloxFieldDefinitionMap(final User user) {
		synchronized(fieldDefsByFieldName) {
		Map<String,VeloxFieldDefinition<?>> ret = new HashMap<>();
		for (final String fieldName : fieldDefsByFieldName.keySet()) {
			// Each definition is deep-cloned into a new HashMap, so callers may edit the returned
			// map and its values freely.
			VeloxFieldDefinition<?> def = SerializationUtils.clone(fieldDefsByFieldName.get(fieldName));
			ret.put(fieldName, def);
		}
		return ret;
		}
	}
	
	public Map<String, VeloxFieldDefinition<?>> getDeactivatedVeloxFieldDefinitionMap(final User user) throws RemoteException, ServerException {
		return null;
	}

	public Map<String, VeloxFieldDefinition<?>> getAllVeloxFieldDefinitionMap(final User user) throws RemoteException, ServerException {
		return null;
	}

	@Override
	public Map<String, VeloxFieldDefinition<?>> getVeloxFieldDefinitionMapWithExtensions(final User user) {
		// Collects the children flagged as extension types into a set; like
		// getExtensionChildTypes, it requires every child to be this class.
		final Set<DataTypeDefinitionMock> extensionTypes = dtMan.getChildDefinitionList(dataTypeName).stream().map(childDef->(DataTypeDefinitionMock)childDef).filter(childDef->childDef.isExtensionType(user)).collect(Collectors.toSet());
		Map<String, VeloxFieldDefinition<?>> ret = getVeloxFieldDefinitionMap(user);
		for (DataTypeDefinitionMock extensionType : extensionTypes) {
			final Map<String, VeloxFieldDefinition<?>> extensionFieldDefMap = extensionType.getVeloxFieldDefinitionMap(user);
			final String extDTName = extensionType.getDataTypeName();
			for (final String extensionKey : extensionFieldDefMap.keySet()) {
				// Extension fields are keyed by the extension type's name and the field name, so
				// field "Notes" of extension "Ext" becomes "Ext.Notes", while this type's own
				// fields keep plain keys.
				ret.put(extDTName+"."+extensionKey, extensionFieldDefMap.get(extensionKey));
			}
		}
		return ret;
	}

	public boolean isRestricted(final User user) throws RemoteException, ServerException {
		return false;
	}

	@Override
	public void setRestricted(final boolean isModifiable, final User user) throws RemoteException, ServerException {
	}

	public boolean isRemovable(final User user) throws RemoteException, ServerException {
		return true;
	}

	public void setRemovable(final boolean isRemovable, final User user) throws RemoteException, ServerException {
	}

	public boolean isRecordAssignable(final User user) throws RemoteException, ServerException {
		return isRecordAssignable;
	}

	@Override
	public void setRecordAssignable(final boolean isRecordAssignable, final User user) throws RemoteException, ServerException {
		this.isRecordAssignable  = isRecordAssignable;
	}

	/**
	 * A temporary copy of this type: its names, copies of its fields and the named layout (null
	 * when there is no layout of that name).
	 */
	public TemporaryDataType getTemporaryDataType(final String layoutName, final User user) throws RemoteException, ServerException {
		return toTemporaryDataType(getDataTypeLayout(layoutName, user), user);
	}

	/**
	 * As the named overload, with the user's default layout.
	 */
	@Override
	public TemporaryDataType getTemporaryDataType(final User user) throws RemoteException, ServerException {
		return toTemporaryDataType(getDefaultDataTypeLayout(user), user);
	}

	private TemporaryDataType toTemporaryDataType(final DataTypeLayout layout, final User user) throws RemoteException {
		// Builds the temporary type from this type's name, display name and plural display name.
		final TemporaryDataType ret = new TemporaryDataType(dataTypeName, getDisplayName(), getPluralDisplayName());
		// Uses cloned field definitions, so edits to the temporary type do not reach this
		// definition.
		ret.setVeloxFieldDefinitionList(getVeloxFieldDefinitionMap(user).values());
		ret.setDataTypeLayout(layout);
		return ret;
	}

	/**
	 * Lists the fields a caller may set: non-system fields, plus a few system fields kept by name.
	 */
	public List<VeloxFieldDefinition<?>> getSettableFields(final User user) throws RemoteException, ServerException {
		final List<VeloxFieldDefinition<?>> ret = new ArrayList<>();
		for (final VeloxFieldDefinition def : getVeloxFieldDefinitionMap(user).values()) {
			// Accession fields are left out even when they are not system fields.
			if (def instanceof VeloxAccessionFieldDefinition) continue;
			if (def.isSystemField()) {
				// Attachment types keep their FilePath system field as settable.
				if (isAttachment() && "FilePath".equals(def.getDataFieldName())) {
			            ret.add(def);
			    }
				// Sample-detail types keep SampleId and OtherSampleId settable even though
				// setVeloxFieldDefinition flags them as system fields.
				if (ElnBaseDataType.getBaseDataTypeEnum(dataTypeName) == ElnBaseDataType.SAMPLE_DETAIL && ("SampleId".equals(def.getDataFieldName()) || "OtherSampleId".equals(def.getDataFieldName()))) {
					ret.add(def);
				}
				// Every other system field is skipped. For example, RecordId and DateCreated never
				// appear in the result.
				continue;
			}
			ret.add(def);
		}
		return ret;
	}
	
	public Long getMaxTableRowCount(User user) throws RemoteException, ServerException {
		return maxTableRowCount;
	}
	
	public void setMaxTableRowCount(Long maxTableRowCount, User user)  throws RemoteException, ServerException {
		this.maxTableRowCount = maxTableRowCount;
	}

	/**
	 * Maps each field with a non-null default value to that value; fields without a default are
	 * left out. It reads the stored definitions directly rather than clones.
	 */
	public Map<String, Object> getDefaultValueMap() {
		final Map<String, Object> ret = new HashMap<>();
		for (VeloxFieldDefinition<?> fieldDef : fieldDefsByFieldName.values()) {
			Object defaultValue = fieldDef.getDefaultValue();
			if (defaultValue != null) {
				if (defaultValue instanceof String) {
					// Only string defaults pass through evaluateMacro; numbers, dates and other
					// types are kept as they are.
					defaultValue = evaluateMacro((String) defaultValue);
				}
				ret.put(fieldDef.getDataFieldName(), defaultValue);
			}
		}
		return ret;
	}

	public static Object evaluateMacro(final String script) {
		if (script.equals("@today")) {
			// Returned as a boxed long of epoch milliseconds, so a "@today" default becomes a
			// number rather than a string.
			return Instant.now().toEpochMilli();
		}
		return script;
	}
	
	/**
	 * Child view of a hierarchy link. Its values are copied when wrap is called, so later changes
	 * in the manager do not show here.
	 */
	public static class DataTypeChildMock implements DataTypeChild {

		final String parentDataTypeName;
		final String childDataTypeName;
		boolean underMany;

		private DataTypeChildMock(String parentDataTypeName, String childDataTypeName, boolean underMany) {
			this.parentDataTypeName = parentDataTypeName;
			this.childDataTypeName = childDataTypeName;
			this.underMany = underMany;
		}
				
		public static DataTypeChildMock wrap(final DataTypeHierarchy hierarchy) {
			return new DataTypeChildMock(hierarchy.getParentDataTypeName(), hierarchy.getChildDataTypeName(), hierarchy.isUnderMany());
		}
		
		/**
		 * Returns the parent's name, because this view describes a child as seen from its parent
		 * type.
		 */
		public String getDataTypeName() {
			return parentDataTypeName;
		}

		@Override
		public String getChildDataTypeName() {
			return childDataTypeName;
		}

		@Override
		public boolean allowUnderMany() {
			return underMany;
		}

		/**
		 * Changes only this wrapper; the link held by the data type manager is not updated.
		 */
		public void setUnderMany(boolean underMany, User user) {
			this.underMany = underMany;
		}
		
	}
	
	/**
	 * Parent view of a hierarchy link, with the same copy-at-wrap behaviour as the child view.
	 */
	public static class DataTypeParentMock implements DataTypeParent {

		final String parentDataTypeName;
		final String childDataTypeName;
		boolean underMany;

		private DataTypeParentMock(String parentDataTypeName, String childDataTypeName, boolean underMany) {
			this.parentDataTypeName = parentDataTypeName;
			this.childDataTypeName = childDataTypeName;
			this.underMany = underMany;
		}
				
		public static DataTypeParentMock wrap(final DataTypeHierarchy hierarchy) {
			return new DataTypeParentMock(hierarchy.getParentDataTypeName(), hierarchy.getChildDataTypeName(), hierarchy.isUnderMany());
		}
		
		/**
		 * Returns the child's name, because this view describes a parent as seen from its child
		 * type.
		 */
		public String getDataTypeName() throws RemoteException {
			return childDataTypeName;
		}

		public String getParentDataTypeName() throws RemoteException {
			return parentDataTypeName;
		}

		public boolean allowUnderMany() throws RemoteException {
			return underMany;
		}

		/**
		 * Like the child view's setter, this updates only the wrapper and not the manager's link.
		 */
		public void setUnderMany(boolean underMany, User user) throws RemoteException, ServerException {
			this.underMany = underMany;
		}
		
	}

	public boolean isElnExperimentType() {
		// getEnbDataTypeName cannot return null here, because isEnbDataType has just confirmed
		// that one of its prefixes matches.
		if (isEnbDataType()) return getEnbDataTypeName().equalsIgnoreCase("ELNExperiment");
		return false;
	}

	public boolean isElnExperimentDetailType() {
		// True only for names starting with "ELNExperimentDetail", since that longer prefix wins
		// in getEnbDataTypeName.
		if (isEnbDataType()) return getEnbDataTypeName().equalsIgnoreCase("ELNExperimentDetail");
		return false;
	}

	public boolean isElnSampleDetailType() {
		// True for names starting with "ELNSampleDetail", the type that gets the SampleId and
		// OtherSampleId fields.
		if (isEnbDataType()) return getEnbDataTypeName().equalsIgnoreCase("ELNSampleDetail");
		return false;
	}

	public void setHidden(final boolean isHidden, final User user) throws RemoteException, ServerException   {
		// copyFrom carries isHidden, so session clones start with the stored copy's value.
		this.isHidden = isHidden;
		
	}

	@Override
	public boolean isHidden(final User user) throws RemoteException, ServerException   {
		return isHidden;
	}

	public void setHideInMobile(final boolean isHideInMobile, final User user) throws RemoteException, ServerException   {
		throw new UnsupportedOperationException("This is unsupported in unit test at this time.");
	}

	public boolean isHideInMobile(final User user) throws RemoteException, ServerException   {
		throw new UnsupportedOperationException("This is unsupported in unit test at this time.");
	}

	public String getTag(final User user) throws RemoteException, ServerException {
		// Starts as null and is changed only by setTag; copyFrom leaves it as it was.
		return tag;
	}
	
	public void setTag(final String tag, final User user) throws RemoteException, ServerException {
		this.tag = tag;
	}
	
	public boolean isHVDTOnSaveEnabled(final User user) throws RemoteException, ServerException {
		// This method and the other throwing methods that follow fail immediately, so a test that
		// reaches them stops with UnsupportedOperationException.
		throw new UnsupportedOperationException("This is unsupported in unit test at this time.");
	}

	public void setHVDTOnSaveEnabled(boolean isHVDTOnSaveEnabled, final User user) throws RemoteException, ServerException {
		throw new UnsupportedOperationException("This is unsupported in unit test at this time.");
	}

	public boolean isPublicAttachment(final User user) throws RemoteException, ServerException {
		throw new UnsupportedOperationException("This is unsupported in unit test at this time.");
	}

	public void setPublicAttachment(boolean isPublicAttachment, final User user) throws RemoteException, ServerException {
		throw new UnsupportedOperationException("This is unsupported in unit test at this time.");
	}

	public List<DataTypeHierarchy> getAllChildDataTypeHierarchyList(final User user) throws RemoteException, ServerException {
		// The all and deactivated hierarchy lists throw; use getChildDataTypeHierarchyList or
		// getParentDataTypeHierarchyList instead.
		throw new UnsupportedOperationException("This is unsupported in unit test at this time.");
	}

	public List<DataTypeHierarchy> getDeactivatedChildDataTypeHierarchyList(final User user) throws RemoteException, ServerException {
		throw new UnsupportedOperationException("This is unsupported in unit test at this time.");
	}

	public List<DataTypeHierarchy> getAllParentDataTypeHierarchyList(final User user) throws RemoteException, ServerException {
		throw new UnsupportedOperationException("This is unsupported in unit test at this time.");
	}

	public List<DataTypeHierarchy> getDeactivatedParentDataTypeHierarchyList(final User user) throws RemoteException, ServerException {
		throw new UnsupportedOperationException("This is unsupported in unit test at this time.");
	}

	public DataTypeHierarchy getParentDataTypeHierarchy(String parentDataTypeName, final User user) throws RemoteException, ServerException {
		throw new UnsupportedOperationException("This is unsupported in unit test at this time.");
	}

	public void setVeloxIndexDefinition(VeloxIndexDefinition veloxIndexDefinition, final User user) throws ServerException, RemoteException {
		// Index definitions are not held at all, so setting, listing and removing them all throw.
		throw new UnsupportedOperationException("This is unsupported in unit test at this time.");
	}

	public List<VeloxIndexDefinition> getVeloxIndexDefinitionList(final User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is unsupported in unit test at this time.");
	}

	public void removeVeloxIndexDefinition(VeloxIndexDefinition veloxIndexDefinition, final User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is unsupported in unit test at this time.");
	}

}
