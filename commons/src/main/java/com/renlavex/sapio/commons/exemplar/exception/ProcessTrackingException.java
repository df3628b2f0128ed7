/*
 * Checked exception whose three constructors take a message, a cause, or both and forward them
 * unchanged to Exception, with a fixed serialVersionUID.
 */
package com.renlavex.sapio.commons.exemplar.exception;

public class ProcessTrackingException extends Exception {

    private static final long serialVersionUID = -5479236326983494164L;

    public ProcessTrackingException(String msg) {
        super(msg);
    }

    public ProcessTrackingException(String msg, Throwable e) {
        super(msg, e);
    }

    public ProcessTrackingException(Throwable e) {
        super(e);
    }
}
