/*
 * Binds a promotion row to PromotionViewHolder. It fills the image, title, more button, content
 * icon, summary, url and the ConstraintLayout Group field. It also attaches debounced listeners to
 * the more button and to the whole promotion item. unbind reverses this: it clears those seven
 * fields, detaches both listeners, and rejects a second call.
 */
package com.talnodex.geekchat.core.ui.feed.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UPDiscussionAdapter$PromotionViewHolder_ViewBinding implements Unbinder {
  private UPDiscussionAdapter.PromotionViewHolder target;

  /**
   * Views kept only so unbind can detach their listeners; the item root in contentClickView has no
   * matching holder field.
   */
  private View moreClickView;

  private View contentClickView;

  @UiThread
  public UPDiscussionAdapter$PromotionViewHolder_ViewBinding(final UPDiscussionAdapter.PromotionViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.promotionImage = Utils.findRequiredViewAsType(source, R.id.promotion_image, "field 'promotionImage'", SimpleDraweeView.class);
    target.promotionTitle = Utils.findRequiredViewAsType(source, R.id.promotion_title, "field 'promotionTitle'", TextView.class);
    // The more button is both a field and a click target; its handler receives the tapped view so
    // it can anchor a menu.
    view = Utils.findRequiredView(source, R.id.more_promotion, "field 'moreButton' and method 'onMoreClick'");
    target.moreButton = Utils.castView(view, R.id.more_promotion, "field 'moreButton'", ImageView.class);
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick(p0);
      }
    });
    target.promotionContentIcon = Utils.findRequiredViewAsType(source, R.id.promotion_content_icon, "field 'promotionContentIcon'", ImageView.class);
    target.promotionSummary = Utils.findRequiredViewAsType(source, R.id.promotion_content_summary, "field 'promotionSummary'", TextView.class);
    target.promotionUrl = Utils.findRequiredViewAsType(source, R.id.promotion_content_url, "field 'promotionUrl'", TextView.class);
    // The Group is looked up like any other view. The adapter shows or hides the summary and url
    // together through it.
    target.promotionInfoContainer = Utils.findRequiredViewAsType(source, R.id.group_promotion_info, "field 'promotionInfoContainer'", Group.class);
    // The item root takes clicks but is not stored on the holder, so it is found without a cast.
    view = Utils.findRequiredView(source, R.id.item_promotion, "method 'onContentClick'");
    contentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContentClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UPDiscussionAdapter.PromotionViewHolder target = this.target;
    // Throws on a repeated unbind, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promotionImage = null;
    target.promotionTitle = null;
    target.moreButton = null;
    target.promotionContentIcon = null;
    target.promotionSummary = null;
    target.promotionUrl = null;
    target.promotionInfoContainer = null;

    // Detaching the listeners drops the anonymous objects that capture the holder.
    moreClickView.setOnClickListener(null);
    moreClickView = null;
    contentClickView.setOnClickListener(null);
    contentClickView = null;
  }
}
