/*
 * A checked IOException subtype, created from either a cause or a message.
 */
package com.talnodex.geekchat.core.rest;

import java.io.IOException;

public class NoInternetException extends IOException {
    public NoInternetException(Throwable throwable) {
        super(throwable);
    }

    public NoInternetException(String message) {
        super(message);
    }
}
