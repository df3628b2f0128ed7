/*
 * Maps the integer status codes of an active workflow to named constants with display text. The
 * same codes drive the switch in WorkflowProtocolImpl.setStatus, and valueOf(int) turns a code
 * back into a constant.
 */
package com.renlavex.sapio.commons.exemplar.procedural.elements.lims;

import com.renlavex.sapio.commons.exemplar.procedural.elements.Status;

public enum WorkflowStatusImpl implements Status {
  
  NEW (0, "New"),
  PAUSED (1, "Paused"),
  RUNNING (2, "Running"),
  COMPLETE (3, "Complete"),
  CANCELLED (4, "Cancelled"),
  CLOSED (5, "Closed");
  
  private int status;
  private String statusText;
  
  WorkflowStatusImpl(int status, String statusText) {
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
   * Scans the six constants in order; for example, code 4 gives CANCELLED, and an unlisted code
   * gives null.
   */
  public static WorkflowStatusImpl valueOf(int status) {
    for (WorkflowStatusImpl taskStatus : WorkflowStatusImpl.values()) {
      if (taskStatus.getStatus() == status) {
        return taskStatus;
      }
    }
    return null;
  }
}
