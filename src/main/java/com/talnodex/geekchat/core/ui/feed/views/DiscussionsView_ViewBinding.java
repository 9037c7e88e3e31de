/*
 * Connects a DiscussionsView's three view fields to children found by id, and clears them again in
 * unbind. The constructor fills the fields, and unbind may run only once per instance.
 */
package com.talnodex.geekchat.core.ui.feed.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;

public class DiscussionsView_ViewBinding implements Unbinder {
    private DiscussionsView target;

    @UiThread
    public DiscussionsView_ViewBinding(DiscussionsView target) {
        // A view is its own source, so the ids are looked up among the view's own inflated
        // children.
        this(target, target);
    }

    @UiThread
    public DiscussionsView_ViewBinding(DiscussionsView target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the quoted field if the id is missing or the view
        // has a different type, so a layout without these ids cannot bind.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.discussions_list, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.discussions_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.emptyListImage = Utils.findRequiredViewAsType(source, R.id.discussions_search_move_along_page, "field 'emptyListImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscussionsView target = this.target;
        // Clearing target first makes a second unbind throw instead of silently nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.emptyListImage = null;
    }
}
