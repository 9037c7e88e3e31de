/*
 * Extends the feed view with a selection mode, per-position selection, reading the selected items,
 * and removing or redrawing a single item.
 */
package com.talnodex.geekchat.core.ui.myactivity.interfaces;

import java.util.List;

public interface SelectableActivitiesView<T> extends MyFeedViewInterface<T>{

    void setItemsSelectable(boolean isSelectable);

    void setItemSelected(int position, boolean isSelected);

    List<T> getSelectedItems();

    void removeItem(T item);

    void invalidateItem(T item, int position);
}
