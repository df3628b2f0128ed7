// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.servermanager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A named pick list: description and entries. */
public class PickListConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	private String pickListName;
	private String description;
	private List<String> entryList = new ArrayList<>();

	public PickListConfig(String pickListName, String description) {
		this.pickListName = pickListName;
		this.description = description;
	}

	public String getPickListName() {
		return pickListName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getEntryList() {
		return entryList;
	}

	public void setEntryList(List<String> entryList) {
		this.entryList = entryList;
	}
}
