/*
 * Marks a collection of record models that holds one record's links to related records.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.Collection;

public interface Relationships<RT extends RecordModel> extends Collection<RT> {

}
