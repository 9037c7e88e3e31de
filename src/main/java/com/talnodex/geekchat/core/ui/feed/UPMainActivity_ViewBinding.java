/*
 * Looks up the activity's toolbar, tab layout, view pager and speed-dial button by resource id and
 * assigns them to its fields, then nulls those fields on unbind. The one-argument constructor
 * searches the window's decor view, and unbind may run only once, as a second call throws.
 */
package com.talnodex.geekchat.core.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;

import io.github.kobakei.materialfabspeeddial.FabSpeedDial;

public class UPMainActivity_ViewBinding implements Unbinder {
  private UPMainActivity target;

  @UiThread
  public UPMainActivity_ViewBinding(UPMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UPMainActivity_ViewBinding(UPMainActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_activity_toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.main_activity_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.discussionsViewPager = Utils.findRequiredViewAsType(source, R.id.main_view_pager, "field 'discussionsViewPager'", ViewPager.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FabSpeedDial.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UPMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail the check above.
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.discussionsViewPager = null;
    target.fab = null;
  }
}
