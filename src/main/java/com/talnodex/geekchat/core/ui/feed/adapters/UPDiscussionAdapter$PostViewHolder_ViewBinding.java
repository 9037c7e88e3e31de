/*
 * Binds a post row to PostViewHolder. Each required view is looked up by id and assigned to the
 * holder. The like counter, avatar, more button and post background get debounced listeners that
 * call the holder's handlers, and the avatar and the background both lead to onPostClicked. unbind
 * clears the holder's five view fields, removes all four listeners, and throws if it is called a
 * second time.
 */
package com.talnodex.geekchat.core.ui.feed.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ui.LikeView;
import com.facebook.drawee.view.SimpleDraweeView;

public class UPDiscussionAdapter$PostViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; checked at the start of unbind to reject a repeated call.
   */
  private UPDiscussionAdapter.PostViewHolder target;

  private View likeClickView;

  private View avatarClickView;

  private View moreClickView;

  /**
   * The background has a listener but no holder field, so this is the only reference to it and
   * unbind detaches its listener through here.
   */
  private View backgroundClickView;

  @UiThread
  public UPDiscussionAdapter$PostViewHolder_ViewBinding(final UPDiscussionAdapter.PostViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.statusUpdate = Utils.findRequiredViewAsType(source, R.id.text_view_post, "field 'statusUpdate'", TextView.class);
    target.createDate = Utils.findRequiredViewAsType(source, R.id.text_view_creation_date, "field 'createDate'", TextView.class);
    // A missing view, or a view that is not a LikeView, fails here with a message naming the field
    // and the handler.
    view = Utils.findRequiredView(source, R.id.like_view_counter, "field 'likeView' and method 'onLikeClick'");
    target.likeView = Utils.castView(view, R.id.like_view_counter, "field 'likeView'", LikeView.class);
    likeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeClick();
      }
    });
    // The avatar is both stored on the holder and clickable. Tapping it calls the same handler as
    // tapping the post background.
    view = Utils.findRequiredView(source, R.id.image_creator_avatar, "field 'avatar' and method 'onPostClicked'");
    target.avatar = Utils.castView(view, R.id.image_creator_avatar, "field 'avatar'", SimpleDraweeView.class);
    avatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_button_more, "field 'moreButton' and method 'onMoreButtonClick'");
    target.moreButton = Utils.castView(view, R.id.image_button_more, "field 'moreButton'", ImageView.class);
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view so the popup menu can anchor to it.
        target.onMoreButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_post_background, "method 'onPostClicked'");
    backgroundClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UPDiscussionAdapter.PostViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the five view fields exist on the holder; the background has none to clear.
    target.statusUpdate = null;
    target.createDate = null;
    target.likeView = null;
    target.avatar = null;
    target.moreButton = null;

    likeClickView.setOnClickListener(null);
    likeClickView = null;
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    moreClickView.setOnClickListener(null);
    moreClickView = null;
    backgroundClickView.setOnClickListener(null);
    backgroundClickView = null;
  }
}
