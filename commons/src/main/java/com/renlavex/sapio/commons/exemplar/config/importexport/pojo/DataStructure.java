/*
 * Describes a data type by name, display name, description and grouping, plus three flags parsed
 * from its tag text: whether it is config, environment-specific and replaceable. The constructor
 * reads the flags once; the setters return this so they can be chained. Instances sort by name
 * through the alpha-integer comparator.
 */
package com.renlavex.sapio.commons.exemplar.config.importexport.pojo;

import com.renlavex.sapio.commons.comparator.AlphaIntegerStringComparator;
import com.renlavex.sapio.commons.tags.other.ConfigurationPointerTag;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class DataStructure implements Comparable<DataStructure> {
    
    private String name;
    private String displayName;
    private String description;
    private String grouping;
    private boolean isConfig = false;
    private boolean isEnvironmentSpecific = false;
    /**
     * Stays true only when the tag is blank; a non-blank tag replaces it with the result of the
     * replaceable tag match.
     */
    private boolean isReplaceable = true;
    
    /**
     * Matches an HTML-style comment; the greedy .* spans from the first opening marker to the last
     * closing one on a line, and since . skips line breaks a comment spread over lines is not
     * matched.
     */
    private static final String TAG_PATTERN = "(\\<\\!\\-\\-.*\\-\\-\\>)";
    
    /**
     * Constructor.
     *
     * @param name the Name of the data structure.
     * @param tag  the TAG of the dataStructure.
     */
    public DataStructure(String name, String tag) {
        this.name = name;
        if (StringUtils.isNotBlank(tag)) {
            Pattern maintenanceIdentifier = ConfigurationPointerTag.CONFIG_MAINTENANCE_IDENTIFIER.getRegex();
            // Recompiled from the same pattern text so the tag is matched regardless of case.
            maintenanceIdentifier = Pattern.compile(maintenanceIdentifier.pattern(), Pattern.CASE_INSENSITIVE);
            Matcher matcher = maintenanceIdentifier.matcher(tag);
            if (matcher.find()) {
                this.isConfig = true;
                String managedBy = matcher.group(1);
                // Only a captured value of "environmental", in any case and with surrounding
                // spaces trimmed, marks the type environment-specific.
                this.isEnvironmentSpecific = StringUtils.equalsIgnoreCase("environmental", managedBy.trim());
            }
            this.isReplaceable = ConfigurationPointerTag.CONFIG_REPLACEABLE.matches(tag);
        }
    }
    
    public String getName() {
        return name;
    }
    
    public boolean isConfig() {
        return isConfig;
    }
    
    public boolean isEnvironmentSpecific() {
        return isEnvironmentSpecific;
    }
    
    public boolean isReplaceable() {
        return isReplaceable;
    }
    
    public String getDisplayName() {
        return displayName;
    }
    
    public String getDescription() {
        return description;
    }
    
    public DataStructure setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }
    
    public String getGrouping() {
        return grouping;
    }
    
    public DataStructure setGrouping(String grouping) {
        this.grouping = grouping;
        return this;
    }
    
    public DataStructure setDescription(String description) {
        // Description must be non-null; each matched comment is removed and the rest trimmed, so
        // "Holds plates <!-- tag -->" becomes "Holds plates".
        Matcher matcher = Pattern.compile(TAG_PATTERN).matcher(description);
        String result = new String(description);
        while (matcher.find()) {
            result = result.replace(matcher.group(1), "");
        }
        this.description = result.trim();
        return this;
    }
    
    @Override
    public int compareTo(DataStructure o) {
        // Compares names only, with the ordering set by the alpha-integer comparator.
        return AlphaIntegerStringComparator.ALPHA_INTEGER.compare(this.getName(), o.getName());
    }
}
