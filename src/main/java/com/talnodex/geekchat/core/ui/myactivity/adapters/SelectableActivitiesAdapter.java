/*
 * Base for feed adapters whose rows can be multi-selected. It holds one MultiSelector shared by
 * all row holders and an optional long-click listener. Selection starts disabled.
 * setItemsSelectable toggles it and deselects every position when disabling, and getSelectedItems
 * maps the selected positions back to elements. Row holders extend SelectableItemViewHolder, which
 * keeps the selector's selectable flag and reports activation from its item view.
 */
package com.talnodex.geekchat.core.ui.myactivity.adapters;

import android.content.Context;
import android.view.View;

import com.talnodex.geekchat.core.ads.manager.UPSingleAdManager;
import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.ui.myactivity.interfaces.MyFeedNavigator;
import com.talnodex.geekchat.core.utils.logs.Logger;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.MultiSelectorBindingHolder;

import java.util.List;

import rx.Observable;

public abstract class SelectableActivitiesAdapter<T> extends MyFeedAdapter<T> {

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    protected MultiSelector multiSelector = new MultiSelector();

    protected OnItemLongClickListener onItemLongClickListener;

    protected SelectableActivitiesAdapter(Context context, List<T> elements, UPSingleAdManager singleAdManager,
                                          RealmManager realmManager, MyFeedNavigator navigator, Logger logger) {
        super(context, elements, singleAdManager, realmManager, navigator, logger);
        // Rows behave as plain rows until selection is enabled.
        multiSelector.setSelectable(false);
    }

    public void removeItem(T item) {
        elementsList.remove(item);
        // The removed item's position is not known here, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void invalidateItem(T item, int position) {
        notifyItemChanged(position);
    }

    /**
     * Positions outside 0 to elementsList.size() - 1 are dropped before mapping. The blocking
     * single() returns the list at once, and the list is empty when nothing is selected.
     */
    public List<T> getSelectedItems() {
        return Observable
                .from(multiSelector.getSelectedPositions())
                .filter(integer -> integer >= 0 && integer < elementsList.size())
                .map(this::getItem)
                .toList()
                .toBlocking()
                .single();
    }

    public void setItemSelected(int position, boolean value) {
        // Out-of-range positions are ignored.
        if (position >= 0 && position < getItemCount()) {
            multiSelector.setSelected(position, 0, value);
        }
    }

    public void setItemsSelectable(boolean selectable) {
        // Each position is deselected before selection is turned off, so no stale selection shows
        // when it is re-enabled.
        if(!selectable) {
            for (int i = 0; i < getItemCount(); i++) {
                multiSelector.setSelected(i, 0, false);
            }
        }
        multiSelector.setSelectable(selectable);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    abstract class SelectableItemViewHolder extends MultiSelectorBindingHolder {

        protected boolean isActivated;
        protected boolean isSelectable;

        @Override
        public void setSelectable(boolean value) {
            this.isSelectable = value;
        }

        @Override
        public void setActivated(boolean value) {
            this.isActivated = value;
        }

        /**
         * Reports the item view's own activated state, not the isActivated field set by
         * setActivated.
         */
        @Override
        public boolean isActivated() {
            return itemView.isActivated();
        }

        @Override
        public boolean isSelectable() {
            return isSelectable;
        }

        public SelectableItemViewHolder(View itemView, MultiSelector multiSelector) {
            super(itemView, multiSelector);
        }
    }

}
