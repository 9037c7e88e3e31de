/*
 * Looks up each view of a direct-message row by resource id inside the given source view and
 * stores it in the matching field of the ViewHolder. Each lookup fails with an exception if the
 * view is missing, and each typed lookup also fails if the view has the wrong type. Unbind later
 * clears those same fields, and it may run only once per binding.
 */
package com.talnodex.geekchat.core.ui.myactivity.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DirectMessagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound ViewHolder until unbind; a null value marks the bindings as already cleared.
   */
  private DirectMessagesAdapter.ViewHolder target;

  @UiThread
  public DirectMessagesAdapter$ViewHolder_ViewBinding(DirectMessagesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.conversationCheckBox = Utils.findRequiredViewAsType(source, R.id.myFeedCheckBox, "field 'conversationCheckBox'", CheckBox.class);
    target.menuItemContainer = Utils.findRequiredViewAsType(source, R.id.myFeedItemMenuContainer, "field 'menuItemContainer'", LinearLayout.class);
    target.conversationContainer = Utils.findRequiredViewAsType(source, R.id.myFeedDmContainer, "field 'conversationContainer'", LinearLayout.class);
    target.conversationAvatar = Utils.findRequiredViewAsType(source, R.id.myFeedDmAvatar, "field 'conversationAvatar'", SimpleDraweeView.class);
    target.conversationItemText = Utils.findRequiredViewAsType(source, R.id.myFeedDmText, "field 'conversationItemText'", TextView.class);
    target.conversationItemTime = Utils.findRequiredViewAsType(source, R.id.myFeedDmTime, "field 'conversationItemTime'", TextView.class);
    target.conversationMoreView = Utils.findRequiredViewAsType(source, R.id.myFeedDmMore, "field 'conversationMoreView'", ImageView.class);
    // The selection overlay is only shown or hidden, so it is looked up as a plain View with no
    // type check.
    target.selectedOverlay = Utils.findRequiredView(source, R.id.myFeedDmSelectedOverlay, "field 'selectedOverlay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectMessagesAdapter.ViewHolder target = this.target;
    // A second call to unbind fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // ViewHolder afterwards.
    this.target = null;

    target.conversationCheckBox = null;
    target.menuItemContainer = null;
    target.conversationContainer = null;
    target.conversationAvatar = null;
    target.conversationItemText = null;
    target.conversationItemTime = null;
    target.conversationMoreView = null;
    target.selectedOverlay = null;
  }
}
