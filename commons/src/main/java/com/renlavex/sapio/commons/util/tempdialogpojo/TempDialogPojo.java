/*
 * Contract for dialog pojos. Each name getter returns "UNDEFINED" and postProcess does nothing
 * unless an implementer overrides it.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo;

import com.renlavex.api.datatype.TemporaryDataType;

public interface TempDialogPojo {

	public default String getDataTypeName() {
		return "UNDEFINED";
	}

	public default String getDisplayName() {
		return "UNDEFINED";
	}

	public default String getPluralDisplayName() {
		return "UNDEFINED";
	}

	public default void postProcess(TemporaryDataType temporaryDataType) throws Throwable {
	}
}
