/*
 * Checked exception that only wraps a throwable as its cause.
 */
package com.talnodex.geekchat.core.ui.posting.exceptions;

public class DiscussionCreateException extends Exception {

    public DiscussionCreateException(Throwable throwable) {
        super(throwable);
    }

}
