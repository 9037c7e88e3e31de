package com.talnodex.geekchat.core.ui.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

/**
 * Asks for the next page of a RecyclerView list using the cursor string nextPid. Each onScrolled
 * call compares the adapter's item count with the last count it saw. The loading flag stops
 * repeated requests until the count grows or loaded() is called. A page is requested once the
 * remaining items beyond the visible window are within visibleThreshold. Requests stop while
 * nextPid is null or empty.
 */
public abstract class PidEndlessScroll extends RecyclerView.OnScrollListener {
    private int visibleThreshold = 5;
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so no request is made until the first items arrive and raise the count above 0.
     */
    private boolean loading = true;

    protected LinearLayoutManager linearLayoutManager;

    private String nextPid;

    /**
     * Leaves linearLayoutManager null, so a subclass using this constructor must set it before any
     * scroll event arrives.
     */
    protected PidEndlessScroll() {
    }

    public PidEndlessScroll(LinearLayoutManager layoutManager) {
        this.linearLayoutManager = layoutManager;
    }

    public String getNextPid() {
        return nextPid;
    }

    public void setNextPid(String nextPid) {
        this.nextPid = nextPid;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = linearLayoutManager.getItemCount();

        // A shrinking list lowers the stored count to the new one; an empty list turns loading
        // back on until new items arrive.
        if (totalItemCount < previousTotalItemCount) {
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // Example: 20 items, 8 visible, first visible at 8, threshold 5 gives 20 - 8 = 12 <= 13,
        // so a page is requested.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + visibleThreshold)
                && !TextUtils.isEmpty(nextPid)) {
            loading = true;
            onLoadMore(nextPid);
        }
    }

    /**
     * Lets a caller finish a load without waiting for a scroll event, for example when the page
     * added no items.
     */
    public void loaded() {
        this.previousTotalItemCount = linearLayoutManager.getItemCount();
        this.loading = false;
    }

    public abstract void onLoadMore(String nextPid);
}
