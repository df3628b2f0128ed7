/*
 * JSON form of one record for config import and export, holding its data type, field map, record
 * id, parent ids, path to root, group ACL, root flag and Base64 attachment. The RecordModel
 * constructor fills type, fields, id and parent ids; setAclToMatchRecord is a separate step that
 * fills the group ACL from the record's own access list. Unknown JSON properties are ignored on
 * read, and the byte helpers convert to and from the stored Base64 string.
 */
package com.renlavex.sapio.commons.exemplar.config.importexport.pojo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.Lists;
import com.renlavex.api.access.DataRecordACL;
import com.renlavex.api.access.DataRecordAccess;
import com.renlavex.api.user.UserGroupManager;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigRecord {

    @JsonProperty("data_type")
    private String dataType;
    @JsonProperty("fields")
    private Map<String, Object> fields;
    @JsonProperty("id")
    private Long id;
    @JsonProperty("parent_ids")
    private List<Long> parentIds;

    @JsonProperty("path_to_root")
    private String pathToRoot;

    /**
     * Maps a user group name to the access type ids that group holds; starts empty so a record
     * with no copied ACL writes an empty object.
     */
    @JsonProperty("group_acl")
    private Map<String, List<Integer>> groupAcl = new HashMap<>();

    @JsonProperty("is_root")
    private boolean isRoot = false;

    @JsonProperty("attachment_data")
    private String attachmentData;

    public ConfigRecord() {

    }

    /**
     * Path to root, group ACL, root flag and attachment are left at their defaults here.
     */
    public ConfigRecord(RecordModel record, Iterable<Long> parentIds) {
        this.setDataType(record.getDataTypeName());
        this.setFields(record.getFields());
        this.setId(record.getRecordId());
        // Parent ids are copied into a new list without nulls or duplicates, keeping first-seen
        // order: [5, null, 5, 7] becomes [5, 7]; a null iterable gives an empty list.
        List<Long> parentIdList = parentIds == null ? new ArrayList<>() : Lists.newArrayList(parentIds).stream().filter(Objects::nonNull).distinct().collect(Collectors.toList());
        this.setParentIds(parentIdList);
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public Map<String, Object> getFields() {
        return fields;
    }

    public void setFields(Map<String, Object> fields) {
        // The source map must be non-null and is copied, so later changes to it do not reach this
        // record; keys containing a dot, such as "a.b", are dropped, and a null key would throw
        // NullPointerException at contains.
        this.fields = new HashMap<>(fields.size());
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            if (entry.getKey().contains(".")) {
                // Skip field names that contain a dot
                continue;
            }
            this.fields.put(entry.getKey(), entry.getValue());
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<Long> getParentIds() {
        return parentIds;
    }

    public void setParentIds(List<Long> parentIds) {
        this.parentIds = parentIds;
    }

    public String getPathToRoot() {
        return pathToRoot;
    }

    public void setPathToRoot(String pathToRoot) {
        this.pathToRoot = pathToRoot;
    }

    public Map<String, List<Integer>> getGroupAcl() {
        return groupAcl;
    }

    public void setGroupAcl(Map<String, List<Integer>> groupAcl) {
        this.groupAcl = groupAcl;
    }

    /**
     * The annotation on the accessor pair keeps the JSON name as "is_root" instead of the bean
     * name "root" that isRoot and setRoot would imply.
     */
    @JsonProperty("is_root")
    public boolean isRoot() {
        return isRoot;
    }

    @JsonProperty("is_root")
    public void setRoot(boolean root) {
        isRoot = root;
    }

    public String getAttachmentData() {
        return attachmentData;
    }

    /**
     * Kept out of JSON so only the attachment_data string is serialized.
     */
    @JsonIgnore
    public byte[] getAttachmentBytes() {
        // A null or blank string returns null rather than an empty array; any other value must be
        // valid Base64 or the decoder throws IllegalArgumentException.
        return StringUtils.isBlank(getAttachmentData()) ? null : Base64.getDecoder().decode(getAttachmentData());
    }

    public void setAttachmentData(String attachmentData) {
        this.attachmentData = attachmentData;
    }

    @JsonIgnore
    public void setAttachmentBytes(byte[] data) {
        // A null array throws NullPointerException; an empty array is stored as an empty string,
        // which getAttachmentBytes then reads back as null.
        setAttachmentData(Base64.getEncoder().encodeToString(data));
    }

    @JsonIgnore
    public void setAclToMatchRecord(RecordModel record, ExemplarContext exemplarContext) throws Exception {
        UserGroupManager userGroupMan = exemplarContext.getDataMgmtServer().getUserGroupManager(exemplarContext.getUser());
        // Match the record ACL if necessary
        if (groupAcl == null) {
            groupAcl = new HashMap<>();
        }
        DataRecordACL dataRecordACL = record.getDataRecord().getDataRecordACL(exemplarContext.getUser());
        Long baseRecordId = dataRecordACL == null ? null : dataRecordACL.getBaseRecordId();
        // Access is copied only when the ACL's base record is this record; with no ACL, or one
        // based on another record, the group map is left unchanged, and existing entries survive
        // unless the same group name is written again.
        if (baseRecordId != null && baseRecordId.equals(record.getRecordId())) {
            // The ACL is defined on this record itself, so copy its group access.
            for (Map.Entry<Integer, DataRecordAccess> accessEntry : dataRecordACL.getGroupAccessMap().entrySet()) {
                String groupName = userGroupMan.getUserGroup(accessEntry.getKey()).getGroupName();
                List<Integer> availableAccess = new ArrayList<>();
                int[] accessIdList = accessEntry.getValue().getAccessIdList();
                // Only access ids the access entry reports as granted are kept for that group.
                for (Integer accessType : accessIdList) {
                    if (accessEntry.getValue().hasAccess(accessType)) {
                        availableAccess.add(accessType);
                    }
                }
                groupAcl.put(groupName, availableAccess);
            }
        }
    }

    @Override
    public String toString() {
        // Gives type and id joined by an underscore, e.g. "Plate_42", or "Plate_null" when no id
        // is set.
        return this.getDataType() + "_" + this.getId();
    }
}
