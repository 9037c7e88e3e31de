/*
 * Looks up the three annotated child views of a MyFeedView by id and writes them into its fields,
 * then nulls them again on unbind.
 */
package com.talnodex.geekchat.core.ui.myactivity.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;

public class MyFeedView_ViewBinding implements Unbinder {
  private MyFeedView target;

  @UiThread
  public MyFeedView_ViewBinding(MyFeedView target) {
    // The view itself is the root to search, which fits MyFeedView because its layout is inflated
    // into itself.
    this(target, target);
  }

  @UiThread
  public MyFeedView_ViewBinding(MyFeedView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has the wrong type; the quoted field
    // name appears in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.myfeed_view_items_list, "field 'recyclerView'", RecyclerView.class);
    target.emptyListImage = Utils.findRequiredViewAsType(source, R.id.myfeed_view_move_along_page, "field 'emptyListImage'", ImageView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.myfeed_view_srl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFeedView target = this.target;
    // A second unbind fails at once instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyListImage = null;
    target.swipeRefreshLayout = null;
  }
}
