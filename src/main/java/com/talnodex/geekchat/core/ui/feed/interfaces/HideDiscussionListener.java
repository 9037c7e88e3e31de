/*
 * Receives a feed item to hide, passed along with the popup-menu calls.
 */
package com.talnodex.geekchat.core.ui.feed.interfaces;

import com.talnodex.geekchat.core.viewmodel.models.VMFeedItem;

public interface HideDiscussionListener {
    void onHideItem(VMFeedItem vmFeedItem);
}
