package com.renlavex.sapio.commons.exemplar.tag.support.enums;

import com.renlavex.sapio.commons.exemplar.tag.interfaces.TaskTypeSup;

/**
   Enum to handle the various Task types available. The
 * {@link #toString()} method has been overridden to pull in a string
 * representation of the Task type value.
 *
 */
public enum TaskType implements TaskTypeSup {

  /** ALL task types. Useful if the need to filter by all task types. */
  ALL("All"),
  /** INFORMATION task. */
  INFORMATION("Information"),
  /** INPUT_SELECTION task. */
  INPUT_SELECTION("Input Selection"),
  /** ACTION task. */
  ACTION("Action"),
  /** PLUGIN task. */
  PLUGIN("Plugin"),
  /** DATA_COLLECTION task. */
  DATA_COLLECTION("Data Collection");

  /** String Task type name. */
  private String name;

  /**
   * The {@link TaskType#toString()} method has been overridden to set the
   * enum Task type into a Task type name string value.
   *
   * @param pValue
   *          - Task type name to cast.
   */
  private TaskType(final String pValue) {
    name = pValue;
  }

  @Override
  public String toString() {
    // Gives the display text, not the constant name. Enum.name() still returns the constant name,
    // so valueOf(toString()) fails for entries like "Input Selection".
    return name;
  }

  /**
   * Capable of searching for the desired Task type enum based on the
   * {@link TaskType#toString()} value.
   *
   * @param pTaskTypeName
   *          - String Task type.
   * @return - TaskType value.
   */
  public static TaskType getEnumFromNameString(final String pTaskTypeName) {
    // Returns null for null or unknown input instead of throwing. The comparison is exact and
    // case-sensitive on the display text: "Data Collection" matches, "DATA_COLLECTION" does not.
    TaskType enumVal = null;

    if (pTaskTypeName != null) {
      final TaskType[] vals = TaskType.values();
      for (final TaskType val : vals) {
        final String valText = val.toString();

        if (pTaskTypeName.equals(valText)) {
          enumVal = val;
          break;
        }
      }
    }

    return enumVal;
  }

}
