package com.talnodex.geekchat.core.ui.chat.interfaces;

import com.talnodex.geekchat.core.rest.model.ResponseDiscussionMessage;
import com.talnodex.geekchat.core.rest.model.ResponseGroup;
import com.talnodex.geekchat.core.rest.model.ResponseLike;

/**
 * The open discussion chat, as the socket sees it. Called on the socket thread.
 */
public interface DiscussionChatListener {
    /**
     * The discussion shown, joined on connect even when it is not one of the user's groups.
     */
    ResponseGroup getCurrentDiscussion();

    void onMessageAdded(ResponseDiscussionMessage message);

    void onMessageLikesChanged(String messageId, ResponseLike like);

    void onMessageRemoved(String messageId);

    void onMessageFailed(String messageId);
}
