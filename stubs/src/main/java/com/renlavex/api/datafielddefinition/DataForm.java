// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datafielddefinition;

import java.io.Serializable;

/** A legacy form of a data type: name, order and size. */
public class DataForm implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String dataTypeName;
	private String name;
	private int order;
	private int columnSpan;
	private int height;

	public DataForm(String dataTypeName, String name, int order) {
		this.dataTypeName = dataTypeName;
		this.name = name;
		this.order = order;
	}

	public String getDataTypeName() {
		return dataTypeName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getColumnSpan() {
		return columnSpan;
	}

	public void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
