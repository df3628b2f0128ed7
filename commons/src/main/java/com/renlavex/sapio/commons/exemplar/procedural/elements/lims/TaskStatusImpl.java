/*
 * Maps the integer status codes of an active task to named constants with display text. getStatus
 * exposes the code, toString gives the text, and valueOf(int) turns a code back into a constant.
 */
package com.renlavex.sapio.commons.exemplar.procedural.elements.lims;

import com.renlavex.sapio.commons.exemplar.procedural.elements.Status;

public enum TaskStatusImpl implements Status {
  
  DISABLED (0, "Disabled"),
  READY (1, "Ready"),
  COMPLETE (2, "Complete"),
  FORCEDISABLED (3, "Force Disabled"),
  FORCEREADY (4, "Force Ready");
  
  private int status;
  private String statusText;
  
  TaskStatusImpl(int status, String statusText) {
    this.status = status;
    this.statusText = statusText;
  }
  
  @Override
  public int getStatus() {
    return status;
  }
  
  @Override
  public String toString() {
    return statusText;
  }
  
  /**
   * Scans the five constants in order; for example, code 3 gives FORCEDISABLED, and a code with no
   * match, such as 7, gives null.
   */
  public static TaskStatusImpl valueOf(int status) {
    for (TaskStatusImpl taskStatus : TaskStatusImpl.values()) {
      if (taskStatus.getStatus() == status) {
        return taskStatus;
      }
    }
    return null;
  }
}
