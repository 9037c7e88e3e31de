package com.talnodex.geekchat.core.ui.chat.interfaces;

import com.talnodex.geekchat.core.rest.model.ResponseDirectMessage;
import com.talnodex.geekchat.core.ui.chat.socketmodels.TypingEvent;

/**
 * Socket events of the open direct conversation. Called on the socket thread.
 */
public interface DirectConversationListener {
    void onTypingStart(TypingEvent event);

    void onTypingStop(TypingEvent event);

    void onMessageAdded(ResponseDirectMessage message);

    void onMessageReceiptStatusChanged(String messageId, int state);

    void onMessageFailed(String messageId);
}
