/*
 * Holds one workflow condition term (a field name, a comparison value and an operator) as a bean
 * that a JSON mapper can fill through its no-arg constructor and setters. It also carries a
 * negation flag, which is annotated so JSON handling ignores it. It is set through the full
 * constructor, setNegated or createNegation.
 */
package com.renlavex.sapio.commons.exemplar.process;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.renlavex.sapiocspshared.processworkflowpro.ProcessWorkflowCondition;
import com.renlavex.sapiocspshared.processworkflowpro.ProcessWorkflowConditionTermOperatorType;

import java.io.Serializable;

import org.apache.commons.lang3.SerializationUtils;

/**
 * An implementation of {@link ProcessWorkflowCondition}
 *
 */
public class ProcessWorkflowConditionJSON implements ProcessWorkflowCondition, Serializable {
  
  private String dataFieldName;
  private String value;
  private ProcessWorkflowConditionTermOperatorType operator;
  @JsonIgnore
  private boolean negated = false;;
  
  /**
   * Makes a deep copy through Java serialization, which is why the class implements Serializable,
   * and then sets negated to true. Only the copy changes, so a condition built with negated false
   * keeps false after its negation is created.
   */
  @JsonIgnore
  public ProcessWorkflowConditionJSON createNegation() {
    ProcessWorkflowConditionJSON copy = SerializationUtils.clone(this);
    copy.negated = true;
    return copy;
  }
  
  /**
   * negated stays false unless it is set.
   */
  public ProcessWorkflowConditionJSON() {
  }
  
  public ProcessWorkflowConditionJSON(String dataFieldName, String value, ProcessWorkflowConditionTermOperatorType operator, boolean negated) {
    this.dataFieldName = dataFieldName;
    this.value = value;
    this.operator = operator;
    this.negated = negated;
  }
  
  @Override
  public String getDataFieldName() {
    return dataFieldName;
  }

  @Override
  public String getValue() {
    return value;
  }

  @Override
  public ProcessWorkflowConditionTermOperatorType getOperator() {
    return operator;
  }

  @Override
  public boolean isNegated() {
    return negated;
  }

  public void setDataFieldName(String dataFieldName) {
    this.dataFieldName = dataFieldName;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public void setOperator(ProcessWorkflowConditionTermOperatorType operator) {
    this.operator = operator;
  }

  @JsonIgnore
  public void setNegated(boolean negated) {
    this.negated = negated;
  }
}
