/*
 * Operations a feed presenter drives on a list view of T elements: the refresh indicator,
 * scrolling, clearing and adding, read marking, empty-view and item validation, and single-item
 * insertion.
 */
package com.talnodex.geekchat.core.ui.myactivity.interfaces;

import java.util.List;

/**
 * Basic interface for view layer.
 */
public interface MyFeedViewInterface<T> {

    void setRefreshingSRL(boolean isRefreshing);

    void scrollListToTop();

    void clearElements();

    void addElements(List<T> elements);

    void markElementsAsRead();

    void validateEmptyViewVisibility();

    void validateItems();

    boolean isValidElement(T element);

    void insertOrUpdateItem(T element);

    void addItem(int position, T element);
}
