/*
 * Fetches the main discussion feed page by page, using the filter, sort order and tags. The
 * refresh indicator is hidden once each request ends, whether it succeeds or fails.
 */
package com.talnodex.geekchat.core.ui.feed.presenters;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talnodex.geekchat.core.ui.feed.SortType;

import java.util.List;

public class FeedDiscussionsPresenter extends BaseDiscussionsPresenter {

    /**
     * This must be set before loading, because getDiscussions reads its value without a null
     * check.
     */
    private SortType sortType;
    private List<String> tags;

    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Sets filter and tags together and then asks the view to reload, instead of fetching
     * directly.
     */
    public void setFilteringParameters(int filter, List<String> tags) {
        this.filter = filter;
        this.tags = tags;
        discussionsView.reloadDiscussions();
    }

    @Override
    protected void getDiscussions(@Nullable String nextId) {
        requestNewAd();
        discussionsView.setRefreshing(true);
        // doAfterTerminate hides the indicator after either success or error, so neither callback
        // has to do it.
        apiService.fetchDiscussions(nextId, filter, sortType.getValue(), tags).doAfterTerminate(() -> discussionsView.setRefreshing(false)).subscribe(responseDiscussions -> {
            // No page id means a fresh first page, so old results are dropped
            if (TextUtils.isEmpty(nextId)) {
                discussionsView.clear();
            }
            processItems(responseDiscussions);
            discussionsView.validateEmptyViewVisibility();
        }, e -> {
            logger.e(TAG, e);
            discussionsView.validateEmptyViewVisibility();
        });
    }
}
