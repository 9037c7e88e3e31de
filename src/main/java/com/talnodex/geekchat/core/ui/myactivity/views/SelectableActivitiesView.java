/*
 * Adds multi-select to the feed list view. Each method of the selectable view interface is handed
 * to a SelectableActivitiesAdapter, and the adapter's long-press events are routed to the
 * presenter. The presenter decides whether to enter selection mode and then calls back
 * setItemsSelectable and setItemSelected. Inflation, refresh and list filling come from
 * MyFeedView.
 */
package com.talnodex.geekchat.core.ui.myactivity.views;

import android.content.Context;
import android.util.AttributeSet;

import com.talnodex.geekchat.core.ui.myactivity.adapters.SelectableActivitiesAdapter;
import com.talnodex.geekchat.core.ui.myactivity.presenters.SelectableActivitiesPresenter;

import java.util.List;

public abstract class SelectableActivitiesView<T, A extends SelectableActivitiesAdapter<T>, P extends SelectableActivitiesPresenter<T, ? extends SelectableActivitiesView>>
        extends MyFeedView<T, A, P> implements com.talnodex.geekchat.core.ui.myactivity.interfaces.SelectableActivitiesView<T> {

    public SelectableActivitiesView(Context context) {
        super(context);
    }

    public SelectableActivitiesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableActivitiesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectableActivitiesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setAdapter(A adapter) {
        // The parent stores the adapter and attaches it to the RecyclerView before the long-click
        // listener is added. Subclasses that override setAdapter call super first, so this wiring
        // still happens for them.
        super.setAdapter(adapter);
        adapter.setOnItemLongClickListener((position) -> {
            presenter.onItemLongClick(position);
        });
    }

    @Override
    public void setItemsSelectable(boolean selectable) {
        adapter.setItemsSelectable(selectable);
    }

    @Override
    public void setItemSelected(int position, boolean selected) {
        adapter.setItemSelected(position, selected);
    }

    @Override
    public List<T> getSelectedItems() {
        return adapter.getSelectedItems();
    }

    @Override
    public void removeItem(T item) {
        adapter.removeItem(item);
    }

    @Override
    public void invalidateItem(T item, int position) {
        adapter.invalidateItem(item, position);
    }

}
