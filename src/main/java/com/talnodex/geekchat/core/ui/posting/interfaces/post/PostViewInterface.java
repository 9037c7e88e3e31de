package com.talnodex.geekchat.core.ui.posting.interfaces.post;

import android.support.annotation.Nullable;

/**
 * The text may be null, for example when nothing has been typed yet.
 */
public interface PostViewInterface {

    void setPostText(@Nullable String postText);
}
