// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.pojo;

import java.io.Serializable;

/** A column of a table view, naming the data field it shows. */
public class TableColumn implements Serializable {
	private static final long serialVersionUID = 1L;

	private String dataFieldName;

	public TableColumn(String dataFieldName) {
		this.dataFieldName = dataFieldName;
	}

	public String getDataFieldName() {
		return dataFieldName;
	}

	public static TableColumnBuilder builder() {
		return new TableColumnBuilder();
	}

	public static class TableColumnBuilder {
		private String dataFieldName;

		public TableColumnBuilder dataFieldName(String dataFieldName) {
			this.dataFieldName = dataFieldName;
			return this;
		}

		public TableColumn build() {
			return new TableColumn(dataFieldName);
		}
	}
}
