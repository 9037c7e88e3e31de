package com.talnodex.geekchat.core.utils.billing;

/**
 * The outcome of an in-app billing call: its response code and a message for it.
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
