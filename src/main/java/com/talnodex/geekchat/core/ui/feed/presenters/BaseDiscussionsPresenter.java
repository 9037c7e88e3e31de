/*
 * Shared presenter logic for a paged discussion list: each subclass supplies getDiscussions, which
 * fetches a page and hands the response to processItems to fill the view. Navigation and
 * popup-menu requests go straight to the navigator, likes go to the API and update the item in
 * place, and an optional ad manager is configured from the stored community and refreshed along
 * with the data. The view and navigator must be set before any loading, navigation or like call,
 * because none of these methods checks them for null, while the ad manager may be absent.
 */
package com.talnodex.geekchat.core.ui.feed.presenters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ads.AdStyle;
import com.talnodex.geekchat.core.ads.manager.UPAdManager;
import com.talnodex.geekchat.core.realm.converters.FeedItemConverter;
import com.talnodex.geekchat.core.realm.converters.LikeConverter;
import com.talnodex.geekchat.core.rest.model.ResponseCommunity;
import com.talnodex.geekchat.core.rest.model.ResponseDiscussions;
import com.talnodex.geekchat.core.rest.model.ResponseLike;
import com.talnodex.geekchat.core.ui.UPBasePresenter;
import com.talnodex.geekchat.core.ui.feed.interfaces.DiscussionsNavigator;
import com.talnodex.geekchat.core.ui.feed.interfaces.DiscussionsPresenterInterface;
import com.talnodex.geekchat.core.ui.feed.interfaces.HideDiscussionListener;
import com.talnodex.geekchat.core.ui.feed.views.DiscussionsView;
import com.talnodex.geekchat.core.viewmodel.models.VMFeedItem;
import com.talnodex.geekchat.core.viewmodel.models.VMFullGroup;

import java.util.List;

public abstract class BaseDiscussionsPresenter extends UPBasePresenter implements DiscussionsPresenterInterface {
    /**
     * The log tag comes from the runtime class, so each subclass logs under its own name.
     */
    public final String TAG = getClass().getSimpleName();

    protected DiscussionsView discussionsView;
    protected DiscussionsNavigator discussionsNavigator;

    protected UPAdManager adManager;
    /**
     * Filter value sent with each request. FeedDiscussionsPresenter can also change it through
     * setFilteringParameters.
     */
    protected int filter;

    public void setView(DiscussionsView discussionsView) {
        this.discussionsView = discussionsView;
    }

    public void setDiscussionsNavigator(DiscussionsNavigator discussionsNavigator) {
        this.discussionsNavigator = discussionsNavigator;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    @Override
    public void loadData() {
        // A null page id asks for the first page, and the subclasses treat that as a reset of the
        // list.
        getDiscussions(null);
    }

    @Override
    public void loadDataPage(String nextId) {
        getDiscussions(nextId);
    }

    @Override
    public void openProfile(String userId) {
        discussionsNavigator.openProfile(userId);
    }

    @Override
    public void openDiscussion(VMFullGroup vmFullGroup) {
        discussionsNavigator.openDiscussion(vmFullGroup);
    }

    @Override
    public void viewUrl(String url) {
        discussionsNavigator.viewUrl(url);
    }

    @Override
    public void openImage(String imageUrl) {
        discussionsNavigator.openImage(imageUrl);
    }

    @Override
    public void showGeneralPopupMenu(int position, View view, VMFeedItem item, HideDiscussionListener listener) {
        discussionsNavigator.showGeneralPopupMenu(position, view, item, listener);
    }

    @Override
    public void showPromotionPopupMenu(int position, View view, VMFeedItem item, HideDiscussionListener listener) {
        discussionsNavigator.showPromotionPopupMenu(position, view, item, listener);
    }

    @Override
    public void setUpAds(@NonNull UPAdManager adManager) {
        this.adManager = adManager;
        ResponseCommunity community = appPreferences.getCommunity();
        // Without community ad info nothing is initialised, but the manager is still stored, so
        // requestNewAd and refreshAds keep calling it.
        if (community != null && community.getAdInfoAndroid() != null) {
            adManager.initMoPub(community.getAdInfoAndroid().getMoPubAdUnitFeed());
            adManager.setAdStyle(AdStyle.FEED_ITEM_STYLE);
            // Each ad-listener callback redraws the whole list.
            adManager.setUpAdListener(() -> discussionsView.invalidateView());
        }
    }

    @Override
    public void likePost(@NonNull VMFeedItem item) {

        // On success the server's like list replaces the item's likes and the row is updated. On
        // error the row is updated with its old data, a general error toast is shown, and the
        // error is logged.
        apiService.likePost(item.getGroup().getId()).subscribe(responseInteraction -> {
            List<ResponseLike> responseLikeList = responseInteraction.getGroup().getLikes();
            item.getGroup().setLikes(LikeConverter.toVMLikeListFromResponseLikeList(responseLikeList));
            discussionsView.updateItem(item);
        }, e -> {
            discussionsView.updateItem(item);
            discussionsNavigator.showToast(R.string.warning_msg_general_error);
            logger.e(TAG, e);
        });
    }

    @Override
    public void refreshData() {
        // refreshAds does nothing when no ad manager was set.
        refreshAds();
        loadData();
    }

    protected abstract void getDiscussions(@Nullable String nextId);

    /**
     * Appends the converted items, stores the response's next id for the following loadDataPage
     * call, and then marks loading as done. Clearing the old list is left to the caller.
     */
    protected void processItems(ResponseDiscussions discussionsResponse) {
        discussionsView.addItems(FeedItemConverter.fromResponseDiscussions(discussionsResponse));
        discussionsView.setNextPageId(discussionsResponse.getNext());
        discussionsView.loaded();

    }

    /**
     * Both ad helpers do nothing until setUpAds has stored a manager.
     */
    protected void requestNewAd() {
        if (adManager != null) {
            adManager.requestNewAd();
        }
    }

    protected void refreshAds() {
        if (adManager != null) {
            adManager.refreshAds();
        }
    }
}
