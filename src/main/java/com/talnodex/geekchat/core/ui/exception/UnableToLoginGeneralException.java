/*
 * An unchecked exception that wraps the cause of a failed login and keeps it as its cause.
 */
package com.talnodex.geekchat.core.ui.exception;

public class UnableToLoginGeneralException extends RuntimeException {

    public UnableToLoginGeneralException(Throwable e) {
        super(e);
    }

}
