/*
 * Unchecked exception that only passes its message to its superclass.
 */
package com.talnodex.geekchat.core.ui.myactivity.exceptions;

public class NullMessageCreatorException extends RuntimeException {
    public NullMessageCreatorException(String message) {
        super(message);
    }
}
