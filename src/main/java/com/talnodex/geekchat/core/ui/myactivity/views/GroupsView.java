/*
 * Group-list form of the selectable feed view. It reuses the parent's list, refresh and selection
 * wiring and adds the group-specific adapter callbacks, which pass notification toggles and leave
 * requests to its presenter.
 */
package com.talnodex.geekchat.core.ui.myactivity.views;

import android.content.Context;
import android.util.AttributeSet;

import com.talnodex.geekchat.core.ui.myactivity.adapters.GroupsAdapter;
import com.talnodex.geekchat.core.ui.myactivity.presenters.GroupsViewPresenter;
import com.talnodex.geekchat.core.viewmodel.models.VMFullGroup;

public class GroupsView extends SelectableActivitiesView<VMFullGroup, GroupsAdapter, GroupsViewPresenter> {

    public GroupsView(Context context) {
        super(context);
    }

    public GroupsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GroupsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setAdapter(GroupsAdapter adapter) {
        super.setAdapter(adapter);
        // The lambdas read the presenter field when a tap fires, not when they are set, so
        // setPresenter may come before or after setAdapter, as long as it comes before user input.
        adapter.setOnGroupNotificationToggleClickListener((group, selected) ->
                presenter.onGroupNotificationsToggleClicked(group, selected));
        // The row position is dropped here; the presenter receives only the group.
        adapter.setOnRemoveGroupClickListener((group, position) -> presenter.onGroupLeaveClick(group));
    }


}
