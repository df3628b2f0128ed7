/*
 * Adapts a saved CspDisplayFramePojo to the Protocol interface: the protocol name and options are
 * read from and written to the frame, and storeChanges saves the frame back through the context.
 * The CSP_PROTOCOL property builds an instance only when the context has a saved frame.
 * getStepList asks the context for CSP_STEP, whose factory wraps the frame of the protocol the
 * context returns, so protocol and step work on that frame. Ids, status, step navigation and
 * dependency methods return fixed placeholder values or do nothing.
 */
package com.renlavex.sapio.commons.exemplar.csp.plugin.procedural;

import com.renlavex.sapio.commons.exemplar.context.ContextProperty;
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

import lombok.NonNull;

/**
 * Implementation of Exemplar {@link Protocol} class based on
 * {@link CspDisplayFramePojo}.
 *
 */
@Deprecated
public class CspProtocolImpl extends ManagerBase implements Protocol {

  /** Standard property. */
  public static ContextProperty<CspProtocolImpl> CSP_PROTOCOL =
      new ContextProperty<CspProtocolImpl>() {

        @Override
        public CspProtocolImpl create(ExemplarContext exemplarContext) {
          // Stays null when no saved frame exists, when loading returns null, or when loading
          // throws, so callers of this property get null in each of those cases.
          CspProtocolImpl protocol = null;
          try {
            if (CspDisplayFramePojo.instanceExists(exemplarContext)) {
              CspDisplayFramePojo instance = CspDisplayFramePojo.getSavedInstance(exemplarContext);
              if (instance != null) {
                protocol = new CspProtocolImpl(exemplarContext, instance);
              }
            }
          } catch (Exception e) {
            // Logs through the context's logger when there is a context; with no context the stack
            // trace goes to standard error.
            if (exemplarContext != null) {
              exemplarContext.getLogger().error("Failed to create a CspProtocolImpl instance.", e);
            } else {
              e.printStackTrace();
            }
          }
          return protocol;
        }

        @Override
        public Object getKey() {
          // Returns the class object itself as this property's key.
          return CspProtocolImpl.class;
        }
      };

  private final CspDisplayFramePojo cspDisplayFrame;

  /**
   * Constructor.
   *
   * @param exemplarContext The system {@link ExemplarContext}
   * @param displayFrame    The {@link CspDisplayFramePojo}
   */
  public CspProtocolImpl(@NonNull ExemplarContext exemplarContext,
      @NonNull CspDisplayFramePojo displayFrame) {
    // Stores the context for inherited members; storeChanges later passes exemplarContext to
    // saveInstance.
    setExemplarContext(exemplarContext);
    cspDisplayFrame = displayFrame;
  }

  @Override
  public String getName() throws Exception {
    return cspDisplayFrame.getProtocolName();
  }

  @Override
  public String getTemplateName() throws Exception {
    return getName();
  }

  @Override
  public Long getActiveId() throws Exception {
    // No id is read from the frame: -1 is returned on every call, and getTemplateId repeats it.
    return -1L;
  }

  @Override
  public Long getTemplateId() throws Exception {
    return getActiveId();
  }

  @Override
  public Long getTemplateVersion() {
    return -1L;
  }

  @Override
  public List<Step> getStepList() throws Exception {
    List<Step> steps = new ArrayList<>();
    // The list always holds exactly one element, whatever the context returns for CSP_STEP.
    steps.add(exemplarContext.get(CspStepImpl.CSP_STEP));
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
    // Reads the current map, changes one entry and writes the whole map back through setOptions,
    // so the change reaches the frame even if getProtocolOptions hands out a copy.
    Map<String, String> options = getOptions();
    options.put(key, value);
    setOptions(options);
  }

  @Override
  public String getOption(String key) throws Exception {
    // Map.get gives null for a key that is not present.
    return getOptions().get(key);
  }

  @Override
  public Step getNextStep(Step step) throws Exception {
    // With a single step there is no neighbour in either direction; getPreviousStep likewise
    // returns null.
    return null;
  }

  @Override
  public Step getPreviousStep(Step step) throws Exception {
    return null;
  }

  @Override
  public Status getStatus() throws Exception {
    // A new placeholder status with code -1 and empty text is built on each call; setStatus
    // ignores its argument.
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
  public Collection<Step> getRelatedSteps(Step step) throws Exception {
    return Collections.emptyList();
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
  public void removeStepDependencies(Step step, Collection<Step> stepDependencies)
      throws Exception {
  }

  @Override
  public void storeChanges() throws Exception {
    // Writes the wrapped frame back through the context; storeProtocolAndRecordChanges does the
    // same.
    cspDisplayFrame.saveInstance(exemplarContext);
  }

  @Override
  public void storeProtocolAndRecordChanges(String commitComment) throws Exception {
    // commitComment is not used.
    storeChanges();
  }

  @Override
  public CspDisplayFramePojo getSource() {
    return cspDisplayFrame;
  }

  @Override
  public boolean isAvailable() throws Exception {
    // Reports availability unconditionally, with no check of the frame.
    return true;
  }
}
