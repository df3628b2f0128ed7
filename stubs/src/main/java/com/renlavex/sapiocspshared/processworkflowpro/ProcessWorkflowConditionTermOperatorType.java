// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.sapiocspshared.processworkflowpro;

/** Comparison used by a process workflow branch condition. */
public enum ProcessWorkflowConditionTermOperatorType {
    EQUAL_TO,
    NOT_EQUAL_TO,
    GREATER_THAN,
    LESS_THAN,
    GREATER_THAN_OR_EQUAL,
    LESS_THAN_OR_EQUAL
}
