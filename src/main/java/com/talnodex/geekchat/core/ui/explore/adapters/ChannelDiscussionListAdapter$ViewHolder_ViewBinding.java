/*
 * Connects a ChannelDiscussionListAdapter.ViewHolder to the views of its item layout. The
 * constructor finds each required view by id and stores it in the holder's fields. It also sends
 * clicks on the image and on the name to the holder's onItemClick. unbind undoes all of this, and
 * it may run only once.
 */
package com.talnodex.geekchat.core.ui.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChannelDiscussionListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChannelDiscussionListAdapter.ViewHolder target;

  /**
   * Kept only so unbind can detach this view's click listener; the holder's own field is cleared
   * separately.
   */
  private View discussionImageView;

  private View discussionNameView;

  @UiThread
  public ChannelDiscussionListAdapter$ViewHolder_ViewBinding(
      final ChannelDiscussionListAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.discussion_image, "field 'discussionImage' and method 'onItemClick'");
    target.discussionImage = Utils.castView(view, R.id.discussion_image, "field 'discussionImage'", SimpleDraweeView.class);
    discussionImageView = view;
    // The debouncing listener ignores clicks that arrive right after one it has just handled, so a
    // quick double tap calls onItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick();
      }
    });
    // These two views get no click listener, so findRequiredViewAsType finds and casts them in one
    // step.
    target.membersCount = Utils.findRequiredViewAsType(source, R.id.discussion_members_count, "field 'membersCount'", TextView.class);
    target.messagesCount = Utils.findRequiredViewAsType(source, R.id.discussion_messages_count, "field 'messagesCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.discussion_name, "field 'discussionName' and method 'onItemClick'");
    target.discussionName = Utils.castView(view, R.id.discussion_name, "field 'discussionName'", TextView.class);
    discussionNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelDiscussionListAdapter.ViewHolder target = this.target;
    // Because target is cleared first, a second unbind fails here instead of touching views that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discussionImage = null;
    target.membersCount = null;
    target.messagesCount = null;
    target.discussionName = null;

    // Removing the listeners drops the anonymous classes that reference the target, so the views
    // no longer keep the holder reachable.
    discussionImageView.setOnClickListener(null);
    discussionImageView = null;
    discussionNameView.setOnClickListener(null);
    discussionNameView = null;
  }
}
