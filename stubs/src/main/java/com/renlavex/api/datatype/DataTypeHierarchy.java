// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype;

import java.io.Serializable;
import java.util.Objects;

/** A parent/child relation between two data types, with its flags. */
public class DataTypeHierarchy implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String childDataTypeName;
	private final String parentDataTypeName;
	private final boolean underMany;
	private final boolean singleChild;

	public DataTypeHierarchy(String childDataTypeName, String parentDataTypeName, boolean underMany, boolean singleChild) {
		this.childDataTypeName = childDataTypeName;
		this.parentDataTypeName = parentDataTypeName;
		this.underMany = underMany;
		this.singleChild = singleChild;
	}

	public String getChildDataTypeName() {
		return childDataTypeName;
	}

	public String getParentDataTypeName() {
		return parentDataTypeName;
	}

	public boolean isUnderMany() {
		return underMany;
	}

	public boolean isSingleChild() {
		return singleChild;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof DataTypeHierarchy)) {
			return false;
		}
		DataTypeHierarchy other = (DataTypeHierarchy) o;
		return underMany == other.underMany && singleChild == other.singleChild
				&& Objects.equals(childDataTypeName, other.childDataTypeName)
				&& Objects.equals(parentDataTypeName, other.parentDataTypeName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(childDataTypeName, parentDataTypeName, underMany, singleChild);
	}

	@Override
	public String toString() {
		return parentDataTypeName + " -> " + childDataTypeName;
	}
}
