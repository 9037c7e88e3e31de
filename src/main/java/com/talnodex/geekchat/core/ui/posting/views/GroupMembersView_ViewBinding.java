/*
 * Fills the title and usersGridView fields of a GroupMembersView from views found under a root,
 * and nulls them again on unbind. Like other ButterKnife bindings, unbind works once: it clears
 * its target first, so a second call throws IllegalStateException.
 */
package com.talnodex.geekchat.core.ui.posting.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ui.widget.ExpandableHeightGridView;

public class GroupMembersView_ViewBinding implements Unbinder {
  private GroupMembersView target;

  @UiThread
  public GroupMembersView_ViewBinding(GroupMembersView target) {
    // Uses the view itself as the lookup root, which matches init inflating the layout into this
    // view.
    this(target, target);
  }

  @UiThread
  public GroupMembersView_ViewBinding(GroupMembersView target, View source) {
    this.target = target;

    // Throws if either id is missing under source or has the wrong type, naming the field in the
    // message.
    target.title = Utils.findRequiredViewAsType(source, R.id.talkchain_discussion_users_section_title, "field 'title'", TextView.class);
    target.usersGridView = Utils.findRequiredViewAsType(source, R.id.talkchain_discussion_users_grid, "field 'usersGridView'", ExpandableHeightGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMembersView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.usersGridView = null;
  }
}
