package com.talnodex.geekchat.core.ui.posting.interfaces.post;

/**
 * Post screen actions, split between editing the text and submitting it.
 */
public interface PostPresenter {

    void createPost();

    void onPostTextChanged(String s);
}
