// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.sapiocspshared.processworkflowpro;

/**
 * A branch condition of a process workflow: compares a data field's value with a given value
 * using an operator, optionally negated.
 */
public interface ProcessWorkflowCondition {

    String getDataFieldName();

    String getValue();

    ProcessWorkflowConditionTermOperatorType getOperator();

    boolean isNegated();
}
