/*
 * Declares what a discussions list asks of its presenter: attaching an ad manager, loading the
 * first page or a following page, refreshing, liking a post, and routing navigation and popup-menu
 * requests.
 */
package com.talnodex.geekchat.core.ui.feed.interfaces;

import android.support.annotation.NonNull;
import android.view.View;

import com.talnodex.geekchat.core.ads.manager.UPAdManager;
import com.talnodex.geekchat.core.viewmodel.models.VMFeedItem;
import com.talnodex.geekchat.core.viewmodel.models.VMFullGroup;

public interface DiscussionsPresenterInterface {
    void setUpAds(UPAdManager adManager);

    void loadData();

    /**
     * The argument is the next-page id the view stored from the previous response, while loadData
     * passes none.
     */
    void loadDataPage(String nextPage);

    void openProfile(String userId);

    void openDiscussion(VMFullGroup vmFullGroup);

    void viewUrl(String url);

    void openImage(String imageUrl);

    void showGeneralPopupMenu(int position, View view, VMFeedItem item, HideDiscussionListener listener);

    void showPromotionPopupMenu(int position, View view, VMFeedItem item, HideDiscussionListener listener);

    void refreshData();

    void likePost(@NonNull VMFeedItem feedItem);
}
