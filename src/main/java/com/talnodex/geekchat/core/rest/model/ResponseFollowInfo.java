/*
 * Response model holding the interactedWith string and the followBack flag.
 */
package com.talnodex.geekchat.core.rest.model;

public class ResponseFollowInfo {

    private String interactedWith;

    private boolean followBack;

    public String getInteractedWith() {
        return interactedWith;
    }

    public boolean isFollowBack() {
        return followBack;
    }
}
