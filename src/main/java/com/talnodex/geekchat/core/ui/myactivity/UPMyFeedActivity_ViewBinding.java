/*
 * Connects a UPMyFeedActivity's pager, tab layout and toolbar fields to views found by id, and
 * clears them in unbind. The constructor fills the fields, and unbind may run only once per
 * instance.
 */
package com.talnodex.geekchat.core.ui.myactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;

public class UPMyFeedActivity_ViewBinding implements Unbinder {
    private UPMyFeedActivity target;

    @UiThread
    public UPMyFeedActivity_ViewBinding(UPMyFeedActivity target) {
        // For an activity, the ids are looked up in the window's decor view, the root of
        // everything the activity shows.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UPMyFeedActivity_ViewBinding(UPMyFeedActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the quoted field if the id is absent or the view
        // has another type.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.myfeed_activity_pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.myfeed_activity_tab_layout, "field 'tabLayout'", TabLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.myfeed_activity_tabs_toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UPMyFeedActivity target = this.target;
        // The target is cleared first, so a second unbind call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
        target.toolbar = null;
    }
}
