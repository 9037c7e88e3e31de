/*
 * Binds a FeaturedDiscussionsAdapter.ViewHolder to its item views. The constructor finds the
 * required image and overlay views, stores them in the holder, and makes a click on either one
 * call the holder's onClick. unbind clears both fields and removes both listeners, and a second
 * call throws.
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

public class FeaturedDiscussionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeaturedDiscussionsAdapter.ViewHolder target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View discussionImageView;

  private View discussionTitleView;

  @UiThread
  public FeaturedDiscussionsAdapter$ViewHolder_ViewBinding(
      final FeaturedDiscussionsAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.featured_discussion_image, "field 'discussionImage' and method 'onClick'");
    target.discussionImage = Utils.castView(view, R.id.featured_discussion_image, "field 'discussionImage'", SimpleDraweeView.class);
    discussionImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // The overlay view is cast to TextView and becomes the title field, so a tap on the text acts
    // like a tap on the image.
    view = Utils.findRequiredView(source, R.id.featured_discussion_overlay, "field 'discussionTitle' and method 'onClick'");
    target.discussionTitle = Utils.castView(view, R.id.featured_discussion_overlay, "field 'discussionTitle'", TextView.class);
    discussionTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturedDiscussionsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is set to null first, any second unbind becomes an IllegalStateException.
    this.target = null;

    target.discussionImage = null;
    target.discussionTitle = null;

    discussionImageView.setOnClickListener(null);
    discussionImageView = null;
    discussionTitleView.setOnClickListener(null);
    discussionTitleView = null;
  }
}
