/*
 * Holds the session id from a start-session response, with no setter.
 */
package com.talnodex.geekchat.core.rest.model;

public class ResponseStartSession {

    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }
}
