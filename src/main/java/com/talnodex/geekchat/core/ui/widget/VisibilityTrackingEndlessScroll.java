package com.talnodex.geekchat.core.ui.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Adds visible-range reporting to the paging listener. After the parent's load check, each scroll
 * reads the first and last visible positions. itemsBecameVisible is called only when either
 * position differs from the last reported pair. Both stored positions start at 0, so a first range
 * of 0..0 is not reported.
 */
public abstract class VisibilityTrackingEndlessScroll extends PidEndlessScroll {
    private int firstVisibleItem;
    private int lastVisibleItem;

    protected RecyclerView.Adapter adapter;

    protected VisibilityTrackingEndlessScroll(LinearLayoutManager layoutManager, RecyclerView.Adapter adapter) {
        super(layoutManager);
        this.adapter = adapter;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The parent runs first, so onLoadMore may fire before the visibility callback of the same
        // scroll.
        super.onScrolled(recyclerView, dx, dy);

        int first = linearLayoutManager.findFirstVisibleItemPosition();
        // Both positions are RecyclerView.NO_POSITION (-1) while no item is laid out, and that
        // pair is reported like any other change.
        int last = linearLayoutManager.findLastVisibleItemPosition();

        if (firstVisibleItem != first || lastVisibleItem != last) {
            firstVisibleItem = first;
            lastVisibleItem = last;
            itemsBecameVisible(firstVisibleItem, lastVisibleItem);
        }
    }

    public abstract void itemsBecameVisible(int firstVisible, int lastVisible);
}
