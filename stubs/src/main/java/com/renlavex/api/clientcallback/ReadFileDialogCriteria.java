// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.clientcallback;

/**
 * Options of a file selection dialog.
 */
public class ReadFileDialogCriteria {

    private final String title;
    private final String extension;

    public ReadFileDialogCriteria(String title, String extension) {
        this.title = title;
        this.extension = extension;
    }

    public String getTitle() {
        return title;
    }

    public String getExtension() {
        return extension;
    }
}
