package com.talnodex.geekchat.core.ui.chat.interfaces;

/**
 * Told when liking a message did not go through.
 */
public interface LikeMessageFailedListener {
    void onLikeFailed();
}
