// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datafielddefinition;

import java.io.Serializable;
import java.util.Date;

/** Summary of an E-Notebook field set (without its field definitions). */
public class EnbFieldSetInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private long fieldSetId;
	private String fieldSetName;
	private String fieldSetDisplayName;
	private String enbDataTypeName;
	private String description;
	private String fieldSetCategory;
	private String createdBy;
	private Date dateCreated;
	private String lastModifiedBy;
	private Date lastModifiedDate;
	private Boolean autoRunPlugin;
	private Boolean fileLoadPlugin;
	private Boolean isElnAdminOnly;

	public EnbFieldSetInfo() {
	}

	public long getFieldSetId() {
		return fieldSetId;
	}

	public void setFieldSetId(long fieldSetId) {
		this.fieldSetId = fieldSetId;
	}

	public String getFieldSetName() {
		return fieldSetName;
	}

	public void setFieldSetName(String fieldSetName) {
		this.fieldSetName = fieldSetName;
	}

	public String getFieldSetDisplayName() {
		return fieldSetDisplayName;
	}

	public void setFieldSetDisplayName(String fieldSetDisplayName) {
		this.fieldSetDisplayName = fieldSetDisplayName;
	}

	public String getEnbDataTypeName() {
		return enbDataTypeName;
	}

	public void setEnbDataTypeName(String enbDataTypeName) {
		this.enbDataTypeName = enbDataTypeName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFieldSetCategory() {
		return fieldSetCategory;
	}

	public void setFieldSetCategory(String fieldSetCategory) {
		this.fieldSetCategory = fieldSetCategory;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Date getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public Date getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(Date lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public Boolean isAutoRunPlugin() {
		return autoRunPlugin;
	}

	public void setAutoRunPlugin(Boolean autoRunPlugin) {
		this.autoRunPlugin = autoRunPlugin;
	}

	public Boolean isFileLoadPlugin() {
		return fileLoadPlugin;
	}

	public void setFileLoadPlugin(Boolean fileLoadPlugin) {
		this.fileLoadPlugin = fileLoadPlugin;
	}

	public Boolean isElnAdminOnly() {
		return isElnAdminOnly;
	}

	public void setIsElnAdminOnly(Boolean isElnAdminOnly) {
		this.isElnAdminOnly = isElnAdminOnly;
	}
}
