// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.clientcallback;

import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;

/**
 * Options of a single-value input dialog.
 */
public class InputDialogCriteria {

    private final String title;
    private final String message;
    private final VeloxFieldDefinition<?> fieldDefinition;

    public InputDialogCriteria(String title, String message, VeloxFieldDefinition<?> fieldDefinition) {
        this.title = title;
        this.message = message;
        this.fieldDefinition = fieldDefinition;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public VeloxFieldDefinition<?> getFieldDefinition() {
        return fieldDefinition;
    }
}
