// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.util;

/**
 * The value the user entered in an input dialog.
 */
public class InputDialogResult {

    private final Object result;

    public InputDialogResult(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
