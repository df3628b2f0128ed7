/*
 * Adapts one CSP display frame to the Protocol interface, passing names, options and saving
 * through to that frame. In place of real protocol data it reports id -1, a single step, no next
 * or previous step and no dependencies. getStepList builds a new CspStepImpl over the same context
 * and frame, so edits made through the protocol or through its step act on one shared frame
 * object. The status and dependency setters ignore their input, so nothing sent to them is kept or
 * saved.
 */
package com.renlavex.sapio.commons.exemplar.procedural.elements.csp;

import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.csp.plugin.CspDisplayFramePojo;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Status;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Step;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CspProtocolImpl extends ManagerBase implements Protocol {

    /**
     * The only state this class holds; every getter and storeChanges read through it, and
     * getSource hands the same object back.
     */
    private CspDisplayFramePojo cspDisplayFrame;
    
    public CspProtocolImpl(ExemplarContext exemplarContext, CspDisplayFramePojo displayFrame) {
        setExemplarContext(exemplarContext);
        cspDisplayFrame = displayFrame;
    }

    @Override
    public String getName() throws Exception {
        return cspDisplayFrame.getProtocolName();
    }

    @Override
    public String getTemplateName() throws Exception {
        // The template name and id mirror the active values, because the frame supplies no
        // separate template data.
        return getName();
    }

    @Override
    public Long getActiveId() throws Exception {
        // A fixed -1; getTemplateId returns this same value.
        return -1L;
    }

    @Override
    public Long getTemplateId() throws Exception {
        return getActiveId();
    }

    @Override
    public List<Step> getStepList() throws Exception {
        // A new step wrapper is built on every call, so the list holds different objects each
        // time, but each step reads and writes the same frame.
        List<Step> steps = new ArrayList<>();
        steps.add(new CspStepImpl(getExemplarContext(), cspDisplayFrame));
        return steps;
    }

    @Override
    public Map<String, String> getOptions() throws Exception {
        return cspDisplayFrame.getProtocolOptions();
    }

    @Override
    public void setOptions(Map<String, String> optionsToSet) throws Exception {
        cspDisplayFrame.setProtocolOptions(optionsToSet);
    }

    @Override
    public void setOption(String key, String value) throws Exception {
        // Read, modify, write back: the map from getOptions is changed in place and then handed to
        // setOptions, so the frame must return a non-null, mutable map or the put fails.
        Map<String, String> options = getOptions();
        options.put(key, value);
        setOptions(options);
    }

    @Override
    public Object getOption(String key) throws Exception {
        return getOptions().get(key);
    }

    @Override
    public Step getNextStep(Step step) throws Exception {
        // A protocol with one step has nothing before or after it, so both navigation methods
        // return null.
        return null;
    }

    @Override
    public Step getPreviousStep(Step step) throws Exception {
        return null;
    }

    @Override
    public Status getStatus() throws Exception {
        // A new anonymous Status with code -1 and empty text is built on each call; setStatus
        // ignores its input, so this value never changes.
        return new Status() {
            
            @Override
            public String toString() {
                return "";
            }

            @Override
            public int getStatus() {
                return -1;
            }
        };
    }

    @Override
    public void setStatus(Status status) throws Exception {
    }

    @Override
    public Collection<Step> getDependentSteps(Step step) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public void addDependentSteps(Step step, Collection<Step> dependentSteps) throws Exception {
    }

    @Override
    public void removeDependentSteps(Step step, Collection<Step> dependentSteps) throws Exception {
    }

    @Override
    public Collection<Step> getStepDependencies(Step step) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public void addStepDependecies(Step step, Collection<Step> stepDependencies) throws Exception {
    }

    @Override
    public void removeStepDependencies(Step step, Collection<Step> stepDependencies) throws Exception {
    }

    @Override
    public void storeChanges() throws Exception {
        // Persists the frame with the inherited user field, the same call that
        // CspStepImpl.storeChanges makes.
        cspDisplayFrame.saveInstance(user);
    }

    @Override
    public CspDisplayFramePojo getSource() {
        return cspDisplayFrame;
    }

    @Override
    public boolean isAvailable() throws Exception {
        return true;
    }

}
