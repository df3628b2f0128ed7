/*
 * Holds one ELN field set in memory in place of a server field set: a fixed id, name and data type
 * name, editable display and plugin settings, and a list of VeloxFieldDefinition objects. The
 * constructor stamps the creation details from the given user and the current time. Each setter
 * changes only its own field and ignores the User argument, so the last-modified values keep their
 * constructor values. Field definitions are stored and returned as serialization clones, so
 * callers never share objects with the stored list. toFieldSetInfo snapshots the scalar settings
 * into an EnbFieldSetInfo, and the legacy DataFieldDefinition methods throw
 * UnsupportedOperationException.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.datafielddefinition.DataFieldDefinition;
import com.renlavex.api.datafielddefinition.EnbFieldSet;
import com.renlavex.api.datafielddefinition.EnbFieldSetInfo;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.SerializationUtils;

public class EnbFieldSetMock implements EnbFieldSet, Serializable {
  final private long fieldSetId;
  final private String fieldSetName;
  final private String enbDataTypeName;
  private String fieldSetDisplayName;
  private String description;
  private Date dateCreated;
  private String createdBy;
  private String lastModifiedBy;
  private Date lastModifiedDate;

  /**
   * Starts as an empty string, not null, unlike description.
   */
  private String fieldSetCategory = "";
  private boolean isAutoRunPlugin = false;
  private boolean isFileLoadPlugin = false;
  private boolean isElnAdminOnly = false;

  /**
   * Each entry is a private deep copy made by addVeloxFieldDefinition.
   */
  private List<VeloxFieldDefinition<?>> definitions = new ArrayList<>();

  public EnbFieldSetMock(String fieldSetName, String enbDataTypeName, UserMock user) {
    // The id comes from the global sequence manager. The display name defaults to the field set
    // name, and the modified values start equal to the created ones.
    this.fieldSetId = ServerBarcodeSequenceManager.getHandle().getNextFieldSetId();
    this.fieldSetName = fieldSetName;
    this.enbDataTypeName = enbDataTypeName;
    this.fieldSetDisplayName = fieldSetName;

    dateCreated = new Date();
    createdBy = user.getUsername();
    lastModifiedBy = createdBy;
    lastModifiedDate = dateCreated;
  }

  /**
   * Copies the settings but not the field definitions, so the returned info carries no field list.
   */
  public EnbFieldSetInfo toFieldSetInfo() {
    EnbFieldSetInfo ret = new EnbFieldSetInfo();

    ret.setFieldSetId(fieldSetId);
    ret.setCreatedBy(createdBy);
    ret.setDateCreated(dateCreated);
    ret.setLastModifiedBy(lastModifiedBy);
    ret.setLastModifiedDate(lastModifiedDate);
    ret.setFieldSetCategory(fieldSetCategory);
    ret.setDescription(description);
    ret.setAutoRunPlugin(isAutoRunPlugin);
    ret.setEnbDataTypeName(enbDataTypeName);
    ret.setIsElnAdminOnly(isElnAdminOnly);
    ret.setFileLoadPlugin(isFileLoadPlugin);
    ret.setFieldSetName(fieldSetName);
    ret.setFieldSetDisplayName(fieldSetDisplayName);

    return ret;
  }

  @Override
  public long getFieldSetId() {
    return fieldSetId;
  }

  @Override
  public String getFieldSetName() {
    return fieldSetName;
  }

  @Override
  public String getEnbDataTypeName() {
    return enbDataTypeName;
  }

  @Override
  public String getFieldSetDisplayName() {
    return fieldSetDisplayName;
  }

  @Override
  public void setFieldSetDisplayName(String fieldSetDisplayName, User user) {
    this.fieldSetDisplayName = fieldSetDisplayName;
  }

  @Override
  public String getDescription() {
    return description;
  }

  @Override
  public void setDescription(String description, User user) {
    this.description = description;
  }

  @Override
  public String getCreatedBy() {
    return createdBy;
  }

  @Override
  public Date getDateCreated() {
    return dateCreated;
  }

  @Override
  public String getLastModifiedBy() {
    return lastModifiedBy;
  }

  @Override
  public Date getLastModifiedDate() {
    return lastModifiedDate;
  }

  @Override
  public void removeDataFieldDefinition(DataFieldDefinition dataFieldDefinition, User user) {
    throw new UnsupportedOperationException("Legacy DataFieldDefinition is not support in unit tests.");
  }

  @Override
  public void addDataFieldDefinition(DataFieldDefinition dataFieldDefinition, String enbDataTypeName, User user)
      throws RemoteException, ServerException {
    throw new UnsupportedOperationException("Legacy DataFieldDefinition is not support in unit tests.");
  }

  @Override
  public void setDataFieldDefinitionList(List<DataFieldDefinition> dataFieldDefinitionList, String enbDataTypeName, User user)
      throws RemoteException, ServerException {
    throw new UnsupportedOperationException("Legacy DataFieldDefinition is not support in unit tests.");
  }

  @Override
  public List<DataFieldDefinition> getDataFieldDefinitionList() throws RemoteException {
    throw new UnsupportedOperationException("Legacy DataFieldDefinition is not support in unit tests.");
  }

  @Override
  public void removeVeloxFieldDefinition(VeloxFieldDefinition<?> veloxFieldDefinition, User user) {
    // Removes every entry equal to the argument, so equal duplicates all go; if nothing matches,
    // nothing changes.
    List<VeloxFieldDefinition<?>> defsToRemove =
        definitions.stream().filter(veloxFieldDefinition::equals).collect(Collectors.toList());
    definitions.removeAll(defsToRemove);
  }

  @Override
  public void addVeloxFieldDefinition(VeloxFieldDefinition<?> veloxFieldDefinition, String enbDataTypeName, User user)
      throws ServerException {
    // Duplicates are found with equals. The stored value is a serialization clone, so later
    // changes to the caller's object do not reach this set.
    if (definitions.contains(veloxFieldDefinition)) {
      throw new ServerException("Field " + veloxFieldDefinition.getDataFieldName() + " already exists in field set " + fieldSetName);
    }
    definitions.add((VeloxFieldDefinition<?>) SerializationUtils.clone(veloxFieldDefinition));
  }

  @Override
  public void setVeloxFieldDefinitionList(List<VeloxFieldDefinition<?>> veloxFieldDefinitionList, String enbDataTypeName, User user)
      throws ServerException {
    // Clears first, then adds the definitions one by one. If the list holds two equal definitions,
    // the second throws ServerException and the set keeps only those added before it.
    definitions.clear();
    for (VeloxFieldDefinition<?> def : veloxFieldDefinitionList) {
      addVeloxFieldDefinition(def, enbDataTypeName, user);
    }
  }

  @Override
  public List<VeloxFieldDefinition<?>> getVeloxFieldDefinitionList() {
    // Returns clones, so editing a returned definition changes nothing here until it is passed
    // back in.
    return definitions.stream().map(SerializationUtils::clone).collect(Collectors.toList());
  }

  @Override
  public String getFieldSetCategory() {
    return fieldSetCategory;
  }

  @Override
  public Boolean isAutoRunPlugin() {
    return isAutoRunPlugin;
  }

  @Override
  public void setFieldSetCategory(String pluginCategory, User user) {
    fieldSetCategory = pluginCategory;
  }

  /**
   * This Boolean setter and the two below unbox their argument into a boolean field, so passing
   * null throws NullPointerException.
   */
  @Override
  public void setAutoRunPlugin(Boolean isAutoRunPlugin, User user) {
    this.isAutoRunPlugin = isAutoRunPlugin;
  }

  @Override
  public Boolean isFileLoadPlugin() {
    return isFileLoadPlugin;
  }

  @Override
  public void setIsFileLoadPlugin(Boolean isFileLoadPlugin, User user) {
    this.isFileLoadPlugin = isFileLoadPlugin;
  }

  @Override
  public Boolean isElnAdminOnly() {
    return isElnAdminOnly;
  }

  @Override
  public void setElnAdminOnly(Boolean isElnAdminOnly, User user) {
    this.isElnAdminOnly = isElnAdminOnly;
  }

}
