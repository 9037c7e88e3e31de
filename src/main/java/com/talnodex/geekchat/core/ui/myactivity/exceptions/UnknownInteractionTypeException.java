package com.talnodex.geekchat.core.ui.myactivity.exceptions;

/**
 * Used to indicate that some interaction type is invalid.
 */
public class UnknownInteractionTypeException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare or catch it.
     */
    public UnknownInteractionTypeException(String message) {
        super(message);
    }
}
