/*
 * Looks up an interaction row's container, text, time and karma views by id and stores them in the
 * ViewHolder's fields. Unbind nulls them so the holder stops referencing the views; subclasses add
 * their own fields and call this unbind last.
 */
package com.talnodex.geekchat.core.ui.myactivity.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;

public class NotificationsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotificationsAdapter.ViewHolder target;

  @UiThread
  public NotificationsAdapter$ViewHolder_ViewBinding(NotificationsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, so every row
    // layout used with ViewHolder needs all four ids.
    target.interactionContainer = Utils.findRequiredViewAsType(source, R.id.myfeed_interaction_container, "field 'interactionContainer'", RelativeLayout.class);
    target.interactionText = Utils.findRequiredViewAsType(source, R.id.myfeed_interaction_text, "field 'interactionText'", TextView.class);
    target.interactionTime = Utils.findRequiredViewAsType(source, R.id.myfeed_interaction_time, "field 'interactionTime'", TextView.class);
    target.interactionKarma = Utils.findRequiredViewAsType(source, R.id.myfeed_interaction_karma, "field 'interactionKarma'", TextView.class);
  }

  /**
   * Subclass bindings must call this after clearing their own fields, as the header binding does.
   */
  @Override
  @CallSuper
  public void unbind() {
    NotificationsAdapter.ViewHolder target = this.target;
    // Clearing target first makes any repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.interactionContainer = null;
    target.interactionText = null;
    target.interactionTime = null;
    target.interactionKarma = null;
  }
}
