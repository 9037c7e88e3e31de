/*
 * Keeps one selection-mode flag for a my-activity list and mirrors every change of it to the
 * view's selectable state and to the navigator's options menu. An edit press or a long-press turns
 * the mode on; cancel or the view becoming visible turns it off.
 */
package com.talnodex.geekchat.core.ui.myactivity.presenters;

import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.ui.myactivity.interfaces.SelectableActivitiesView;

public abstract class SelectableActivitiesPresenter<T, V extends SelectableActivitiesView<T>>
        extends BaseMyFeedPresenter<T, V> {

    protected boolean isItemsSelectable = false;

    public SelectableActivitiesPresenter(RealmManager realmManager) {
        super(realmManager);
    }

    public void onItemsEditPressed() {
        if (!isItemsSelectable) {
            setItemsSelectableAndOptionsMenu(true);
        }
    }

    public void onItemsEditCancelPressed() {
        setItemsSelectableAndOptionsMenu(false);
    }

    public boolean isItemsSelectable() {
        return isItemsSelectable;
    }

    @Override
    public void onViewVisible() {
        super.onViewVisible();
        setItemsSelectableAndOptionsMenu(false);
    }

    /**
     * This is the one place the mode changes, so the flag, the adapter and the options menu stay
     * in step.
     */
    protected void setItemsSelectableAndOptionsMenu(boolean isItemsSelectable) {
        this.isItemsSelectable = isItemsSelectable;
        viewInterface.setItemsSelectable(isItemsSelectable);
        navigator.updateOptionsMenu();
    }

    public void onItemLongClick(int position) {
        // A long-press while already selecting does nothing; the first long-press also pre-selects
        // the pressed row.
        if (!isItemsSelectable) {
            setItemsSelectableAndOptionsMenu(true);
            viewInterface.setItemSelected(position, true);
        }
    }
}
