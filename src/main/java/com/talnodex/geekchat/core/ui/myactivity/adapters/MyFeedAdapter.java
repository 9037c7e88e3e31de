package com.talnodex.geekchat.core.ui.myactivity.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.talnodex.geekchat.core.ads.manager.UPSingleAdManager;
import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.ui.myactivity.interfaces.MyFeedNavigator;
import com.talnodex.geekchat.core.utils.logs.Logger;

import java.util.List;

/**
 * Base adapter of the My Activity tabs. Rows are the elements list with the single ad of
 * singleAdManager placed in front, so adapter positions go through the ad manager before they
 * index the list. View type 0 is the ad and 1 an element.
 */
public abstract class MyFeedAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final String TAG = getClass().getSimpleName();

    protected final Context context;
    protected final LayoutInflater layoutInflater;
    protected List<T> elementsList;
    protected final UPSingleAdManager singleAdManager;
    protected final RealmManager realmManager;
    protected final MyFeedNavigator myFeedNavigator;
    protected final Logger logger;

    /**
     * elements is kept by reference, not copied.
     */
    protected MyFeedAdapter(Context context, List<T> elements, UPSingleAdManager singleAdManager,
                            RealmManager realmManager, MyFeedNavigator navigator, Logger logger) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.elementsList = elements;
        this.singleAdManager = singleAdManager;
        this.realmManager = realmManager;
        this.myFeedNavigator = navigator;
        this.logger = logger;
    }

    /**
     * Marks every element as read, in the list and in the local store.
     */
    public abstract void markElementsAsRead();

    /**
     * Puts elementsList in display order. Runs after every change of the list's content.
     */
    protected abstract void sortElements();

    /**
     * Elements that cannot be shown are kept out of the list. Only null is rejected here.
     */
    public boolean isValidElement(@Nullable T element) {
        return element != null;
    }

    /**
     * The position must not be the ad's.
     */
    public T getItem(int position) {
        return elementsList.get(singleAdManager.getOriginalPosition(position));
    }

    @Override
    public int getItemCount() {
        return singleAdManager.getAdjustedSize(elementsList.size());
    }

    @Override
    public int getItemViewType(int position) {
        return singleAdManager.isAdAt(position) ? 0 : 1;
    }

    public boolean isEmpty() {
        return elementsList.isEmpty();
    }

    /**
     * Appends the valid elements and re-sorts the list.
     */
    public void addElements(List<T> elements) {
        for (T element : elements) {
            if (isValidElement(element)) {
                elementsList.add(element);
            }
        }
        sortElements();
        notifyDataSetChanged();
    }

    public void clear() {
        elementsList.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the equal element already listed, or adds the element on top, then re-sorts.
     * Invalid elements are dropped.
     */
    public void insertOrUpdateItem(T item) {
        if (!isValidElement(item)) {
            return;
        }
        int index = elementsList.indexOf(item);
        if (index >= 0) {
            elementsList.set(index, item);
        } else {
            elementsList.add(0, item);
        }
        sortElements();
        notifyDataSetChanged();
    }

    /**
     * position is an index of the elements list, not an adapter position. Invalid elements are
     * dropped.
     */
    public void add(int position, T item) {
        if (!isValidElement(item)) {
            return;
        }
        elementsList.add(position, item);
        notifyDataSetChanged();
    }
}
