/*
 * Maps the integer type codes of an active task to named constants with display text, which
 * TaskStepImpl.getStepType returns; valueOf(int) turns a code back into a constant.
 */
package com.renlavex.sapio.commons.exemplar.procedural.elements.lims;

import com.renlavex.sapio.commons.exemplar.procedural.elements.StepType;

public enum TaskTypeImpl implements StepType {
  
  INFORMATION (0, "Information Task"),
  ACTION (1, "Action Task"),
  DATA_COLLECTION (2, "Data Collection Task"),
  INPUT_SELECTION (3, "Input Selection Task");
  
  private int type;
  private String typeText;
  
  TaskTypeImpl(int status, String typeText) {
    this.type = status;
    this.typeText = typeText;
  }
  
  @Override
  public int getType() {
    return type;
  }
  
  @Override
  public String toString() {
    return typeText;
  }
  
  /**
   * Scans the four constants in order; for example, code 2 gives DATA_COLLECTION, and an unlisted
   * code gives null.
   */
  public static TaskTypeImpl valueOf(int type) {
    for (TaskTypeImpl taskType : TaskTypeImpl.values()) {
      if (taskType.getType() == type) {
        return taskType;
      }
    }
    return null;
  }
}
