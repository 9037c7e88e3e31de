/*
 * Attaches the featured-section holder to its layout by finding the required
 * featured_discussions_list RecyclerView and storing it in the holder. No click listeners are set,
 * so unbind only drops that field reference.
 */
package com.talnodex.geekchat.core.ui.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;

public class ChannelsListAdapter$FeaturedDiscussionsViewHolder_ViewBinding implements Unbinder {
  private ChannelsListAdapter.FeaturedDiscussionsViewHolder target;

  @UiThread
  public ChannelsListAdapter$FeaturedDiscussionsViewHolder_ViewBinding(
      ChannelsListAdapter.FeaturedDiscussionsViewHolder target, View source) {
    this.target = target;

    target.featuredDiscussionsList = Utils.findRequiredViewAsType(source, R.id.featured_discussions_list, "field 'featuredDiscussionsList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelsListAdapter.FeaturedDiscussionsViewHolder target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.featuredDiscussionsList = null;
  }
}
