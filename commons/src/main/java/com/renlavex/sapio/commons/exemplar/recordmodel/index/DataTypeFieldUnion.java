package com.renlavex.sapio.commons.exemplar.recordmodel.index;

/**
 * Key of one indexed field: a data type name together with one of its field names.
 */
record DataTypeFieldUnion(String dataTypeName, String dataFieldName) {
}
