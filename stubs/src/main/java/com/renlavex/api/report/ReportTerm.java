// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.report;

import java.io.Serializable;

/**
 * A condition of a custom report. A leaf term compares one field of a data type with a value; a
 * combined term joins two terms with AND or OR, and its operator is the connector.
 */
public class ReportTerm implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int GREATER_THAN = 0;
    public static final int LESS_THAN = 1;
    public static final int EQUAL_TO = 2;
    public static final int NOT_EQUAL_TO = 3;
    public static final int AND = 4;
    public static final int OR = 5;
    public static final int GREATER_THAN_OR_EQUAL = 7;
    public static final int LESS_THAN_OR_EQUAL = 8;

    private final String dataTypeName;
    private final String dataFieldName;
    private final int operator;
    private final String value;
    private final ReportTerm leftChild;
    private final ReportTerm rightChild;

    /** A leaf term: dataTypeName.dataFieldName operator value. */
    public ReportTerm(String dataTypeName, String dataFieldName, int operator, String value) {
        this.dataTypeName = dataTypeName;
        this.dataFieldName = dataFieldName;
        this.operator = operator;
        this.value = value;
        this.leftChild = null;
        this.rightChild = null;
    }

    /** A combined term: left connector right, where the connector is AND (4) or OR (5). */
    public ReportTerm(ReportTerm leftChild, int connector, ReportTerm rightChild) {
        this.dataTypeName = null;
        this.dataFieldName = null;
        this.operator = connector;
        this.value = null;
        this.leftChild = leftChild;
        this.rightChild = rightChild;
    }

    /**
     * Escapes the characters that have a special meaning in a term value: the LIKE wildcards
     * % and _, and the escape character backslash itself.
     */
    public static String escapeValue(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c == '\\' || c == '%' || c == '_') {
                escaped.append('\\');
            }
            escaped.append(c);
        }
        return escaped.toString();
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public String getDataFieldName() {
        return dataFieldName;
    }

    /** The comparison operator of a leaf term, or the connector of a combined term. */
    public int getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }

    public ReportTerm getLeftChild() {
        return leftChild;
    }

    public ReportTerm getRightChild() {
        return rightChild;
    }
}
