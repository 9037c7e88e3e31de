package com.talnodex.geekchat.core.ui.posting.models;

/**
 * The post being written: its text becomes the new post's name.
 */
public class PostViewModel {

    private String postText;

    public String getPostText() {
        return postText;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }
}
