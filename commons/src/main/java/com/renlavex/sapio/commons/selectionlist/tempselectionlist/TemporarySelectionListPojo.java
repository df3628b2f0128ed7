package com.renlavex.sapio.commons.selectionlist.tempselectionlist;

import java.util.ArrayList;
import java.util.List;

/**
 * The JSON form of a temporary selection list, as stored in a user preference by
 * {@link TemporarySelectionListManagerImpl}. Serialized as {"selectionList":[...]}.
 */
public class TemporarySelectionListPojo {
    private List<String> selectionList;

    /**
     * For Jackson. The list starts empty.
     */
    public TemporarySelectionListPojo() {
        this.selectionList = new ArrayList<>();
    }

    /**
     * The given list is kept as is, not copied.
     */
    public TemporarySelectionListPojo(List<String> selectionList) {
        this.selectionList = selectionList;
    }

    public List<String> getSelectionList() {
        return selectionList;
    }

    public void setSelectionList(List<String> selectionList) {
        this.selectionList = selectionList;
    }
}
