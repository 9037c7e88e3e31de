package com.talnodex.geekchat.core.ui.discussion;

import com.talnodex.geekchat.core.rest.model.ResponseDiscussionMessage;

/**
 * Gets every discussion message the socket delivers, on the main thread; the listener picks the
 * ones of its own group.
 */
public interface DiscussionInfoListener {
    void onMessageReceived(ResponseDiscussionMessage message);
}
