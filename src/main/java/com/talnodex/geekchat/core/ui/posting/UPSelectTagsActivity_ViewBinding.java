/*
 * Butter Knife binding for UPSelectTagsActivity. The constructor looks up the toolbar and tag
 * container by id in the given view, or in the window's decor view by default, and assigns them to
 * the activity's fields; unbind() sets them to null. findRequiredViewAsType fails, naming the
 * field, when a view is missing or has the wrong type.
 */
package com.talnodex.geekchat.core.ui.posting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;
import com.google.android.flexbox.FlexboxLayout;

public class UPSelectTagsActivity_ViewBinding implements Unbinder {
  private UPSelectTagsActivity target;

  @UiThread
  public UPSelectTagsActivity_ViewBinding(UPSelectTagsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UPSelectTagsActivity_ViewBinding(UPSelectTagsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.talkchain_select_tag_toolbar, "field 'toolbar'", Toolbar.class);
    target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.talkchain_select_tag_tags_container, "field 'flexboxLayout'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UPSelectTagsActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.flexboxLayout = null;
  }
}
