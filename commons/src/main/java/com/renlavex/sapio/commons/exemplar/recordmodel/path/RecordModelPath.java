/*
 * An ordered chain of record models with the root at the head and the end record at the tail, plus
 * two string renderings of that chain. The equals, hashCode, compareTo and toString methods all go
 * through the query-path string instead of the list contents. Two paths with the same data type
 * names, record ids and DataRecordName values therefore count as equal even when they hold
 * different model objects.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.path;

import com.renlavex.sapio.commons.comparator.AlphaIntegerStringComparator;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class RecordModelPath extends LinkedList<RecordModel> implements Comparable<RecordModelPath> {

    private static final long serialVersionUID = 1L;

    public RecordModelPath() {
        super();
    }
    
    public RecordModelPath(Collection<RecordModel> records) {
        super(records);
    }

    public RecordModel getRoot() {
        return isEmpty() ? null : getFirst();
    }

    public RecordModel getEnd() {
        return isEmpty() ? null : getLast();
    }

    /**
     * Each record becomes (Type: id) "name", joined by " -> ". For example, Directory 5 named Top
     * followed by Sample 9 named S1 gives (Directory: 5) "Top" -> (Sample: 9) "S1". An empty path
     * gives an empty string.
     */
    public String getQueryPath() {
        List<String> values = new ArrayList<>();
        for (RecordModel record : this) {
            String value = "(" + record.getDataTypeName() + ": " + record.getRecordId() + ") \"" + record.getField("DataRecordName") + "\"";
            values.add(value);
        }
        return values.isEmpty() ? "" : String.join(" -> ", values);
    }

    /**
     * The root is never named. A one-record path renders as "/", and [root, A, B] renders as
     * "/A/B" from each later record's DataRecordName. The field value is cast to String, so a
     * non-string value throws ClassCastException.
     */
    public String getDisplayPath() {
        if (isEmpty()) {
            return "";
        }
        if (size() == 1) {
            return "/";
        }
        return "/" + StringUtils.join(subList(1, size()).stream().map(x -> ((String) x.getField("DataRecordName"))).collect(Collectors.toList()), "/");
    }
    
    @Override
    public String toString() {
    	return getQueryPath();
    }

    @Override
    public int hashCode() {
    	return getQueryPath().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof RecordModelPath ? StringUtils.equals(RecordModelPath.class.cast(obj).getQueryPath(), getQueryPath()) : false);
    }

    @Override
    public int compareTo(RecordModelPath o) {
    	// Orders by the same query-path string that equals and hashCode use, compared with the
    	// alpha-integer comparator.
    	return AlphaIntegerStringComparator.ALPHA_INTEGER.compare(this.getQueryPath(), o.getQueryPath());
    }
}
