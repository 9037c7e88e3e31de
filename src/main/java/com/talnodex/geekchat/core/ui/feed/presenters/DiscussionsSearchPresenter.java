/*
 * Fetches discussions matching a search query and filter, page by page. The refresh indicator is
 * shown during each request and hidden again on success or error.
 */
package com.talnodex.geekchat.core.ui.feed.presenters;

import android.support.annotation.Nullable;
import android.text.TextUtils;

public class DiscussionsSearchPresenter extends BaseDiscussionsPresenter {

    /**
     * Sent unchanged with every request, so it should be set before loading.
     */
    private String searchQuery;

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    @Override
    protected void getDiscussions(@Nullable String nextId) {
        requestNewAd();
        discussionsView.setRefreshing(true);

        apiService.searchDiscussions(nextId, searchQuery, filter).subscribe(responseDiscussions -> {
            // No page id means a fresh first page, so old results are dropped
            if (TextUtils.isEmpty(nextId)) {
                discussionsView.clear();
            }
            discussionsView.setRefreshing(false);
            processItems(responseDiscussions);
            discussionsView.validateEmptyViewVisibility();
        }, e -> {
            discussionsView.setRefreshing(false);
            logger.e(TAG, e);
            // An error leaves the list as it was, but the empty view is still rechecked.
            discussionsView.validateEmptyViewVisibility();
        });
    }
}
