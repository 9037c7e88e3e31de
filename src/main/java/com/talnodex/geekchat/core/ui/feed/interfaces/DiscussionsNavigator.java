/*
 * Declares the screen-level actions a discussions presenter hands off: opening profiles,
 * discussions, links and images, showing popup menus for feed items, and showing a toast from a
 * string resource; BaseDiscussionsPresenter forwards its calls here unchanged.
 */
package com.talnodex.geekchat.core.ui.feed.interfaces;

import android.support.annotation.StringRes;
import android.view.View;

import com.talnodex.geekchat.core.viewmodel.models.VMFeedItem;
import com.talnodex.geekchat.core.viewmodel.models.VMFullGroup;

public interface DiscussionsNavigator {
    void openProfile(String userId);

    void openDiscussion(VMFullGroup vmFullGroup);

    void viewUrl(String url);

    void openImage(String imageUrl);

    void showGeneralPopupMenu(int position, View view, VMFeedItem item, HideDiscussionListener onClickListener);

    void showPromotionPopupMenu(int position, View view, VMFeedItem item, HideDiscussionListener listener);

    void showToast(@StringRes int messageText);
}
