/*
 * Names the stages storeChanges can enable, disable, log or mute, listed in the order it applies
 * them.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.transaction;

public enum RecordModelTransactionComponent {
    DELETE_RECORDS, ADD_RECORDS, SET_FIELDS, REMOVE_CHILDREN, ADD_CHILDREN, SET_ATTACHMENT_DATA;
}
