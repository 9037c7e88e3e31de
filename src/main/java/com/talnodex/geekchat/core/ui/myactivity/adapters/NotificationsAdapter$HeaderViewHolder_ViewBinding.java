/*
 * Binds the header row's title text view on top of the four interaction views bound by the parent
 * binding. Unbind clears the title and then hands off to the parent so the inherited fields are
 * cleared too.
 */
package com.talnodex.geekchat.core.ui.myactivity.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.geekchat.R;

public class NotificationsAdapter$HeaderViewHolder_ViewBinding extends NotificationsAdapter$ViewHolder_ViewBinding {
  private NotificationsAdapter.HeaderViewHolder target;

  @UiThread
  public NotificationsAdapter$HeaderViewHolder_ViewBinding(NotificationsAdapter.HeaderViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // The lookup throws if the header layout lacks this id or the view is not a TextView, so the
    // header layout must contain it.
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title_text_view, "field 'headerTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationsAdapter.HeaderViewHolder target = this.target;
    // Target is nulled on the first call, so a second unbind fails at once instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;

    super.unbind();
  }
}
