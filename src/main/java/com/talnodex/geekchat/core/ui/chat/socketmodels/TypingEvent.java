package com.talnodex.geekchat.core.ui.chat.socketmodels;

import com.talnodex.geekchat.core.rest.model.ResponseUser;

/**
 * Payload of the "typing:start" and "typing:stop" socket events, read with the app's Gson. user is
 * the one who types; it may come as an object or as a bare id string.
 */
public class TypingEvent {

    private ResponseUser user;

    public ResponseUser getUser() {
        return user;
    }
}
