/*
 * Reports a like's outcome: the updated group on success, nothing on failure.
 */
package com.talnodex.geekchat.core.ui.feed.interfaces;

import com.talnodex.geekchat.core.viewmodel.models.VMFullGroup;

public interface PostLikeListener {
    void onLikeSuccess(VMFullGroup fullGroup);

    void onLikeFailed();
}
