/*
 * Key for procedural steps that carries the list of step types it applies to, besides pattern
 * matching, tag values and a hidden flag. Constructors that take a step-types string fill that
 * list only from the parsed names, while the others load nine defaults covering entry and task
 * types. Constructors without an isHiddenKey argument chain with false. The exceptions are the
 * (Pattern) and (String...) forms, which leave the flag null.
 */
package com.renlavex.sapio.commons.exemplar.tag;

import com.google.common.collect.ImmutableList;
import com.renlavex.sapio.commons.exemplar.procedural.elements.StepType;
import com.renlavex.sapio.commons.exemplar.procedural.elements.eln.EntryTypeImpl;
import com.renlavex.sapio.commons.exemplar.procedural.elements.lims.TaskTypeImpl;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.StepKey;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * This is meant for Attachments, Dashboards, Forms, Plugins, Tables, Action
 * Elements, Data Collection Elements, Information Elements, and Input
 * Selection Elements.<br>
 *
 *
 */
public class StepKeyImpl extends AbstractTagKeyComponentImpl implements StepKey {

    /**
     * Duplicates are allowed: the add methods append without checking, so a default type added
     * again appears twice.
     */
    private List<StepType> stepTypeList = new ArrayList<>();
    /**
     * Holds each raw comma-separated entry exactly as written, including entries that map to no
     * type.
     */
    private List<String> stepTypesStringList = new ArrayList<>();

    /**
     *
     * @param stepTypesString comma-separated list of string representing
     *                        step types
     */
    public StepKeyImpl(String stepTypesString, Pattern regex, String... permutation) {
        this(stepTypesString, regex, false, permutation);
    }

    /**
     * Only types named in stepTypesString are added; a blank string leaves the list empty and
     * loads no defaults.
     */
    public StepKeyImpl(String stepTypesString, Pattern regex, boolean isHiddenKey, String... permutation) {
        super(regex, isHiddenKey, permutation);
        processInternalEntryTypeToApiEntryType(stepTypesString);
    }

    public StepKeyImpl(Pattern regex, String... permutation) {
        this(regex, false, permutation);
    }

    public StepKeyImpl(Pattern regex, boolean isHiddenKey, String... permutation) {
        super(regex, isHiddenKey, permutation);
        setDefaultStepTypes();
    }

    public StepKeyImpl(Pattern regex) {
        super(regex);
        setDefaultStepTypes();
    }

    public StepKeyImpl(String... permutation) {
        super(permutation);
        setDefaultStepTypes();
    }

    /**
     * Adds five entry types, then four task types; this is the order getStepTypeList returns
     * before any later additions.
     */
    private void setDefaultStepTypes() {
        stepTypeList.add(EntryTypeImpl.TABLE);
        stepTypeList.add(EntryTypeImpl.ATTACHMENT);
        stepTypeList.add(EntryTypeImpl.FORM);
        stepTypeList.add(EntryTypeImpl.PLUGIN);
        stepTypeList.add(EntryTypeImpl.DASHBOARD);
        stepTypeList.add(TaskTypeImpl.ACTION);
        stepTypeList.add(TaskTypeImpl.DATA_COLLECTION);
        stepTypeList.add(TaskTypeImpl.INFORMATION);
        stepTypeList.add(TaskTypeImpl.INPUT_SELECTION);
    }

    @Override
    public List<StepType> getStepTypeList() {
        // Returns a copy, so later additions don't show up in earlier results; a null element in
        // the list makes ImmutableList.copyOf throw.
        return ImmutableList.copyOf(stepTypeList);
    }

    public void addStepTypes(List<? extends StepType> typeList) {
        // A null list throws NullPointerException from addAll.
        this.stepTypeList.addAll(typeList);
    }

    public void addStepType(StepType type) {
        this.stepTypeList.add(type);
    }

    private void processInternalEntryTypeToApiEntryType(String stepTypesString) {
        if (StringUtils.isBlank(stepTypesString)) {
            return;
        }

        // The split does no trimming, so "Form,Action" adds FORM and ACTION while "Form, Action"
        // adds only FORM; names must also match case exactly.
        String[] stepTypeStrs = stepTypesString.split(",");
        for (String stepTypeStr : stepTypeStrs) {
            this.stepTypesStringList.add(stepTypeStr);
            // There is no case for Dashboard, so it reaches the list only through the defaults or
            // addStepType.
            switch (stepTypeStr) {
                case "Attachment":
                    stepTypeList.add(EntryTypeImpl.ATTACHMENT);
                    break;
                case "Form":
                    stepTypeList.add(EntryTypeImpl.FORM);
                    break;
                case "Plugin":
                    stepTypeList.add(EntryTypeImpl.PLUGIN);
                    break;
                case "Table":
                    stepTypeList.add(EntryTypeImpl.TABLE);
                    break;
                case "Data Collection":
                    stepTypeList.add(TaskTypeImpl.DATA_COLLECTION);
                    break;
                case "Information":
                    stepTypeList.add(TaskTypeImpl.INFORMATION);
                    break;
                case "Input Selection":
                    stepTypeList.add(TaskTypeImpl.INPUT_SELECTION);
                    break;
                case "Action":
                    stepTypeList.add(TaskTypeImpl.ACTION);
                    break;
            }
        }
    }

}
