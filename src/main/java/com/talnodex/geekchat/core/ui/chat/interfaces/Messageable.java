package com.talnodex.geekchat.core.ui.chat.interfaces;

/**
 * A chat message as the chat screens and adapters handle it: found by its id, and marked with a
 * receipt status (0 sending, 1 sent, 2 read, 99 failed).
 */
public interface Messageable {

    String getId();

    void setMessageStatus(int status);
}
