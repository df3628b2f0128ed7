/*
 * Lombok generates the getters, equality and hash code over all three fields, toString and a
 * builder, so instances are made through builder() rather than a public constructor.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.events;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.uniqueness.RecordModelFieldKey;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
@Builder
public class SideLinkChangedEvent {
    private RecordModel sourceModel;
    private String linkFieldName;
    private RecordModelFieldKey targetModelKey;
}
