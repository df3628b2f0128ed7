/*
 * Holds one nested map of field ACL data, keyed by three levels of strings down to Integer arrays,
 * with value equality, hashing and a readable string based only on that map.
 */
package com.renlavex.sapio.commons.exemplar.config.importexport.pojo;

import java.util.Map;

public class FieldAclPojo {

    private Map<String, Map<String, Map<String, Integer[]>>> groupAclMap;

    public Map<String, Map<String, Map<String, Integer[]>>> getGroupAclMap() {
        return groupAclMap;
    }

    public void setGroupAclMap(Map<String, Map<String, Map<String, Integer[]>>> groupAclMap) {
        this.groupAclMap = groupAclMap;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FieldAclPojo)) return false;
        final FieldAclPojo other = (FieldAclPojo) o;
        // canEqual lets a subclass that overrides it refuse equality with a plain instance,
        // keeping equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$groupAclMap = this.getGroupAclMap();
        final Object other$groupAclMap = other.getGroupAclMap();
        // Equality delegates to the map's equals, so the Integer[] leaves compare by reference:
        // two maps whose arrays hold the same numbers but are distinct objects are not equal.
        if (this$groupAclMap == null ? other$groupAclMap != null : !this$groupAclMap.equals(other$groupAclMap))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof FieldAclPojo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $groupAclMap = this.getGroupAclMap();
        // A null map hashes as 43, so an empty pojo gives 1 * 59 + 43 = 102.
        result = result * PRIME + ($groupAclMap == null ? 43 : $groupAclMap.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "FieldAclPojo(groupAclMap=" + this.getGroupAclMap() + ")";
    }
}
