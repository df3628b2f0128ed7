// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.accession;

import java.util.Objects;

/**
 * Identifies an accession sequence and the value it starts from. Used as a map key, so equal
 * criteria name the same sequence.
 */
public class AccessionCriteria {

    private final String sequenceKey;
    private final Long initialSequenceValue;

    public AccessionCriteria(String sequenceKey, Long initialSequenceValue) {
        this.sequenceKey = sequenceKey;
        this.initialSequenceValue = initialSequenceValue;
    }

    public String getSequenceKey() {
        return sequenceKey;
    }

    public Long getInitialSequenceValue() {
        return initialSequenceValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AccessionCriteria)) {
            return false;
        }
        AccessionCriteria other = (AccessionCriteria) o;
        return Objects.equals(sequenceKey, other.sequenceKey)
                && Objects.equals(initialSequenceValue, other.initialSequenceValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sequenceKey, initialSequenceValue);
    }
}
