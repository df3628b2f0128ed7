// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.util;

import java.util.List;

/**
 * Options of a list selection dialog.
 */
public class ShowListDialogCriteria<T> {

    private final List<T> itemList;
    private final boolean multiSelect;

    public ShowListDialogCriteria(List<T> itemList, boolean multiSelect) {
        this.itemList = itemList;
        this.multiSelect = multiSelect;
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public List<T> getItemList() {
        return itemList;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public static class Builder<T> {
        private List<T> itemList;
        private boolean multiSelect;

        public Builder<T> itemList(List<T> itemList) {
            this.itemList = itemList;
            return this;
        }

        public Builder<T> multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public ShowListDialogCriteria<T> build() {
            return new ShowListDialogCriteria<>(itemList, multiSelect);
        }
    }
}
