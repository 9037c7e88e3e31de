package com.talnodex.geekchat.core.ui.chat.interfaces;

/**
 * Account events from the socket that every screen handles. May be called off the main thread.
 */
public interface BaseActivityListener {
    void onUpgradeNeeded();

    void onUserBlocked();

    void onUserSilenced();
}
