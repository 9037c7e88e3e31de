/*
 * Declares the operations a discussions list view offers: updating one item, redrawing, checking
 * its empty state, reloading, and the same navigation, popup-menu and like actions the presenter
 * exposes.
 */
package com.talnodex.geekchat.core.ui.feed.interfaces;

import android.support.annotation.NonNull;
import android.view.View;

import com.talnodex.geekchat.core.viewmodel.models.VMFeedItem;
import com.talnodex.geekchat.core.viewmodel.models.VMFullGroup;

public interface DiscussionsViewInterface {

    void updateItem(VMFeedItem vmFeedItem);

    void invalidateView();

    void validateEmptyViewVisibility();

    void reloadDiscussions();

    void openDiscussion(VMFullGroup vmFullGroup);

    void openProfile(String userId);

    void viewUrl(String url);

    void openImage(String imageUrl);

    void showGeneralPopupMenu(int position, View view, VMFeedItem item, HideDiscussionListener listener);

    void showPromotionPopupMenu(int position, View view, VMFeedItem item, HideDiscussionListener listener);

    void likePost(@NonNull VMFeedItem feedItem);
}
