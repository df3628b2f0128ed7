package com.renlavex.sapio.commons.exemplar.tag.support.enums;

import com.renlavex.sapio.commons.exemplar.tag.interfaces.TaskSetTypeSup;

/**
 * Enum to handle the various Task Set types available. The
 * {@link #toString()} method has been overridden to pull in a string
 * representation of the enum value.
 *
 */
public enum TaskSetType implements TaskSetTypeSup {

  /** ALL task sets. Useful if the need to filter by all task sets. */
  ALL("All"),
  /** START task set. */
  START("Start"),
  /** ALIQOUT task set. */
  ALIQUOT("Aliquot"),
  /** STORAGE task set. */
  STORAGE("Storage"),
  /** QUALITY_CONTROL task set. */
  QUALITY_CONTROL("Quality Control"),
  /** GATHER_DATA task set. */
  GATHER_DATA("Gather Data"),
  /** INDEX_ASSIGNMENT task set. */
  INDEX_ASSIGNMENT("Index Assignment"),
  /** END task set. */
  END("End");

  /** String Task Set type name. */
  public String taskSetName;

  /**
   * The {@link TaskSetType#toString()} method has been overridden to set
   * the enum Task Set type into a Task Set type name string value.
   *
   * @param pValue
   *          - Task Set name to cast.
   */
  private TaskSetType(final String pValue) {
    // taskSetName is public and not final, so assigning it changes both toString() and what
    // getEnumFromNameString matches, for every caller in the JVM.
    taskSetName = pValue;
  }

  @Override
  public String toString() {
    return taskSetName;
  }

  /**
   * Capable of searching for the desired Task Set type enum based on the
   * {@link TaskSetType#toString()} value.
   *
   * @param pTaskSetName
   *          - String Task Set type.
   * @return - TaskSetType value.
   */
  public static TaskSetType getEnumFromNameString(String pTaskSetName) {
    // Returns null for null input or when nothing matches, rather than throwing. The match is
    // exact and case-sensitive against the display text: "Quality Control" finds QUALITY_CONTROL,
    // but "QUALITY_CONTROL" and "quality control" do not.
    TaskSetType enumVal = null;

    if (pTaskSetName != null) {
      final TaskSetType[] vals = TaskSetType.values();
      for (final TaskSetType val : vals) {
        final String valText = val.toString();

        if (pTaskSetName.equals(valText)) {
          enumVal = val;
          break;
        }
      }
    }

    return enumVal;
  }

}
