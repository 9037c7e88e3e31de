package com.talnodex.geekchat.core.ui.chat.interfaces;

/**
 * Addresses a user by name in the discussion being written.
 */
public interface DiscussionCaller {
    void callUser(String username);
}
