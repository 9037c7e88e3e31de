package com.talnodex.geekchat.core.ui.myactivity.exceptions;

/**
 * Used to indicate that some group on my activity view is invalid.
 */
public class InvalidGroupsAdapterElementException extends RuntimeException {

    /**
     * Unchecked, so it can be thrown without a throws clause.
     */
    public InvalidGroupsAdapterElementException(String message) {
        super(message);
    }
}
